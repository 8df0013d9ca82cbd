package zalraro.physics.cowlab.dclient;

/**
 * <p>Description: Receives the events fired on a topic it was added to.</p>
 */

public interface TopicEventListener
{
	public void onTopicEvent (TopicEvent event);
}

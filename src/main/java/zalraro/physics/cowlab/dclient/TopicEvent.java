package zalraro.physics.cowlab.dclient;

import java.io.Serializable;

/**
 * <p>Description: A value posted under a topic name on the SwingEventService.</p>
 */

public class TopicEvent
{
	private final String topic;

	private final Serializable value;

	public TopicEvent (String topic, Serializable value)
	{
		this.topic = topic;
		this.value = value;
	}

	public String getTopic ()
	{
		return topic;
	}

	public Serializable getValue ()
	{
		return value;
	}
}

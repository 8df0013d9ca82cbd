package zalraro.physics.cowlab.dclient;

/**
 * <p>Description: Sends the values fired on a local topic to a remote topic
 * through the ConnectionGateway.</p>
 */

public class PublisherGateway
{
	public static void bind (String localTopic, final String remoteTopic)
	{
		SwingEventService.getInstance().addListener(localTopic,
				event -> ConnectionGateway.getInstance().send(remoteTopic, event.getValue()));
	}
}

package zalraro.physics.cowlab.dclient;

/**
 * <p>Description: Fires the values that arrive on a remote topic on a local
 * topic.</p>
 */

public class SubscriberGateway
{
	public static void bind (String localTopic, String remoteTopic)
	{
		ConnectionGateway.getInstance().subscribe(localTopic, remoteTopic);
	}
}

package zalraro.physics.cowlab.dclient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Description: The connection of this program to the topic server. Each
 * frame on the wire is a remote topic name and a serialized value; the server
 * hands every frame to every client. Values arriving on a remote topic are
 * fired on the local topics that SubscriberGateway bound to it.</p>
 *
 * <p>The server is found through the system properties jnlp.gateway.host
 * (default localhost) and jnlp.gateway.port (default DEFAULT_PORT).</p>
 */

public class ConnectionGateway
{
	public static final int DEFAULT_PORT = 7531;

	private static final ConnectionGateway instance = new ConnectionGateway();

	/**
	 * local topics by the remote topic they are bound to.
	 */
	private final Map<String, List<String>> subscriptions = new ConcurrentHashMap<>();

	private Socket socket;

	private DataOutputStream out;

	public static ConnectionGateway getInstance ()
	{
		return instance;
	}

	/**
	 * Connects to the topic server and starts reading what it sends. When the
	 * server can't be reached this says why and the program goes on without it.
	 */
	public synchronized void start ()
	{
		if (socket != null) return;
		String host = System.getProperty("jnlp.gateway.host", "localhost");
		int port = Integer.getInteger("jnlp.gateway.port", DEFAULT_PORT);
		try
		{
			socket = new Socket(host, port);
			out = new DataOutputStream(socket.getOutputStream());
			final Socket connection = socket;
			final DataInputStream in = new DataInputStream(connection.getInputStream());
			Thread reader = new Thread(() -> read(connection, in), "ConnectionGateway");
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e)
		{
			System.out.println("ConnectionGateway: could not connect to " + host + ":" + port + ": " + e);
			stop();
		}
	}

	/**
	 * Closes the connection, which ends the reading thread.
	 */
	public synchronized void stop ()
	{
		try
		{
			if (socket != null) socket.close();
		} catch (IOException e)
		{
		}
		socket = null;
		out = null;
	}

	void subscribe (String localTopic, String remoteTopic)
	{
		subscriptions.computeIfAbsent(remoteTopic, key -> new CopyOnWriteArrayList<>()).add(localTopic);
	}

	/**
	 * Sends the value to the remote topic, or says that it was not sent.
	 */
	synchronized void send (String remoteTopic, Serializable value)
	{
		try
		{
			if (out == null) throw new IOException("not connected");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream objects = new ObjectOutputStream(bytes))
			{
				objects.writeObject(value);
			}
			out.writeUTF(remoteTopic);
			out.writeInt(bytes.size());
			bytes.writeTo(out);
			out.flush();
		} catch (IOException e)
		{
			System.out.println("ConnectionGateway: value for " + remoteTopic + " not sent: " + e);
		}
	}

	private void read (Socket connection, DataInputStream in)
	{
		try
		{
			while (true)
			{
				String remoteTopic = in.readUTF();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				List<String> localTopics = subscriptions.get(remoteTopic);
				if (localTopics == null) continue;
				Serializable value;
				try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(data)))
				{
					value = (Serializable) objects.readObject();
				} catch (IOException | ClassNotFoundException e)
				{
					System.out.println("ConnectionGateway: value on " + remoteTopic + " dropped: " + e);
					continue;
				}
				for (String localTopic : localTopics)
				{
					SwingEventService.getInstance().fireTopicEvent(new TopicEvent(localTopic, value));
				}
			}
		} catch (IOException e)
		{
			if (!connection.isClosed()) System.out.println("ConnectionGateway: connection lost: " + e);
		}
	}
}

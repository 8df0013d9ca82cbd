/*
 * Stand-in for the topic server that ConnectionGateway connects to, which these
 * machines lack. It relays every frame it receives (a topic name and a
 * serialized value) to every connected client, the sender included, and never
 * deserializes the values.
 */
package zalraro.physics.cowlab.stubs;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zalraro.physics.cowlab.dclient.ConnectionGateway;

public class TopicServer
{
	private final ServerSocket server;

	private final List<DataOutputStream> clients = new CopyOnWriteArrayList<>();

	/**
	 * @param port the port to listen on, or 0 for any free one.
	 */
	public TopicServer (int port) throws IOException
	{
		server = new ServerSocket(port);
	}

	public int getPort ()
	{
		return server.getLocalPort();
	}

	/**
	 * Accepts clients until the server is closed, each read on a thread of its own.
	 */
	public void run ()
	{
		try
		{
			while (true)
			{
				final Socket client = server.accept();
				Thread thread = new Thread(() -> relay(client), "TopicServer client");
				thread.setDaemon(true);
				thread.start();
			}
		} catch (IOException e)
		{
			// closed
		}
	}

	public void close () throws IOException
	{
		server.close();
	}

	private void relay (Socket client)
	{
		System.out.println("TopicServer: client connected from " + client.getRemoteSocketAddress());
		DataOutputStream out = null;
		try
		{
			out = new DataOutputStream(client.getOutputStream());
			clients.add(out);
			DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			while (true)
			{
				String topic = in.readUTF();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				for (DataOutputStream each : clients)
				{
					try
					{
						synchronized (each)
						{
							each.writeUTF(topic);
							each.writeInt(data.length);
							each.write(data);
							each.flush();
						}
					} catch (IOException e)
					{
						clients.remove(each);
					}
				}
			}
		} catch (IOException e)
		{
			clients.remove(out);
			System.out.println("TopicServer: client disconnected from " + client.getRemoteSocketAddress());
		}
	}

	/**
	 * @param args the port, or none for the gateway's default port.
	 */
	public static void main (String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : ConnectionGateway.DEFAULT_PORT;
		TopicServer server = new TopicServer(port);
		System.out.println("TopicServer: listening on port " + server.getPort());
		server.run();
	}
}

/*
 * Tests the local topic bus and the gateway round trip. One test fires on the bus and checks that
 * only the listener of that topic is called, and on the event-dispatch thread. One runs a
 * TopicServer on a free port, binds a publisher and a subscriber to one remote topic, and waits
 * for the value to come back. One points the gateway at a closed port and checks that start and
 * publish return without throwing. The bus and gateway are singletons shared by all tests, so each
 * test uses topic names of its own.
 */
package zalraro.physics.cowlab.dclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zalraro.physics.cowlab.stubs.TopicServer;

public class TopicTest
{
	@After
	public void stopGateway ()
	{
		// Stopping here lets the next test's start connect again, since start returns at once
		// while a socket is held.
		ConnectionGateway.getInstance().stop();
		System.clearProperty("jnlp.gateway.port");
	}

	@Test
	public void anEventReachesOnlyItsTopicsListenersOnTheEventThread () throws Exception
	{
		List<String> heard = new CopyOnWriteArrayList<>();
		SwingEventService bus = SwingEventService.getInstance();
		bus.addListener("topic.a", event -> heard.add("a " + event.getValue() + " " + SwingUtilities.isEventDispatchThread()));
		bus.addListener("topic.b", event -> heard.add("b " + event.getValue()));
		bus.fireTopicEvent(new TopicEvent("topic.a", "one"));
		// The test thread is not the event thread, so the fire was queued with invokeLater; an
		// empty task queued after it runs only once that delivery is done.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(List.of("a one true"), heard);
	}

	@Test
	public void aPublishedValueArrivesThroughTheServerOnTheSubscribedTopic () throws Exception
	{
		// Port 0 takes any free port, and run blocks on accept, so it gets a daemon thread of its
		// own.
		TopicServer server = new TopicServer(0);
		Thread thread = new Thread(server::run);
		thread.setDaemon(true);
		thread.start();
		// Must be set before start, which reads the port property.
		System.setProperty("jnlp.gateway.port", Integer.toString(server.getPort()));
		try
		{
			CountDownLatch arrived = new CountDownLatch(1);
			List<Object> values = new CopyOnWriteArrayList<>();
			PublisherGateway.bind("test.send", "test.remote");
			// Both sides use one remote topic, and the server relays each frame to its sender too,
			// so the sent value comes back.
			SubscriberGateway.bind("test.receive", "test.remote");
			SwingEventService.getInstance().addListener("test.receive", event ->
			{
				values.add(event.getValue());
				arrived.countDown();
			});
			ConnectionGateway.getInstance().start();

			SwingEventService.getInstance().fireTopicEvent(new TopicEvent("test.send", "hello"));
			assertTrue(arrived.await(10, TimeUnit.SECONDS));
			assertEquals(List.of("hello"), values);
		} finally
		{
			server.close();
		}
	}

	@Test
	public void withoutAServerStartAndPublishGoOn () throws Exception
	{
		// Closing the socket at once leaves a port that nothing listens on, so the connect in
		// start fails.
		try (ServerSocket closed = new ServerSocket(0))
		{
			System.setProperty("jnlp.gateway.port", Integer.toString(closed.getLocalPort()));
		}
		PublisherGateway.bind("test.unsent", "test.nowhere");
		ConnectionGateway.getInstance().start();
		// Without a connection, send only prints; the test passes if nothing is thrown.
		SwingUtilities.invokeAndWait(() ->
				SwingEventService.getInstance().fireTopicEvent(new TopicEvent("test.unsent", "lost")));
	}
}

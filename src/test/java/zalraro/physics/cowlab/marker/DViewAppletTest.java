/*
 * Tests the DViewApplet group view with no topic server. Before each test, the gateway port points
 * at a closed port, a 40 by 30 image is written, and the applet is built and initialised on the
 * event thread. After each test, it is destroyed and the port property is cleared. Values are fed
 * in on the "report.receive" topic, and the tests check the applet's JList and ImageCanvas.
 */
package zalraro.physics.cowlab.marker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalraro.physics.cowlab.marker.SwingSupport.click;
import static zalraro.physics.cowlab.marker.SwingSupport.find;
import static zalraro.physics.cowlab.marker.SwingSupport.onEdt;

import java.awt.Point;
import java.io.Serializable;
import java.net.ServerSocket;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;

public class DViewAppletTest
{
	/**
	 * Written only on the event thread inside onEdt and read after it returns.
	 */
	private DViewApplet applet;

	private String image;

	@Before
	public void startGroupView () throws Exception
	{
		// no server listens on this port, so the applet runs without a connection.
		try (ServerSocket closed = new ServerSocket(0))
		{
			System.setProperty("jnlp.gateway.port", Integer.toString(closed.getLocalPort()));
		}
		image = SwingSupport.writeImage("group-view.png", 40, 30);
		applet = onEdt(() ->
		{
			DViewApplet a = new DViewApplet();
			a.init();
			return a;
		});
	}

	@After
	public void stopGroupView () throws Exception
	{
		onEdt(() ->
		{
			applet.destroy();
			return null;
		});
		System.clearProperty("jnlp.gateway.port");
	}

	/**
	 * Every message names the image written before the test and uses offsets 30 and 10, which the
	 * overlay test checks.
	 */
	private MarkerMessage message (String account, double scale, Point... points)
	{
		MarkerMessage message = new MarkerMessage();
		message.setName(image);
		message.setAccountId(account);
		message.setScale(scale);
		message.setXOffset(30);
		message.setYOffset(10);
		message.setPoints(points);
		return message;
	}

	private JList receive (Serializable value) throws Exception
	{
		// Fired from the test thread, so delivery is queued; the onEdt search queued after it sees
		// the list as updated by this value.
		SwingEventService.getInstance().fireTopicEvent(new TopicEvent("report.receive", value));
		return onEdt(() -> find(applet, JList.class));
	}

	private static Object[] names (ListModel model)
	{
		Object[] names = new Object[model.getSize()];
		for (int i = 0; i < names.length; i++) names[i] = model.getElementAt(i);
		return names;
	}

	@Test
	public void messagesAreListedByAccountOnceEach () throws Exception
	{
		receive(message("zed", 1));
		receive(message("amy", 1));
		receive(message("zed", 2));
		// A value that is not a MarkerMessage is sent as well; the list must stay as it was, with
		// no extra entry.
		JList list = receive("not a marker message");
		// Three messages from two accounts must give two entries, in the order amy then zed.
		assertArrayEquals(new Object[] { "amy", "zed" }, names(list.getModel()));
	}

	@Test
	public void theSelectedMessageIsShownOnTheOverlay () throws Exception
	{
		Point[] line = { new Point(1, 2), new Point(8, 9) };
		receive(message("zed", 1));
		// A second message from zed, with scale 2 and a line, is expected to replace the first in
		// what the overlay shows.
		JList list = receive(message("zed", 2, line));
		ImageCanvas canvas = onEdt(() ->
		{
			list.setSelectedValue("zed", false);
			return find(applet, ImageCanvas.class);
		});
		// 40 is the width of the image written in startGroupView, so the overlay loaded the
		// message's image.
		assertEquals(40, canvas.getIcon().getIconWidth());
		assertEquals(2.0, canvas.getScale(), 0);
		assertEquals(30, canvas.getXOffset(), 0);
		assertEquals(10, canvas.getYOffset(), 0);
		assertArrayEquals(line, canvas.getMarks());

		// Each click of Show Mark is expected to flip the mark's visibility, starting from
		// visible.
		click(applet, "Show Mark");
		assertFalse(canvas.isMarkVisible());
		click(applet, "Show Mark");
		assertTrue(canvas.isMarkVisible());
	}
}

/*
 * Drives MarkerContentPane directly, outside any applet. The tests cover loading the named image,
 * falling back to the bundled icon, the default name when no image is set, drawing a line with the
 * mouse, the Zoom cycle, and the publish dialog. The dialog tests register an answerer with
 * whenDialogShows before clicking, because the click does not return while the modal dialog is
 * open. Listeners added to the shared bus stay registered after a test, so each test collects its
 * own values in a list of its own.
 */
package zalraro.physics.cowlab.marker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static zalraro.physics.cowlab.marker.SwingSupport.button;
import static zalraro.physics.cowlab.marker.SwingSupport.click;
import static zalraro.physics.cowlab.marker.SwingSupport.find;
import static zalraro.physics.cowlab.marker.SwingSupport.onEdt;
import static zalraro.physics.cowlab.marker.SwingSupport.whenDialogShows;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextField;

import org.junit.Test;

import zalraro.physics.cowlab.dclient.SwingEventService;

public class MarkerTest
{
	private static ImageCanvas canvasOf (MarkerContentPane pane)
	{
		return find(pane, ImageCanvas.class);
	}

	@Test
	public void opensTheNamedImageResolvedAgainstTheCodeBase () throws Exception
	{
		String name = SwingSupport.writeImage("marker-open.png", 40, 30);
		// Swing components are built on the event thread. The name is relative, and the pane is
		// expected to resolve it against the code base.
		ImageCanvas canvas = onEdt(() -> canvasOf(new MarkerContentPane(name)));
		assertEquals(40, canvas.getIcon().getIconWidth());
		assertEquals(30, canvas.getIcon().getIconHeight());
	}

	@Test
	public void aNameThatCannotBeReadGivesTheBundledIcon () throws Exception
	{
		// The bundled icon's width serves as its signature, read through the same ResourceLoader
		// lookup of DEFAULT_NAME.
		int bundled = new ResourceLoader("resources").loadImage(MarkerContentPane.DEFAULT_NAME).getIconWidth();
		for (String name : new String[] { "no image", "" })
		{
			ImageCanvas canvas = onEdt(() -> canvasOf(new MarkerContentPane(name)));
			// The name is given as the assertion message, so a failure tells which of the two
			// inputs fell through.
			assertEquals(name, bundled, canvas.getIcon().getIconWidth());
		}
	}

	@Test
	public void launchedWithoutAnImageTheDefaultNameIsPublished () throws Exception
	{
		List<MarkerMessage> sent = new CopyOnWriteArrayList<>();
		SwingEventService.getInstance().addListener("marker.send", event -> sent.add((MarkerMessage) event.getValue()));
		// With jnlp.marker.image cleared, the launcher's "image" property is what a launch without
		// an image gives.
		System.clearProperty("jnlp.marker.image");
		MarkerContentPane pane = onEdt(() -> new MarkerContentPane(MarkerAppLauncher.getProperties().getProperty("image")));
		// Registered first, since the click below stays inside the modal dialog until it is
		// answered.
		whenDialogShows(dialog -> button(dialog, "Publish").doClick());
		click(pane, "Publish To Global View");
		assertEquals(MarkerContentPane.DEFAULT_NAME, sent.get(0).getName());
	}

	@Test
	public void pressAndDragLeaveTheLinePoints () throws Exception
	{
		String name = SwingSupport.writeImage("marker-drag.png", 40, 30);
		ImageCanvas canvas = onEdt(() ->
		{
			ImageCanvas c = canvasOf(new MarkerContentPane(name));
			// The press at (5, 6) and a drag to (20, 25) are expected to leave exactly these two
			// points as the marks.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 6, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 20, 25, 0, false, 0));
			return c;
		});
		assertArrayEquals(new Point[] { new Point(5, 6), new Point(20, 25) }, canvas.getMarks());
	}

	@Test
	public void theZoomButtonCyclesTheScale () throws Exception
	{
		String name = SwingSupport.writeImage("marker-zoom.png", 40, 30);
		MarkerContentPane pane = onEdt(() -> new MarkerContentPane(name));
		// Starting from scale 1, each Zoom press is expected to go 1 to 2 to 4 and back to 1.
		for (double expected : new double[] { 2, 4, 1 })
		{
			click(pane, "Zoom");
			assertEquals(expected, canvasOf(pane).getScale(), 0);
		}
	}

	@Test
	public void publishFiresTheMessageAndCancelFiresNothing () throws Exception
	{
		List<MarkerMessage> sent = new CopyOnWriteArrayList<>();
		SwingEventService.getInstance().addListener("marker.send", event -> sent.add((MarkerMessage) event.getValue()));
		String name = SwingSupport.writeImage("marker-publish.png", 40, 30);
		MarkerContentPane pane = onEdt(() -> new MarkerContentPane(name));

		whenDialogShows(dialog ->
		{
			find(dialog, JTextField.class).setText("zed");
			// Choosing the third name must give group id "2", because the dialog reports the group
			// as its index in the names.
			button(dialog, Constants.NAMES[2]).doClick();
			button(dialog, "Publish").doClick();
		});
		// One Zoom press from scale 1 gives scale 2, which the published message must carry.
		click(pane, "Zoom");
		click(pane, "Publish To Global View");
		assertEquals(1, sent.size());
		MarkerMessage message = sent.get(0);
		assertEquals(name, message.getName());
		assertEquals("zed", message.getAccountId());
		assertEquals("2", message.getGroupId());
		ImageCanvas canvas = canvasOf(pane);
		assertEquals(2.0, message.getScale(), 0);
		// The message must copy the canvas's offsets, mark and points as they stand when Publish
		// is pressed.
		assertEquals(canvas.getXOffset(), message.getXOffset(), 0);
		assertEquals(canvas.getYOffset(), message.getYOffset(), 0);
		assertEquals(canvas.getXMark(), message.getXMark(), 0);
		assertArrayEquals(canvas.getMarks(), message.getPoints());

		AtomicReference<String> shown = new AtomicReference<>();
		// The second dialog is expected to start with the account and group of the last publish.
		// Cancel must fire nothing, so exactly one message stays sent.
		whenDialogShows(dialog ->
		{
			shown.set(dialog.getAccountId() + "/" + dialog.getGroupId());
			button(dialog, "Cancel").doClick();
		});
		click(pane, "Publish To Global View");
		assertEquals("zed/2", shown.get());
		assertEquals(1, sent.size());
	}
}

package zalraro.physics.cowlab.marker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import zalraro.physics.cowlab.dclient.JnlpUtilities;
import zalraro.physics.cowlab.dclient.PublishOptions;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;

/**
 * <p>Description: Provides a single display of an image and its linear
 * measurement markers, and the ability to publish that information as a
 * marker message.</p>
 */

public class ReportPanel extends JPanel
{
	/**
	 * image to be viewed
	 */
	private ImagePanel imagePanel;

	/**
	 * Icon that is used to display the user interface (we keep the reference).
	 */
	private ImageIcon icon;

	/**
	 * reported name of the image.
	 */
	private String name;

	/**
	 * Creates the image panel and ui for this panel.
	 * @param name String
	 * @param icon ImageIcon
	 * @param pointer ImageIcon
	 */
	public ReportPanel (String name, ImageIcon icon, ImageIcon pointer)
	{
		super(new BorderLayout());
		this.name = name;
		this.icon = icon;

		// create a new image panel which has the actual image viewer in it.

		imagePanel = new ImagePanel(icon, pointer);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton publishButton = new JButton("Publish To Global View");
		publishButton.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				publish();
			}
		});
		buttons.add(publishButton);

		add(BorderLayout.CENTER, imagePanel);
		add(BorderLayout.SOUTH, buttons);
	}

	/**
	 * Returns the current url of the location of this document.
	 *
	 * @return URL the url.
	 */
	private URL getCodeBase ()
	{
		return JnlpUtilities.getCodeBase();
	}

	/**
	 * Sends the canvas view and marks as a MarkerMessage after the user confirms the account and
	 * group.
	 */
	private void publish ()
	{
		// create a message to be posted.
		MarkerMessage message = new MarkerMessage();
		message.setName(name);

		// The canvas state is captured before the dialog opens, so the message holds the view as
		// it was when the button was pressed.
		ImageCanvas canvas = imagePanel.getCanvas();
		message.setScale(canvas.getScale());
		message.setXOffset(canvas.getXOffset());
		message.setYOffset(canvas.getYOffset());
		message.setXMark(canvas.getXMark());
		message.setYMark(canvas.getYMark());
		// The canvas array is stored as is, without a copy.
		message.setPoints(canvas.getMarks());

		// On cancel, the message is dropped and nothing is fired.
		if (!MarkerPublishDialog.showPublishDialog(this)) return;

		// get group and other options, add to message.
		message.setAccountId(PublishOptions.getInstance().getAccountId());
		// These are read after the dialog so they reflect what the user just confirmed.
		message.setGroupId(PublishOptions.getInstance().getGroupId());

		// fire a topic event to post the message.

		TopicEvent event = new TopicEvent("marker.send", message);
		// Listeners on the "marker.send" topic get this MarkerMessage. It is fired from the button
		// listener, so it runs on the event-dispatch thread.
		SwingEventService.getInstance().fireTopicEvent(event);
	}
}

package zalraro.physics.cowlab.marker;

import java.awt.BorderLayout;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import zalraro.physics.cowlab.dclient.JnlpUtilities;

/**
 * <p>Description: Provides the content for the marker client applet.  Keeps the
 * content core to a single panel easy to instantiate without ties to the full
 * applet. </p>
 */

public class MarkerContentPane extends JPanel
{
	/**
	 * Default name of the image to be loaded when one is not specified.
	 */
	public static final String DEFAULT_NAME = "question-icon.png";

	/**
	 * Default name of the pointer graphic to use with mark generation.
	 */
	public static final String DEFAULT_POINTER = "pointer-icon.png";

	/**
	 * Creates the report panel, with its image area and control area, to allow
	 * interaction with the image.
	 *
	 * @param name the image name to load, or null or empty to use the default.
	 * The name may be a url relative to the code base or an absolute url.
	 */
	public MarkerContentPane (String name)
	{
		// BorderLayout lets the single report panel added at the end fill the whole pane.
		super(new BorderLayout());

		// Basic constructor needs to figure out which image to load first, then
		// get the code base, then load the image data.

		if (name == null) name = "";
		// Null is turned into empty first, so one length check covers both cases; the default name
		// is then resolved against the code base like any other name.
		if (name.length() == 0) name = DEFAULT_NAME;

		ImageIcon icon = null;

		// the name can be a relative url or a complete absolute url.  So process
		// as a URL object.

		try
		{
			// construct url using codebase and image name.

			URL url = new URL(JnlpUtilities.getCodeBase(), name);

			// read image icon using url.

			icon = new ImageIcon(url);
		} catch (MalformedURLException e)
		{
			// When the URL cannot be formed, icon stays null and the bundled default below is used
			// instead, as it is for an image that cannot be read.
			e.printStackTrace();
		}

		// if the url could not be built or its image not read use our builtin image.

		ResourceLoader loader = new ResourceLoader("resources");
		ImageIcon pointer = loader.loadImage(MarkerContentPane.DEFAULT_POINTER);
		// The pointer always comes from the "resources" package on the class path, never from the
		// code base.
		if (icon == null || icon.getImageLoadStatus() != MediaTracker.COMPLETE)
			icon = loader.loadImage(MarkerContentPane.DEFAULT_NAME);

		// create report panel, doesn't hold any information other than the name
		// and image icon, and sets up the ui for the display.

		ReportPanel panel = new ReportPanel(name, icon, pointer);

		// add the report panel to this pane.

		this.add(panel);
	}
}

package zalraro.physics.cowlab.marker;

import java.awt.Color;

import javax.swing.JComponent;

import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;

/**
 * <p>Description: convenience wrapper to pass group and color info to the
 * publishdialog so that the dialog is correctly displayed for this applet.</p>
 *
 * @see zalraro.physics.cowlab.dclient.PublishDialog
 */

public class MarkerPublishDialog extends PublishDialog
{
	/**
	 * Initializes the underlying publishdialog with an information message size.
	 *
	 * @param owner the component that owns this dialog.
	 */
	public MarkerPublishDialog (JComponent owner)
	{
		super(owner, 200);
	}

	/**
	 * Shows a modal publish dialog with the given account and group information.
	 *
	 * @param owner the component that owns this publish dialog or null, if none.
	 * @return boolean true if the user published information, or false if the user
	 * canceled.
	 */
	public static boolean showPublishDialog (JComponent owner)
	{
		PublishOptions options = PublishOptions.getInstance();
		PublishDialog dialog = new MarkerPublishDialog(owner);

		// only initialize the dialog's account/group info if the options object
		// has values set.

		if (options.getAccountId() != null) dialog.setAccountId(options.getAccountId());
		// Values are copied in only when set, so the dialog keeps its own defaults until something
		// has been published once.
		if (options.getGroupId() != null) dialog.setGroupId(options.getGroupId());

		// display the dialog and get the results; 0 means the user canceled
		dialog.show();
		// A result of 0 is a cancel. It returns before the shared options are written, so
		// canceling never clears earlier choices.
		if (dialog.getResult() == 0) return false;

		// the user chose to publish, remember the options they selected so that we
		// can prepopulate the dialog later on if we need to show it.

		options.setAccountId(dialog.getAccountId());
		// These go into the PublishOptions singleton, so every later dialog and publisher in this
		// process sees them.
		options.setGroupId(dialog.getGroupId());

		return true;
	}

	/**
	 * Passes our group names to the super class
	 *
	 * @return String[] group names
	 */
	public String[] getGroupNames ()
	{
		// This is the Constants array itself, not a copy, so changes made through it affect every
		// user of Constants.
		return Constants.NAMES;
	}

	/**
	 * passes our colors to the superclass.
	 *
	 * @return Color[] colors
	 */
	public Color[] getGroupColors ()
	{
		return Constants.COLORS;
	}
}

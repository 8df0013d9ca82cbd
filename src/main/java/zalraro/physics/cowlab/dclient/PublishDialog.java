package zalraro.physics.cowlab.dclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * <p>Description: Modal dialog that asks for the account id and the group to
 * publish to. Subclasses give the groups and their colours.</p>
 */

public abstract class PublishDialog extends JDialog
{
	private final JTextField accountField = new JTextField(16);

	private final JRadioButton[] groupButtons;

	/**
	 * 0 until the user presses Publish.
	 */
	private int result = 0;

	/**
	 * Builds the dialog.
	 *
	 * @param owner the component whose window owns this dialog, or null.
	 * @param size the width of the information message in pixels.
	 */
	public PublishDialog (JComponent owner, int size)
	{
		super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), "Publish",
				ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JLabel message = new JLabel("<html><body style='width: " + size + "px'>"
				+ "Publish this view to the global view under your account and group.</body></html>");

		JPanel account = new JPanel(new FlowLayout(FlowLayout.LEFT));
		account.add(new JLabel("Account:"));
		account.add(accountField);

		String[] names = getGroupNames();
		Color[] colors = getGroupColors();
		JPanel groups = new JPanel(new GridLayout(0, 1));
		groups.setBorder(BorderFactory.createTitledBorder("Group"));
		ButtonGroup choice = new ButtonGroup();
		groupButtons = new JRadioButton[names.length];
		for (int i = 0; i < names.length; i++)
		{
			groupButtons[i] = new JRadioButton(names[i], i == 0);
			groupButtons[i].setForeground(colors[i]);
			choice.add(groupButtons[i]);
			groups.add(groupButtons[i]);
		}

		JButton publish = new JButton("Publish");
		publish.addActionListener(e -> close(1));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> close(0));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(publish);
		buttons.add(cancel);

		JPanel center = new JPanel(new BorderLayout());
		center.add(BorderLayout.NORTH, account);
		center.add(BorderLayout.CENTER, groups);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(BorderLayout.NORTH, message);
		content.add(BorderLayout.CENTER, center);
		content.add(BorderLayout.SOUTH, buttons);
		setContentPane(content);
		getRootPane().setDefaultButton(publish);

		pack();
		setLocationRelativeTo(owner);
	}

	private void close (int value)
	{
		result = value;
		dispose();
	}

	/**
	 * @return String[] the names of the groups to choose from.
	 */
	public abstract String[] getGroupNames ();

	/**
	 * @return Color[] the colour of each group, in the order of the names.
	 */
	public abstract Color[] getGroupColors ();

	public void setAccountId (String id)
	{
		accountField.setText(id);
	}

	public String getAccountId ()
	{
		return accountField.getText();
	}

	/**
	 * @param id the index of the group in getGroupNames(), as a string.
	 */
	public void setGroupId (String id)
	{
		groupButtons[Integer.parseInt(id)].setSelected(true);
	}

	/**
	 * @return String the index of the chosen group in getGroupNames(), as a string.
	 */
	public String getGroupId ()
	{
		for (int i = 0; i < groupButtons.length; i++)
		{
			if (groupButtons[i].isSelected()) return Integer.toString(i);
		}
		return null;
	}

	/**
	 * @return int 0 after Cancel or closing the window, 1 after Publish.
	 */
	public int getResult ()
	{
		return result;
	}
}

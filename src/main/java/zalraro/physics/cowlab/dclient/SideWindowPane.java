package zalraro.physics.cowlab.dclient;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * <p>Description: Content pane with a titled side component on the left of the
 * main view, which takes the rest of the space.</p>
 */

public class SideWindowPane extends JPanel
{
	public SideWindowPane (Component side, String title, Component main)
	{
		super(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(side);
		add(BorderLayout.WEST, panel);
		add(BorderLayout.CENTER, main);
	}
}

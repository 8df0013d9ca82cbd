/*
 * Stand-in for a browser's applet container, which these machines lack: it does
 * the host's part for DViewApplet and no more. It puts the applet in a frame,
 * calls init() and start(), and stop() and destroy() when the window closes.
 */
package zalraro.physics.cowlab.stubs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.marker.DViewApplet;

public class AppletFrame
{
	public static void main (String[] args)
	{
		SwingUtilities.invokeLater(() ->
		{
			final DViewApplet applet = new DViewApplet();
			JFrame frame = new JFrame("Group View");
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing (WindowEvent e)
				{
					applet.stop();
					applet.destroy();
				}
			});
			frame.add(applet);
			applet.init();
			applet.start();
			frame.pack();
			frame.setVisible(true);
		});
	}
}

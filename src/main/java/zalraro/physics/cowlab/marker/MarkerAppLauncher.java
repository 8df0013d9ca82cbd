/*
 * Starts the marker tool as a standalone application. It sets the system look and feel and builds
 * a MarkerContentPane for the image named by the jnlp.marker.image system property. It shows that
 * pane in a frame at (100, 100), then binds "marker.send" to "marker.message" and starts the
 * shared connection. Closing the window ends the process.
 */
package zalraro.physics.cowlab.marker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.PublisherGateway;

public class MarkerAppLauncher {

	public static void main ( String [] args ) {
		
		// Look and feel failures are ignored and the default look is used.
		try {

			UIManager.setLookAndFeel(
					 UIManager.getSystemLookAndFeelClassName());

			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);

	    } catch (Exception e) { }

		Properties settings = getProperties();			
	
		String image = settings.getProperty("image");
			
		MarkerContentPane pane = new MarkerContentPane(image);
	
		final JFrame frame = new JFrame( "Marker" );
	
		frame.addWindowListener (new WindowAdapter() {
			public void windowClosing (WindowEvent e) {
				frame.hide();
				frame.dispose ();
				System.exit (0);
		   }
		});
	
		frame.setContentPane(pane);
	
		frame.pack();
		
		frame.setLocation(100,100);
		
		frame.setVisible(true);
		
		// The connection is started only after the frame is visible.
		PublisherGateway.bind(
				"marker.send",
				"marker.message"
		);

		ConnectionGateway.getInstance().start();
		
	}
	
	public static Properties getProperties() {
			
		Properties settings = new Properties();
		
		// Falls back to an empty name, so the content pane loads its default image.
		settings.setProperty("image", 
			System.getProperty("jnlp.marker.image","")
		);
		
		return settings;		
	}    
	
}

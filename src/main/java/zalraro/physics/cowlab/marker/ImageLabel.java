/*
 * Stacks an ImageCanvas inside a dark grey panel above a centred text label. The canvas starts
 * with no image and with the pointer icon from the "resources" loader. Callers change the picture
 * through getCanvas and the caption through setText.
 */
package zalraro.physics.cowlab.marker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImageLabel extends JPanel {

    private JLabel label;
    
	private ImageCanvas canvas;
	
	public ImageLabel() {
		
        ResourceLoader loader = new ResourceLoader("resources");
		ImageIcon pointer = loader.loadImage(MarkerContentPane.DEFAULT_POINTER);
		
        canvas = new ImageCanvas( null , pointer );
        // Without an icon the canvas sets no size of its own, so it asks for 500 by 500.
        canvas.setPreferredSize( new Dimension( 500 , 500 ));
        
        JPanel panel = new JPanel( new BorderLayout() );
        panel.setBackground( Color.DARK_GRAY );
        panel.add( canvas );
        
        // A single space keeps the label one text line tall while no caption is shown.
        label = new JLabel( " " );
        label.setVerticalTextPosition( JLabel.BOTTOM );
        label.setHorizontalTextPosition( JLabel.CENTER );
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setAlignmentX(0.5f);        
        
        this.setLayout(new BorderLayout());
        this.add( BorderLayout.CENTER , panel );
        this.add( BorderLayout.SOUTH , label );
        
	}
	

	
	public void setText(String text) {
		label.setText(text);
	}
	
	public ImageCanvas getCanvas() {
		return canvas;
	}

}

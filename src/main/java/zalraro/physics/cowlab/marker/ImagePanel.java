/*
 * Interactive view of one image: a canvas driven by a mouse tool adapter, with a Zoom button below
 * it. Pressing the mouse clears the marks and starts a new stroke at that point, and dragging
 * appends points. Releasing switches to pan mode and copies the canvas offsets into the adapter.
 * Each Zoom click steps the scale through 1, 2 and 4, and the adapter then takes the reclamped
 * offsets.
 */
package zalraro.physics.cowlab.marker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.MouseInputAdapter;

public class ImagePanel extends JPanel {

	private ImageCanvas canvas;
  
 	private JButton zoomButton;
	
	private JToggleButton panButton;
	
	private JToggleButton markButton;
	
	/**
	 * Holds 0, 1 or 2, matching scales 1, 2 and 4.
	 */
	private double zoomLevel = 0.0;
	
	private static int PAN_MODE  = 100;
	
	private static int MARK_MODE = 200;
	
	private int mode = MARK_MODE;
	
	private ToolAdapter adapter;

	/**
	 * icon must be non-null; its size seeds the adapter limits and the panel's preferred size, 200
	 * wider and 100 taller than the icon.
	 */
	public ImagePanel(ImageIcon icon, ImageIcon pointer) {
		
        super( new BorderLayout() );

        setBackground( Color.DARK_GRAY );
        
		canvas = new ImageCanvas( icon , pointer );
        
        adapter = new ToolAdapter( 
        		this , 
        		(int) canvas.getXOffset(),
        		(int) canvas.getYOffset(),
        		icon.getIconWidth(),
        		icon.getIconHeight()
        );        
        
		canvas.addMouseListener( adapter );
		canvas.addMouseMotionListener( adapter );

		setMode( MARK_MODE );

		add( BorderLayout.CENTER , ImageCanvas.createLayoutSafeBox(canvas) );

		zoomButton = new JButton( "Zoom" );
		zoomButton.addActionListener( new ZoomListener( this ) );
		add( BorderLayout.SOUTH , zoomButton );

		setPreferredSize(new Dimension(
				icon.getIconWidth() + 200 ,
				icon.getIconHeight() + 100 
		));

  	}
	
	/**
	 * Example: from level 0 a click gives level 1 and scale 2, the next gives level 2 and scale 4,
	 * and the third wraps to level 0 and scale 1.
	 */
	void zoom() {
		
		zoomLevel += 1.0;
		
		if (zoomLevel == 1.0) {
			canvas.setScale(2.0);
		}
		else if (zoomLevel == 2.0) {
			canvas.setScale(4.0);
		}
		else {
			canvas.setScale(1.0);
			zoomLevel = 0.0;
		}

    	// setScale may have clamped the offsets, so the adapter is resynced to them.
    	adapter.setXOffset( (int) canvas.getXOffset() );
    	adapter.setYOffset( (int) canvas.getYOffset() );
		
	}
	
	
	/**
	 * Tracks the press point and the offsets at press time; xMax and yMax hold the icon size.
	 */
	private static class ToolAdapter extends MouseInputAdapter {
		
		private int xStart;
		
		private int yStart;
		
		private int xOffset;
		
		private int yOffset;
		
		private int xOrig;
		
		private int yOrig;
		
		private int xMax;
		
		private int yMax;
		
		private final ImagePanel panel;
		
		public ToolAdapter( ImagePanel panel, int xOffset, int yOffset, int xMax, int yMax ) {
			
			this.panel = panel;
			
			xStart  = 0;
			yStart  = 0;
			this.xOffset = 0;		
			this.yOffset = 0;		
			xOrig   = 0;
			yOrig   = 0;
			
			this.xMax    = xMax;
			this.yMax    = yMax;
			
			// Goes through the setters so each origin starts equal to its offset.
			setXOffset( xOffset );
			setYOffset( yOffset );
			
		}
		
		public void mouseDragged(MouseEvent e) {
			panel.updateMark( e.getX(), e.getY() );	
		}
		
		public void mousePressed(MouseEvent e) {
			xStart = e.getX();
			yStart = e.getY();
			xOrig  = xOffset;
			yOrig  = yOffset;
			
			// A press inside the pointer-sized rectangle at the mark switches to mark mode.
			if (panel.getCanvas().getMarkBounds().contains(e.getX(),e.getY())) {
				panel.setMode( ImagePanel.MARK_MODE);
			}
			
			// The old stroke is cleared before the press point starts a new one.
			panel.clearMark();
			panel.updateMark( e.getX(), e.getY() );									
		}

		public void mouseReleased(MouseEvent e) {
			// Offsets are reread from the canvas, which may have clamped them.
			panel.setMode( ImagePanel.PAN_MODE );
			setXOffset( (int) panel.getCanvas().getXOffset() );
			setYOffset( (int) panel.getCanvas().getYOffset() );										
		}
				
		public void setXOffset( int x ) {
			xOffset = x;
			xOrig = xOffset;
		}
		
		public void setYOffset( int y ) {
			yOffset = y;
			yOrig = yOffset;
		}
		
	}
	
	
	public int getMode() {
		return mode;
	}
	
	public void setMode( int newMode ) {
		mode = newMode;
	}
	
	
	private void updateImagePan( int x , int y ) {
		canvas.setXOffset( x );
		canvas.setYOffset( y );
		canvas.repaint();
	}	
	
	/**
	 * Needs the canvas mark list to be growable, which it is until setMarks replaces it.
	 */
	private void updateMark( int x , int y ) {
		canvas.addMark( x , y );
		canvas.repaint();
	}	
	
	private void clearMark() {
		canvas.clearMarks();
		canvas.repaint();
	}
	
	public ImageCanvas getCanvas() {
		return canvas;
	}
	
}

/*
 * Paints an icon scaled about a centre point given by the offsets, over a black fill, then draws a
 * polyline through the stored mark points. The offsets are clamped. At scale 1 or below they are
 * forced to half the icon's width and height. When zoomed they can move only within the part of
 * the scaled image that is larger than the component. The mark setters also move markBounds, a
 * pointer-sized rectangle that callers use for hit-testing.
 */
package zalraro.physics.cowlab.marker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

class ImageCanvas extends JComponent {


	private static double MARK_SIZE=10.0;
	
	
	private ImageIcon icon;
	
	private double scale = 1.0;
	
	private double xOffset = 0.0;
	
	private double yOffset = 0.0;
	
	private double xMark = 0.0;
	
	private double yMark = 0.0;
	
	private boolean markVisible = true;
	
	/**
	 * Origin follows the mark position and size is the pointer icon's size.
	 */
	private Rectangle2D markBounds;
	
	private ImageIcon pointer;
	
	/**
	 * Points in component coordinates, joined in insertion order when drawn.
	 */
	private List list = new ArrayList();

	/**
	 * pointer must be non-null. With an icon, the size is fixed to the icon and the offsets and
	 * mark start at its centre: a 401 by 300 icon gives 200 and 150, since the halves are integer
	 * divisions.
	 */
	public ImageCanvas(ImageIcon icon, ImageIcon pointer) {
		this.icon = icon;
		this.pointer = pointer;
		this.markBounds = new Rectangle2D.Double(0,0,
				pointer.getIconWidth(),
				pointer.getIconHeight());
		if (icon != null) {
			Dimension dim = new Dimension(
				icon.getIconWidth(),
				icon.getIconHeight()
			);
			setPreferredSize(dim);
			setMaximumSize(dim);						
			setMinimumSize(dim);		
			
			double xc = icon.getIconWidth() / 2;
			double yc = icon.getIconHeight() / 2;
			
			setXOffset( xc );
			setYOffset( yc );
			setXMark( xc );
			setYMark( yc );
			// Setting scale last reclamps both offsets under the new scale.
			setScale( 1.0 );

		}
		
	}
	
    public void paintComponent(Graphics g) {
    	
    	Graphics2D g2 = (Graphics2D) g;
		
		g2.setRenderingHint(
			RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BICUBIC
		);		
		g2.setRenderingHint(
			RenderingHints.KEY_DITHERING,
			RenderingHints.VALUE_DITHER_DISABLE	
		);
		
        // Only the clip region is cleared to black.
        Rectangle view = g.getClipBounds();
	
        g2.setColor(Color.black);

        g2.fill(view);
        
        if (icon == null)
        	return;

        // The transform is saved so that the marks drawn afterwards use plain component
        // coordinates, not the pan and zoom.
        AffineTransform saveAffineTransform = g2.getTransform();

        // Translating before scaling puts the icon's centre at (xOffset, yOffset) and zooms about
        // that point.
        g2.translate( getXOffset() , getYOffset() );

        g2.scale( scale , scale );

        drawIcon( g2 , getIcon() );

        g2.setTransform( saveAffineTransform );
        
        if ( isMarkVisible() )
        	drawMark( g2 );
    }
    
    private void updateMarkBounds() {
    	markBounds.setRect( 
			getXMark() , 
			getYMark() , 
			markBounds.getWidth() , 
			markBounds.getHeight()
		);
    }

    private void drawIcon( Graphics2D g2 , ImageIcon icon ) {
    	
    	double xoff = icon.getIconWidth() / 2;
    	double yoff = icon.getIconHeight() / 2;

    	icon.paintIcon( this, g2, (int)-xoff, (int)-yoff );

    }
    
    private void drawMark( Graphics2D g2 ) {
     	
     	// A single point draws nothing, since lines join consecutive pairs.
     	if ( list.size() < 2 )
     		return;
     	
    	g2.setColor( Color.BLACK );
    	
    	Point [] points = (Point[]) list.toArray(new Point[0]);
    	
    	for ( int i=1; i<points.length; i++ ) {
    		g2.drawLine(points[i-1].x,points[i-1].y,points[i].x,points[i].y);
    	}    

    }
    
    public static Box createLayoutSafeBox(ImageCanvas galaxyImage) {
    	Box box = Box.createVerticalBox();
	    box.add( Box.createVerticalGlue() );
	    box.add(galaxyImage);
	    box.add( Box.createVerticalGlue() );
	    return box;
    }

    public double getScale() {
    	return scale;
    }
    
    /**
     * Reruns both offset setters so the current offsets are clamped against the range for the new
     * scale.
     */
    public void setScale(double value) {        
    	scale = value;
    	setXOffset( getXOffset() );
    	setYOffset( getYOffset() );
        repaint();
    }
    
    public ImageIcon getIcon() {
    	return icon;
    }
    
    public double getXMark() {
    	return xMark;
    }
    
    public double getXOffset() {
    	return xOffset;
    }
    
    public double getYMark() {
    	return yMark;
    }
    
    public double getYOffset() {
    	return yOffset;
    }
    
    public Point [] getMarks() {
    	return (Point[]) list.toArray(new Point[0]);
    }
    
    /**
     * Arrays.asList gives a fixed-size view backed by the caller's array, so addMark and
     * clearMarks are not supported on it; no repaint is requested here.
     */
    public void setMarks( Point [] marks ) {
    	this.list = Arrays.asList( marks );
    }

    /**
     * Only the preferred size follows the icon, and the offsets are not reclamped until they are
     * set again.
     */
    public void setIcon(ImageIcon icon) {
    	
    	this.icon = icon;
    	
    	if ( icon != null )
			setPreferredSize(new Dimension(
				icon.getIconWidth(),icon.getIconHeight()
			));
		
		repaint();
    }

    public void setXMark(double value) {
    	xMark = value;
    	updateMarkBounds();
    	repaint();
    }

    /**
     * Example: an icon 400 wide at scale 2 in a component 500 wide gives off 200 and width (800 -
     * 500) / 2 = 150, so values are clamped to 50..350; at scale 1 any value becomes 200.
     */
    public void setXOffset(double value) {
 
    	// Stored unclamped first, so that with no icon the raw value is kept and no repaint
    	// happens.
    	xOffset = value;

 		if ( getIcon() == null )
 			return;
 		
 		int off = getIcon().getIconWidth() / 2;
    	int min = off;
    	int max = off;

    	if (getScale() > 1.0) {    		    		
    		int width = (int) (
    				(getIcon().getIconWidth() * getScale() - getWidth()) / 2.0
    		);
    		min = off - width;
    		max = off + width;
    	}

    	if (value < min)
    		value = min;
    	
    	else if (value > max)
    		value = max;
    	
        xOffset = value;
        repaint();
    }
    
    public void setYMark(double value) {
    	yMark = value;        
        updateMarkBounds();
        repaint();
    }
    
    public void addMark( int x , int y ) {        
        list.add( new Point( x,y ) );
    }
    
    public void clearMarks() {
    	list.clear();
    }

    /**
     * Same clamping as setXOffset, using the icon height and the component height.
     */
    public void setYOffset(double value) {
    	
    	yOffset = value;

    	if ( getIcon() == null )
 			return;
 			
 		int off = getIcon().getIconHeight() / 2;
    	int min = off;
    	int max = off;

    	if (getScale() > 1.0) {    		
    		int height = (int) (
    			(getIcon().getIconHeight() * getScale() - getHeight()) / 2.0
    		);
    		min = off - height;
    		max = off + height;
    	}    	

    	if (value < min)
    		value = min;
    	
    	else if (value > max)
    		value = max;
    		
        yOffset = value;
        repaint();
    }
    
    public boolean isMarkVisible() {
    	return markVisible;
    }
    
    public void setMarkVisible( boolean b ) {
    	markVisible = b;
        repaint();
    }
    
    /**
     * Returns the live rectangle, which moves whenever the mark does.
     */
    public Rectangle2D getMarkBounds() {
    	return markBounds;
    }

}

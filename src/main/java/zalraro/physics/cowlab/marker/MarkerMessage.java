/*
 * Serializable bean that carries one published view of a marked image: the image name, the group
 * and account ids, a target, the view's scale and offsets, one mark position and its visibility,
 * and a set of points. ReportPanel fills it from the image canvas, adds the account and group
 * after the publish dialog is confirmed, and then fires it as a "marker.send" topic event.
 */
package zalraro.physics.cowlab.marker;

import java.awt.Point;
import java.io.Serializable;

/**
 * <p>Description: Contains all of the information required by the image viewer
 * to be able to setup a reasonable display to report back to the global
 * viewer.</p>
 */

public class MarkerMessage implements Serializable
{
	private String name;
	private String groupId;

	/**
	 * ReportPanel never sets this, so messages it publishes carry a null target.
	 */
	private String target;
	private double scale = 1, xOffset = 0, yOffset = 0, xMark = 0, yMark = 0;
	/**
	 * ReportPanel never calls the setter, so its messages always report the mark as visible.
	 */
	private boolean markVisible = true;
	/**
	 * The setter and getter pass the same array through, so later changes to it show up in this
	 * message.
	 */
	private Point[] points;

	private String accountId;

	public String getName ()
	{
		return name;
	}

	public String getGroupId ()
	{
		return groupId;
	}

	public void setName (String value)
	{
		name = value;
	}

	public void setGroupId (String value)
	{
		groupId = value;
	}

	public String getTarget ()
	{
		return target;
	}

	public void setTarget (String target)
	{
		this.target = target;
	}

	public double getScale ()
	{
		return scale;
	}

	public double getXMark ()
	{
		return xMark;
	}

	public double getXOffset ()
	{
		return xOffset;
	}

	public double getYMark ()
	{
		return yMark;
	}

	public double getYOffset ()
	{
		return yOffset;
	}

	public void setScale (double scale)
	{
		this.scale = scale;
	}

	public void setXMark (double xMark)
	{
		this.xMark = xMark;
	}

	public void setXOffset (double xOffset)
	{
		this.xOffset = xOffset;
	}

	public void setYMark (double yMark)
	{
		this.yMark = yMark;
	}

	public void setYOffset (double yOffset)
	{
		this.yOffset = yOffset;
	}

	public boolean isMarkVisible ()
	{
		return markVisible;
	}

	public void setMarkVisible (boolean markVisible)
	{
		this.markVisible = markVisible;
	}

	public Point[] getPoints ()
	{
		return points;
	}

	public void setPoints (Point[] points)
	{
		this.points = points;
	}

	public String getAccountId ()
	{
		return accountId;
	}

	public void setAccountId (String accountId)
	{
		this.accountId = accountId;
	}
}

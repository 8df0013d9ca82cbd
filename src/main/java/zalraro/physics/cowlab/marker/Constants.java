package zalraro.physics.cowlab.marker;

import java.awt.Color;

/**
 * <p>Description: The groups that a marker message can be published to, each
 * with the colour it is shown in. NAMES and COLORS are index-aligned.</p>
 */

public class Constants
{
	public static final String[] NAMES = {
		"Group 1", "Group 2", "Group 3", "Group 4", "Group 5", "Group 6"
	};

	public static final Color[] COLORS = {
		Color.RED, Color.ORANGE.darker(), Color.GREEN.darker(), Color.BLUE, Color.MAGENTA.darker(), Color.CYAN.darker()
	};
}

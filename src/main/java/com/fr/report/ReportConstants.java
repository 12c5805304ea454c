package com.fr.report;

/**
 * Constants of the report model.
 */
public class ReportConstants {
	/**
	 * The directions the selection moves in after Tab or Enter. DEFAULT leaves the choice to the
	 * editor (right for Tab, down for Enter); the others follow javax.swing.SwingConstants.
	 */
	public static final int MOVE_DIRECTION_DEFAULT = 0;
	/**
	 * Values 1 to 4 equal SwingConstants NORTH, WEST, SOUTH and EAST.
	 */
	public static final int MOVE_DIRECTION_UP = 1;
	public static final int MOVE_DIRECTION_LEFT = 2;
	public static final int MOVE_DIRECTION_DOWN = 3;
	public static final int MOVE_DIRECTION_RIGHT = 4;

	/**
	 * Holds constants only, so it is never instantiated.
	 */
	private ReportConstants() {
	}
}

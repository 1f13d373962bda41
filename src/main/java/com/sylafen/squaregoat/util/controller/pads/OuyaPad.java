package com.sylafen.squaregoat.util.controller.pads;

/**
 * Button and axis codes of the Ouya controller, with the values of gdx-controllers'
 * mappings.Ouya.
 */
public class OuyaPad
{
	public static final int BUTTON_O = 96;
	public static final int BUTTON_U = 99;
	public static final int BUTTON_Y = 100;
	public static final int BUTTON_A = 97;
	public static final int BUTTON_MENU = 82;
	public static final int BUTTON_DPAD_UP = 19;
	public static final int BUTTON_DPAD_DOWN = 20;
	public static final int BUTTON_DPAD_RIGHT = 22;
	public static final int BUTTON_DPAD_LEFT = 21;
	public static final int BUTTON_L1 = 104;
	public static final int BUTTON_L2 = 102;
	public static final int BUTTON_L3 = 106;
	public static final int BUTTON_R1 = 105;
	public static final int BUTTON_R2 = 103;
	public static final int BUTTON_R3 = 107;
	public static final int AXIS_LEFT_X = 0;
	public static final int AXIS_LEFT_Y = 1;
}

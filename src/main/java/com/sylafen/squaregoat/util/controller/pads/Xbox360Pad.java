package com.sylafen.squaregoat.util.controller.pads;

import com.badlogic.gdx.controllers.PovDirection;

/**
 * D-pad of the Xbox 360 controller, which reports it as a POV hat.
 */
public class Xbox360Pad
{
	/**
	 * Diagonals such as northEast match none of these.
	 */
	public static final PovDirection BUTTON_DPAD_LEFT = PovDirection.west;
	public static final PovDirection BUTTON_DPAD_RIGHT = PovDirection.east;
	public static final PovDirection BUTTON_DPAD_UP = PovDirection.north;
	public static final PovDirection BUTTON_DPAD_DOWN = PovDirection.south;
}

package com.sylafen.squaregoat.json;

/**
 * Position, in level pixels, where the hint ghost jumps by itself.
 */
public class JsonIdeaPosition {

	private float x;
	private float y;

	/**
	 * No-argument constructor for the JSON reader, which sets x and y.
	 */
	public JsonIdeaPosition() {
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}

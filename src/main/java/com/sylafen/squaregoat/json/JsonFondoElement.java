package com.sylafen.squaregoat.json;

import com.badlogic.gdx.math.Vector2;

/**
 * One element of a theme's background (back.json): an image of the background atlas, where it
 * stands and, for a moving element, where it goes and how fast (0 to 100).
 */
public class JsonFondoElement {

	private String image;
	private Vector2 position;
	private Vector2 finalPosition;
	private int tipo;
	private int velocidad;

	/**
	 * No-argument constructor for the JSON reader, which fills the private fields.
	 */
	public JsonFondoElement() {
	}

	public String getImage() {
		return image;
	}

	public Vector2 getPosition() {
		return position;
	}

	public Vector2 getFinalPosition() {
		return finalPosition;
	}

	public int getTipo() {
		return tipo;
	}

	public int getVelocidad() {
		return velocidad;
	}
}

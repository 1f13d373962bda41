package com.sylafen.squaregoat.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

/**
 * Sprite of a physics body that keeps the body's position before the last step and the position
 * smoothed between the last two steps, for drawing.
 */
public class PhysicsComponent extends Sprite
{
	/**
	 * Both start at (0, 0) until set.
	 */
	private Vector2 previousPosition = new Vector2();
	private Vector2 smoothedPosition = new Vector2();

	public PhysicsComponent(Sprite sprite)
	{
		super(sprite);
	}

	public Vector2 getPreviousPosition()
	{
		return previousPosition;
	}

	public void setPreviousPosition(Vector2 previousPosition)
	{
		// The given vector is kept, not copied. One vector passed to several components is shared
		// by all of them.
		this.previousPosition = previousPosition;
	}

	public Vector2 getSmoothedPosition()
	{
		return smoothedPosition;
	}

	public void setSmoothedPosition(Vector2 smoothedPosition)
	{
		this.smoothedPosition = smoothedPosition;
	}
}

/*
 * A data holder for a rope: start and end vectors plus a moving flag, kept as the references
 * passed in, with no logic of its own.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.math.Vector2;

public class BloqueRope
{
	private Vector2 intial;
	private Vector2 end;
	private boolean isMoving;

	public BloqueRope(Vector2 intial, Vector2 end, boolean isMoving)
	{
		super();
		this.intial = intial;
		this.end = end;
		this.isMoving = isMoving;
	}

	public Vector2 getIntial()
	{
		return intial;
	}

	public void setIntial(Vector2 intial)
	{
		this.intial = intial;
	}

	public Vector2 getEnd()
	{
		return end;
	}

	public void setEnd(Vector2 end)
	{
		this.end = end;
	}

	public boolean isMoving()
	{
		return isMoving;
	}

	public void setMoving(boolean isMoving)
	{
		this.isMoving = isMoving;
	}

}

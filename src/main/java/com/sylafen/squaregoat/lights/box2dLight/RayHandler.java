package com.sylafen.squaregoat.lights.box2dLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

/**
 * box2dlights' RayHandler with a lightning flash: addIlumination and minusIlumination raise and
 * lower the alpha of the ambient light by the given amount.
 */
public class RayHandler extends box2dLight.RayHandler
{
	/**
	 * The handler keeps its own copy of the ambient colour, so each flash step changes the alpha
	 * from the last value set.
	 */
	private final Color ambient = new Color();

	public RayHandler(World world)
	{
		super(world);
	}

	@Override
	public void setAmbientLight(Color ambientLight)
	{
		ambient.set(ambientLight);
		super.setAmbientLight(ambientLight);
	}

	public void addIlumination(float amount)
	{
		// The alpha is not clamped. An add followed by a minus of the same amount gives back the
		// original alpha.
		ambient.a += amount;
		super.setAmbientLight(ambient);
	}

	public void minusIlumination(float amount)
	{
		ambient.a -= amount;
		super.setAmbientLight(ambient);
	}
}

/*
 * Moves a block along a straight line, and optionally rotates it, once the player passes a trigger
 * position. hasToActivate compares the player position with the trigger. startAnimation then
 * splits the path into a fixed number of physics steps, and each run() call moves every body,
 * light and the block's world coordinates by one step. On its first run without a crash, the
 * starting transforms of the bodies and lights are saved so reset can put them back. While
 * hasCrashed is set, specialSum counts trigger hits, and startAnimation replays those steps when
 * the block starts.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import box2dLight.Light;
import com.sylafen.squaregoat.util.GoatLight;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.Utilities;

public class BloqueMovible extends Bloque
{
	/**
	 * Stored in Box2D units, so the player position given to hasToActivate must use the same
	 * units.
	 */
	private float posTrigger;
	private Vector2 posFinal;
	private float duracionMovimiento;
	private float startingFPS;
	private boolean reseteable;
	/**
	 * Distance in Box2D units that one run() call adds to each body's position.
	 */
	private float xIncrement;
	private float yIncrement;
	/**
	 * Radians added to the bodies' angle on each step, not a total: an angle of 1 degree over 120
	 * steps turns the block 120 degrees.
	 */
	private float angleToRotate;
	private int steps;
	private int stepsDone;
	// posiciones y angulos iniciales de los cuerpos y las luces
	private Array<Float> posXBodies;
	private Array<Float> posYBodies;
	private Array<Float> angleBodies;
	private Array<Float> posXLight;
	private Array<Float> posYLight;
	// la posicion original del objeto
	private float auxX;
	private float auxY;
	/**
	 * Set once the first snapshot is saved and never cleared, so later resets restore that first
	 * snapshot.
	 */
	private boolean copyInitValues;
	// pasos k da antes de activarse el objeto
	private int stepsAnim = 0;
	/**
	 * Set by startAnimation and cleared only by a reset that restores the block.
	 */
	private boolean activado;

	public BloqueMovible(float x, float y, float w, float h, float imageW, float imageH, int zOrder, Array<Sprite> sprites,
			Array<Vector2> spritesRelativePosition, Array<Integer> aTiposAnim, Array<Array<Sprite>> spritesAnim,
			int tipoBloque, Array<Polygon> poligons, float posTrigger, Vector2 posFinal, float duracionMovimiento,
			boolean reseteable, int angle, Array<GoatLight> lights)
	{
		super(x, y, w, h, imageW, imageH, zOrder, sprites, spritesRelativePosition, aTiposAnim, spritesAnim, tipoBloque, poligons,
				0, lights);
		this.posTrigger = posTrigger / Utilities.BOX_TO_WORLD;
		this.posFinal = new Vector2(posFinal.x / Utilities.BOX_TO_WORLD, posFinal.y / Utilities.BOX_TO_WORLD);
		this.duracionMovimiento = duracionMovimiento;
		this.reseteable = reseteable;
		this.angleToRotate = Utilities.CC_DEGREES_TO_RADIANS(angle);

		stepsDone = 0;
		posXBodies = new Array<Float>();
		posYBodies = new Array<Float>();
		angleBodies = new Array<Float>();
		posXLight = new Array<Float>();
		posYLight = new Array<Float>();
		auxX = x;
		auxY = y;
		copyInitValues = false;
		activado = false;
	}

	@Override public void reset(boolean force)
	{
		// After a crash, a block with an obstacle animation keeps its state unless the reset is
		// forced.
		if(aTiposAnim != null && hasCrashed && !force)
		{
			for(Integer tipo: aTiposAnim)
			{
				if(tipo == TIPO_ANIM_OBST)
				{
					return;
				}
			}
		}

		// Without the reseteable flag or a forced reset, the block stays where it is; the sprite
		// update, sound stop and light switch-off below still run.
		if(reseteable || force)
		{
			x = auxX;
			y = auxY;
			// Bodies are restored only when the snapshot covers exactly as many bodies as now
			// exist, i.e. after run() has saved one.
			if(getBodies() != null && getBodies().size == posXBodies.size)
			{
				for(int i = 0; i < getBodies().size; i++)
				{
					getBodies().get(i).setTransform(posXBodies.get(i), posYBodies.get(i), angleBodies.get(i));
				}
			}
			for(int j = 0; j < lightsCreated.size; j++)
			{
				if(posXLight.size > j)
				{
					lightsCreated.get(j).setPosition(posXLight.get(j), posYLight.get(j));
				}
			}
			stepsDone = 0;
			radians = 0;
			activado = false;
			for(int i = 0; i < aAnimStateTimes.size; i++)
			{
				aAnimStateTimes.set(i, 0f);
			}
		}

		updatePositionSprites();
		if(SoundHelper.isAnimatedSound(sound) && sound != null)
		{
			SoundHelper.stopAnimatedSound(sound);
		}

		for(Light light: lightsCreated)
		{
			light.setActive(false);
		}
	}

	/**
	 * The state time is ignored; this is the same as a non-forced reset.
	 */
	@Override public void resetAnimado(float animStateTime)
	{
		reset(false);
	}

	@Override public void run()
	{
		if(!hasCrashed)
		{
			// Saved before the first step moves anything, so the snapshot holds the positions from
			// level load.
			if(!copyInitValues)
			{
				posXBodies.clear();
				posYBodies.clear();
				angleBodies.clear();
				posXLight.clear();
				posYLight.clear();
				for(Body body: getBodies())
				{
					posXBodies.add(body.getPosition().x);
					posYBodies.add(body.getPosition().y);
					angleBodies.add(body.getAngle());
				}
				for(Light light: lightsCreated)
				{
					posXLight.add(light.getPosition().x);
					posYLight.add(light.getPosition().y);
				}
				copyInitValues = true;
			}
			// Once stepsDone reaches steps, later calls leave the bodies where they are and only
			// stop the sound and refresh the sprites.
			if(stepsDone < steps)
			{
				float fps = 1;
				radians += angleToRotate * fps;
				for(Body body: getBodies())
				{
					float newX = body.getPosition().x + xIncrement * fps;
					float newY = body.getPosition().y + yIncrement * fps;
					body.setTransform(newX, newY, radians);
				}
				// Keeps the world-unit x and y in line with the bodies, scaling the Box2D step
				// back up, so sprites follow the physics.
				x += xIncrement * fps * Utilities.BOX_TO_WORLD;
				y += yIncrement * fps * Utilities.BOX_TO_WORLD;
				for(Light light: lightsCreated)
				{
					light.setPosition(light.getPosition().add(xIncrement * fps, yIncrement * fps));
				}

				stepsDone++;
			}
			// stepsdone == steps
			else if(stepsDone == steps)
			{
				if(SoundHelper.isAnimatedSound(sound) && sound != null)
				{
					SoundHelper.stop(sound);
				}
			}

			updatePositionSprites();

		}
	}

	@Override public void specialSum(float playerPos, boolean playerLooksLeft)
	{
		// para saber cuantas veces ha activado el bloque antes del start
		if(hasCrashed)
		{
			// While crashed, each frame on which the trigger condition holds adds one step to
			// replay later.
			if(hasToActivate(playerPos, playerLooksLeft))
			{
				stepsAnim++;
			}
		}
	}

	/**
	 * Facing right, the block fires once the player is past posTrigger; facing left, once the
	 * player is before it.
	 */
	@Override public boolean hasToActivate(float playerPos, boolean playerLooksLeft)
	{
		if(!playerLooksLeft)
		{
			return playerPos > posTrigger;
		}
		else
		{
			return playerPos < posTrigger;
		}
	}

	@Override public void startAnimation(float boxStep)
	{
		// Animacion activada
		if(SoundHelper.isAnimatedSound(sound) && sound != null)
		{
			SoundHelper.loopAnimatedSound(sound);
		}
		for(Light light: lightsCreated)
		{
			if(!light.isActive())
			{
				light.setActive(true);
			}
		}
		activado = true;
		startingFPS = 1;
		float rest = duracionMovimiento / boxStep;
		// Steps = duration / boxStep, truncated, e.g. 2 / (1/60) gives 120. A result of 0
		// makes the increments below divide by zero and become infinite or NaN.
		steps = (int)(rest / startingFPS);
		stepsDone = 0;
		// Splits the distance from the block centre to posFinal into equal steps, e.g. going from
		// x 4 to 10 over 120 steps gives 0.05 per step.
		xIncrement = (posFinal.x - (x + w / 2f) * Utilities.WORLD_TO_BOX) / steps;
		yIncrement = (posFinal.y - (y + h / 2f) * Utilities.WORLD_TO_BOX) / steps;
		// Replays the steps counted by specialSum so the block catches up with where it would
		// already be.
		for(int i = 0; i < stepsAnim; i++)
		{
			run();
		}
		stepsAnim = 0;
	}

	@Override public boolean isActivated()
	{
		return activado;
	}

	public float getPosTrigger()
	{
		return posTrigger;
	}

	public void setPosTrigger(float posTrigger)
	{
		this.posTrigger = posTrigger;
	}

	public Vector2 getPosFinal()
	{
		return posFinal;
	}

	public void setPosFinal(Vector2 posFinal)
	{
		this.posFinal = posFinal;
	}

	public float getDuracionMovimiento()
	{
		return duracionMovimiento;
	}

	public void setDuracionMovimiento(float duracionMovimiento)
	{
		this.duracionMovimiento = duracionMovimiento;
	}

	@Override public boolean isMovible()
	{
		return true;
	}
}

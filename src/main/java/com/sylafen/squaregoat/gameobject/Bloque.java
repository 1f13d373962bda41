/*
 * Holds the physics setup of a static level block: its polygons are turned into Box2D body and
 * fixture definitions that are kept for later use. The constructor converts each polygon's
 * vertices from world units to Box2D units. For a movable obstacle it moves the body origin to the
 * first sprite's centre, so the shapes are shifted by the opposite amount. init() then builds one
 * static BodyDef and one FixtureDef per shape, all at the same position. The Body objects are not
 * made here; they arrive through setBodies.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.util.GoatLight;
import com.sylafen.squaregoat.util.Utilities;

public class Bloque extends LevelElement
{
	/**
	 * Block type codes passed in as tipoBloque; only TIPO_BLOQ_OBST changes how the shapes are
	 * built here.
	 */
	public static final int TIPO_BLOQ_BASE = 0;
	public static final int TIPO_BLOQ_OBST = 1;
	public static final int TIPO_TEXTURA = 2;
	public static final int TIPO_LUZ = 3;

	private Array<BodyDef> defs;
	private Array<FixtureDef> fixDefs;
	private Array<Body> bodies;

	private int tipoBloque;

	public Bloque(float x, float y, float w, float h, float imageW, float imageH, int zOrder, Array<Sprite> sprites,
			Array<Vector2> spritesRelativePosition, Array<Integer> aTiposAnim, Array<Array<Sprite>> spritesAnim,
			int tipoBloque, Array<Polygon> poligons, int degrees, Array<GoatLight> lights)
	{
		super(x, y, w, h, imageW, imageH, zOrder, sprites, spritesRelativePosition, aTiposAnim, spritesAnim, degrees, lights);
		this.x = x;
		this.y = y;

		Array<PolygonShape> pols = new Array<PolygonShape>();

		float offSetX = 0;
		float offSetY = 0;

		// The offset is the first sprite's centre in Box2D units. Taking it away from every vertex
		// and adding it to the body position leaves the shape in the same place but puts the pivot
		// at that centre, so rotations turn the block about it.
		if(tipoBloque == TIPO_BLOQ_OBST && isMovible())
		{
			offSetX = (spritesRelativePosition.get(0).x + imageW / 2f) * Utilities.WORLD_TO_BOX;
			offSetY = (spritesRelativePosition.get(0).y + imageH / 2f) * Utilities.WORLD_TO_BOX;
		}

		// Vertex arrays alternate x and y, so even indices get offSetX and odd ones offSetY. With
		// a scale of 32, a world x of 64 becomes 2 before the offset is applied.
		for(int k = 0; k < poligons.size; k++)
		{
			float list[] = new float[poligons.get(k).getVertices().length];

			for(int i = 0; i < list.length; i++)
			{
				if(i % 2 == 0)
				{
					list[i] = poligons.get(k).getVertices()[i] / Utilities.BOX_TO_WORLD - offSetX;
				}
				else
				{
					list[i] = poligons.get(k).getVertices()[i] / Utilities.BOX_TO_WORLD - offSetY;
				}
			}

			PolygonShape shape = new PolygonShape();
			shape.set(list);
			pols.add(shape);
		}

		init(pols, tipoBloque, offSetX, offSetY);

	}

	/**
	 * Each shape gets its own definition pair at the same index, so defs and fixDefs always have
	 * the same length and order as the polygons.
	 */
	private void init(Array<PolygonShape> shapes, int tipoBloque, float offSetX, float offSetY)
	{
		this.tipoBloque = tipoBloque;
		defs = new Array<BodyDef>();
		fixDefs = new Array<FixtureDef>();

		for(int i = 0; i < shapes.size; i++)
		{
			PolygonShape polygonShape = shapes.get(i);

			// Every block body starts static; a movable block moves it later with setTransform
			// rather than through forces.
			BodyDef def = new BodyDef();
			def.type = BodyDef.BodyType.StaticBody;

			// la posicion origen esta en el centro del bloque
			def.position.set(x / Utilities.BOX_TO_WORLD + offSetX, y / Utilities.BOX_TO_WORLD + offSetY);

			FixtureDef fixDef = new FixtureDef();
			fixDef.shape = polygonShape;
			// Zero friction and zero restitution mean the player neither sticks to nor bounces off
			// block surfaces.
			fixDef.density = 1000f;
			fixDef.friction = 0;
			fixDef.restitution = 0f;

			defs.add(def);
			fixDefs.add(fixDef);
		}
	}

	public void resetFixtures()
	{
		for(FixtureDef fix: fixDefs)
		{
			PolygonShape polygonShape = (PolygonShape)fix.shape;

			FixtureDef fix1 = new FixtureDef();
			fix1.shape = polygonShape;
			fix1.density = 1000f;
			fix1.friction = 0;
			fix1.restitution = 0f;
		}
	}

	@Override public Array<BodyDef> getDefs()
	{
		return defs;
	}

	public void setDefs(Array<BodyDef> defs)
	{
		this.defs = defs;
	}

	@Override public Array<FixtureDef> getFixDefs()
	{
		return fixDefs;
	}

	public void setFixDefs(Array<FixtureDef> fixDefs)
	{
		this.fixDefs = fixDefs;
	}

	/**
	 * Null until setBodies is called, which is why callers such as the reset in BloqueMovible
	 * check for null.
	 */
	@Override public Array<Body> getBodies()
	{
		return bodies;
	}

	@Override public void setBodies(Array<Body> bodies)
	{
		this.bodies = bodies;
	}

	@Override public float getX()
	{
		return x;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	@Override public float getY()
	{
		return y;
	}

	public void setY(float y)
	{
		this.y = y;
	}

	public int getTipoBloque()
	{
		return tipoBloque;
	}

}

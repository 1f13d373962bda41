/*
 * Simulates a rope between two anchors, taken either from two Box2D bodies scaled to world units
 * or from given points, as a chain of VPoints joined by VSticks with one sprite per stick. Each
 * update pins the ends, steps interior points with gravity and Verlet integration, then relaxes
 * the sticks; updateSprites copies positions and angles onto the sprites and draw renders them.
 * Points, sticks and sprites are created once in createRope and indexed in step, so stick i joins
 * points i and i + 1 and sprite i follows stick i.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;

public class VRope {
	private SquareGoat game;
	private Array<VPoint> vPoints;
	private Array<VStick> vSticks;
	private int numPoints;
	private Array<Sprite> ropeSprites;
	private Body bodyA;
	private Body bodyB;
	/**
	 * Fraction (0.2) cut from each stick's rest length at creation and reset, so the sticks
	 * together span 80% of the anchor distance and the pinned ends pull the rope taut instead of
	 * sagging.
	 */
	private float antiSagHack;

	public VRope(Body bodyA, Body bodyB, SquareGoat game) {
		this.game = game;
		this.bodyA = bodyA;
		this.bodyB = bodyB;
		// Box2D positions are scaled by BOX_TO_WORLD (50) so the rope lives in world units; a body
		// at (2, 3) anchors at (100, 150).
		Vector2 pointA = new Vector2(bodyA.getPosition().x * Utilities.BOX_TO_WORLD, bodyA.getPosition().y * Utilities.BOX_TO_WORLD);
		Vector2 pointB = new Vector2(bodyB.getPosition().x * Utilities.BOX_TO_WORLD, bodyB.getPosition().y * Utilities.BOX_TO_WORLD);
		createRope(pointA, pointB);
	}

	/**
	 * Leaves bodyA and bodyB unset, so update and reset cannot be used with this form; drive it
	 * through updateWithPoints and resetWithPoints.
	 */
	public VRope(Vector2 pointA, Vector2 pointB, SquareGoat game){
		this.game = game;
		createRope(pointA, pointB);
	}

	public void update(float dt) {
		Vector2 pointA = new Vector2(bodyA.getPosition().x * Utilities.BOX_TO_WORLD, bodyA.getPosition().y * Utilities.BOX_TO_WORLD);
		Vector2 pointB = new Vector2(bodyB.getPosition().x * Utilities.BOX_TO_WORLD, bodyB.getPosition().y * Utilities.BOX_TO_WORLD);
		updateWithPoints(pointA, pointB, dt);
	}

	void reset() {
		Vector2 pointA = new Vector2(bodyA.getPosition().x * Utilities.BOX_TO_WORLD, bodyA.getPosition().y * Utilities.BOX_TO_WORLD);
		Vector2 pointB = new Vector2(bodyB.getPosition().x * Utilities.BOX_TO_WORLD, bodyB.getPosition().y * Utilities.BOX_TO_WORLD);
		resetWithPoints(pointA, pointB);
	}

	void resetWithPoints(Vector2 pointA, Vector2 pointB){
		float distance = pointA.dst(pointB);
		Vector2 diffVector = Utilities.mySub(pointB, pointA);
		// Reuses numPoints from createRope; points return to the same 80% spacing and setPos
		// clears any velocity they had.
		float multiplier = distance / (numPoints - 1);

		for (int i = 0; i < numPoints; i++) {
			Vector2 tmpVector = Utilities.add(pointA, Utilities.normalize(diffVector).scl(i * multiplier * (1 - antiSagHack)));
			VPoint tmpPoint = vPoints.get(i);
			tmpPoint.setPos(tmpVector.x, tmpVector.y);
		}
	}

	void createRope(Vector2 pointA, Vector2 pointB){
		//////////////////////////////////////////////////////
		// ROPE
		vPoints = new Array<VPoint>();
		vSticks = new Array<VStick>();
		ropeSprites = new Array<Sprite>();

		float distance = pointA.dst(pointB);
		int segmentFactor = 14;
		// One point per 14 world units, truncated: a 140-unit span gives 10 points and 9 sticks,
		// multiplier 140/9 ≈ 15.56, and with the 0.2 cut the points sit 12.44 apart, so the last
		// starts at 112, short of B.
		numPoints = (int) (distance / segmentFactor);

		Vector2 diffVectorAux = Utilities.mySub(pointB, pointA);
		float multiplier = distance / (numPoints - 1);
		antiSagHack = .2f;


		for (int i = 0; i < numPoints; i++) {
			Vector2 tmpVector = Utilities.add(pointA, Utilities.normalize(diffVectorAux).scl(i * multiplier * (1 - antiSagHack)));
			VPoint tmpPoint = new VPoint();
			tmpPoint.setPos(tmpVector.x, tmpVector.y);
			vPoints.add(tmpPoint);
		}

		// Each stick captures its rest length from the positions just set, so the shortened
		// spacing becomes the rope's target length.
		for (int i = 0; i < numPoints - 1; i++) {
			VStick tmpStick = new VStick(vPoints.get(i), vPoints.get(i + 1));
			vSticks.add(tmpStick);
		}

		// The texture must already be loaded in game.manager; every stick's sprite shares it.
		Texture texture = game.manager.get("data/myrope.png", Texture.class);
		for(int i = 0; i < numPoints - 1; i++){
			VPoint point1 = this.vSticks.get(i).getPointA();
			VPoint point2 = this.vSticks.get(i).getPointB();

			Vector2 tempPoint1 = new Vector2(point1.x, point1.y);
			Vector2 tempPoint2 = new Vector2(point2.x, point2.y);

			// The vector runs from the second point to the first; atan2 gives its angle in
			// radians, converted to degrees for Sprite.setRotation.
			Vector2 stickVector = Utilities.mySub(tempPoint1, tempPoint2);

			float stickAngle = (float) Math.atan2(stickVector.y, stickVector.x);

			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Sprite tmpSprite = new Sprite(texture);

			tmpSprite.setCenter((tempPoint1.x + tempPoint2.x) / 2f, (tempPoint1.y + tempPoint2.y) / 2f);

			tmpSprite.setRotation(Utilities.CC_RADIANS_TO_DEGREES(stickAngle));
			ropeSprites.add(tmpSprite);
		}
		////////////////////////////////////////////////////////
	}

	public void debugDraw(ShapeRenderer render) {
		// Clear colour and line width are changed for this drawing and set back to white and 1 at
		// the end.
		Gdx.gl.glClearColor(0, 0, 1, 1);
		Gdx.gl.glLineWidth(5);
		for (int i = 0; i < numPoints - 1; i++) {
			VPoint pointA = vSticks.get(i).getPointA();
			VPoint pointB = vSticks.get(i).getPointB();

			render.begin(ShapeRenderer.ShapeType.Point);
			render.point(pointA.x, pointA.y, 0);
			render.point(pointB.x, pointB.y, 0);
			render.end();

			render.begin(ShapeRenderer.ShapeType.Line);
			render.line(pointA.x, pointA.y, pointB.x, pointB.y);
			render.end();
		}
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glLineWidth(1);
	}

	void updateWithPoints(Vector2 pointA, Vector2 pointB, float dt){
		// The ends are re-pinned on each call with setPos, which also zeroes their implied
		// velocity; only interior points fall under gravity and carry motion.
		vPoints.get(0).setPos(pointA.x, pointA.y);
		vPoints.get(numPoints - 1).setPos(pointB.x, pointB.y);

		for (int i = 1; i < numPoints - 1; i++) {
			vPoints.get(i).applyGravity(dt);
			vPoints.get(i).update();
		}
		// Three relaxation passes over every stick; more passes make the rope stiffer. contract
		// also shifts the two end points, which the next call pins again.
		int iterations = 3;
		for (int j = 0; j < iterations; j++) {
			for (int i = 0; i < numPoints - 1; i++) {
				vSticks.get(i).contract();
			}
		}
	}

	/**
	 * Reads the positions left by the last update, so call it after update and before draw to keep
	 * sprites in step.
	 */
	public void updateSprites(){
		for (int i = 0; i < numPoints - 1; i++) {
			VPoint point1 = vSticks.get(i).getPointA();
			VPoint point2 = vSticks.get(i).getPointB();

			Vector2 tempPoint1 = new Vector2(point1.x, point1.y);
			Vector2 tempPoint2 = new Vector2(point2.x, point2.y);

			Vector2 vec = Utilities.mySub(tempPoint1, tempPoint2);

			float stickAngle = (float) Math.atan2(vec.y, vec.x);

			Sprite tmpSprite = ropeSprites.get(i);

			tmpSprite.setCenter((tempPoint1.x + tempPoint2.x) / 2f, (tempPoint1.y + tempPoint2.y) / 2f);
			tmpSprite.setRotation(Utilities.CC_RADIANS_TO_DEGREES(stickAngle));
		}
	}

	/**
	 * Sprite.draw needs a batch the caller has already begun.
	 */
	public void draw(SpriteBatch batch){
		for(int i = 0; i < ropeSprites.size; i++){
			ropeSprites.get(i).draw(batch);
		}
	}
}

/*
 * Builds and tracks the player's Box2D body and keeps its sprite in line with it. createPlayer
 * makes a dynamic body with three fixtures in a fixed order: a solid box, a smaller box sensor for
 * obstacles, and a larger circle sensor for jumps. Box2D keeps its own copy of each shape, so the
 * local shapes are disposed and the static fields are set to the fixtures' shapes. isJumpSensor
 * and isObstacleSensor then compare contact shapes with these fields by reference. The fields are
 * static, so only the player from the latest createPlayer call is recognised.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.PhysicsComponent;
import com.sylafen.squaregoat.util.Utilities;

public class BloquePlayer
{
	private Body body;
	private Vector2 size;
	private PhysicsComponent sprite;
	/**
	 * Overwritten by each createPlayer call with the shapes of that body's fixtures 0, 1 and 2.
	 */
	public static PolygonShape playerShape;
	public static PolygonShape obstacleSensor;
	public static CircleShape jumpSensor;

	public BloquePlayer(Body body, Vector2 size, PhysicsComponent sprite)
	{
		super();
		this.body = body;
		this.size = size;
		this.sprite = sprite;
	}

	public static BloquePlayer createPlayer(World world, Vector2 position, Vector2 size, PhysicsComponent sprite)
	{
		BodyDef playerDef = new BodyDef();
		playerDef.type = BodyDef.BodyType.DynamicBody;
		playerDef.position.set(position);

		Body playerBody = world.createBody(playerDef);
		playerBody.setUserData(sprite);

		playerShape = new PolygonShape();
		// setAsBox takes half extents, so size holds half the width and height; updatePosition
		// relies on this to find the sprite corner.
		playerShape.setAsBox(size.x, size.y);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = playerShape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0;
		fixtureDef.restitution = 0.f;

		playerBody.createFixture(fixtureDef);

		// creamos el sensor de obstaculos
		obstacleSensor = new PolygonShape();
		// Four fifths of the body's half extents, e.g. 0.5 becomes 0.4, so the obstacle sensor
		// lies inside the solid box.
		obstacleSensor.setAsBox(size.x - size.x / 5, size.y - size.y / 5);

		FixtureDef fixtureDefSensor = new FixtureDef();
		fixtureDefSensor.shape = obstacleSensor;
		fixtureDefSensor.density = 0;
		fixtureDefSensor.friction = 0;
		fixtureDefSensor.isSensor = true;
		fixtureDefSensor.restitution = 0.f;

		playerBody.createFixture(fixtureDefSensor);

		// sensor de salto
		jumpSensor = new CircleShape();
		// The radius, 1.7 times the half width, reaches beyond the box edges.
		jumpSensor.setRadius(size.x * 1.7f);

		FixtureDef fixtureDefSensorJump = new FixtureDef();
		fixtureDefSensorJump.shape = jumpSensor;
		fixtureDefSensorJump.density = 0;
		fixtureDefSensorJump.friction = 0;
		fixtureDefSensorJump.isSensor = true;
		fixtureDefSensorJump.restitution = 0.f;

		playerBody.createFixture(fixtureDefSensorJump);

		// disposing shapes

		playerShape.dispose();
		obstacleSensor.dispose();
		jumpSensor.dispose();

		// Indices 0, 1 and 2 follow the order of the createFixture calls above; changing that
		// order breaks these casts and the sensor checks.
		playerShape = (PolygonShape)playerBody.getFixtureList().get(0).getShape();
		obstacleSensor = (PolygonShape)playerBody.getFixtureList().get(1).getShape();
		jumpSensor = (CircleShape)playerBody.getFixtureList().get(2).getShape();

		return new BloquePlayer(playerBody, size, sprite);
	}

	public void updatePosition()
	{
		// Body centre minus half extents gives the bottom-left corner, which is then scaled to
		// world units for the sprite; the angle is turned into degrees.
		sprite.setPosition(HD.num((body.getPosition().x - size.x) * Utilities.BOX_TO_WORLD),
				HD.num((body.getPosition().y - size.y) * Utilities.BOX_TO_WORLD));
		sprite.setRotation(body.getAngle() * Utilities.PI180);
	}

	public void updatePosition(boolean invertAngle)
	{
		// Places the sprite from the smoothed position instead of the raw body position; rotation
		// still comes from the body.
		sprite.setPosition(HD.num((sprite.getSmoothedPosition().x - size.x) * Utilities.BOX_TO_WORLD),
				HD.num((sprite.getSmoothedPosition().y - size.y) * Utilities.BOX_TO_WORLD));
		sprite.setRotation(body.getAngle() * Utilities.PI180);
	}

	public Body getBody()
	{
		return body;
	}

	public void setBody(Body body)
	{
		this.body = body;
	}

	public Vector2 getSize()
	{
		return size;
	}

	public void setSize(Vector2 size)
	{
		this.size = size;
	}

	public PhysicsComponent getSprite()
	{
		return sprite;
	}

	/**
	 * Matches by reference only, so the shape must be the instance stored by createPlayer.
	 */
	public static boolean isJumpSensor(CircleShape shape)
	{
		return shape == jumpSensor;
	}

	public static boolean isObstacleSensor(PolygonShape shape)
	{
		return shape == obstacleSensor;
	}

	/**
	 * Copies the new sprite into the existing one while keeping its position and flip. flip()
	 * toggles, so the old orientation returns when the new sprite is not flipped.
	 */
	public void setSprite(Sprite sprite)
	{
		sprite.setPosition(this.sprite.getX(), this.sprite.getY());
		boolean flipX = this.sprite.isFlipX();
		boolean flipY = this.sprite.isFlipY();
		this.sprite.set(sprite);
		this.sprite.flip(flipX, flipY);
	}
}

/*
 * Builds and runs a Box2D rope: a fixed start body, a dynamic tip carrying a sensor box, and a
 * rope joint that keeps the tip within its initial distance of the start. A rope created fixed
 * also pins its tip in place with a distance joint to a static lock body. Hook and release calls
 * only record a pending state, and update applies it by creating or destroying the joint to the
 * hooked body before advancing the VRope that draws the rope. init must run before update, draw or
 * destroy, because it sets the world and creates the bodies.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.Utilities;
import com.sylafen.squaregoat.util.VRope;

public class SquareGoatRope {

	/**
	 * Hook lifecycle: NoEncontrado means free to hook, the two TieneQue states are requests
	 * waiting for update, and Enganchado and Desenganchado are their results.
	 */
	private enum RopeState
	{
		NoEncontrado,
		TieneQueEngancharse,
		Enganchado,
		TieneQueDesengancharse,
		Desenganchado
	}
	
	private Vector2 inicio;
	private Vector2 punta;
	
	private Body initialPoint;
	private Body finalPoint;
	private Body lockPoint;
	private Body bodyEnganchado;
	
	private Joint InitialJoint;
	private Joint newJoint;
	
	private World world;
	private RopeState estado;
	
	private VRope rope;
	
	private boolean isMoving;
	
	private SquareGoat game;
	
	public SquareGoatRope (Vector2 intial, Vector2 end, boolean isMoving, SquareGoat game) {
		inicio = intial;
		punta = end;
		this.isMoving = isMoving;
		this.game = game;
	}
	
	public void init (World world)
	{
		this.world = world;
		estado = RopeState.NoEncontrado;
		createRope();
	}
	
	private void createRope ()
	{
		// Creamos el punto inicial.
		BodyDef initialDef = new BodyDef();
		initialDef.position.set(inicio);
		initialPoint = world.createBody(initialDef);
		
		// Creamos el punto final (punta de la cuerda).
		BodyDef finalDef = new BodyDef();
		// The start body keeps BodyDef's default static type, while the tip is dynamic so gravity
		// and the joints can move it.
		finalDef.type = BodyDef.BodyType.DynamicBody;
		finalDef.position.set(punta);
		finalPoint = world.createBody(finalDef);
		
		PolygonShape sensorShape = new PolygonShape();
		sensorShape.setAsBox(0.25f, 0.5f);
		FixtureDef fix = new FixtureDef();
		fix.shape = sensorShape;
		fix.isSensor = true;
		finalPoint.createFixture(fix);
		sensorShape.dispose();

		// Generamos el primer leash.
		RopeJointDef rjd = new RopeJointDef();
		rjd.bodyA = initialPoint;
		rjd.bodyB = finalPoint;
		rjd.localAnchorA.set(Vector2.Zero);
		// The rope attaches a quarter unit above the tip's center, inside the sensor box's 0.5
		// half-height.
		rjd.localAnchorB.set(new Vector2(0,0.25f));
		// The rope length is the start-to-tip distance at creation, so the tip can swing or come
		// closer but can never move further away.
		rjd.maxLength = finalPoint.getPosition().sub(initialPoint.getPosition()).len();
		world.createJoint(rjd);
		
		// A fixed rope gets a lock joint that holds the tip at its start position until something
		// hooks on.
		if (!isMoving) {
			// Ahora generamos un punto estatico que obliga al punto final a estar fijo.
			BodyDef lockDef = new BodyDef();
			lockDef.type = BodyDef.BodyType.StaticBody;
			lockDef.position.set(punta);
			lockPoint = world.createBody(lockDef);
			
			DistanceJointDef wj = new DistanceJointDef();
			wj.initialize(finalPoint, lockPoint, finalPoint.getWorldCenter(), lockPoint.getWorldCenter());
			InitialJoint = world.createJoint(wj);
		}
		
		rope = new VRope(initialPoint, finalPoint, game);
	}
	
	public void updateSrpites () {
		rope.updateSprites();
	}

	public Body getPunta ()
	{
		return finalPoint;
	}
	
	public void enganchaBody (Body body)
	{
		estado = RopeState.TieneQueEngancharse;
		bodyEnganchado = body;
	}
	
	public void desenganchaBody ()
	{
		estado = RopeState.TieneQueDesengancharse;
	}
	
	public void draw (SpriteBatch batch) {
		rope.draw(batch);
	}
	
	public boolean estaEnganchado ()
	{
		return estado == RopeState.Enganchado;
	}
	
	public boolean puedeEngancharse ()
	{
		return estado == RopeState.NoEncontrado;
	}
	
	public boolean Desenganchado ()
	{
		return estado == RopeState.Desenganchado;
	}
	
	public void update (float dt)
	{
		Vector2 initialPos = initialPoint.getPosition();
		Vector2 finalPos = finalPoint.getPosition();
		// make the stick point to the right direction
		Vector2 vec = Utilities.mySub(initialPos, finalPos);
		float stickAngle = (float)Math.atan2(vec.y, vec.x);
		finalPoint.setTransform(finalPos,
				Utilities.CC_DEGREES_TO_RADIANS(90) + stickAngle);

		if (estado == RopeState.TieneQueEngancharse)
		{
			// The lock joint exists only for a rope created fixed; reset and forceDesenganchado
			// set isMoving to true, so a later hook does not destroy that joint a second time.
			if (!isMoving) {
				world.destroyJoint(InitialJoint);
			}
			estado = RopeState.Enganchado;
			
			DistanceJointDef wj = new DistanceJointDef();
			wj.initialize(finalPoint, bodyEnganchado, finalPoint.getWorldCenter(), bodyEnganchado.getWorldCenter());
			// Zero length pulls the tip's center onto the hooked body's center.
			wj.length = 0;
			newJoint = world.createJoint(wj);
		}
		else if (estado == RopeState.TieneQueDesengancharse)
		{
			world.destroyJoint(newJoint);
			estado = RopeState.Desenganchado;
		}
		
		rope.update(dt);
	}
	
	/**
	 * Releases at once instead of waiting for update, and returns to NoEncontrado so the rope can
	 * hook again; newJoint must exist, so call this only while hooked.
	 */
	public void forceDesenganchado () {
		world.destroyJoint(newJoint);
		estado = RopeState.NoEncontrado;
		isMoving = true;
	}
	
	public void reset () {
		estado = RopeState.NoEncontrado;
		isMoving = true;
	}
	
	public void destroy () {
		// In Box2D, destroying a body also removes the joints attached to it.
		world.destroyBody(finalPoint);
		world.destroyBody(initialPoint);
		// Solo existe si la cuerda se creo fija.
		if (lockPoint != null) {
			world.destroyBody(lockPoint);
		}
	}
}

/*
 * Shared types for controller-driven menu navigation: named game actions, a callback for focus
 * moving to another actor, and a record of which actor gets focus in each direction.
 */
package com.sylafen.squaregoat.util.controller;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ControllerUtilities
{
	public static enum ActionKey
	{
		PAUSE,
		JUMP,
		BACK,
		BUY,
		UNLOCK
	}
	
	public interface ActorFocusChangeListener
	{
		public void actorFocusChanged(Actor actor);
	}
	
	public static class MapActorsMoveTo
	{
		public Actor actorUp, actorDown, actorLeft, actorRight;
		
		public MapActorsMoveTo(Actor actorUp, Actor actorDown, Actor actorLeft, Actor actorRight)
		{
			this.actorUp = actorUp;
			this.actorDown = actorDown;
			this.actorLeft = actorLeft;
			this.actorRight = actorRight;
		}
	}
}

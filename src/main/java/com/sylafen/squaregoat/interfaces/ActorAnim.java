/*
 * A scene2d actor that draws one frame of an AnimationSprite at its position. act advances a
 * clock, and the frame is picked from that clock.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sylafen.squaregoat.util.AnimationSprite;

public class ActorAnim extends Actor {

	/**
	 * Seconds summed from act deltas; the current frame, the frame number and the finished state
	 * all derive from it.
	 */
	float stateTime;
	boolean pause=false;
	AnimationSprite animation;
	Sprite reg;

	public ActorAnim(AnimationSprite animation) {
		this.animation=animation;
		// Uses the frame for time 0 so the actor has an image and a size before its first act.
		reg = animation.getKeyFrame(0);
		
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (reg != null) {
			reg.setPosition(getX(), getY());
			reg.draw(batch);
		}
	}

	@Override
	public void act(float delta) {
		if(!pause){
			stateTime += delta;
			// While paused, neither the clock nor the frame changes.
			reg = animation.getKeyFrame(stateTime);
		}
		
		
	}
	public void pause(){
		pause=true;
	}
	public void run(){
		pause=false;
	}
	public boolean isPaused(){
		return pause;
	}
	public int getFrameNumber(){
		return animation.getKeyFrameIndex(stateTime);
		
	}
	/**
	 * Only moves the clock. The drawn frame changes at the next act, and not at all while paused.
	 */
	public void setLastFrame(){
		stateTime=animation.animationDuration;
	}
	

	/**
	 * Reports 0 when there is no frame, since the actor's own width is never set here.
	 */
	@Override
	public float getWidth() {
		return reg == null ? 0 : reg.getWidth();
	}

	@Override
	public float getHeight() {
		return reg == null ? 0 : reg.getHeight();
	}

	public boolean isAnimationFinished(){
		return animation.isAnimationFinished(stateTime);
	}
}

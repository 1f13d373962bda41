/*
 * Sprite particle that bursts in a random direction and fades out. calculaDireccionRand sets its
 * velocity and resets colour and scale, then each updatePos call moves it and lowers its alpha and
 * scale.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

public class ParticleSprite extends Sprite {

	private float speedX, speedY;
	
	private Random random;
	
	public ParticleSprite (Sprite sprite) {
		super(sprite);
		
		random = new Random();
	}
	
	public void calculaDireccionRand () {
		speedY = random.nextFloat()-0.5f;
		speedY *= 5f;
		// Falling particles get a sideways speed of magnitude 2 to 2.5; for example, nextFloat 0.5
		// gives 0.45 times 5 = 2.25.
		if(speedY < 0){
			boolean positivo = random.nextBoolean();
			// Velocidad horizontal entre 0.4 y 0.5 (antes de escalar)
			speedX = (random.nextFloat() * (0.5f - 0.4f) + 0.4f);
			speedX *= 5f;
			speedX = (positivo) ? speedX : speedX*-1;
		}else{
			speedX = random.nextFloat()-0.5f;
			speedX *= 5f;
		}
		this.setColor(1, 1, 1, 1);
		this.setScale(1);
	}
	
	public void updatePos() {
		this.setPosition(getX() + speedX, getY() + speedY);
		float newAlpha = getColor().a - 0.03f;
		if (newAlpha < 0) {
			newAlpha = 0;
		}
		this.setColor(1, 1, 1, newAlpha);
		
		float newScale = this.getScaleX() - 0.02f;
		if (newScale < 0) {
			newScale = 0;
		}
		this.setScale(newScale);
	}
}

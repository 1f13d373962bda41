/*
 * An OrthographicCamera that also carries a background alpha, an obstacle fade value, an RGB array
 * and an RGB percentage, for drawing code to read and change.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class WorldCamera extends OrthographicCamera{
	
	private float alphaBackground;
	private float obstaclesFade;
	/**
	 * Stored as passed, so the caller and getRgb share the same array.
	 */
	private int[] rgb;
	private float percentRGB;
	
	public WorldCamera(float alphaBackground, float obstaclesFade,int[] rgb,float percentRGB){
		super();
		this.alphaBackground = alphaBackground;
		this.obstaclesFade = obstaclesFade;
		this.rgb = rgb;
		this.percentRGB = percentRGB;
	}

	/**
	 * Leaves the three float values at 0 and rgb null.
	 */
	public WorldCamera() {
		super();
	}

	public float getAlphaBackground() {
		return alphaBackground;
	}

	public void setAlphaBackground(float alphabackground) {
		this.alphaBackground = alphabackground;
	}

	public float getObstaclesFade() {
		return obstaclesFade;
	}

	public void setObstaclesFade(float obstacles) {
		this.obstaclesFade = obstacles;
	}

	public int[] getRgb() {
		return rgb;
	}

	public float getPercentRGB() {
		return percentRGB;
	}

	public void setPercentRGB(float percentRGB) {
		this.percentRGB = percentRGB;
	}

	/**
	 * Resets the three float values in one call; rgb is left unchanged.
	 */
	public void resetVisibleValues(float alfaBack,float obstaFade,float percent) {
		this.alphaBackground = alfaBack;
		this.obstaclesFade = obstaFade;
		this.percentRGB = percent;
	}
	
	
	
	

}

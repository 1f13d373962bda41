/*
 * Holds the settings for a level background: a list of background elements, snow and rain flags, a
 * base color and a tint color each split into red, green and blue floats, an illumination flag and
 * an integer read through getPower. It only stores values; nothing here checks ranges or combines
 * the fields.
 */
package com.sylafen.squaregoat.json;

import com.badlogic.gdx.utils.Array;

public class JsonFondo {
	
	private Array<JsonFondoElement> elementos;
	private boolean estaNevando;
	private float r;
	private float g;
	private float b;
	private float rTint;
	private float gTint;
	private float bTint;
	private int poder;
	private boolean illuminated;
	private boolean raining;

	
	/**
	 * Leaves every field at its default, so getElementos returns null and the colors are 0 until
	 * set.
	 */
	public JsonFondo(){
		
	}

	public Array<JsonFondoElement> getElementos() {
		return elementos;
	}

	public void setElementos(Array<JsonFondoElement> elementos) {
		this.elementos = elementos;
	}

	public boolean isEstaNevando() {
		return estaNevando;
	}

	public void setEstaNevando(boolean estaNevando) {
		this.estaNevando = estaNevando;
	}

	public float getR() {
		return r;
	}

	public void setR(float r) {
		this.r = r;
	}

	public float getG() {
		return g;
	}

	public void setG(float g) {
		this.g = g;
	}

	public float getB() {
		return b;
	}

	public void setB(float b) {
		this.b = b;
	}

	public float getrTint() {
		return rTint;
	}

	public void setrTint(float rTint) {
		this.rTint = rTint;
	}

	public float getgTint() {
		return gTint;
	}

	public void setgTint(float gTint) {
		this.gTint = gTint;
	}

	public float getbTint() {
		return bTint;
	}

	public void setbTint(float bTint) {
		this.bTint = bTint;
	}


	/**
	 * No setter writes poder here, so an object built with the constructor returns 0.
	 */
	public int getPower() {
		return poder;
	}

	public boolean isIlluminated() {
		return illuminated;
	}

	public void setIlluminated(boolean illuminated) {
		this.illuminated = illuminated;
	}

	public boolean isRaining() {
		return raining;
	}

	public void setRaining(boolean raining) {
		this.raining = raining;
	}

}

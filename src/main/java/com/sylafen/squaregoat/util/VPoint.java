/*
 * Verlet point: velocity is implied by x - oldx and y - oldy, update advances by that step, setPos
 * zeroes it, and applyGravity lowers y by 10 * dt.
 */
package com.sylafen.squaregoat.util;

public class VPoint {
	public float x;
	public float y;
	public float oldx;
	public float oldy;

	void setPos(float argX, float argY) {
		x = argX;
		oldx = argX;
		y = argY;
		oldy = argY;
	}

	void update() {
		float tempx = x;
		float tempy = y;
		x += x - oldx;
		y += y - oldy;
		oldx = tempx;
		oldy = tempy;
	}

	void applyGravity(float dt) {
		y -= 10f * dt;
	}

	void setX(float argX) {
		x = argX;
	}

	void setY(float argY) {
		y = argY;
	}

	float getX() {
		return x;
	}

	float getY() {
		return y;
	}
}

/*
 * Distance constraint between two shared VPoints whose rest length is fixed at construction;
 * contract moves both ends equally along their line to restore it.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.math.Vector2;

public class VStick {
	private VPoint pointA;
	private VPoint pointB;
	private float hypotenuse;

	public VStick(VPoint pointA, VPoint pointB){
		this.pointA = pointA;
		this.pointB = pointB;
		Vector2 tempA = new Vector2(pointA.x, pointA.y);
		Vector2 tempB = new Vector2(pointB.x, pointB.y);
		hypotenuse = tempA.dst(tempB);
	}

	void contract(){
		float dx = pointB.x - pointA.x;
		float dy = pointB.y - pointA.y;

		Vector2 tempA = new Vector2(pointA.x, pointA.y);
		Vector2 tempB = new Vector2(pointB.x, pointB.y);
		float h = tempA.dst(tempB);

		float diff = hypotenuse - h;

		// Example: rest 10, current 12 → diff -2, each end moves 1 toward the other, back to 10;
		// coincident points make h 0 and give NaN.
		float offx = (diff * dx / h) * 0.5f;
		float offy = (diff * dy / h) * 0.5f;

		pointA.x -= offx;
		pointA.y -= offy;
		pointB.x += offx;
		pointB.y += offy;
	}

	public VPoint getPointA(){
		return pointA;
	}

	public VPoint getPointB(){
		return pointB;
	}
}

/*
 * Stores a rectangle together with images placed relative to it, kept as two parallel lists where
 * index i of the positions matches index i of the image names.
 */
package com.sylafen.squaregoat.json;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class JsonImagesCubo {

	private Array<Vector2> relativePostion;
	private Array<String> nombreImages;
	private Rectangle rect;
	
	public JsonImagesCubo(){
		
	}
	
	/**
	 * Shares the source's position and name lists but copies the rectangle, so images added
	 * through one object show in both, while changing one rectangle's values does not affect the
	 * other.
	 */
	public JsonImagesCubo(JsonImagesCubo cubo){
		relativePostion = cubo.relativePostion;
		nombreImages = cubo.nombreImages;
		rect = new Rectangle(cubo.rect);
	}
	
	public JsonImagesCubo(Array<Vector2> relativePostion, Array<String> nombreImages, Rectangle rect){
		this.relativePostion = relativePostion;
		this.nombreImages = nombreImages;
		this.rect = rect;
	}
	
	/**
	 * Creates empty lists so addImage can append at once; the no-argument constructor leaves them
	 * null.
	 */
	public JsonImagesCubo(Rectangle rect){
		relativePostion = new Array<Vector2>();
		nombreImages = new Array<String>();
		this.rect = rect;
	}

	public Array<Vector2> getRelativePostion() {
		return relativePostion;
	}

	public void setRelativePostion(Array<Vector2> relativePostion) {
		this.relativePostion = relativePostion;
	}

	public Array<String> getNombreImages() {
		return nombreImages;
	}

	public void setNombreImages(Array<String> nombreImages) {
		this.nombreImages = nombreImages;
	}

	public Rectangle getRect() {
		return rect;
	}

	public void setRect(Rectangle rect) {
		this.rect = rect;
	}
	
	/**
	 * Appends to both lists together to keep their indexes aligned.
	 */
	public void addImage(Vector2 pos, String nombreImg){
		relativePostion.add(pos);
		nombreImages.add(nombreImg);
	}
	
}

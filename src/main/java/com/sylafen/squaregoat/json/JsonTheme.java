/*
 * Groups the polygon objects of one theme under its name. Both constructors create the list, so
 * addImgPoligono can append at once, and getImgPoligono returns that same list, not a copy.
 */
package com.sylafen.squaregoat.json;

import com.badlogic.gdx.utils.Array;

public class JsonTheme {
	
	
	private Array<JsonImagesPoligon> poligonos;
	private String theme;

	
	public JsonTheme(){
		poligonos = new Array<JsonImagesPoligon>();
	}
	public JsonTheme(String theme){
		this.theme = theme;
		poligonos = new Array<JsonImagesPoligon>();
	}

	
	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}



	public void addImgPoligono(JsonImagesPoligon jsonImgPoligono) {
		poligonos.add(jsonImgPoligono);
		
	}
	
	public Array<JsonImagesPoligon> getImgPoligono(){
		return this.poligonos;
	}

}

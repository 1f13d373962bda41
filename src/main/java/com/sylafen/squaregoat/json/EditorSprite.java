/*
 * Describes one entry shown in the editor: a display name, a sprite list whose first slot is the
 * visible sprite, a list of shapes and an animated flag. Entries sort by name through compareTo.
 */
package com.sylafen.squaregoat.json;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

public class EditorSprite implements Comparable<EditorSprite>{
	private Array<Sprite> sprts;						//sprite para visualizar en el editor
	private String name;							//Nombre que se muestra en el editor
	private Array<Object> formas;						//Coleccion de formas del elemento
	private boolean animated = false;

	/**
	 * The sprite list starts with exactly one element, which getSprt and setSprt address at index
	 * 0. The shape list starts empty.
	 */
	public EditorSprite(String name, Sprite sprt){
		this.name = name;
		sprts = new Array<Sprite>();
		sprts.add(sprt);
		formas = new Array<Object>();
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public Sprite getSprt() {
		return sprts.get(0);
	}
	
	public void setSprt(Sprite sprt){
		sprts.set(0, sprt);
	}

	/**
	 * Needs at least one shape, so setForma or addForma must have run first.
	 */
	public Object getForma() {
		return formas.first();
	}

	/**
	 * Fills slot 0 when the list is empty and otherwise replaces it, leaving any further shapes
	 * untouched.
	 */
	public void setForma(Object forma) {
		if(formas.size == 0){
			formas.add(forma);
		}else{
			formas.set(0, forma);
		}
	}

	public Array<Object> getFormas() {
		return formas;
	}
	
	public void addForma(Object forma){
		formas.add(forma);
	}

	public void setFormas(Array<Object> formas){
		this.formas = formas;
	}
	
	/**
	 * True from the second shape on.
	 */
	public boolean isMultiForma(){
		return formas.size > 1;
	}

	public boolean isAnimated() {
		return animated;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	@Override
	public int compareTo(EditorSprite o) {
		return name.compareTo(o.name);
	}
	
	
}

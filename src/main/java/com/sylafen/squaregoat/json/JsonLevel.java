/*
 * Describes one level: its theme name, world, sub-world and level numbers, the placed elements and
 * a list of idea positions. The no-argument constructor leaves everything unset, so getObjetos can
 * return null, while getIdeasPosition never does.
 */
package com.sylafen.squaregoat.json;

import com.badlogic.gdx.utils.Array;

public class JsonLevel {

	private String theme;
	private int mundo;
	private int subMundo;
	private int nivel;
	private Array<JsonLevelElement> aObjetos;
	private Array<JsonIdeaPosition> aIdeasPosition;

	public JsonLevel(){
		
	}
	
	public JsonLevel(String theme, int mundo, int subMundo, int nivel, Array<JsonLevelElement> aObjetos,
			Array<JsonIdeaPosition> aIdeasPosition) {
		super();
		this.theme = theme;
		this.mundo = mundo;
		this.subMundo = subMundo;
		this.nivel = nivel;
		this.aObjetos = aObjetos;
		this.aIdeasPosition = aIdeasPosition;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public int getMundo() {
		return mundo;
	}

	public void setMundo(int mundo) {
		this.mundo = mundo;
	}

	public int getSubMundo() {
		return subMundo;
	}

	public void setSubMundo(int subMundo) {
		this.subMundo = subMundo;
	}

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public Array<JsonLevelElement> getObjetos() {
		return aObjetos;
	}

	public void setObjetos(Array<JsonLevelElement> aObjetos) {
		this.aObjetos = aObjetos;
	}
	/**
	 * Creates and keeps an empty list on first use, so entries added to the returned list stay in
	 * the level.
	 */
	public Array<JsonIdeaPosition> getIdeasPosition(){
		if(aIdeasPosition==null){
			aIdeasPosition = new Array<JsonIdeaPosition>();
		}
		return aIdeasPosition;
	}
	public void setIdeasPosition(Array<JsonIdeaPosition> aIdeasPosition){
		this.aIdeasPosition=aIdeasPosition;
	}
}

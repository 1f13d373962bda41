/*
 * Bundles the visual resources of one level. It copies background flags, colour and tint values
 * and the background element list from a JsonFondo, indexes the JsonTheme polygon entries by
 * object name, and builds two name-to-sprite lookups, one over the main atlases and one over the
 * background atlases. Single sprites are served from those maps, while animation frame lists are
 * fetched from the atlases through HD on each call. dispose releases every atlas passed in.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.json.JsonFondo;
import com.sylafen.squaregoat.json.JsonFondoElement;
import com.sylafen.squaregoat.json.JsonImagesPoligon;
import com.sylafen.squaregoat.json.JsonLevel;
import com.sylafen.squaregoat.json.JsonTheme;
import com.sylafen.squaregoat.util.HD;

import java.util.HashMap;

public class Theme{

	/**
	 * Atlases are supplied by the caller, but dispose releases all of them, so this object takes
	 * over their ownership.
	 */
	private Array<TextureAtlas> atlases,atlasesFondo;
	private Array<JsonFondoElement> fondoElements;
	
	private boolean estaNevando;
	public boolean isIlluminated() {
		return illuminated;
	}

	public boolean isRaining() {
		return raining;
	}

	private boolean illuminated;
	private boolean raining;
	private float r;
	private float g;
	private float b;
	private float rTint, gTint, bTint;
	private int power;
	
	/**
	 * Polygon data keyed by object name; when two entries share a name, the later one replaces the
	 * earlier.
	 */
	private HashMap<String,JsonImagesPoligon> elements;
	
	private String theme;
	
	//store all sprites as array and map as well
	private Array<Sprite> aSprites;
	private Array<TextureAtlas.AtlasRegion> aRegions;
	private HashMap<String,Sprite> mapRef;
	
	private Array<Sprite> fondoSprites;
	private Array<TextureAtlas.AtlasRegion> fondoRegions;
	private HashMap<String,Sprite> fondoMapRef;
	
	

	public Theme(JsonLevel nivel, Array<TextureAtlas> atlases,Array<TextureAtlas> atlasesFondo,JsonTheme poligons,JsonFondo fondo) {
	
		this.atlases = atlases;
		this.atlasesFondo = atlasesFondo;
		fondoElements = fondo.getElementos();
		estaNevando = fondo.isEstaNevando();
		illuminated = fondo.isIlluminated();
		raining = fondo.isRaining();
		r = fondo.getR(); g = fondo.getG(); b = fondo.getB(); rTint = fondo.getrTint(); 
		gTint = fondo.getgTint(); bTint = fondo.getbTint();power=fondo.getPower();
		elements = new HashMap<String,JsonImagesPoligon>();
		theme = nivel.getTheme();
		for(JsonImagesPoligon poligon:poligons.getImgPoligono()){
			elements.put(poligon.getNombreObjeto(), poligon);
		}
		
		aSprites = HD.getAllSpritesFromAtlases(atlases);
		aRegions = HD.getAllRegionsFromAtlases(atlases);
		mapRef = new HashMap<String,Sprite>();
		// Pairs sprite i with region i, so the loop relies on both HD calls listing the atlases'
		// contents in the same order. It runs to aSprites.size, so aRegions must be at least that
		// long.
		for(int i=0;i<aSprites.size;++i){
			// libGDX gives index -1 to regions without a frame number. Also keeping index 1 lets a
			// numbered sequence resolve by name to its frame 1; its other frames are reached only
			// through getSpritesAnim.
			if(aRegions.get(i).index==-1 || aRegions.get(i).index==1){
				mapRef.put(aRegions.get(i).name,aSprites.get(i));
			}
		}
		
		fondoSprites = HD.getAllSpritesFromAtlases(atlasesFondo);
		fondoRegions = HD.getAllRegionsFromAtlases(atlasesFondo);
		
		fondoMapRef = new HashMap<String,Sprite>();
		// Same selection for the background atlases. A separate map is used so a background name
		// never replaces a foreground sprite of the same name.
		for(int i=0;i<fondoSprites.size;++i){
			if(fondoRegions.get(i).index==-1 || fondoRegions.get(i).index==1){
				fondoMapRef.put(fondoRegions.get(i).name,fondoSprites.get(i));
			}
		}
	}
	
	/**
	 * Returns null for a name that was never mapped, including frames whose index is neither -1
	 * nor 1.
	 */
	public Sprite getSprite(String nombre){
		return mapRef.get(nombre);
	}
	
	public Sprite getFondoSprite(String nombre){
		return fondoMapRef.get(nombre);
	}
	
	/**
	 * Looks the name up in the atlases again on every call instead of using mapRef, which holds at
	 * most one sprite per name.
	 */
	public Array<Sprite> getSpritesAnim(String nombre){
		return HD.getSpritesFromAtlases(atlases, nombre);
	}
	
	public HashMap<String, JsonImagesPoligon> getElements() {
		return elements;
	}

	public void setElements(HashMap<String, JsonImagesPoligon> elements) {
		this.elements = elements;
	}
	
	/**
	 * Sprites obtained from this object draw from these atlases' textures, so they should not be
	 * drawn after this call.
	 */
	public void dispose(){
		for(TextureAtlas atlas:atlases){
			atlas.dispose();
		}
		for(TextureAtlas atlasFondo:atlasesFondo){
			atlasFondo.dispose();
		}
	}

	public Array<Sprite> getFondoSpritesAnim(String nombre) {
		return HD.getSpritesFromAtlases(atlasesFondo, nombre);
	}

	public Array<JsonFondoElement> getFondoElements() {
		return fondoElements;
	}

	public void setFondoElements(Array<JsonFondoElement> fondoElements) {
		this.fondoElements = fondoElements;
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

	public float getgTint() {
		return gTint;
	}

	public float getbTint() {
		return bTint;
	}
	
	public int getPower() {
		return power;
	}

	public String getTheme() {
		return theme;
	}
	
	
	
}

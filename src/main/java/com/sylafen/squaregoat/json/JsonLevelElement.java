/*
 * Describes one element placed in a level: name, type, start position, a separate minY value, z
 * order, angle, flags, and for movable elements a trigger X, a final position and a duration.
 * Positions change through recalculatePos (absolute) and translate (relative), and the copy
 * constructor converts an element by fixed offsets.
 */
package com.sylafen.squaregoat.json;

public class JsonLevelElement{

	/**
	 * Shared by every instance and mutable; the copy constructor subtracts it from every X value
	 * it converts.
	 */
	public static float ouyaOffset = 80f;
	private String nombreElement;
	private boolean reseteable;
	private int tipo;
	private float initX;
	private float initY;
	private float minY;
	private boolean movible;
	private boolean trans;
	private boolean hasLight;
	private float posTriggerMovX;
	private float posFinalX;
	private float posFinalY;
	private float duracionMovimiento;
	private int zOrder;
	private int angle;
	
	public JsonLevelElement() {
		
	}
	
	public boolean isLight(){
		return hasLight;
	}
	
	public void setHasLight(boolean hasLight){
		this.hasLight = hasLight;
	}

	/**
	 * minX and minY become the start position, while minYrecord fills the separate minY field.
	 * Defaults are z order 4, type 1 and trigger X 100, and the final position equals the start.
	 */
	public JsonLevelElement(String name, float minX, float minY, float minYrecord, boolean hasLight) {
		this.initX = minX;
		this.initY = minY;
		this.nombreElement = name;
		this.zOrder = 4;
		this.tipo = 1;
		this.posTriggerMovX = 100;
		this.posFinalX = initX;
		this.posFinalY = initY;
		this.minY = minYrecord;
		this.hasLight = hasLight;
		this.movible = false;
		this.trans = false;
	}

	/**
	 * Fields are copied before the isMovible check, which reads the movable flag set just above.
	 * With ouyaOffset 80, initX 200, initY 300, minY 50 and offsetY 100, the copy gets initX 120,
	 * initY 200 and minY 150. Non-movable elements keep trigger and final positions at 0.
	 */
	public JsonLevelElement(JsonLevelElement el, float offsetY, float oldPanY, float panY) {
		this.tipo = el.tipo;
		this.nombreElement = el.nombreElement;
		this.duracionMovimiento = el.duracionMovimiento;
		this.reseteable = el.reseteable;

		this.initX = el.initX - ouyaOffset;
		this.initY = el.initY - offsetY;
		this.minY = this.initY - el.minY;
		this.movible = el.movible;
		this.hasLight = el.hasLight;
		this.trans = el.trans;
		this.zOrder = el.zOrder;
		this.angle = el.angle;
		if (isMovible()) {
			this.posTriggerMovX = el.posTriggerMovX - ouyaOffset;
			this.posFinalX = el.posFinalX - ouyaOffset;
			// Final Y 400 with oldPanY 10, panY 5 and offsetY 100 becomes 315.
			this.posFinalY = (el.posFinalY + oldPanY + panY) - offsetY;
		}
	}

	public float getInitX() {
		return initX;
	}

	/**
	 * Writes the start X, as setMinY below writes the start Y; the separate minY field is set only
	 * by setRealMinY or a constructor.
	 */
	public void setMinX(float minX) {
		this.initX = minX;
	}

	public float getInitY() {
		return initY;
	}

	public void setMinY(float minY) {
		this.initY = minY;
	}
	
	public void setRealMinY(float minY) {
		this.minY = minY;
	}
	
	public float getRealMinY() {
		return minY;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public float getPosTriggerX() {
		return posTriggerMovX;
	}

	public void setPosTriggerX(float posTriggerX) {
		this.posTriggerMovX = posTriggerX;
	}

	public float getPosFinalX() {
		return posFinalX;
	}

	public void setPosFinalX(float posFinalX) {
		this.posFinalX = posFinalX;
	}

	public float getPosFinalY() {
		return posFinalY;
	}

	public void setPosFinalY(float posFinalY) {
		this.posFinalY = posFinalY;
	}

	public float getDuracionMovimiento() {
		return duracionMovimiento;
	}

	public void setDuracionMovimiento(float duracionMovimiento) {
		this.duracionMovimiento = duracionMovimiento;
	}

	public boolean isReseteable() {
		return reseteable;
	}

	public void setReseteable(boolean isReseteable) {
		this.reseteable = isReseteable;
	}

	public int getzOrder() {
		return zOrder;
	}

	public void setzOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	public String getNombreElement() {
		return nombreElement;
	}

	public void setNombreElement(String nombreElement) {
		this.nombreElement = nombreElement;
	}

	public void recalculatePos(float auxPositionX, float auxPositionY) {
		initX = auxPositionX;
		initY = auxPositionY;

	}

	public void translate(float x, float y) {
		initX += x;
		initY += y;
	}

	public boolean isMovible() {
		return movible;
	}

	public void setMovible(boolean isMovible) {
		this.movible = isMovible;
	}
	
	public boolean isTrans() {
		return trans;
	}

	public void setTrans(boolean isTrans) {
		this.trans = isTrans;
	}

	public float getMinY() {
	    
	    return minY;
    }

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
		
	}
}

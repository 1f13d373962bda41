/*
 * Stage whose camera keeps a world width of 854 and derives its height from the screen's aspect
 * ratio, also storing that height in the static camerafixedHeight; getHeight reports the derived
 * height. Both constructors make the app capture the back key.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class ResizerStage extends Stage {
	public static float camerafixedHeight;
	public static final float desiredHeigthFix = 480;
	public static final float desiredWidthFix = 854;
	public static float desiredWidth = 854;
	public static float desiredHeigth = 480;
	public static float offSetXOuya = 0;
	public static float offSetYOuya = 0;
	public static float zoomOuya = 0f;

	public float cameraHeight;
    /**
     * The field initializer runs after super(), so it holds the stage's own camera.
     */
    OrthographicCamera myCamera = (OrthographicCamera)this.getCamera();
	public ResizerStage() {
		super();
		
		Gdx.input.setCatchBackKey(true);
	}

	public ResizerStage(float width, float height, boolean keepAspectRatio) {
		super(new StretchViewport(width, height));
		resize(width, height);
		Gdx.input.setCatchBackKey(true);
	}
	public void resize(float width, float height) {
        // For example 1280×720 gives an aspect of 1.78 and cameraHeight ≈ 480.4; the viewport is
        // then updated to the screen size with the camera centred.
        float aspectRatio = width / height;
        cameraHeight = desiredWidth / aspectRatio;
        camerafixedHeight = desiredWidthFix / aspectRatio;
        getViewport().setWorldSize(desiredWidth, cameraHeight);
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        myCamera.update();
	}
	@Override
	public float getHeight() {
		return cameraHeight;
	}
}

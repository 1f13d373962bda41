/*
 * Fades a transparent texture block from full opacity down to an alpha of 0.5, or back up, in
 * equal per-frame steps once a position crosses a trigger distance around it. Which side counts
 * depends on the facing direction. startAnimation or startAnimationOff derives the step count and
 * increment from the frame time. Each later run call then moves currentAlpha by one increment
 * until the steps are used up. reset restores full opacity and marks every step done, so run does
 * nothing until an animation is started again.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.util.GoatLight;
import com.sylafen.squaregoat.util.Utilities;

public class BloqueTrans extends LevelElement {
    /**
     * A full fade spans 1 - alphaFinal, so it always covers 0.5 of opacity whatever the step
     * count.
     */
    private static float alphaFinal = 0.5f;
    /**
     * Margin added beyond the block's edges in hasToActivate and hasToDeactivate, and subtracted
     * from x before scaling for posTrigger.
     */
    private static float distanciaTrigger = 6;
    private float alphaIncrement;
    private int steps;
    private int stepsDone;
    private float currentAlpha = 1;
    /**
     * Left edge minus the trigger distance, in Box2D units; only exposed through getPosTrigger.
     */
    private float posTrigger;
    private static float duracionAnim = 0.3f;
    private boolean activado = false;
    private boolean desactivando = false;

    // Variables de magnitud fisica de Box2D
    private float xTrans;
    private float wTrans;

    @Override
    public boolean isTrans() {
        return true;
    }

    public BloqueTrans(float x, float y, float w, float h, int z, Array<Sprite> aSprites, Array<Vector2> aRelatRotFlip
            , int degrees, Array<GoatLight> aLights) {
        super(x, y, w, h, z, aSprites, aRelatRotFlip, null, null, degrees, aLights, 0);

        posTrigger = (x - distanciaTrigger) / Utilities.BOX_TO_WORLD;

        // Se guardan los valores en magnitudes físicas de Box2D
        this.xTrans = x / Utilities.BOX_TO_WORLD;
        this.wTrans = w / Utilities.BOX_TO_WORLD;
    }

    @Override
    public float getCurrentAlpha() {
        return currentAlpha;
    }

    @Override
    public void reset(boolean force) {
        currentAlpha = 1;
        // Setting stepsDone equal to steps makes run a no-op until the next startAnimation.
        stepsDone = steps;
        activado = false;
        desactivando = false;
    }

    @Override
    public void run() {
        // After steps calls alpha rests at its end value; for example, 18 decrements of 0.5/18
        // take it from 1 to 0.5.
        if (stepsDone < steps) {
            if (!desactivando) {
                currentAlpha -= alphaIncrement;
            } else {
                // While deactivating, the same increment is added, so a full run raises alpha by
                // 0.5 in total.
                currentAlpha += alphaIncrement;
            }

            stepsDone++;
        }
    }

    @Override
    public boolean hasToActivate(float posActiv, boolean looksLeft) {
        // Starts true, and only a position short of the trigger edge clears it. Facing right,
        // xTrans 10 activates for any posActiv above 4; facing left, with wTrans 2, any posActiv
        // below 18 activates.
        boolean hasToActivate = true;
        if (!looksLeft) {
            if (!(posActiv > xTrans - distanciaTrigger)) {
                hasToActivate = false;
            }
        } else {
            if (!(posActiv < xTrans + (wTrans) + distanciaTrigger)) {
                hasToActivate = false;
            }
        }
        return hasToActivate;
    }

    @Override
    public boolean hasToDeactivate(float posActiv, boolean looksLeft) {
        boolean hasToDeactivate = false;
        // Once deactivation has started this returns false, so the fade back is not restarted.
        if (!desactivando) {
            if (!looksLeft) {
                // Facing right, it deactivates only after passing the right edge plus the margin;
                // with xTrans 10 and wTrans 2, that means above 18.
                if (posActiv > xTrans + (wTrans) + distanciaTrigger) {
                    hasToDeactivate = true;
                }
            } else {
                if (posActiv < xTrans - distanciaTrigger) {
                    hasToDeactivate = true;
                }
            }
        }
        return hasToDeactivate;
    }

    @Override
    public void startAnimation(float deltaTime) {
        activado = true;
        // The step count comes from the frame time: 0.3s at deltaTime 1/60 gives 18 steps, each
        // lowering alpha by 0.5/18. A deltaTime above 0.3 still gives one step.
        steps = Math.max(1, (int) (duracionAnim / deltaTime));
        stepsDone = 0;
        alphaIncrement = (1 - alphaFinal) / steps;
    }

    /**
     * Activar Animación pero cuando tiene que desactivarse
     */
    @Override
    public void startAnimationOff(float deltaTime) {
        activado = true;
        // This flag makes run add alpha instead of subtracting it; only reset clears it.
        desactivando = true;
        steps = Math.max(1, (int) (duracionAnim / deltaTime));
        stepsDone = 0;
        alphaIncrement = (1 - alphaFinal) / steps;
    }

    @Override
    public boolean isActivated() {
        return activado;
    }

    public float getPosTrigger() {
        return posTrigger;
    }
}

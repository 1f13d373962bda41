package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Utilities;

public class JumpHint {
    private Vector2 posTrigger;
    Sprite arrow;
    private boolean done;

    /**
     * Stores a trigger position and places its arrow sprite: the x is scaled with BOX_TO_WORLD and
     * shifted by half the arrow's width to centre it, the y gives the arrow's bottom, and alpha is
     * set to 0.4. doHint marks the hint done and reset clears that mark again.
     */
    public JumpHint(float posX, float posY, Sprite sprtArrow) {
        posTrigger = new Vector2(posX, posY);
        arrow = sprtArrow;

        arrow.setPosition((HD.num(posX) * Utilities.BOX_TO_WORLD) - (arrow.getWidth() / 2), HD.num(posY) * Utilities.BOX_TO_WORLD);
        arrow.setColor(1, 1, 1, 0.4f);
        done = false;
    }

    public void doHint() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }

    public float getPosX() {
        return posTrigger.x;
    }

    public Sprite getSprite() {
        return arrow;
    }

    public void reset() {
        done = false;
    }
}

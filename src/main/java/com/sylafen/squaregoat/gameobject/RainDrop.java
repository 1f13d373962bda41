/*
 * One falling rain drop: the constructor picks a random speed, opacity, sprite variant and tilt,
 * update moves the caller's position vector in place each step, and draw places the sprite there.
 * update returns true once the drop is fully below the bottom edge, so the caller can discard it.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.HD;

import java.util.Random;

/**
 * Sencilla gota de lluvia
 */
public class RainDrop {
    private Vector2 posActual;
    private float alphaValue;
    private Vector2 vel;
    private Array<TextureAtlas> atlases;
    private Sprite sprt;

    public RainDrop(SquareGoat game, Vector2 posActual) {

        this.posActual = posActual;
        Random generator = new Random();
        // Fall speed is 10–19 units per update, opacity 0.4–0.8, sprite rain_drop1 to rain_drop6
        // and tilt −10° to −19°.
        int y = generator.nextInt(10) + 10;
        int alpha = generator.nextInt(5) + 4;
        this.alphaValue = alpha / 10f;
        this.vel = new Vector2(0, -y);
        atlases = HD.getTextureAtlas(game, "data/themes/theme_6/def.txt");
        sprt = new Sprite(HD.getSpriteFromAtlases(atlases, "rain_drop" + (generator.nextInt(6) + 1)));
        float degree = generator.nextInt(10) + 10;

        sprt.setRotation(-1 * degree);
        sprt.setColor(1, 1, 1, alphaValue);
    }

    public boolean update() {

        // The tilt is never 0 after construction, so this branch is the one taken; for example a
        // tilt of −15° and a speed of −14 give value ≈ 3.62, moving x by −3.62 and y by −10.38.
        if (sprt.getRotation() != 0) {
            //lluvia en diagonal
            float value = (float) Math.sin(Math.toRadians(sprt.getRotation())) * vel.y;
            posActual.set(posActual.x - value, posActual.y + vel.y + value);
        } else {
            posActual.set(posActual.x + vel.x, posActual.y + vel.y);
        }
        return (posActual.y < -sprt.getHeight());
    }

    public void draw(SpriteBatch batch) {
        sprt.setPosition(posActual.x, posActual.y);
        sprt.draw(batch);
    }

}

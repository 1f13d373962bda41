/*
 * Moves a snowflake down and to the left by a fixed random velocity on each update and draws it
 * with a random alpha. The constructor picks the speeds, the alpha and one of two sprites from a
 * theme atlas. update moves the flake and tells the caller whether it has left the screen, so it
 * can be removed.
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

public class CopoNieve {
    private Vector2 posActual;
    private float alphaValue;
    private Vector2 vel;
    private Sprite sprt;
    private Array<TextureAtlas> atlases;

    public CopoNieve(SquareGoat game, Vector2 posActual) {
        // The given vector is stored as is, and update changes it in place.
        this.posActual = posActual;

        Random rand1 = new Random();
        // nextInt(8) + 6 gives 6 to 13, so x speed is -0.6 to -1.3 per update; y gives -1.0 to
        // -1.9, and alpha 0.4 to 0.8.
        int intVelXEntera = rand1.nextInt(8) + 6;
        int intVelYEntera = rand1.nextInt(10) + 10;
        int intAlpha = rand1.nextInt(5) + 4;
        // Decimales de alpha y velocidad
        alphaValue = intAlpha / 10f;
        vel = new Vector2(-(intVelXEntera / 10f), -(intVelYEntera / 10f));

        atlases = HD.getTextureAtlas(game, "data/themes/theme_5/def.txt");

        // Creado el sprite
        sprt = new Sprite(HD.getSpriteFromAtlases(atlases, "copo_nieve" + (2 + rand1.nextInt(2))));
    }

    /**
     * @return true si la nieve tiene que borrarse
     */
    public boolean update() {
        posActual.set(posActual.x + vel.x, posActual.y + vel.y);
        // Removal happens only once the flake is a full sprite height below zero or a full sprite
        // width left of zero.
        return (posActual.y < -(sprt.getHeight()) || posActual.x < -(sprt.getWidth()));
    }

    public void draw(SpriteBatch batch) {
        batch.setColor(1, 1, 1, alphaValue);
        // Dibujar sprite
        sprt.setPosition(posActual.x, posActual.y);
        sprt.draw(batch);
    }
}

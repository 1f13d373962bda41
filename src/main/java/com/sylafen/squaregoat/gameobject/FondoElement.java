/*
 * Holds one background element of one of three kinds. A static element is drawn where it was
 * placed. An animated one loops frames at 0.08 s each. A movable one shifts from its initial
 * position toward its final position by a constant step per update. The constructor reads
 * positions and type from JSON and derives the step. The caller advances movable elements with
 * updateTipoMovible and renders with draw. Animated elements are drawn at their initial position
 * and all other kinds at the sprite's last set position.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.json.JsonFondoElement;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.HD;

public class FondoElement {
    public static final int TIPO_ESTATICO = 0;
    public static final int TIPO_ANIMADO = 1;
    public static final int TIPO_MOVIBLE = 2;
    private Sprite sprite;
    private Vector2 posInicial;
    private Vector2 posActual;
    private Vector2 posFinal;
    private Vector2 velocidad;
    private int tipo;
    private AnimationSprite spriteAnim;
    private float animStateTime;

    public FondoElement(Sprite sprite, JsonFondoElement jsonFondo, Theme theme) {
        Array<Sprite> aSpritesAnim;
        // Cargada la textura
        this.sprite = sprite;

        // Cargada sus posiciones
        posInicial = HD.num(jsonFondo.getPosition());
        tipo = jsonFondo.getTipo();
        posFinal = HD.num(jsonFondo.getFinalPosition());
        posActual = new Vector2(posInicial);
        // Speed is capped at 100, so the divisor 101 - speed below is at least 1.
        int miVelocidad = Math.min(100, jsonFondo.getVelocidad());

        sprite.setPosition(posInicial.x, posInicial.y);

        //Si es animado cargamos la animación correspondiente y si es movible su velocidad
        if (tipo == TIPO_ANIMADO) {
            aSpritesAnim = theme.getFondoSpritesAnim(jsonFondo.getImage());
            spriteAnim = new AnimationSprite(0.08f, aSpritesAnim, AnimationSprite.LOOP);
            animStateTime = 0f;
        }

        if (tipo == TIPO_MOVIBLE) {
            velocidad = new Vector2(0, 0);
            // The step is a hundredth of the distance divided by (101 - speed). For example, 500
            // units in x at speed 96 gives 5 / 5 = 1 unit per update. A speed of 0 leaves the
            // velocity at zero.
            float difX = (posFinal.x - posInicial.x) / 100;
            float difY = (posFinal.y - posInicial.y) / 100;

            if (miVelocidad != 0) {
                velocidad.set(difX / (101 - miVelocidad), difY / (101 - miVelocidad));
            }
        }
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public void updateTipoMovible() {
        //Si es movible avanzamos su posición según la velocidad
        if (tipo == TIPO_MOVIBLE) {
            // Each call moves one step, so how far the element travels depends on how often the
            // caller calls this method.
            posActual.set(posActual.x + velocidad.x, posActual.y + velocidad.y);
            sprite.setPosition(posActual.x, posActual.y);
        }
    }

    public void draw(SpriteBatch batch) {

        if (tipo == TIPO_ANIMADO) {
            // Animated frames advance with real frame time, unlike movable elements, which advance
            // per call.
            animStateTime += Gdx.graphics.getDeltaTime();

            Sprite frameSprite = spriteAnim.getKeyFrame(animStateTime);

            // A null frame is not drawn.
            if (frameSprite != null) {
                frameSprite.setPosition(posInicial.x, posInicial.y);
                frameSprite.draw(batch);
            }

        } else {
            sprite.draw(batch);
        }

    }
}

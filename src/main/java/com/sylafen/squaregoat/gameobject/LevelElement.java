/*
 * Base game element of a level: it stores a box2D-centred position and size, draws its sprites
 * each frame either plainly, with transparency or through per-slot animations, and maps an element
 * name to an obstacle kind or a sound. The constructors fill arrays indexed by animation slot
 * (type, animation, time counter and base sprite) and then place the sprites. render reads and
 * advances those counters, while crashAnim, resetAnim and resetDelay rewind them. Lights are
 * described by GoatLight entries, turned into box2dLight objects by createLights and torn down by
 * removeLights. Many methods here are empty or return defaults and act as hooks.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import box2dLight.Light;
import box2dLight.PointLight;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.ConeLight;
import com.sylafen.squaregoat.util.GoatLight;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.Utilities;

/**
 * Logic BASE ELEMENT
 */

public class LevelElement {


    public static final int TIPO_CONO = 0;
    public static final int TIPO_CENITAL = 1;

    public static final int TIPO_ANIM_NONE = 0;
    public static final int TIPO_ANIM_LOOP = 1;
    public static final int TIPO_ANIM_OBST = 2;


    /**
     * Draw layer indices 0 to 10; ZORDER_TOTAL_NUM gives how many layers there are.
     */
    public static final int ZORDER_TEXTURA_BACK = 0;
    public static final int ZORDER_BASE_BACK = 1;
    public static final int ZORDER_TEXTURA_FRONT = 2;
    public static final int ZORDER_TEXTURA_OBST = 3;
    public static final int ZORDER_OBSTACULO = 4;
    public static final int ZORDER_PLAYER = 5;
    public static final int ZORDER_BASE_FRONT = 6;
    public static final int ZORDER_TEXTURA_TRANS = 7;

    public static final int ZORDER_OBSTACULO_BACK = 8;
    public static final int ZORDER_OBSTACULO_FRONT = 9;
    public static final int ZORDER_TEXTURA_TRANS_VISIBLE = 10;
    public static final int ZORDER_TOTAL_NUM = 11;

    /**
     * Obstacle kinds set by setObstValue; any of them makes isEndWorld true, and 0 means none.
     */
    private final int CAMION = 3;
    private final int CANGURO = 4;
    private final int AGUILA = 5;
    private final int CONEJO = 6;
    private final int GATO = 7;

    /*Estados de la animacion*/
    protected boolean hasCrashed;
    protected float top;
    protected float x; // coordenada central del box2D
    protected float y;

    protected float w; //width de box2D, no de la textura
    protected float h;
    protected float imageW;
    protected float imageH;
    protected float radians;
    /**
     * One time counter per animation slot, in the same order as aTiposAnim and aSpriteAnim; render
     * also uses sprites at the same index for the frame's position and rotation.
     */
    protected Array<Float> aAnimStateTimes = new Array<Float>();

    protected Array<Sprite> sprites;
    protected Array<Vector2> spritesRelativePosition;
    protected Array<Integer> aTiposAnim;
    /**
     * box2dLight objects built by createLights from the descriptions in lights.
     */
    protected Array<Light> lightsCreated;

    protected Array<GoatLight> lights;

    //obstacle data
    private int tipoObst;
    protected SoundHelper.GoatSound sound;
    private SoundHelper.GoatSound secondSound;

    private int zOrder;
    /**
     * Wait before loop animations start; render clears it to 0 once reached, and resetDelay
     * restores it from delayElementOriginal.
     */
    private float delayElement;
    private float delayElementOriginal;
    private boolean hasAnim = false;
    private Array<AnimationSprite> aSpriteAnim;
    private AnimEndedListener animEndedListener = null;

    /**
     * Builds an element with no start delay, so loop animations play at once. Whenever aTiposAnim
     * is non-null, spritesAnim must be non-null and no longer than aTiposAnim, as each index reads
     * both.
     */
    public LevelElement(float x, float y, float w, float h, float imageW, float imageH, int zOrder, Array<Sprite> sprites, Array<Vector2> spritesRelativePosition, Array<Integer> aTiposAnim, Array<Array<Sprite>> spritesAnim, int degrees, Array<GoatLight> lights) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.lights = lights;
        this.imageH = imageH;
        this.imageW = imageW;
        this.zOrder = zOrder;
        this.sprites = sprites;
        this.spritesRelativePosition = spritesRelativePosition;
        this.radians = Utilities.CC_DEGREES_TO_RADIANS(degrees);
        this.aTiposAnim = aTiposAnim;
        if (aTiposAnim != null) {
            hasAnim = true;
            aSpriteAnim = new Array<AnimationSprite>();
            for (int i = 0; i < spritesAnim.size; i++) {
                int playMode = AnimationSprite.NORMAL;
                float frameDuration = 0.040f;
                // Loop animations use the LOOP play mode and a slower 0.065 s frame; every other kind
                // plays once at 0.040 s.
                if (aTiposAnim.get(i) == TIPO_ANIM_LOOP) {
                    playMode = AnimationSprite.LOOP;
                    frameDuration = 0.065f;
                }
                aSpriteAnim.add(new AnimationSprite(frameDuration, spritesAnim.get(i), playMode));
                aAnimStateTimes.add(0f);
            }
        }
        this.lightsCreated = new Array<Light>();
        updatePositionSprites();

    }

    /**
     * Leaves sprites, the image size and the animation arrays unset, so render draws nothing and
     * no sprite is placed.
     */
    public LevelElement(float x, float y, float w, float h, int zOrder, Array<Vector2> spritesRelativePosition, int degrees, Array<GoatLight> lights) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.lights = lights;
        this.zOrder = zOrder;
        this.spritesRelativePosition = spritesRelativePosition;
        this.radians = Utilities.CC_DEGREES_TO_RADIANS(degrees);
        this.lightsCreated = new Array<Light>();
    }

    /**
     * Same as the first constructor but with a start delay for loop animations and no image size;
     * sprites must be non-null.
     */
    public LevelElement(float x, float y, float w, float h, int zOrder, Array<Sprite> sprites, Array<Vector2> spritesRelativePosition, Array<Integer> aTiposAnim, Array<Array<Sprite>> spritesAnim, int degrees, Array<GoatLight> lights, float delayElement) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.lights = lights;
        this.zOrder = zOrder;
        this.sprites = sprites;
        this.spritesRelativePosition = spritesRelativePosition;
        this.radians = Utilities.CC_DEGREES_TO_RADIANS(degrees);
        this.delayElement = delayElement;
        this.delayElementOriginal = delayElement;

        // Adds the element's angle, converted back to degrees, to each sprite's current rotation.
        for (int i = 0; i < sprites.size; i++) {
            Sprite sprt = sprites.get(i);
            sprt.setRotation(sprt.getRotation() + Utilities.CC_RADIANS_TO_DEGREES(radians));
        }
        this.aTiposAnim = aTiposAnim;
        if (aTiposAnim != null) {
            hasAnim = true;
            aSpriteAnim = new Array<AnimationSprite>();
            for (int i = 0; i < spritesAnim.size; i++) {
                int playMode = AnimationSprite.NORMAL;
                float frameDuration = 0.040f;
                // Loop slots here use a 0.1 s frame rather than the first constructor's 0.065 s.
                if (aTiposAnim.get(i) == TIPO_ANIM_LOOP) {
                    playMode = AnimationSprite.LOOP;
                    frameDuration = 0.1f;
                }
                aSpriteAnim.add(new AnimationSprite(frameDuration, spritesAnim.get(i), playMode));
                aAnimStateTimes.add(0f);
            }
        }
        this.lightsCreated = new Array<Light>();
        updatePositionSprites();

    }

    /**
     * Draws the element with the given tint and alpha. When animation types exist, each slot is
     * drawn as its current animation frame and the base sprites themselves are not drawn; slots of
     * type TIPO_ANIM_NONE draw nothing. With paused set, counters stop but frames are still drawn.
     */
    public void render(SpriteBatch batch, float r, float g, float b, float alpha, boolean paused) {
        if (sprites != null) {
            if (aTiposAnim != null && aTiposAnim.size > 0) {
                for (int j = 0; j < aTiposAnim.size; j++) {
                    int tipoAnim = aTiposAnim.get(j);
                    float animStateTime = aAnimStateTimes.get(j);
                    // Counters advance by the frame's delta time, or by 0 while paused.
                    float timeSprite = Gdx.graphics.getDeltaTime();
                    if (paused) {
                        timeSprite = 0f;
                    }
                    if (tipoAnim == TIPO_ANIM_LOOP) {
                        AnimationSprite spriteAnim = aSpriteAnim.get(j);
                        // The first time the counter reaches the delay, the delay is cleared and
                        // the counters of this and the later loops restart, so they begin at
                        // frame 0. For example, with a delay of 2 s, it waits 2 s and then plays
                        // from the start.
                        if (delayElement != 0f && animStateTime >= delayElement) {
                            delayElement = 0f;
                            animStateTime = 0f;
                            for (int k = j + 1; k < aTiposAnim.size; k++) {
                                if (aTiposAnim.get(k) == TIPO_ANIM_LOOP) aAnimStateTimes.set(k, 0f);
                            }
                        }
                        // While the counter is below the delay, the else branch only counts time
                        // and draws nothing.
                        if (animStateTime >= delayElement) {
                            if (!spriteAnim.isAnimationFinished(animStateTime)) {
                                animStateTime += timeSprite;
                                aAnimStateTimes.set(j, animStateTime);
                            } else {
                                animStateTime += timeSprite;
                            }
                            Sprite currentFrame = spriteAnim.getKeyFrame(animStateTime);
                            if (currentFrame != null) {
                                currentFrame.setPosition(sprites.get(j).getX(), sprites.get(j).getY());
                                currentFrame.setRotation(sprites.get(j).getRotation());
                                currentFrame.setColor(r, g, b, alpha);
                                currentFrame.draw(batch);
                            }
                        } else {
                            animStateTime += timeSprite;
                            aAnimStateTimes.set(j, animStateTime);
                        }
                    } else if (tipoAnim == TIPO_ANIM_OBST) {
                        // Obstacle animations sit on their starting frame (counter 0) until
                        // crashAnim sets hasCrashed, then play through once.
                        if (hasCrashed) {
                            animStateTime += timeSprite;
                            aAnimStateTimes.set(j, animStateTime);
                        }
                        AnimationSprite spriteAnim = aSpriteAnim.get(j);
                        Sprite currentFrame = spriteAnim.getKeyFrame(animStateTime);
                        currentFrame.setPosition(sprites.get(j).getX(), sprites.get(j).getY());
                        currentFrame.setRotation(sprites.get(j).getRotation());
                        currentFrame.setColor(r, g, b, alpha);
                        currentFrame.draw(batch);
                        // At the end of a crash the flag is cleared and the resetAnimado hook
                        // runs; then either the listener is told (counter left at the end, so the
                        // last frame stays shown) or, with no listener, the counter goes back to 0
                        // and the first frame shows again.
                        if (aSpriteAnim.get(j).isAnimationFinished(animStateTime) && hasCrashed) {
                            hasCrashed = false;
                            resetAnimado(animStateTime);
                            if (animEndedListener != null) {
                                animEndedListener.finishedAnim();
                            } else
                                aAnimStateTimes.set(j, 0f);
                        }
                    }
                }
            } else if (isTrans()) {
                for (Sprite sprt : sprites) {
                    sprt.setColor(r, g, b, alpha < 1 ? alpha : getCurrentAlpha());
                    sprt.draw(batch);
                }
            } else {
                for (Sprite sprt : sprites) {
                    sprt.setColor(r, g, b, alpha);
                    sprt.draw(batch);
                }
            }
        }
    }

    /**
     * Places each sprite at the element position plus its relative offset, passed through HD.num,
     * and sets its rotation to the element's angle. sprites and spritesRelativePosition must be
     * non-null, with spritesRelativePosition at least as long as sprites.
     */
    public void updatePositionSprites() {
        for (int i = 0; i < sprites.size; i++) {
            Sprite sprt = sprites.get(i);
            //falta la rotacion
            float realPositionX = HD.num(this.x + spritesRelativePosition.get(i).x);
            float realPositionY = HD.num(this.y + spritesRelativePosition.get(i).y);
            sprt.setPosition(realPositionX, realPositionY);
            sprt.setRotation(Utilities.CC_RADIANS_TO_DEGREES(radians));
        }
    }

    /**
     * Restarts the crash animation of every obstacle slot from 0 and keeps the listener for render
     * to call at the end. With no obstacle slot, nothing changes and the listener is not kept.
     */
    public void crashAnim(AnimEndedListener listener) {
        if (aTiposAnim != null && aTiposAnim.size > 0) {
            for (int j = 0; j < aTiposAnim.size; j++) {
                if (aTiposAnim.get(j) == TIPO_ANIM_OBST) {
                    hasCrashed = true;
                    aAnimStateTimes.set(j, 0f);
                    this.animEndedListener = listener;
                }
            }
        }
    }

    public int getzOrder() {
        return zOrder;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }

    public float getImageW() {
        return imageW;
    }

    public float getImageH() {
        return imageH;
    }

    /**
     * Physics and state hooks: the versions in this class return new empty arrays, false, 1 or
     * true, or do nothing.
     */
    public Array<Body> getBodies() {
        return new Array<Body>();
    }

    public boolean isMovible() {
        return false;
    }

    public boolean isTrans() {
        return false;
    }

    public Array<BodyDef> getDefs() {
        return new Array<BodyDef>();
    }

    public Array<FixtureDef> getFixDefs() {
        return new Array<FixtureDef>();
    }


    public void setBodies(Array<Body> bodies) {

    }

    public void reset(boolean force) {

    }

    public void resetAnimado(float animStateTime) {
    }

    public float getCurrentAlpha() {
        return 1f;
    }

    public boolean isActivated() {
        return true;
    }

    public void run() {
        //SOBREESCRITO EN DERIVADAS
    }

    public void specialSum(float positionPlayerX, boolean looksToLeft) {

    }

    public boolean hasToActivate(float positionPlayerX, boolean looksToLeft) {
        return false;
    }

    public boolean hasToDeactivate(float positionPlayerX, boolean looksToLeft) {
        return false;
    }

    public void startAnimation(float boxStep) {

    }

    public void startAnimationOff(float boxStep) {
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getTop() {
        return top;
    }

    /**
     * Picks the obstacle kind or sound from the name prefix; the first matching test wins and the
     * tests are case-sensitive, so "GLOBO" needs its own check. tipoObst is reset on each call,
     * but sound keeps its old value when nothing matches. For example "arbusto_seco_2" matches no
     * branch, while "arbusto_1" gets the bush sound.
     */
    public void setObstValue(String nombreElement) {
        tipoObst = 0;
        if (nombreElement.startsWith("chasis")) {
            tipoObst = CAMION;
        } else if (nombreElement.startsWith("canguro")) {
            tipoObst = CANGURO;
        } else if (nombreElement.startsWith("aguila")) {
            tipoObst = AGUILA;
        } else if (nombreElement.startsWith("conejo")) {
            tipoObst = CONEJO;
        } else if (nombreElement.startsWith("gato")) {
            tipoObst = GATO;
        } else if (nombreElement.startsWith("hoguera")) {
            sound = SoundHelper.soundBonfire;
        } else if (nombreElement.startsWith("cuervo") || nombreElement.startsWith("buitre")) {
            sound = SoundHelper.soundCrow;
        } else if (nombreElement.startsWith("arbusto") && !nombreElement.startsWith("arbusto_seco")) {
            sound = SoundHelper.soundBush;
        } else if (nombreElement.startsWith("SERPIENTE")) {
            sound = SoundHelper.soundSnake;
        } else if (nombreElement.startsWith("colmena")) {
            sound = SoundHelper.soundHive;
        } else if (nombreElement.startsWith("pajaro_carpintero")) {
            sound = SoundHelper.soundWoodpeacker;
        } else if (nombreElement.startsWith("trampa")) {
            sound = SoundHelper.soundBeartrap;
        } else if (nombreElement.startsWith("tomahawk")) {
            sound = SoundHelper.soundAxeFliying;
        } else if (nombreElement.startsWith("tornado")) {
            sound = SoundHelper.soundTornado;
        } else if (nombreElement.startsWith("globo") || nombreElement.startsWith("GLOBO")) {
            sound = SoundHelper.soundBalloon;
        } else if (nombreElement.startsWith("helicopter")) {
            sound = SoundHelper.soundHelicopter;
        } else if (nombreElement.startsWith("moto")) {
            sound = SoundHelper.soundMotorcicle;
        } else if (nombreElement.startsWith("electricidad") || nombreElement.startsWith("panel_electrico")) {
            sound = SoundHelper.soundElectricity;
        }
    }

    /**
     * Plays the element sound only when SoundHelper classes it as a crash sound, then the second
     * sound if one is set.
     */
    public void doObstValue(SquareGoat game) {
        if (SoundHelper.isCrashSound(sound) && sound != null) {
            SoundHelper.playSound(sound);
        }
        if (secondSound != null) {
            SoundHelper.playSound(secondSound);
        }
    }

    /**
     * Returns the sound only when it is an ambient sound, otherwise null.
     */
    public SoundHelper.GoatSound getAmbientSound(SquareGoat game) {
        return SoundHelper.isAmbientSound(sound) ? sound : null;
    }

    public boolean isEndWorld() {
        return tipoObst == CAMION || tipoObst == CANGURO || tipoObst == AGUILA || tipoObst == CONEJO || tipoObst == GATO;
    }

    public boolean isAnim() {
        return hasAnim;
    }

    /**
     * Rewinds every animation counter and clears the crash flag when an obstacle slot exists.
     * aTiposAnim must be non-null, so call this only when isAnim is true.
     */
    public void resetAnim() {
        for (int i = 0; i < aTiposAnim.size; i++) {
            int tipoAnim = aTiposAnim.get(i);
            aAnimStateTimes.set(i, 0f);
            if (tipoAnim == TIPO_ANIM_OBST) {
                hasCrashed = false;
            }
        }
    }

    /**
     * Restores the original loop delay and zeroes all counters so the wait starts over; it has the
     * same non-null precondition as resetAnim.
     */
    public void resetDelay() {
        delayElement = delayElementOriginal;
        for (int i = 0; i < aTiposAnim.size; i++) {
            aAnimStateTimes.set(i, 0f);
        }
    }

    /**
     * Builds one box2dLight object with 8 rays per light description, at the element position plus
     * the light's offset, scaled by WORLD_TO_BOX. lights must be non-null. The list is replaced
     * without removing earlier lights, so call removeLights first when rebuilding.
     */
    public void createLights(WorldDirector director, boolean esMovible) {
        lightsCreated = new Array<Light>();
        for (GoatLight light : lights) {
            Light myLight;
            if (light.isCone()) {
                final ConeLight cone = (ConeLight) light;
                // Colour components are stored as 0–255 and divided by 255, and the distance is
                // divided by 20; for example red 255 gives 1.0 and distance 200 gives 10. The cone
                // gets half of its range, so a 90° range passes 45.
                myLight = new box2dLight.ConeLight(director.getRayObstacleHandler(), 8, new Color(light.getR() / 255f, light.getG() / 255f, light.getB() / 255f, light.getAlpha() / 255f), (light.getDistance() / 20), (x + light.getRelativePosition().x) * Utilities.WORLD_TO_BOX, (y + light.getRelativePosition().y) * Utilities.WORLD_TO_BOX, cone.getDirectionDegrees(), cone.getConeRangeDegrees() / 2);
                myLight.setSoftnessLength(0f);
            } else {
                myLight = new PointLight(director.getRayObstacleHandler(), 8, new Color(light.getR() / 255f, light.getG() / 255f, light.getB() / 255f, light.getAlpha() / 255f), (light.getDistance() / 20), (x + light.getRelativePosition().x) * Utilities.WORLD_TO_BOX, (y + light.getRelativePosition().y) * Utilities.WORLD_TO_BOX);
            }
            // X-ray lights are not blocked by bodies. Lights of non-movable elements are static,
            // and those of movable ones start inactive.
            myLight.setXray(true);
            myLight.setStaticLight(!esMovible);
            if (esMovible) {
                myLight.setActive(false);
            }
            lightsCreated.add(myLight);
        }
    }

    public void stopSound() {
        if (sound != null)
            SoundHelper.stop(sound);
    }

    /**
     * Removes every created light from its handler and empties the list.
     */
    public void removeLights() {
        for (Light ligth : lightsCreated) {
            ligth.remove();
        }
        lightsCreated.clear();
    }

    public boolean hasLights() {
        return lights != null && lights.size > 0;
    }

    public Array<? extends Light> getLights() {
        return lightsCreated;
    }

    /**
     * Callback run by render when a crash animation started through crashAnim ends.
     */
    public static interface AnimEndedListener {
        public void finishedAnim();
    }
}

/*
 * Loads a level, either from the file named by its world, sub-world and level numbers or from a
 * JsonLevel given directly. It turns the level into jump hints and LevelElement objects grouped by
 * z order in a HashMapArray. cargarObjetosNivel matches each object to its theme polygon and
 * builds sprites with rotation, flip and looping animation frames. It then picks the element class
 * from the object's type and flags, and records goat start heights from the outermost base blocks.
 * The getters merge z-order groups for callers. draw renders one group, culling movable elements
 * while the cameras move.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.sylafen.squaregoat.json.JsonIdeaPosition;
import com.sylafen.squaregoat.json.JsonImagesPoligon;
import com.sylafen.squaregoat.json.JsonLevel;
import com.sylafen.squaregoat.json.JsonLevelElement;
import com.sylafen.squaregoat.util.HashMapArray;
import com.sylafen.squaregoat.util.Utilities;

public class Level {
    private int mundo;
    private int subMundo;
    private int nivel;

    private HashMapArray<LevelElement> hashElements;
    private float posGoatStartLeft;
    private float posGoatStartRight;

    private float margin = 0;
    /**
     * Starts at 135, but draw sets it to 60 on every culling pass.
     */
    private float marginY = 135;
    /**
     * Grows by 0.65 for each "gotas_suelo" texture as objects are read, and every non-transparent
     * texture gets the running total. For example, the second such drop texture gets 1.3.
     */
    private float delayElement = 0;
    private final float delayAmount = 0.65f;

    private Array<JumpHint> automaticJumpPositions;

    /**
     * Precarga el nivel en función de su ID
     */
    public Level(int mundo, int subMundo, int nivel, Theme theme) {
        this.mundo = mundo;
        this.subMundo = subMundo;
        this.nivel = nivel;
        // Loads a file such as "data/levels/1-2-3.lvl" for world 1, sub-world 2, level 3.
        FileHandle filem = Gdx.files.internal("data/levels/" + mundo + "-" + subMundo + "-" + nivel + ".lvl");

        JsonLevel jsonNivel;

        // If the file is absent, nothing is loaded and hashElements and automaticJumpPositions
        // stay null.
        if (filem.exists()) {
            Json json = new Json();
            jsonNivel = json.fromJson(JsonLevel.class, filem);

            // Transforming data into Objects
            automaticJumpPositions = new Array<JumpHint>();

            for (JsonIdeaPosition jsonIdea : jsonNivel.getIdeasPosition()) {
                // Hint positions are scaled from world to Box2D units, and JumpHint scales them
                // back with BOX_TO_WORLD to place the arrow.
                JumpHint automaticJump = new JumpHint(jsonIdea.getX() * Utilities.WORLD_TO_BOX
                        , jsonIdea.getY() * Utilities.WORLD_TO_BOX, new Sprite(theme.getSprite("flecha")));
                automaticJumpPositions.add(automaticJump);
            }

            cargarObjetosNivel(jsonNivel, theme);
        }
    }

    /**
     * Precarga del nivel mediante un nivel y su spriteMap
     */
    public Level(JsonLevel nivel, Theme theme) {
        mundo = nivel.getMundo();
        subMundo = nivel.getSubMundo();
        this.nivel = nivel.getNivel();
        // Transforming data into Objects
        automaticJumpPositions = new Array<JumpHint>();

        for (JsonIdeaPosition jsonIdea : nivel.getIdeasPosition()) {
            JumpHint automaticJump = new JumpHint(jsonIdea.getX() * Utilities.WORLD_TO_BOX
                    , jsonIdea.getY() * Utilities.WORLD_TO_BOX, new Sprite(theme.getSprite("flecha")));
            automaticJumpPositions.add(automaticJump);
        }
        cargarObjetosNivel(nivel, theme);
    }

    private void cargarObjetosNivel(JsonLevel nivel, Theme theme) {
        LevelElement levelElem;

        Array<Sprite> aSpritesAnim;
        Array<Integer> aTiposAnim;
        Array<Sprite> sprites;
        Sprite sprt;
        Array<Array<Sprite>> aSpritesAnimTMP;
        // Makes one list per z order, with ZORDER_TOTAL_NUM lists in all.
        hashElements = new HashMapArray<LevelElement>(LevelElement.ZORDER_TOTAL_NUM);
        Array<JsonLevelElement> aObjetos = nivel.getObjetos();
        // The first base with x below 1000 sets the left start, and the first base whose right
        // edge is above 0 sets the right start.
        float minBaseX = 1000f;
        float maxBaseX = 0;

        for (JsonLevelElement objeto : aObjetos) {
            JsonImagesPoligon pol = theme.getElements().get(objeto.getNombreElement());
            sprites = null;
            aSpritesAnimTMP = null;
            aTiposAnim = null;

            // A light-only polygon gets no sprites and is forced to TIPO_LUZ, so it becomes a
            // plain LevelElement that carries only lights.
            if (!pol.isJustLight()) {
                sprites = new Array<Sprite>();
                aSpritesAnimTMP = new Array<Array<Sprite>>();
                aTiposAnim = new Array<Integer>();

                for (int j = 0; j < pol.getNombreImages().size; j++) {
                    // Cargadas las texturas de los objetos
                    sprt = new Sprite(theme.getSprite(pol.getNombreImages().get(j)));
                    // Aplicar la rotación y escalado
                    if (pol.getAngles() != null) {
                        sprt.setRotation(pol.getAngles().get(j));
                    }
                    if (pol.getFlips() != null) {
                        sprt.flip(pol.getFlips().get(j), false);
                    }
                    sprites.add(sprt);

                    aSpritesAnim = new Array<Sprite>();
                    // Si tiene animación ciclica
                    if (pol.getTipoAnimArray() != null && pol.getTipoAnimArray().get(j) != LevelElement.TIPO_ANIM_NONE) {
                        aTiposAnim.add(pol.getTipoAnimArray().get(j));
                        aSpritesAnim = theme.getSpritesAnim(pol.getNombreImages().get(j));
                        for (Sprite spriteAnimFlip : aSpritesAnim) {
                            // Aplicar la rotación y escalado
                            if (pol.getAngles() != null) {
                                spriteAnimFlip.setRotation(pol.getAngles().get(j));
                            }
                            if (pol.getFlips() != null) {
                                spriteAnimFlip.flip(pol.getFlips().get(j), false);
                            }
                        }
                        aSpritesAnimTMP.add(aSpritesAnim);
                    }
                }
            } else {
                objeto.setTipo(Bloque.TIPO_LUZ);
            }
            // Cada elemento del Array en función de sus pases de renderización
            levelElem = null;
            int zOrder = objeto.getzOrder();

            // The type together with the isTrans and isMovible flags matches at most one of the
            // constructors below.
            if (objeto.getTipo() == Bloque.TIPO_LUZ) {
                // Initialice the level element
                levelElem = new LevelElement(objeto.getInitX(), objeto.getInitY(), pol.getWidth(), pol.getHeight(), zOrder, pol.getRelativePosition(), objeto.getAngle(), pol.getLights());
            }

            if (objeto.getTipo() == Bloque.TIPO_TEXTURA && !objeto.isTrans()) {
                if (checkHasDelay(objeto.getNombreElement())) {
                    delayElement += delayAmount;
                }
                // Initialice the level element
                levelElem = new LevelElement(objeto.getInitX(), objeto.getInitY(), pol.getWidth(), pol.getHeight(), zOrder, sprites, pol.getRelativePosition(), aTiposAnim, aSpritesAnimTMP, objeto.getAngle(), pol.getLights(), delayElement);
            }
            if ((objeto.getTipo() == Bloque.TIPO_BLOQ_BASE && !objeto.isMovible()) || (objeto.getTipo() == Bloque.TIPO_BLOQ_OBST && !objeto.isMovible())) {
                // Initialice the level element
                levelElem = new Bloque(objeto.getInitX(), objeto.getInitY(), pol.getWidth(), pol.getHeight(), pol.getImageWidth(), pol.getImageHeight(), zOrder, sprites, pol.getRelativePosition(), aTiposAnim, aSpritesAnimTMP, objeto.getTipo(), pol.getPoligonos(), objeto.getAngle(), pol.getLights());
            }
            if ((objeto.getTipo() == Bloque.TIPO_BLOQ_OBST && objeto.isMovible()) || (objeto.getTipo() == Bloque.TIPO_BLOQ_BASE && objeto.isMovible())) {
                // Initialice the level element
                levelElem = new BloqueMovible(objeto.getInitX(), objeto.getInitY(), pol.getWidth(), pol.getHeight(), pol.getImageWidth(), pol.getImageHeight(), zOrder, sprites, pol.getRelativePosition(), aTiposAnim, aSpritesAnimTMP, objeto.getTipo(), pol.getPoligonos(), objeto.getPosTriggerX(), new Vector2(objeto.getPosFinalX(), objeto.getPosFinalY()), objeto.getDuracionMovimiento(), objeto.isReseteable(), objeto.getAngle(), pol.getLights());
            }

            if (objeto.getTipo() == Bloque.TIPO_TEXTURA && objeto.isTrans()) {
                levelElem = new BloqueTrans(objeto.getInitX(), objeto.getInitY(), pol.getWidth(), pol.getHeight(), zOrder, sprites, pol.getRelativePosition(), objeto.getAngle(), pol.getLights());
            }
            // Initialize
            levelElem.setObstValue(objeto.getNombreElement());
            hashElements.put(zOrder, levelElem);

            // ************* SETEAR POSICION INICIAL DE LA CABRA DEPENDIENDO Y POSICION DE ESTA BASE ********************
            if (objeto.getTipo() == Bloque.TIPO_BLOQ_BASE) {

                // The left start height is minY plus the height of the base with the smallest x.
                // The right start uses the base whose right edge is greatest.
                if (levelElem.getX() < minBaseX) {
                    posGoatStartLeft = objeto.getMinY() + levelElem.getH();
                    minBaseX = levelElem.getX();
                }
                if (levelElem.getX() + levelElem.getW() > maxBaseX) {
                    posGoatStartRight = objeto.getMinY() + levelElem.getH();
                    maxBaseX = levelElem.getX() + levelElem.getW();
                }
                // The base top is stored in Box2D units: (height + minY) * WORLD_TO_BOX.
                levelElem.setTop((levelElem.getH() + objeto.getMinY()) * Utilities.WORLD_TO_BOX);
            }
        }
    }

    public void draw(int zOrder, SpriteBatch batch, float r, float g, float b, float alpha, boolean isPaused, boolean isMoving) {
        Array<LevelElement> aElements = hashElements.get(zOrder);

        for (LevelElement element : aElements) {
            // While the cameras move, movable elements are drawn only if they overlap the view: 854
            // pixels wide, widened by the zoom, and a fixed height starting at y=60.
            if (isMoving && element.isMovible()) {
                if (margin == 0) {
                    // The margin is computed once, from the zoom at the first culling pass. For
                    // example, a zoom of 1.5 gives (854 * 1.5 - 854) / 2 = 213.5.
                    margin = (ResizerStage.desiredWidthFix * WorldDirector.zoomThirdPlataform - ResizerStage.desiredWidthFix) / 2;
                }
                // Array con los bloque durante la noche que se mantienen visibles
                marginY = 60;
                // With a margin of 213.5, an element at x 1000 and w 100 is drawn, since 1100 >=
                // 213.5 and 1000 < 1067.5.
                if ((isMoving && (element.getX() + element.getW() >= margin && element.getX() < ResizerStage.desiredWidthFix + margin && element.getY() + element.getH() > marginY && element.getY() < marginY + ResizerStage.camerafixedHeight))) {
                    element.render(batch, r, g, b, alpha, isPaused);
                }
            } else {
                element.render(batch, r, g, b, alpha, isPaused);
            }
        }
    }

    public Array<LevelElement> getAll() {
        // ZORDER_BASE_FRONT appears twice, so its elements are listed twice in the result.
        return hashElements.getCombined(LevelElement.ZORDER_BASE_BACK, LevelElement.ZORDER_OBSTACULO, LevelElement.ZORDER_OBSTACULO_BACK, LevelElement.ZORDER_OBSTACULO_FRONT,
                LevelElement.ZORDER_BASE_FRONT, LevelElement.ZORDER_BASE_FRONT, LevelElement.ZORDER_TEXTURA_TRANS, LevelElement.ZORDER_TEXTURA_TRANS_VISIBLE,
                LevelElement.ZORDER_TEXTURA_FRONT, LevelElement.ZORDER_TEXTURA_BACK, LevelElement.ZORDER_TEXTURA_OBST);

    }

    public Array<LevelElement> getBases() {
        return hashElements.getCombined(LevelElement.ZORDER_BASE_BACK, LevelElement.ZORDER_BASE_FRONT);
    }

    public Array<LevelElement> getObstaculos() {
        return hashElements.getCombined(LevelElement.ZORDER_OBSTACULO, LevelElement.ZORDER_OBSTACULO_BACK, LevelElement.ZORDER_OBSTACULO_FRONT);
    }

    public Array<LevelElement> getActivables() {
        // Gathers bases, obstacles and transparent textures, the groups whose elements can be
        // activated.
        return hashElements.getCombined(LevelElement.ZORDER_BASE_FRONT, LevelElement.ZORDER_BASE_BACK, LevelElement.ZORDER_OBSTACULO, LevelElement.ZORDER_OBSTACULO_BACK,
                LevelElement.ZORDER_OBSTACULO_FRONT, LevelElement.ZORDER_TEXTURA_TRANS, LevelElement.ZORDER_TEXTURA_TRANS_VISIBLE);
    }

    public Array<LevelElement> getTextures() {
        return hashElements.getCombined(LevelElement.ZORDER_TEXTURA_BACK, LevelElement.ZORDER_TEXTURA_FRONT);
    }

    public Array<SquareGoatRope> getRopes() {
        // Always returns a new empty array.
        return new Array<SquareGoatRope>();
    }

    public int getMundo() {
        return mundo;
    }

    public int getSubMundo() {
        return subMundo;
    }

    public int getNivel() {
        return nivel;
    }

    public float getPosGoatStartLeft() {
        return posGoatStartLeft;
    }

    public float getPosGoatStartRight() {
        return posGoatStartRight;
    }

    public Array<JumpHint> getAutomaticJumpPositions() {
        return automaticJumpPositions;
    }

    public boolean hasHints() {
        return automaticJumpPositions.size > 0;
    }

    private boolean checkHasDelay(String nombreElement) {
        // Only element names starting with "gotas_suelo" add to the accumulated delay.
        return nombreElement.startsWith("gotas_suelo");
    }

}

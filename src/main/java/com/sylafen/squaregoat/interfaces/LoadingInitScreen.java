/*
 * Shows a first loading screen with a goat, stones, grass and a progress bar while the game's
 * music, sounds, fonts and UI atlases are queued on the shared asset manager. show() loads this
 * screen's own atlas at once, builds and adds the actors, and queues the remaining assets. It also
 * prepares a background thread for stats sync, price lookup, language, controller and sound setup.
 * render() advances the manager each frame and eases a progress value that tops out at 0.6. Once
 * the manager is done it runs an inline in-app inventory check, then starts the thread; both add
 * to extraCont, and the screen switches to MainMenu when the sum passes 0.99.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.Utilities;
import com.sylafen.squaregoat.util.controller.InputProcessorNoTouch;

import java.util.HashMap;

public class LoadingInitScreen implements Screen {

    private ResizerStage stage;

    private Image screenBg;
    private Image loadingFrame;
    private Image loadingBar;
    private Image hierba1;
    private Image hierba2;
    private Image hierba3;
    private Image hierba4;
    private Image hierba5;
    private Image hierba6;
    private Image hierba7;
    private Image hierba8;
    private Image hierba9;
    private Image piedra1;
    private Image piedra2;
    private Image piedra3;
    private Image piedra4;
    private Image piedra5;
    private Image piedra6;
    private ActorAnim ojosCabra;
    private Actor bocaCabra;
    private Image cabra;
    /**
     * Atlases of the loadinginicial sheet, used for every sprite on this screen and disposed in
     * dispose().
     */
    private Array<TextureAtlas> atlases;

    /**
     * Eased share of asset-manager progress; it only approaches 1 - extraTotal, which is 0.6,
     * because extraCont fills the rest of the bar.
     */
    private float percent;
    private SquareGoat game;
    /**
     * AnimTrigger is the idle time between eye animations, and AnimTriggerCont accumulates frame
     * deltas against it.
     */
    private float AnimTrigger;
    private float AnimTriggerCont;

    /**
     * Built in show() but started from render() at most once, guarded by threadExtraStarted.
     */
    private Thread threadExtra;
    private boolean threadExtraStarted = false;
    /**
     * Share of the bar reserved for extra tasks: loadExtraSinThread adds 0.1 and the thread adds
     * 0.1 + 0.05 + 0.025 * 4 + 0.05 = 0.3, so finishing both gives 0.4.
     */
    private final float extraTotal = 0.4f;
    /**
     * Volatile because the background thread writes it while render() reads it on the render
     * thread.
     */
    private volatile float extraCont = 0.0f;

    public LoadingInitScreen(SquareGoat game) {
        this.game = game;
        AnimTrigger = Utilities.BOX_STEP * 40f;
        AnimTriggerCont = 0f;

        stage = new ResizerStage();

        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(stage);
        // Catching the back key makes BACK reach the stage listener below instead of the platform
        // default.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(im);
        // BACK exits the application; returning false leaves the event unhandled for other
        // listeners.
        stage.addListener(new InputListener() {
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK) {
                    Gdx.app.exit();
                }
                return false;
            }
        });
    }

    @Override
    public void show() {

        // This atlas is needed before any actor can be built, so finishLoading() blocks until
        // everything queued so far is loaded.
        HD.loadTextureAtlas(this.game, "data/ui/loadinginicial.txt");
        this.game.manager.finishLoading();
        atlases = HD.getTextureAtlas (this.game, "data/ui/loadinginicial.txt");

        loadingFrame = new Image(HD.getSpriteFromAtlases(atlases, "barra_loading01"));
        screenBg = new Image(HD.getSpriteFromAtlases (atlases, "fondo_loading"));
        loadingBar = new Image(HD.getSpriteFromAtlases (atlases, "barra_loading02"));

        cabra = new Image(HD.getSpriteFromAtlases (atlases, "cabra"));
        piedra1 = new Image(HD.getSpriteFromAtlases (atlases, "piedras0002"));
        piedra2 = new Image(HD.getSpriteFromAtlases (atlases, "piedras0003"));
        piedra3 = new Image(HD.getSpriteFromAtlases(atlases, "piedras0003"));
        piedra4 = new Image(HD.getSpriteFromAtlases (atlases, "piedras0003"));
        piedra5 = new Image(HD.getSpriteFromAtlases (atlases, "piedras0003"));
        piedra6 = new Image(HD.getSpriteFromAtlases(atlases, "piedras0001"));

        hierba1 = new Image(HD.getSpriteFromAtlases(atlases, "hierba01"));
        hierba2 = new Image(HD.getSpriteFromAtlases(atlases, "hierba01"));
        hierba3 = new Image(HD.getSpriteFromAtlases(atlases, "hierba01"));
        hierba4 = new Image(HD.getSpriteFromAtlases(atlases, "hierba02"));
        hierba5 = new Image(HD.getSpriteFromAtlases(atlases, "hierba02"));
        hierba6 = new Image(HD.getSpriteFromAtlases(atlases, "hierba02"));
        hierba7 = new Image(HD.getSpriteFromAtlases(atlases, "hierba03"));
        hierba8 = new Image(HD.getSpriteFromAtlases(atlases, "hierba03"));
        hierba9 = new Image(HD.getSpriteFromAtlases(atlases, "hierba03"));

        // Mouth and eyes are frame animations at 0.04 s per frame; the eyes start paused and
        // render() drives their blink timing.
        bocaCabra = new ActorAnim (new AnimationSprite (0.04f, HD.getSpritesFromAtlases(atlases, "boca_cabra"), 2));
        ojosCabra = new ActorAnim (new AnimationSprite (0.04f, HD.getSpritesFromAtlases(atlases, "ojos_cabra"), 2));
        ojosCabra.pause();

        // The order of adding sets the draw order: background, bar frame, bar, goat, stones,
        // grass, then eyes and mouth on top of the goat.
        stage.addActor(screenBg);
        stage.addActor(loadingFrame);
        stage.addActor(loadingBar);
        stage.addActor(cabra);
        stage.addActor(piedra1);
        stage.addActor(piedra2);
        stage.addActor(piedra3);
        stage.addActor(piedra4);
        stage.addActor(piedra5);
        stage.addActor(piedra6);
        stage.addActor(hierba1);
        stage.addActor(hierba2);
        stage.addActor(hierba3);
        stage.addActor(hierba4);
        stage.addActor(hierba5);
        stage.addActor(hierba6);
        stage.addActor(hierba7);
        stage.addActor(hierba8);
        stage.addActor(hierba9);
        stage.addActor(ojosCabra);
        stage.addActor(bocaCabra);

        // From here assets are only queued; render() loads them step by step through
        // manager.update(), and getProgress() feeds percent.
        HD.loadTextureAtlas(this.game, "data/ui/loading.txt");

        // Audio file extensions come from Utilities, so the same base paths serve each platform's
        // audio format.
        String ext = Utilities.getExtensionMusic();
        this.game.manager.load("data/audio/music/music_menu" + ext, Music.class);

        ext = Utilities.getExtensionSound();
        this.game.manager.load("data/audio/effects/scroll_click" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/button_click" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/goat_death_1" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/goat_death_2" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/goat_death_3" + ext, Sound.class);

        this.game.manager.load("data/audio/effects/bonfire" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/woodpeacker" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/waterfall" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/crow" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/snake" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/bush" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/hive" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/beartrap" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/axe" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/tornado" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/helicopter" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/electrichock" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/rain" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/motorcycle" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/thunder" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/balloon" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/tick" + ext, Sound.class);
        this.game.manager.load("data/audio/effects/evillaugh" + ext, Sound.class);

        FontHelper.loadFonts(this.game);

        HD.loadTextureAtlas(this.game, "data/cabra/cabra.txt");
        HD.loadTextureAtlas(this.game, "data/ui/UI.txt");
        HD.loadTextureAtlas(this.game, "data/ui/UI2.txt");
        HD.loadTextureAtlas(this.game, "data/ui/UI3.txt");
        this.game.manager.load("data/myrope.png", Texture.class);

        // Each step in this body adds its share to extraCont so the bar moves while the work runs
        // off the render thread.
        threadExtra = new Thread (new Runnable() {
            @Override
            public void run() {
                Array<GameStatsHelper.GoatAchievement> localAchievements = new Array<GameStatsHelper.GoatAchievement>();
                Array<GameStatsHelper.GoatScore> localScores = new Array<GameStatsHelper.GoatScore>();
                // Local achievements and scores are read in every case except when signed in on
                // iOS; then the empty arrays stay in place.
                if (!SquareGoat.getPlatformResolver().gameServiceIsSigned() || Gdx.app.getType() != Application.ApplicationType.iOS) {
                    // Cargar Achievements
                    localAchievements = GameStatsHelper.loadLocalAchievements();
                    // Cargar Scores/Leaderboards
                    localScores = GameStatsHelper.loadLocalScores();
                }
                LoadingInitScreen.this.extraCont += 0.1;
                // Sync runs only off iOS and when preferences record a sign-in; each callback
                // writes the changed records back to local storage.
                if (PrefsHelper.gameServiceIsSigned() && Gdx.app.getType() != Application.ApplicationType.iOS) {
                    SquareGoat.getPlatformResolver().gameServiceSyncAchievements(localAchievements, new GameStatsHelper.GameServiceSyncAchievementsListener() {
                        @Override
                        public void finishedSync(Array<GameStatsHelper.GoatAchievement> changedAchievements) {
                            GameStatsHelper.saveLocalAchievements(changedAchievements);
                        }
                    });
                    SquareGoat.getPlatformResolver().gameServiceSyncScores(localScores, new GameStatsHelper.GameServiceSyncScoresListener() {
                        @Override
                        public void finishedSync(Array<GameStatsHelper.GoatScore> changedScores) {
                            GameStatsHelper.saveLocalScores(changedScores);
                        }

                        @Override
                        public void finishedSync(GameStatsHelper.GoatScore changedScore) {
                            GameStatsHelper.saveLocalScore(changedScore);
                        }
                    });
                    // comprobar logro "Get a life". Mucho tiempo jugado
                    if (PrefsHelper.secondsPlayed() > 21600) {  // 6 horas = 21600 segundos
                        GameStatsHelper.acGetALife();
                    }
                }
                LoadingInitScreen.this.extraCont += 0.05;
                // A returned price replaces the stored default only when it is neither null nor
                // empty, so a failed lookup keeps the existing price strings.
                SquareGoat.getPlatformResolver().inappCheckPriceSKU (Iap.IapData.SKUsPrice, new Iap.onFinishedCheckPrice() {
                    @Override
                    public void SKUPriceChecked(HashMap<String, String> returnSKUsPrice) {
                        String price;
                        price = returnSKUsPrice.get(Iap.IapData.SKU_BUYHINTS8);
                        if (price !=null && !price.equals("") ) Iap.IapData.PRICE_SKU_BUYHINTS8 = price;
                        price = returnSKUsPrice.get(Iap.IapData.SKU_BUYHINTS30);
                        if (price !=null && !price.equals("") )Iap.IapData.PRICE_SKU_BUYHINTS30 = price;
                        price = returnSKUsPrice.get(Iap.IapData.SKU_BUYHINTS100);
                        if (price !=null && !price.equals("") )Iap.IapData.PRICE_SKU_BUYHINTS100 = price;
                    }
                });
                LoadingInitScreen.this.extraCont += 0.025;
                // Comprobar si hay locker
                PrefsHelper.thereIsALocker();
                LoadingInitScreen.this.extraCont += 0.025;
                // Comprobar idioma
                String lang = PrefsHelper.getLanguageOrDefault();
                LanguagesManager.getInstance(lang);
                LoadingInitScreen.this.extraCont += 0.025;
                // Cargamos el inputNoTouch
                Array<TextureAtlas> atlasesUI = HD.getTextureAtlas (LoadingInitScreen.this.game, "data/ui/UI.txt");
                Array<Controller> aControllers = Controllers.getControllers();
                Controllers.addListener (LoadingInitScreen.this.game.inputNoTouch);
                LoadingInitScreen.this.game.inputNoTouch.setAtlasUI(atlasesUI);
                // With at least one controller connected, the first becomes the current one and
                // the hand icons are switched to controller mode.
                if (aControllers.size > 0) {
                    InputProcessorNoTouch.GenericController.setCurrentController(aControllers.get (0));
                    LoadingInitScreen.this.game.inputNoTouch.setHandIcons();
                }
                LoadingInitScreen.this.extraCont += 0.025;
                // Cargar los sonidos
                SoundHelper.initSounds(LoadingInitScreen.this.game);
                LoadingInitScreen.this.extraCont += 0.05;
            }
        });
    }

    /**
     * Runs on the render thread, called by render() only while extraCont is still 0; the inventory
     * callback may arrive later, but the 0.1 share is added at once.
     */
    private void loadExtraSinThread() {
        // Máximo 0.3 + 0.1 = 0.4 en total. <==== IMPORTANTE
        if (Gdx.app.getType() == Application.ApplicationType.Android && SquareGoat.getPlatformResolver().checkShowInappAds()) {
            // Permanent SKUs found in the inventory are stored as bought and mark the user as
            // paying; consumable SKUs only mark the user as paying.
            SquareGoat.getPlatformResolver().inappCheckInventory(new Iap.onFinishedCheckInventory() {
                @Override
                public void completed(Array<String> aSKUs) {
                    for (String sku: aSKUs) {
                        // Compra permanente
                        if (Iap.IapData.SKUsPermanentes.contains(sku)) {
                            PrefsHelper.setInappBuy(sku, true);
                            Utilities.setPrefsUserHasInapp();
                        } else if (Iap.IapData.SKUsConsumibles.contains(sku)) {
                            // Marca el hecho de que el usuario es pagador
                            Utilities.setPrefsUserHasInapp();
                        }
                    }
                }
            });
        } else if (Gdx.app.getType() == Application.ApplicationType.Android && SquareGoat.getPlatformResolver().checkShowInappUnlock() && !PrefsHelper.isInappBuy(Iap.IapData.SKU_UNLOCK) && !PrefsHelper.isInappBuy(Iap.IapData.SKU_UNLOCKSPECIAL)) {
            // Checked only when ads are off, the unlock check is enabled and neither unlock SKU is
            // recorded yet; any unlock SKU found is stored as bought.
            SquareGoat.getPlatformResolver().inappCheckInventory(new Iap.onFinishedCheckInventory() {
                @Override
                public void completed(Array<String> aSKUs) {
                    for (String sku: aSKUs) {
                        if (sku.equals(Iap.IapData.SKU_UNLOCK)) {
                            PrefsHelper.setInappBuy(Iap.IapData.SKU_UNLOCK, true);
                        } else if (sku.equals(Iap.IapData.SKU_UNLOCKSPECIAL)) {
                            PrefsHelper.setInappBuy(Iap.IapData.SKU_UNLOCKSPECIAL, true);
                        }
                    }
                }
            });
        }
        // Added in both branches and when neither applies, which makes extraCont nonzero so
        // render() does not call this method again.
        extraCont += 0.1;
    }

    @Override
    public void resize(int width, int height) {
        // The stage is resized first so getWidth() and getHeight() return the new size before any
        // position is computed.
        stage.resize(width, height);

        screenBg.setSize(stage.getWidth(), stage.getHeight());

        // The goat is centered, and the eyes and mouth are placed at fixed offsets from its corner
        // so they stay over the face.
        cabra.setX ((stage.getWidth() - cabra.getWidth())/2);
        cabra.setY ((stage.getHeight() - cabra.getHeight())/2);

        ojosCabra.setX (cabra.getX() + HD.num(75));
        ojosCabra.setY (cabra.getY() + HD.num(60));
        bocaCabra.setX (cabra.getX() + HD.num(72));
        bocaCabra.setY (cabra.getY() - HD.num(5));

        // Stones and grass sit at fixed offsets and rotations around the stage center and are
        // placed again on every resize.
        piedra1.setX (stage.getWidth()/2 - HD.num(192));
        piedra1.setY (stage.getHeight()/2 + HD.num(200));
        piedra1.setRotation (-140);
        piedra2.setX (stage.getWidth()/2 - HD.num(300));
        piedra2.setY (stage.getHeight()/2 - HD.num(210));
        piedra2.setRotation (-20);
        piedra3.setX (stage.getWidth()/2 - HD.num(360));
        piedra3.setY (stage.getHeight()/2 + HD.num(240));
        piedra3.setRotation (200);
        piedra4.setX (stage.getWidth()/2 + HD.num(260));
        piedra4.setY (stage.getHeight()/2 + HD.num(150));
        piedra4.setRotation (140);
        piedra5.setX (stage.getWidth()/2 + HD.num(400));
        piedra5.setY (stage.getHeight()/2);
        piedra5.setRotation (90);
        piedra6.setX (stage.getWidth()/2 + HD.num(400));
        piedra6.setY (stage.getHeight()/2 - HD.num(60));
        piedra6.setRotation (90);

        hierba1.setX (stage.getWidth()/2 - HD.num(280));
        hierba1.setY (stage.getHeight()/2 + HD.num(160));
        hierba1.setRotation (-120);
        hierba2.setX (stage.getWidth()/2 + HD.num(40));
        hierba2.setY (stage.getHeight()/2 + HD.num(220));
        hierba2.setRotation (180);
        hierba3.setX (stage.getWidth()/2 + HD.num(300));
        hierba3.setY (stage.getHeight()/2 - HD.num(10));
        hierba3.setRotation (100);
        hierba4.setX (stage.getWidth()/2 + HD.num(325));
        hierba4.setY (stage.getHeight()/2 + HD.num(110));
        hierba4.setRotation (120);
        hierba5.setX (stage.getWidth()/2 - HD.num(390));
        hierba5.setY (stage.getHeight()/2);
        hierba5.setRotation (-90);
        hierba6.setX (stage.getWidth()/2 - HD.num(340));
        hierba6.setY (stage.getHeight()/2 - HD.num(140));
        hierba6.setRotation (300);
        hierba7.setX (stage.getWidth()/2 + HD.num(340));
        hierba7.setY (stage.getHeight()/2 - HD.num(160));
        hierba7.setRotation (60);
        hierba8.setX (stage.getWidth()/2 - HD.num(280));
        hierba8.setY (stage.getHeight()/2 + HD.num(40));
        hierba8.setRotation (-110);
        hierba9.setX (stage.getWidth()/2 + HD.num(280));
        hierba9.setY (stage.getHeight()/2 - HD.num(240));
        hierba9.setRotation (80);

        // The frame is centered, shifted 10 units right and placed 60 units below the goat; the
        // bar sits 6 and 4 units inside the frame.
        loadingFrame.setX ((stage.getWidth() - loadingFrame.getWidth()) / 2 + HD.num(10));
        loadingFrame.setY (cabra.getY() - HD.num(60));
        loadingBar.setX (loadingFrame.getX() + HD.num(6));
        loadingBar.setY (loadingFrame.getY() + HD.num(4));

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Trigger para la animacion de los ojos
        AnimTriggerCont += delta;
        // A running eye animation is stopped when it shows frame 6 or 0, which restarts the timer;
        // it runs again once AnimTriggerCont passes AnimTrigger.
        if ( (ojosCabra.getFrameNumber() == 6 || ojosCabra.getFrameNumber() == 0) && !ojosCabra.isPaused()) {
            ojosCabra.pause();
            AnimTriggerCont = 0f;
        }
        if (ojosCabra.isPaused() && AnimTriggerCont > AnimTrigger) {
            ojosCabra.run();
            AnimTriggerCont = 0f;
        }

        // Each frame percent moves 10% of the way to its target; e.g. manager progress 0.8 gives
        // target 0.4, so percent goes 0, 0.04, 0.076, and so on.
        percent = Interpolation.linear.apply(percent, Math.max(0f, game.manager.getProgress() - extraTotal), 0.1f);

        // update() returns true once the queue is empty, so the steps below wait until every
        // queued asset is loaded.
        if (game.manager.update()) {
            // With the manager done, percent nears 0.6 and extraCont reaches 0.4; e.g. 0.595 + 0.4
            // = 0.995 passes the 0.99 threshold.
            if (percent + extraCont > 0.99f) {
                // cargar menu
                game.setScreen(new MainMenu(game));
                // hide() has unloaded this screen's atlas, so its stage is not drawn again.
                return;
            }

            // percent passes 0.59 only near the end of manager progress, since its target never
            // exceeds 0.6.
            if (percent > 0.59f && extraCont == 0f) {
                loadExtraSinThread();
            }
            // createMusic() is called on every frame in this window; the thread itself is started
            // only on the first one.
            if (percent > 0.59f && extraCont > 0f && extraCont < extraTotal){
                game.createMusic();
                if (!threadExtraStarted) {
                    threadExtraStarted = true;
                    threadExtra.start();
                }
            }
        }

        stage.act();
        stage.draw();

        // The inner width is the frame width less 12 units of border; the extra 0.04 means that at
        // percent 0 and extraCont 0 the bar still shows 4% of it.
        loadingBar.setWidth((loadingFrame.getWidth() - HD.num(12)) * (percent + extraCont + 0.0400f));
        loadingBar.invalidate();
    }

    @Override
    public void hide() {
        // Only the loading-screen atlas is released here; the assets queued for the rest of the
        // game stay in the manager.
        HD.unloadTextureAtlas(this.game, "data/ui/loadinginicial.txt");
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Releases the stage and then each atlas fetched in show().
        stage.dispose();
        for (TextureAtlas atlas : atlases) atlas.dispose();
    }
}

/*
 * Builds one world entry for a horizontally scrolling world menu: a world image, an optional
 * candado, a star-count image and, for worlds other than 0, a challenge button showing
 * "stars/needed" progress or a trophy. Locked state, star counts, challenge scores and purchases
 * are read once in the constructor from GameStatsHelper and PrefsHelper. The owner is expected to
 * call setPos with the entry's scroll position and then, as the panel scrolls, setSize to scale
 * the entry between 0.7 and 1. A click on an entry that is not selected only scrolls the panel to
 * it; a click on the selected entry opens the world, the challenge, a purchase popup or a social
 * popup. ScrollMenu static fields carry the scroll position and the pre-entry star count across
 * screen changes, so startChallengeAnimation can animate challenge progress when the menu is shown
 * again.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.Utilities;

import static com.sylafen.squaregoat.util.HD.num;

/**
 * Se encarga de animar, leer prefer. usuario y de las clases AnimationSprites y ActorAnim.
 */

public class MundosButton {

    //Class for the animation of button world challenges from completed to stars
    private AnimationSprite explosionEstrella = null;
    /**
     * isSelected becomes true only in setSize when the panel is centred near this entry; moveDone
     * is false while a scale change is still waiting to be queued; soon is set for world 0;
     * hasToAnimate throttles the wobble in animaDesafio.
     */
    private boolean isSelected = false, moveDone = true, soon = false, desbloqueaDesafioAnimation = false, hasToAnimate = true;
    /**
     * Wobble settings: 6 rotation steps of up to 6 degrees, with 0.1 s per full step, used only by
     * animaDesafio.
     */
    private int countBounces = 6;
    private float timeBounce = 0.1f, degrees = 6;
    /**
     * Score index 0 of this world, which is also the index passed to LoadingScreen for the
     * challenge; -1 means no challenge score is recorded, and 30 picks the diamond trophy.
     */
    private long muertes = -1;

    /**
     * Last step of the wobble sequence: it returns true at once, so the sequence ends, and re-arms
     * hasToAnimate one second later, so a new wobble can start at most about 1.5 s after the
     * previous one began.
     */
    Action completeAnimaDesafio = new Action() {
        @Override
        public boolean act(float delta) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    hasToAnimate = true;
                }
            }, 1);
            return true;
        }
    };
    /**
     * One-shot guards for startChallengeAnimation, so the explosion is added once and the label
     * text is replaced once.
     */
    boolean animationDone = false, changeTextDone = false;
    private Array<TextureAtlas> atlasesUi;

    private SquareGoat game;
    private ScrollPane panel;
    private int mundo;
    private Image candado;
    private boolean locked;
    private Image image;
    /**
     * posXScroll is the panel scroll X that centres this entry, set from outside through setPos;
     * width is the world image's unscaled width, captured before any scaling.
     */
    private float posXScroll, width;
    private Table mix;
    private Popup popupSpam;
    /**
     * True when the stored world score reaches the stars required for the challenge or the
     * challenge was bought; this decides which click listeners the challenge label receives.
     */
    private boolean challengeEnabled;
    private ActorAnim explosion;
    private Image estrellaDesafio, candadoDesafio, trofeoDesafio;
    private Group tblDesafio;
    private GoatActor.GoatActorTextButton labelDesafio;
    private Image estrellas;

    /**
     * Everything is built here in a fixed order: lock state, image, star image, candado placement,
     * then the challenge group. reduceSize runs last because it scales and offsets the actors that
     * now exist.
     */
    public MundosButton(Array<TextureAtlas> atlases, String imageName, final int mundo, final SquareGoat game, ScrollPane panel, final Stage stage) {
        atlasesUi = HD.getTextureAtlas(game, "data/ui/UI.txt");
        this.game = game;
        this.panel = panel;
        this.mundo = mundo;

        candado = new Image(HD.getSpriteFromAtlases(atlasesUi, "candado_grande"));
        // A world is locked when the stats say so, unless SquareGoat.debugLocker is set; for
        // worlds 2 to 5 a recorded purchase of that world's SKU overrides this.
        locked = GameStatsHelper.isWorldLocked(mundo) && !SquareGoat.debugLocker;
        if(mundo > 1 && mundo < 6) {    //worlds 2 to 5
            if(PrefsHelper.isInappBuy(Iap.IapData.worldSKUs.get(mundo))) {
                locked = false;
            }
        }
        boolean playSound = false;
        // isSelected is still false at this point, so playSound stays false for the image and the
        // challenge button.
        if (isSelected && !locked && !soon) {
            playSound = true;
        }

        image = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, imageName), false, playSound, null);
        width = image.getWidth();
        if (mundo != 0) {
            // Only star counts 0 to 4 map to an image; any other value leaves estrellas null,
            // which also changes getPadExtra and getPadExtraLeft.
            switch (GameStatsHelper.getWorldStars(mundo)) {
                case 0:
                    estrellas = new Image(HD.getSpriteFromAtlases(atlasesUi,"pergamino_estrellas_cero"));
                    break;
                case 1:
                    estrellas = new Image(HD.getSpriteFromAtlases(atlasesUi,"pergamino_estrellas_una"));
                    break;
                case 2:
                    estrellas = new Image(HD.getSpriteFromAtlases(atlasesUi,"pergamino_estrellas_dos"));
                    break;
                case 3:
                    estrellas = new Image(HD.getSpriteFromAtlases(atlasesUi,"pergamino_estrellas_tres"));
                    break;
                case 4:
                    estrellas = new Image(HD.getSpriteFromAtlases(atlasesUi,"pergamino_estrellas_cuatro"));
                    break;
            }
        } else {
            // World 0 has no stars or challenge and is treated as "soon": a click on it opens the
            // social popup instead of a world.
            soon = true;
        }
        // Show a temporary locker on the world stored in the prefs
        int thereIsALocker = PrefsHelper.thereIsALocker();
        boolean ponerCandadoTemporal = false;
        // A temporary candado is shown only on the world number stored by
        // PrefsHelper.thereIsALocker, and never on world 0; desbloqueaMundo later clears that
        // stored value.
        if (thereIsALocker == mundo && mundo != 0) {
            ponerCandadoTemporal = true;
        }

        mix = new Table();
        mix.add(image);
        if (locked || ponerCandadoTemporal) {
            // The negative left padding pulls the candado back over the image in the same table
            // row rather than beside it; the top padding drops it toward the image's lower part.
            mix.add(candado).padLeft(-image.getWidth() * 2 + candado.getWidth() / 2 + num(60)).padTop(image.getHeight() - candado.getHeight() / 2 - num(100));
        }

        if (estrellas != null) {
            // Same overlap trick for the star image: it is pulled back by one image width and
            // placed near the top edge.
            mix.add(estrellas).padLeft(-image.getWidth() + num(15)).padTop(-image.getHeight() + num(85));
        }

        if (mundo != 0) {
            GameStatsHelper.GoatScore score = GameStatsHelper.getGoatScore(mundo, 0);
            muertes = score.scoreValue;
            // A world score of -1 (nothing stored) is shown as 0 in the progress text, but the
            // enable check below reads the raw score again.
            int starsNeededForChallenge = GameStatsHelper.worldChallengeStars.get(mundo);
            int startsTotalWorld = GameStatsHelper.getWorldScore(mundo);
            if (startsTotalWorld == -1) {
                startsTotalWorld = 0;
            }
            challengeEnabled = false;
            String challengeText = startsTotalWorld + "/" + starsNeededForChallenge;

            // For example, with 20 stars needed: a score of 20 or a bought challenge SKU enables
            // it and clears the text, while a score of 12 shows "12/20".
            if (GameStatsHelper.getWorldScore(mundo) >= starsNeededForChallenge || PrefsHelper.isInappBuy(Iap.IapData.worldChallengeSKUs.get(mundo))) {
                challengeEnabled = true;
                challengeText = "";

            }

            // On return from the world this entry last opened, if the score rose, the label first
            // shows the old count (negative counts clamp to 0) so startChallengeAnimation can
            // update it; if the new score now reaches the goal, the padlock-fade animation is
            // armed and the text is cleared instead.
            if (ScrollMenu.worldEntered == mundo && ScrollMenu.starsBefore < startsTotalWorld) {
                int stars = Math.max(ScrollMenu.starsBefore, 0);
                challengeText = stars + "/" + starsNeededForChallenge;
                if (startsTotalWorld >= starsNeededForChallenge) {
                    desbloqueaDesafioAnimation = true;
                    challengeText = "";
                }
            }
            //Class for the animation of button world challenges from completed to stars
            explosionEstrella = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUi,"estrella_dorada_diamante"), 0);
            explosion = new ActorAnim(explosionEstrella);

            //images of challenge stars and candado
            estrellaDesafio = new Image(HD.getSpriteFromAtlases(atlasesUi,"estrella_dorada", 7));
            estrellaDesafio.setScale(0.9f);
            candadoDesafio = new Image(HD.getSpriteFromAtlases(atlasesUi,"candado_grande"));
            candadoDesafio.setScale(0.5f);

            //Challenge trophy: diamond one when the challenge score is 30
            if (muertes == 30) {
                // The trophy sprites come from the world atlases passed in, not from the UI atlas
                // used for the other challenge images.
                trofeoDesafio = new Image(HD.getSpriteFromAtlases(atlases, "trofeo_desafio_diamante"));
            } else {
                trofeoDesafio = new Image(HD.getSpriteFromAtlases(atlases, "trofeo_desafio"));
            }
            trofeoDesafio.setScale(0.3f);

            //challenge Button
            TextButton.TextButtonStyle styleChallenge = new TextButton.TextButtonStyle();
            styleChallenge.font = FontHelper.getInstance(game).font46;
            styleChallenge.fontColor = Color.WHITE;
            // The challenge background is looked up by swapping "Mundo" for "desafio" in the world
            // image name, so the atlas needs a matching region for each world.
            styleChallenge.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlases,imageName.replace("Mundo", "desafio")));
            tblDesafio = new Group();
            // Transform is enabled so the group can be rotated by animaDesafio and scaled by
            // reduceSize and setSize; a Group without transform ignores its rotation and scale
            // when it is drawn.
            tblDesafio.setTransform(true);
            labelDesafio = GoatActor.createTextButton(challengeText, styleChallenge, false, playSound, null);
            if (challengeEnabled) { //Enter challenge moving to the scrollpane
                labelDesafio.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The same two-step rule as the world image: the first click centres this
                        // entry, and only a click on the already selected entry starts the
                        // challenge through LoadingScreen.
                        if (!isSelected) {
                            panel.setScrollX(posXScroll);
                        } else {
                            game.stopMusicMenu();
                            game.setScreen(new LoadingScreen(game, mundo, 0));
                        }
                    }
                });
            } else {   //Lock button click
                // A disabled, dark label, with the star and candado also clickable, sends each
                // click to ChallengeClicked, which scrolls or offers the purchase.
                labelDesafio.setColor(Color.valueOf("4a4242"));
                labelDesafio.setDisabled(true);
                labelDesafio.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ChallengeClicked(stage);
                    }
                });
                estrellaDesafio.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ChallengeClicked(stage);
                    }
                });
                candadoDesafio.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ChallengeClicked(stage);
                    }
                });
            }

            //Position stars and padlock in button challenges
            tblDesafio.setSize(labelDesafio.getWidth(), labelDesafio.getHeight());
            // Positions are relative to the group: the star sits half over the label's right edge,
            // and the explosion is offset to play above that spot.
            estrellaDesafio.setPosition(labelDesafio.getWidth() - estrellaDesafio.getWidth() / 2, -num(5));
            explosion.setPosition(labelDesafio.getWidth() - explosion.getWidth() / 2 - num(70), -num(200));
            candadoDesafio.setPosition(-num(15), -num(15));
            trofeoDesafio.setPosition(labelDesafio.getWidth() - num(60), 0);
            trofeoDesafio.setRotation(-10);

            //Adds challenge button
            mix.row();
            tblDesafio.addActor(labelDesafio);
            // A disabled label gets the star and candado overlays; an enabled one shows the trophy
            // only when a challenge score exists.
            if (labelDesafio.isDisabled()) {
                tblDesafio.addActor(estrellaDesafio);
                tblDesafio.addActor(candadoDesafio);
            } else if (muertes != -1) {
                tblDesafio.addActor(trofeoDesafio);
            }

            // When the challenge has just been unlocked, the candado is added even though the
            // label is enabled, so desbloqueaDesafio has something to fade out.
            if (desbloqueaDesafioAnimation) {
                tblDesafio.addActor(candadoDesafio);
            }

            mix.add(tblDesafio).padTop(num(5));
            // Setting the origin X to the middle makes the wobble rotate the group around its
            // horizontal centre.
            tblDesafio.setOriginX(tblDesafio.getWidth() / 2);
        }

        //Click to change world
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                worldClicked(stage);
            }
        });
        candado.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                worldClicked(stage);
            }
        });
        // Second listener on the image: it acts only when the event's button is -1, and then
        // repeats the selected-entry behaviour of worldClicked without logging analytics.
        image.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // getButton() returning -1 is the only case handled here; every other touch falls
                // through to the ClickListener above.
                if (event.getButton() == -1) {
                    if (isSelected) {
                        if (!locked && !soon) {
                            changeScreenToWorld(mundo);
                        }
                        if (soon) {
                            game.inputNoTouch.setCurrentActor(mix);
                            // A new social popup is created only when none exists or the previous
                            // one is off the stage and hidden, so repeated taps don't stack
                            // popups.
                            if(popupSpam == null || (popupSpam != null && !popupSpam.hasParent() && !popupSpam.isVisible())) {
                                popupSpam = new Popup(game, LanguagesManager.getInstance().getString("followUs"));
                                popupSpam.setCloseButton();
                                popupSpam.setTypeSocial(true, new Popup.PopupButtonListener() {

                                    @Override
                                    public void clicked() {
                                        Gdx.net.openURI("https://www.facebook.com/SampleMakers");
                                    }
                                },
                                        true,
                                        new Popup.PopupButtonListener() {

                                            @Override
                                            public void clicked() {
                                                Gdx.net.openURI("https://twitter.com/samplemakers");
                                            }
                                        });
                                stage.addActor(popupSpam);
                                popupSpam.show();
                            }
                        }
                    }

                }
                // Returning false means this listener takes no touch focus, so it does not claim
                // the touch from other listeners.
                return false;
            }
        });

        // Start at the reduced (unselected) size
        reduceSize();
    }

    // Alert if click on a challenge locked
    public void ChallengeClicked(final Stage stage) {
        // Like worldClicked, the first click only centres the entry; the purchase offer appears
        // only for the selected one.
        if (!isSelected) {
            panel.setScrollX(posXScroll);
        } else {
            Popup popupChallengeUnlocked = new Popup(game,
                    LanguagesManager.getInstance().getString("challenge_locked"),
                    0.8f);
            popupChallengeUnlocked.setCloseButton();
            popupChallengeUnlocked.setTypeOneButton(
                    LanguagesManager.getInstance().getString("challenge_unlock"),
                    true, new Popup.PopupButtonListener() {
                        @Override
                        public void clicked() {    // Ok
                            SquareGoat.getPlatformResolver()
                                    .inappBuy(Iap.IapData
                                            .worldChallengeSKUs.get(mundo),
                                            new Iap.onFinishedInappPurchase() {
                                                @Override
                                                public void completed(boolean completedOK) {
                                                    // After a successful purchase the label is switched
                                                    // in place to the enabled look, without rebuilding
                                                    // the entry; nothing happens on failure.
                                                    if (completedOK) {
                                                        PrefsHelper
                                                                .setInappBuy(Iap.IapData.worldChallengeSKUs
                                                                        .get(mundo), true);
                                                        // The "user has in-app" preference is set for every
                                                        // init language except "zn_CN".
                                                        if (!SquareGoat.getPlatformResolver()
                                                                .getInitLanguage().equals("zn_CN")) {
                                                            Utilities
                                                                    .setPrefsUserHasInapp();
                                                        }
                                                        labelDesafio.setColor(Color.WHITE);
                                                        labelDesafio.setDisabled(false);
                                                        labelDesafio.setText("");
                                                        estrellaDesafio.remove();
                                                        candadoDesafio.remove();
                                                        // This adds a direct launch listener; the label's
                                                        // earlier listener that calls ChallengeClicked stays
                                                        // attached.
                                                        labelDesafio.addListener(new ClickListener() {
                                                            @Override
                                                            public void clicked(InputEvent event, float x, float y) {
                                                                game.stopMusicMenu();
                                                                game.setScreen(new LoadingScreen(game, mundo, 0));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                        }
                    });
            stage.addActor(popupChallengeUnlocked);
            popupChallengeUnlocked.show();
        }
    }

    // Alert if click on a locked world
    public void worldClicked(Stage stage) {
        // A selected, unlocked, non-soon world opens at once; for a locked world a purchase popup
        // appears only when the init language equals "zn_CN", and any other language gets no
        // response here.
        if (isSelected) {
            if (!locked && !soon) {
                changeScreenToWorld(mundo);
            } else {
                // On a successful purchase, locked is cleared and the SKU stored before
                // desbloqueaMundo animates the candado away, so the next click opens the world.
                if(SquareGoat.getPlatformResolver().getInitLanguage().equals("zn_CN")) {
                    Popup popupWorldlocked = new Popup(game,
                            LanguagesManager.getInstance().getString("world_locked"),
                            0.9f);
                    popupWorldlocked.setCloseButton();
                    popupWorldlocked.setTypeOneButton(
                            LanguagesManager.getInstance().getString("world_unlock"),
                            true, new Popup.PopupButtonListener() {
                                @Override
                                public void clicked() {    // Buy world
                                    SquareGoat
                                            .getPlatformResolver()
                                            .inappBuy(Iap.IapData
                                                            .worldSKUs.get(mundo),
                                                    new Iap.onFinishedInappPurchase() {
                                                        @Override
                                                        public void completed(
                                                                boolean completedOK) {
                                                            if (completedOK) {
                                                                locked = false;
                                                                PrefsHelper
                                                                        .setInappBuy(
                                                                                Iap.IapData
                                                                                        .worldSKUs
                                                                                        .get(mundo),
                                                                                true);

                                                                desbloqueaMundo();
                                                            }
                                                        }
                                                    });
                                }
                            });
                    stage.addActor(popupWorldlocked);
                    popupWorldlocked.show();
                }
            }
            // This check runs after the branch above, so world 0, which is never locked by this
            // path unless the stats say so, still reaches the social popup; each social button
            // also logs a "Social" analytics event.
            if (soon) {
                game.inputNoTouch.setCurrentActor(mix);
                // The same guard as in the touch listener keeps a single social popup alive at a
                // time.
                if (popupSpam == null || (popupSpam != null && !popupSpam.hasParent() && !popupSpam.isVisible())) {
                    popupSpam = new Popup(game, LanguagesManager.getInstance().getString("followUs"));
                    popupSpam.setCloseButton();
                    popupSpam.setTypeSocial(true, new Popup.PopupButtonListener() {

                                @Override
                                public void clicked() {
                                    Gdx.net.openURI("https://www.facebook.com/SampleMakers");

                                    EventoAnalitycs event = new EventoAnalitycs("Social",
                                            EventoAnalitycs.PRESS_BUTTON, "Facebook", null);
                                    SquareGoat.getPlatformResolver().logEvent(event);
                                }
                            }, true,
                            new Popup.PopupButtonListener() {

                                @Override
                                public void clicked() {
                                    Gdx.net.openURI("https://twitter.com/samplemakers");
                                    EventoAnalitycs event = new EventoAnalitycs("Social",
                                            EventoAnalitycs.PRESS_BUTTON, "Twitter", null);
                                    SquareGoat.getPlatformResolver().logEvent(event);
                                }
                            });
                    stage.addActor(popupSpam);
                    popupSpam.show();
                }
            }
        } else {
            // A click on an entry that is not selected just scrolls the panel so this entry
            // becomes centred, and setSize then selects it.
            panel.setScrollX(posXScroll);
        }
    }


    // Wobble rotation of the challenge button
    public void animaDesafio() {
        // Does nothing for world 0, where tblDesafio is null, or while a previous wobble is still
        // inside its throttle window.
        if (hasToAnimate && tblDesafio != null) {
            SequenceAction sequence = new SequenceAction();
            // With 6 bounces and 6 degrees: +6 over 0.05 s, then -12, +12, -12, +12 over 0.1 s
            // each, then -6 over 0.05 s. The sum is 0, so the group ends at its starting rotation
            // after 0.5 s.
            for (int i = 0; i < countBounces; i++) {
                int dir = i % 2 == 0 ? 1 : -1;
                Action rotate;
                if (i == 0) { //inicio
                    rotate = Actions.rotateBy(degrees, timeBounce / 2);
                } else if (i + 1 == countBounces) { //fin
                    rotate = Actions.rotateBy(degrees * dir, timeBounce / 2);
                } else { //mitad
                    rotate = Actions.rotateBy(degrees * dir * 2f, timeBounce);
                }
                sequence.addAction(rotate);
            }
            // Appended last so the one-second re-arm timer starts only after all rotations finish.
            sequence.addAction(completeAnimaDesafio);
            tblDesafio.addAction(sequence);
            // Cleared now, not when the sequence ends, so calls made during the wobble don't queue
            // a second one.
            hasToAnimate = false;
        }
    }

    /**
     * Centres the panel on this world, then fades, shrinks and shifts the world candado over 0.9
     * s, and clears the stored temporary-locker world. The candado stays attached at zero alpha.
     */
    public void desbloqueaMundo() {
        panel.setScrollX(posXScroll);
        Action fadeOut = Actions.fadeOut(0.9f);
        // scaleBy is relative: from 0.7 after reduceSize it goes to 0.4, and from 1 when selected
        // it goes to 0.7.
        Action scale = Actions.scaleBy(-0.3f, -0.3f, 0.9f);
        Action move = Actions.moveBy(candado.getWidth() / 5, candado.getHeight()/5, 0.9f);

        ParallelAction paralell = new ParallelAction();
        paralell.addAction(fadeOut);
        paralell.addAction(move);
        paralell.addAction(scale);
        candado.addAction(paralell);

        // Clears the value read by PrefsHelper.thereIsALocker in the constructor, so the temporary
        // candado is not added when the menu is rebuilt.
        PrefsHelper.deleteLocker();
    }

    /**
     * Same fade, shrink and shift as desbloqueaMundo, over 0.7 s, applied to the challenge
     * candado. It requires candadoDesafio, which exists only for worlds other than 0.
     */
    public void desbloqueaDesafio() {
        Action fadeOut = Actions.fadeOut(0.7f);
        Action scale = Actions.scaleBy(-0.3f, -0.3f, 0.7f);
        Action move = Actions.moveBy(candadoDesafio.getWidth() / 5, candadoDesafio.getHeight() / 5, 0.7f);

        ParallelAction paralell = new ParallelAction();
        paralell.addAction(fadeOut);
        paralell.addAction(move);
        paralell.addAction(scale);
        candadoDesafio.addAction(paralell);
    }


    // Initial unselected size: scale down by 30% and recenter
    private void reduceSize() {
        // scaleBy from the default 1 gives 0.7. The default origin is the bottom-left corner, so
        // the actors shrink toward that corner and need the offsets below to stay centred.
        image.scaleBy(-0.3f);
        if (tblDesafio != null) {
            tblDesafio.scaleBy(-0.3f);
        }

        if (estrellas != null) {
            estrellas.scaleBy(-0.3f);
        }
        if (locked) {
            candado.scaleBy(-0.3f);
        }

        // Half of the 30% lost size: with a 200 px wide image, movePixX is 30, so the image shifts
        // right by 30 and up by the matching share of its height.
        float movePixX = width * 0.3f / 2;
        float movePixY = image.getHeight() * 0.3f / 2;
        ParallelAction parallel = new ParallelAction();
        ParallelAction parallel2 = new ParallelAction();
        parallel.addAction(Actions.moveBy(movePixX, movePixY, 0));
        // The challenge group only shifts vertically, since it already sits under the image in the
        // table's second row.
        parallel2.addAction(Actions.moveBy(0, movePixY, 0));

        image.addAction(parallel);
        if (tblDesafio != null) {
            tblDesafio.addAction(parallel2);
        }
    }

    /**
     * Must be set before clicks or setSize are used, since both compare against or scroll to this
     * value.
     */
    public void setPos(float pos) {
        this.posXScroll = pos;
    }

    public float getPos() {
        return posXScroll;
    }

    public float getWidth() {
        return width;
    }

    // Selected or no at the time of the world
    public void setSize(float posScroll) {
        // Selected when the panel scroll lies strictly within num(105) of this entry's position.
        // With posXScroll 1000 and a margin of 105, scrolls from 896 to 1104 select it, and 895 or
        // 1105 do not.
        float scaleValue = 0.7f;
        int margin = num(105);
        if (posXScroll + margin > posScroll && posXScroll - margin < posScroll) {
            scaleValue = 1f;
            // The scroll sound and the scale change fire only on a change of selection, not on
            // every call while the entry stays selected or unselected.
            if (!isSelected) {
                moveDone = false;
                SoundHelper.playSound(SoundHelper.soundButtonScroll);
            }
            isSelected = true;
        } else {
            if (isSelected) {
                moveDone = false;
            }
            isSelected = false;
        }

        //Pixels to move image 30% and center in original button
        float movePixX = (width * (1.3f) - width) / 2;
        float movePixY = (image.getHeight() * (1.3f) - image.getHeight()) / 2;

        // moveDone is set back to true at once, so one selection change queues exactly one 0.1 s
        // set of actions per actor.
        if (!moveDone) {
            moveDone = true;
            ParallelAction parallel = new ParallelAction();
            ParallelAction parallel2 = new ParallelAction();
            ParallelAction parallel3 = new ParallelAction();
            ParallelAction parallel4 = new ParallelAction();
            parallel.addAction(Actions.scaleTo(scaleValue, scaleValue, 0.1f));
            parallel2.addAction(Actions.scaleTo(scaleValue, scaleValue, 0.1f));
            parallel3.addAction(Actions.scaleTo(scaleValue, scaleValue, 0.1f));
            parallel4.addAction(Actions.scaleTo(scaleValue, scaleValue, 0.1f));

            // The star image moves by 1.1 times the horizontal offset and 0.8 times the vertical
            // offset in the opposite vertical direction (for width 200: -33 px X when growing),
            // because it sits near the top of the image rather than the bottom.
            if (isSelected) {
                parallel.addAction(Actions.moveBy(-movePixX, -movePixY, 0.1f));
                parallel2.addAction(Actions.moveBy(-movePixX, -movePixY, 0.1f));
                parallel3.addAction(Actions.moveBy(-movePixX * 1.1f, 0.8f * movePixY, 0.1f));
                parallel4.addAction(Actions.moveBy(0, -movePixY, 0.1f));
            } else {
                parallel.addAction(Actions.moveBy(movePixX, movePixY, 0.1f));
                parallel2.addAction(Actions.moveBy(movePixX, movePixY, 0.1f));
                parallel3.addAction(Actions.moveBy(1.1f * movePixX, -movePixY * 0.8f, 0.1f));
                parallel4.addAction(Actions.moveBy(0, movePixY, 0.1f));
            }

            image.addAction(parallel);
            if (tblDesafio != null) {
                tblDesafio.addAction(parallel4);
            }
            if (candado != null) {
                candado.addAction(parallel2);
            }
            if (estrellas != null) {
                estrellas.addAction(parallel3);
            }
        }
    }


    public void changeScreenToWorld(int world) {
        // The scroll position is saved for ScrollMenu to restore on return, with values under 50
        // snapped to 0; lastClickedActor stores the zero-based index, world - 1.
        ScrollMenu.scrollPos = panel.getVisualScrollX();
        ScrollMenu.lastClickedActor = world - 1;
        if (ScrollMenu.scrollPos < 50) {
            ScrollMenu.scrollPos = 0;
        }

        //Remember the stars before entering, to animate the challenge progress on return
        ScrollMenu.worldEntered = world;
        // The score before entering is kept, so on return the constructor and
        // startChallengeAnimation can compare it with the new score and animate the difference.
        ScrollMenu.starsBefore = GameStatsHelper.getWorldScore(world);

        // Worlds 1 to 5 each play their intro video once, marked seen in the prefs, unless videos
        // are unsupported, before their screen is set; any other number opens MundoBosque without
        // a video.
        switch (world) {
            case 1:
                if (!PrefsHelper.isVideoVisto("video") && !Utilities.videoNotSupported) {
                    SquareGoat.getPlatformResolver().showVideo("video");
                    PrefsHelper.setVideoVisto("video");
                }
                game.setScreen(new MundoBosque(game));
                break;
            case 2:
                if (!PrefsHelper.isVideoVisto("canguro") && !Utilities.videoNotSupported) {
                    SquareGoat.getPlatformResolver().showVideo("canguro");
                    PrefsHelper.setVideoVisto("canguro");
                }
                game.setScreen(new MundoAustralia(game));
                break;
            case 3:
                if (!PrefsHelper.isVideoVisto("aguila") && !Utilities.videoNotSupported) {
                    SquareGoat.getPlatformResolver().showVideo("aguila");
                    PrefsHelper.setVideoVisto("aguila");
                }
                game.setScreen(new MundoNieve(game));
                break;
            case 4:
                if (!PrefsHelper.isVideoVisto("conejo") && !Utilities.videoNotSupported) {
                    SquareGoat.getPlatformResolver().showVideo("conejo");
                    PrefsHelper.setVideoVisto("conejo");
                }
                game.setScreen(new MundoIndios(game));
                break;
            case 5:
                if (!PrefsHelper.isVideoVisto("gato") && !Utilities.videoNotSupported) {
                    SquareGoat.getPlatformResolver().showVideo("gato");
                    PrefsHelper.setVideoVisto("gato");
                }
                game.setScreen(new MundoCiudad(game));
                break;
            default:
                game.setScreen(new MundoBosque(game));
        }
    }

    public Image getImg() {
        return image;
    }

    public float getPadExtra() {
        // Extra padding of num(70) for a world with no star image that is not world 0; world 0 and
        // worlds with stars get 0.
        return estrellas == null && !soon ? num(70) : 0;
    }

    public Table getElement() {
        return mix;
    }

    public Group getTblDesafio() {
        return tblDesafio;
    }


    public float getPadExtraLeft(float pad) {
        // Returns -num(30) under the same condition as getPadExtra; otherwise the caller's padding
        // passes through unchanged.
        return estrellas == null && !soon ? -num(30) : pad;
    }


    /**
     * Guard flags let this be called again and again while each step happens once. The first call
     * schedules the challenge-candado fade, a later call adds the star explosion, and a call after
     * the explosion ends writes the new progress text. It uses tblDesafio, explosion and
     * labelDesafio, which exist only when mundo is not 0.
     */
    public void startChallengeAnimation() {
        int actualStars = GameStatsHelper.getWorldScore(mundo);
        // The fade starts 0.3 s after the call, and the flag is cleared so it is scheduled only
        // once.
        if (desbloqueaDesafioAnimation) {
            Timer.schedule(
                   new Timer.Task() {
                       @Override
                       public void run() {
                           desbloqueaDesafio();
                       }
                   }, 0.3f);
            desbloqueaDesafioAnimation = false;
        }
        // Progress is animated only while the challenge is still locked; a just-unlocked challenge
        // is handled by the fade above.
        if (!challengeEnabled) {
            if (mundo == ScrollMenu.worldEntered && !animationDone && ScrollMenu.starsBefore < actualStars) {
                tblDesafio.addActor(explosion);
                animationDone = true;

            } else if (!changeTextDone && explosion.isAnimationFinished()) {
                // For example, after returning with 12 stars and 20 needed, the label changes from
                // the old count shown since construction to "12/20".
                labelDesafio.setText(actualStars + "/" + GameStatsHelper.worldChallengeStars.get(mundo));
                changeTextDone = true;

                // Resetting worldEntered to 0 means no world entry matches it afterwards, so the
                // return animation is not replayed.
                ScrollMenu.worldEntered = 0;
                ScrollMenu.starsBefore = 33;
            }
        }
    }

    public boolean challengeAvailable() {
        // True only for an enabled challenge with no recorded score at index 0, meaning it is open
        // but has not been played yet.
        return challengeEnabled && muertes== -1;
    }

}

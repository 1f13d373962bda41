/*
 * Runs the game's title screen as a libGDX Screen. Its stage holds a background, logo, rock,
 * buttons for play, settings, social links and game services, an optional purchase button, and a
 * looping parade of a goat truck followed by one animal for each unlocked world. The constructor
 * decides which animals take part and wires the back key. show() creates the actors, so it has to
 * run before resize() and render(), which dereference them. resize() lays the actors out against
 * the stage height and resets the parade, while render() moves the parade each frame before acting
 * and drawing the stage. Popups are built on demand and added to the same stage.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.interfaces.Popup.PopupButtonListener;
import com.sylafen.squaregoat.interfaces.Popup.PopupVideoAdListener;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.Utilities;
import com.sylafen.squaregoat.util.controller.ControllerUtilities;
import com.sylafen.squaregoat.util.controller.ControllerUtilities.MapActorsMoveTo;

public class MainMenu implements Screen {
	private SquareGoat game;

	private Image screenBg;
	private Image rocaCentral;
	private Image logoCompleto;

	private ActorAnim camionAnim;
	private ActorAnim aguila, canguro, conejo, gato;
	private Actor buttonPlay;
	private Actor buttonTwitter;
	private Actor buttonFacebook;
	private Actor buttonSettings;
	private Actor buttonExit;
	private Actor buttonLeaderboard;
	private Actor buttonAchievement;
	private Table tableInApp;
	private Label lblInApp;
	private Array<TextureAtlas> atlases, atlases2;
	private Popup popupSettings;
	private Popup popupSalir;
	private Popup popupGP;
	private Popup popupBuyHints;
	/**
	 * Set once in the constructor from the world-lock state. Each flag decides whether show()
	 * creates that animal and whether render() and setPositionCamionAnimales() touch it, so an
	 * animal's field stays null whenever its flag is false.
	 */
	private boolean showCanguro = false;
	private boolean showAguila = false;
	private boolean showConejo = false;
	private boolean showGato = false;
	private ResizerStage stage;

	public MainMenu (SquareGoat game) {
		this.game = game;
		stage = new ResizerStage();
		game.playMusicMenu();
		// Catching the back key lets the stage listener below react to it with the exit popup.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(Utilities.addInputMultiplexer(game, stage, null, true));
		// Each flag is true when the matching world is no longer locked.
		showCanguro = !GameStatsHelper.isWorldLocked(3);
		showAguila = !GameStatsHelper.isWorldLocked(4);
		showConejo = !GameStatsHelper.isWorldLocked(5);
		showGato = !GameStatsHelper.isWorldLocked(6);
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown (InputEvent event, int keycode) {
				// Returning false leaves the event unhandled, so other processors in the
				// multiplexer can still see it.
				if (keycode == Keys.BACK) {
					showPopupConfirm();
				}
				return false;
			}
		});

		InputListener backListener = new InputListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				showPopupConfirm();
				return false;
			}
		};
		// A controller's BACK action opens the same exit confirmation as the device back key.
		game.inputNoTouch.addActionKey(ControllerUtilities.ActionKey.BACK, backListener);

	}

	@Override
	public void render (float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// show() adds the truck hidden, so this block starts the parade on the first frame. In the
		// shown code nothing hides the truck again, so the block runs only once.
		if (camionAnim.isVisible() == false) {
			camionAnim.setVisible(true);
			camionAnim.run();
			if (showCanguro) {
				canguro.setVisible(true);
				canguro.run();
			}
			if (showAguila) {
				aguila.setVisible(true);
				aguila.run();
			}
			if (showConejo) {
				conejo.setVisible(true);
				conejo.run();
			}
			if (showGato) {
				gato.setVisible(true);
				gato.run();
			}
		}
		if (camionAnim.isVisible()) {
			// Every visible member moves right by HD.num(2) per frame, not scaled by delta, so the
			// parade speed follows the frame rate.
			camionAnim.setPosition(camionAnim.getX() + HD.num(2), camionAnim.getY());
			if (showCanguro) {
				canguro.setPosition(canguro.getX() + HD.num(2), canguro.getY());
			}
			if (showAguila)
				aguila.setPosition(aguila.getX() + HD.num(2), aguila.getY());
			if (showConejo)
				conejo.setPosition(conejo.getX() + HD.num(2), conejo.getY());
			if (showGato)
				gato.setPosition(gato.getX() + HD.num(2), gato.getY());

			// Restart the parade once its last visible member has left the screen
			if ((showGato && gato.getX() > ResizerStage.desiredWidth) || (!showGato && showConejo && conejo.getX() > ResizerStage.desiredWidth)
				|| (!showConejo && showAguila && aguila.getX() > ResizerStage.desiredWidth) || (!showAguila && showCanguro && canguro.getX() > ResizerStage.desiredWidth)
				|| (!showCanguro && camionAnim.getX() > ResizerStage.desiredWidth)) {
				// Sends the whole parade back off the left edge to loop.
				setPositionCamionAnimales();
			}
		}

		// Calling act() with no argument lets the stage read the frame delta itself.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize (int width, int height) {
		stage.resize(width, height);

		// This centres the design-height layout in the actual stage height. For example, a stage
		// 800 high with desiredHeigth 640 gives an offset of 80, which lifts the rock, play
		// button, logo and parade by 80.
		float offSetY = (stage.getHeight() - ResizerStage.desiredHeigth) / 2f;
		rocaCentral.setPosition(ResizerStage.desiredWidth / 2f - rocaCentral.getWidth() / 2f, -HD.num(100) + offSetY);
		buttonPlay.setPosition(ResizerStage.desiredWidth / 2f - buttonPlay.getWidth() / 2f, HD.num(20) + offSetY + ResizerStage.offSetYOuya / 2f);
		buttonSettings.setPosition(HD.num(20) + ResizerStage.offSetXOuya, HD.num(10) + ResizerStage.offSetYOuya);
		if (SquareGoat.getPlatformResolver().checkShowGameServices()) {
			// The leaderboard x is the settings x plus HD.num(9) plus the leaderboard's own width,
			// and the achievement button is chained the same way from it.
			buttonLeaderboard.setPosition(buttonSettings.getX() + HD.num(9) + buttonLeaderboard.getWidth(), HD.num(10));
			buttonAchievement.setPosition(buttonLeaderboard.getX() + HD.num(9) + buttonAchievement.getWidth(), HD.num(10));

		}
		// This condition matches the one under which show() adds the exit button, so only an added
		// button is positioned.
		if (Gdx.app.getType() == Application.ApplicationType.Android && Ouya.runningOnOuya == false) {
			buttonExit.setPosition(ResizerStage.desiredWidth - HD.num(20) - buttonExit.getWidth(),
				stage.cameraHeight - HD.num(20) - buttonExit.getHeight());
		}
		// Because && binds tighter than ||, this is the same condition under which show() created
		// and added tableInApp.
		if (SquareGoat.getPlatformResolver().checkShowInappAds() && PrefsHelper.isInappBuy(Iap.IapData.SKU_REMOVEADS) == false
			|| (SquareGoat.getPlatformResolver().checkShowInappUnlock() && PrefsHelper.isInappBuy(Iap.IapData.SKU_UNLOCK) == false)) {
			tableInApp.setPosition(ResizerStage.desiredWidth - HD.num(20) - tableInApp.getWidth() - ResizerStage.offSetXOuya, HD.num(10));
		}
		logoCompleto.setPosition(ResizerStage.desiredWidth / 2f - logoCompleto.getWidth() / 2f, HD.num(145) + offSetY);
		buttonTwitter.setPosition(HD.num(20) + ResizerStage.offSetXOuya,
			stage.cameraHeight - HD.num(15) - buttonTwitter.getHeight() - ResizerStage.offSetYOuya);
		buttonFacebook.setPosition(HD.num(20) + ResizerStage.offSetXOuya,
			buttonTwitter.getY() - HD.num(15) - buttonFacebook.getHeight() - ResizerStage.offSetYOuya);

		// The truck's Y has to be set first, because setPositionCamionAnimales() copies each
		// member's Y from the one ahead of it.
		camionAnim.setY(HD.num(70) + offSetY);
		setPositionCamionAnimales();
		screenBg.setY(stage.getHeight() / 2f - screenBg.getHeight() / 2f);

		// Controller navigation starts on the play button after every layout.
		game.inputNoTouch.setCurrentActor(buttonPlay);

		// A non-empty result is used as a language key for the promotion popup text. This runs on
		// every resize, and the preference checks decide whether the promotion is shown again.
		String checkAppGratis = SquareGoat.getPlatformResolver().checkAppGratis();
		if (!checkAppGratis.equals("") && !PrefsHelper.isVideoVisto("video") && !PrefsHelper.isInappBuy(Iap.IapData.SKU_REMOVEADS)) {
			EventoAnalitycs event = new EventoAnalitycs("Promociones", "Ad-Free", "AppGratis", null);
			SquareGoat.getPlatformResolver().logEvent(event);
			// The user is granted in-app status and the purchase button is removed, because the
			// promotion makes the purchase pointless.
			Utilities.setPrefsUserHasInapp();
			tableInApp.remove();
			Popup popupAppGratis = new Popup(game, LanguagesManager.getInstance().getString(checkAppGratis));
			popupAppGratis.setCloseButton();
			stage.addActor(popupAppGratis);
			popupAppGratis.show();
		}

	}

	/**
	 * Puts the truck just past the left edge at x = -width and lines each shown animal up behind
	 * it, separated by a gap g = HD.num(10) and sharing its Y. With a truck 200 wide and a
	 * kangaroo 100 wide, the truck sits at -200 and the kangaroo at -300 - g. Tracking lastAnimal
	 * skips hidden animals so no empty gap opens.
	 */
	private void setPositionCamionAnimales () {
		camionAnim.setPosition(-camionAnim.getWidth(), camionAnim.getY());
		Actor lastAnimal = camionAnim;
		if (showCanguro) {
			canguro.setPosition(lastAnimal.getX() - canguro.getWidth() - HD.num(10), lastAnimal.getY());
			lastAnimal = canguro;

		}
		if (showAguila) {
			aguila.setPosition(lastAnimal.getX() - aguila.getWidth() - HD.num(10), lastAnimal.getY());
			lastAnimal = aguila;
		}
		if (showConejo) {
			conejo.setPosition(lastAnimal.getX() - conejo.getWidth() - HD.num(10), lastAnimal.getY());
			lastAnimal = conejo;
		}
		if (showGato) {
			gato.setPosition(lastAnimal.getX() - gato.getWidth() - HD.num(10), lastAnimal.getY());
			lastAnimal = gato;
		}

	}

	@Override
	public void show () {
		// The exit button's sprite comes from the second atlas, and every other sprite on this
		// screen comes from the first.
		atlases = HD.getTextureAtlas(game, "data/ui/UI3.txt");
		atlases2 = HD.getTextureAtlas(game, "data/ui/UI.txt");
		screenBg = new Image(HD.getSpriteFromAtlases(atlases, "fondo"));
		rocaCentral = new Image(HD.getSpriteFromAtlases(atlases, "roca"));
		buttonPlay = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, "botton_play"), true, true,
			new GoatActor.ListenerTrigger() {
				@Override
				public void fire () {
					game.setScreen(new ScrollMenu(game));
				}
			});
		buttonSettings = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, "botton_setting"), true, true,
			new GoatActor.ListenerTrigger() {
				@Override
				public void fire () {
					// A new settings popup is built only when none exists or the previous one is
					// both detached and hidden, which keeps repeated taps from stacking popups.
					if (popupSettings == null
						|| (popupSettings != null && popupSettings.hasParent() == false && popupSettings.isVisible() == false)) {
						// The listener refreshes the purchase label's font and text for whichever
						// purchase is still available. Once remove-ads is owned, it takes the
						// purchase table off the stage.
						popupSettings = new Popup(game, new Popup.PopupButtonListener() {
							@Override
							public void clicked () {
								if (SquareGoat.getPlatformResolver().checkShowInappAds()
									&& PrefsHelper.isInappBuy(Iap.IapData.SKU_REMOVEADS) == false) {
									LabelStyle style = lblInApp.getStyle();
									style.font = FontHelper.getInstance(game).font26;
									lblInApp.setStyle(style);
									lblInApp.setText(LanguagesManager.getInstance().getString("inapp_removeads"));
								} else if (SquareGoat.getPlatformResolver().checkShowInappUnlock()
									&& PrefsHelper.isInappBuy(Iap.IapData.SKU_UNLOCK) == false) {
									LabelStyle style = lblInApp.getStyle();
									style.font = FontHelper.getInstance(game).font26;
									lblInApp.setStyle(style);
									lblInApp.setText(LanguagesManager.getInstance().getString("inapp_unlock"));
								}
								if (PrefsHelper.isInappBuy(Iap.IapData.SKU_REMOVEADS) && tableInApp != null) {
									tableInApp.remove();
								}
							}
						});
						popupSettings.setCloseButton();
						stage.addActor(popupSettings);
						popupSettings.show();
					}
				}
			});
		buttonExit = GoatActor.createImage(HD.getSpriteFromAtlases(atlases2, "popup_tutorial_CERRAR"), true, true,
			new GoatActor.ListenerTrigger() {
				@Override
				public void fire () {
					showPopupConfirm();
				}
			});
		buttonFacebook = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, "botton_FB"), true, true,
			new GoatActor.ListenerTrigger() {
				@Override
				public void fire () {
					// Each social button records a stat, opens the studio's page on that network
					// and logs an analytics event.
					GameStatsHelper.acCurious();
					Gdx.net.openURI("https://www.facebook.com/ExampleStudio");
					EventoAnalitycs event = new EventoAnalitycs("Social", EventoAnalitycs.PRESS_BUTTON, "Facebook", null);
					SquareGoat.getPlatformResolver().logEvent(event);
				}
			});
		buttonTwitter = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, "botton_twitter"), true, true,
			new GoatActor.ListenerTrigger() {
				@Override
				public void fire () {
					GameStatsHelper.acCurious();
					Gdx.net.openURI("https://twitter.com/examplestudio");
					EventoAnalitycs event = new EventoAnalitycs("Social", EventoAnalitycs.PRESS_BUTTON, "Twitter", null);
					SquareGoat.getPlatformResolver().logEvent(event);
				}
			});

		// The game-service buttons exist only when this check passes. Their layout, stage and most
		// focus entries are guarded by the same check.
		if (SquareGoat.getPlatformResolver().checkShowGameServices()) {
			buttonLeaderboard = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, "botton_ranking"), true, true,
				new GoatActor.ListenerTrigger() {
					@Override
					public void fire () {
						// An unsigned Android user gets the sign-in popup and an unsigned iOS user
						// is signed in directly. Anyone signed in, or on another platform, goes
						// straight to the leaderboards.
						if (Gdx.app.getType() == ApplicationType.Android && !PrefsHelper.gameServiceIsSigned()) {
							showPopupLoginGP();
						} else if (Gdx.app.getType() == ApplicationType.iOS && !PrefsHelper.gameServiceIsSigned()) {
							SquareGoat.getPlatformResolver().gameServiceSignIn();
						} else {
							SquareGoat.getPlatformResolver().gameServiceShowAllLeaderboard();
						}
					}
				});
			buttonAchievement = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, "botton_logros"), true, true,
				new GoatActor.ListenerTrigger() {
					@Override
					public void fire () {
						if (Gdx.app.getType() == ApplicationType.Android && !PrefsHelper.gameServiceIsSigned()) {
							showPopupLoginGP();
						} else if (Gdx.app.getType() == ApplicationType.iOS && !PrefsHelper.gameServiceIsSigned()) {
							SquareGoat.getPlatformResolver().gameServiceSignIn();
						} else {
							SquareGoat.getPlatformResolver().gameServiceShowAchievements();
						}
					}
				});
		}

		// Remove-ads takes precedence, and the unlock button is built only when remove-ads isn't
		// offered or is already owned, so there is at most one purchase table and one lblInApp.
		if (SquareGoat.getPlatformResolver().checkShowInappAds() && PrefsHelper.isInappBuy(Iap.IapData.SKU_REMOVEADS) == false) {
			tableInApp = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
				@Override
				public void fire () {
					SquareGoat.getPlatformResolver().inappBuy(Iap.IapData.SKU_REMOVEADS, new Iap.onFinishedInappPurchase() {

						@Override
						public void completed (boolean completedOK) {
							// A successful purchase marks the in-app state, adds 8 hints unless
							// the initial language is "zn_CN", and removes the button.
							if (completedOK) {
								Utilities.setPrefsUserHasInapp();
								if (!SquareGoat.getPlatformResolver().getInitLanguage().equals("zn_CN")) {
									PrefsHelper.addHints(8);
								}
								tableInApp.remove();
							}
						}
					});
				}
			});
			Image buttonInApp = new Image(HD.getSpriteFromAtlases(atlases, "botones_alargado_marron"));
			LabelStyle style = new LabelStyle();
			style.font = FontHelper.getInstance(game).font26;
			style.fontColor = Color.valueOf("e0c32f");
			lblInApp = new Label(LanguagesManager.getInstance().getString("inapp_removeads"), style);
			lblInApp.setWidth(buttonInApp.getWidth() - HD.num(20));
			lblInApp.setHeight(buttonInApp.getHeight() - HD.num(20));
			lblInApp.setAlignment(Align.center);
			// The label is centred in the button image, then raised by HD.num(3). Wrapping keeps
			// long translations inside the button width.
			lblInApp.setPosition(buttonInApp.getWidth() / 2f - lblInApp.getWidth() / 2f,
				buttonInApp.getHeight() / 2f - lblInApp.getHeight() / 2f + HD.num(3));
			lblInApp.setWrap(true);
			tableInApp.addActor(buttonInApp);
			tableInApp.addActor(lblInApp);
			tableInApp.setSize(buttonInApp.getWidth(), buttonInApp.getHeight());

		} else if (SquareGoat.getPlatformResolver().checkShowInappUnlock() && PrefsHelper.isInappBuy(Iap.IapData.SKU_UNLOCK) == false) {
			tableInApp = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
				@Override
				public void fire () {
					// On the unlock path, tapping opens the paywall instead of starting a store
					// purchase.
					PaywallOuya paywall = new PaywallOuya(game);
					stage.addActor(paywall);
					paywall.show();
				}
			});
			Image buttonInApp = new Image(HD.getSpriteFromAtlases(atlases, "botones_alargado_marron"));
			LabelStyle style = new LabelStyle();
			style.font = FontHelper.getInstance(game).font26;
			style.fontColor = Color.valueOf("e0c32f");
			lblInApp = new Label(LanguagesManager.getInstance().getString("inapp_unlock"), style);
			lblInApp.setWidth(buttonInApp.getWidth() - HD.num(20));
			lblInApp.setHeight(buttonInApp.getHeight() - HD.num(20));
			lblInApp.setAlignment(Align.center);
			lblInApp.setPosition(buttonInApp.getWidth() / 2f - lblInApp.getWidth() / 2f,
				buttonInApp.getHeight() / 2f - lblInApp.getHeight() / 2f + HD.num(3));
			lblInApp.setWrap(true);

			Image buttonOuyaY = new Image(HD.getSpriteFromAtlases(atlases, "OUYA_Y"));
			// The controller Y-button icon sits centred on a point just inside the table's
			// lower-left corner.
			buttonOuyaY.setPosition(-buttonOuyaY.getWidth() / 2f + HD.num(10), -buttonOuyaY.getHeight() / 2f + HD.num(10));

			tableInApp.addActor(buttonInApp);
			tableInApp.addActor(lblInApp);
			tableInApp.addActor(buttonOuyaY);
			tableInApp.setSize(buttonInApp.getWidth(), buttonInApp.getHeight());
		}

		logoCompleto = new Image(HD.getSpriteFromAtlases(atlases, "logo"));
		// Each animation advances a frame every 0.06 seconds.
		camionAnim = new ActorAnim(new AnimationSprite(0.06f, HD.getSpritesFromAtlases(atlases, "camion_cabra"), 2));
		if (showCanguro)
			canguro = new ActorAnim(new AnimationSprite(0.06f, HD.getSpritesFromAtlases(atlases, "salto_canguro"), 2));
		if (showAguila)
			aguila = new ActorAnim(new AnimationSprite(0.06f, HD.getSpritesFromAtlases(atlases, "AGUILA_VOLANDO"), 2));
		if (showConejo)
			conejo = new ActorAnim(new AnimationSprite(0.06f, HD.getSpritesFromAtlases(atlases, "salto_conejo"), 2));
		if (showGato)
			gato = new ActorAnim(new AnimationSprite(0.06f, HD.getSpritesFromAtlases(atlases, "gato_saltando"), 2));
		// Add order is draw order. The parade is drawn over the background but under the rock,
		// logo and buttons.
		stage.addActor(screenBg);
		stage.addActor(camionAnim);
		// The parade starts hidden and its animals paused, and render() reveals and runs them on
		// the first frame.
		camionAnim.setVisible(false);
		if (showCanguro) {
			canguro.pause();
			canguro.setVisible(false);
			stage.addActor(canguro);
		}
		if (showAguila) {
			aguila.pause();
			aguila.setVisible(false);
			stage.addActor(aguila);
		}
		if (showConejo) {
			conejo.pause();
			conejo.setVisible(false);
			stage.addActor(conejo);
		}
		if (showGato) {
			gato.pause();
			gato.setVisible(false);
			stage.addActor(gato);
		}

		stage.addActor(rocaCentral);

		stage.addActor(logoCompleto);
		stage.addActor(buttonPlay);
		stage.addActor(buttonSettings);
		if (Gdx.app.getType() == ApplicationType.Android && Ouya.runningOnOuya == false) {
			stage.addActor(buttonExit);
		}

		if (SquareGoat.getPlatformResolver().checkShowGameServices()) {
			stage.addActor(buttonAchievement);
			stage.addActor(buttonLeaderboard);
		}
		if ((SquareGoat.getPlatformResolver().checkShowInappAds() && PrefsHelper.isInappBuy(Iap.IapData.SKU_REMOVEADS) == false)
			|| (SquareGoat.getPlatformResolver().checkShowInappUnlock() && (PrefsHelper.isInappBuy(Iap.IapData.SKU_UNLOCK) == false))) {
			stage.addActor(tableInApp);
		}
		if (SquareGoat.getPlatformResolver().checkShowSocial()) {
			stage.addActor(buttonFacebook);
			stage.addActor(buttonTwitter);
		}
		// The controller UNLOCK action opens the paywall even when no unlock button is shown.
		game.inputNoTouch.addActionKey(ControllerUtilities.ActionKey.UNLOCK, unlockGameListener);
		// These entries chain the buttons for controller navigation: Twitter, Facebook, Settings,
		// Play, Achievement, Leaderboard, each registered with its neighbours in that order.
		game.inputNoTouch.addActorWithMap(buttonTwitter, new MapActorsMoveTo(null, null, null, buttonFacebook));
		game.inputNoTouch.addActorWithMap(buttonFacebook, new MapActorsMoveTo(null, null, buttonTwitter, buttonSettings));
		game.inputNoTouch.addActorWithMap(buttonSettings, new MapActorsMoveTo(null, null, buttonFacebook, buttonPlay));
		game.inputNoTouch.addActorWithMap(buttonPlay, new MapActorsMoveTo(null, null, buttonSettings, buttonAchievement));
		if (SquareGoat.getPlatformResolver().checkShowGameServices()) {
			game.inputNoTouch.addActorWithMap(buttonAchievement, new MapActorsMoveTo(null, null, buttonPlay, buttonLeaderboard));
			game.inputNoTouch.addActorWithMap(buttonLeaderboard, new MapActorsMoveTo(null, null, buttonAchievement, null));
		}

		SquareGoat.getPlatformResolver().logScreenView("Home Page");

	}

	/**
	 * As a field initializer, this listener exists before any constructor body or show() code
	 * runs.
	 */
	private InputListener unlockGameListener = new InputListener() {

		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			PaywallOuya paywall = new PaywallOuya(game);
			stage.addActor(paywall);
			paywall.show();
			return false;
		}
	};

	/**
	 * Each call builds a fresh confirmation. "Yes" exits the application and the "no" listener
	 * does nothing itself.
	 */
	private void showPopupConfirm () {
		popupSalir = new Popup(game, LanguagesManager.getInstance().getString("exitConfirm"));
		popupSalir.setTypeExitApp(LanguagesManager.getInstance().getString("yes"), false, new PopupButtonListener() {
			@Override
			public void clicked () {
				Gdx.app.exit();
			}
		}, LanguagesManager.getInstance().getString("no"), true, new PopupButtonListener() {
			@Override
			public void clicked () {

			}
		});
		stage.addActor(popupSalir);
		popupSalir.show();
	}

	/**
	 * The popup is built once, with empty listeners, and the same instance is re-added on later
	 * calls.
	 */
	private void showPopupBuyHints () {
		if (popupBuyHints != null) {
			stage.addActor(popupBuyHints);
			popupBuyHints.show();
		} else {
			popupBuyHints = new Popup(game,
				LanguagesManager.getInstance().getString("hint_nohints"));
			popupBuyHints.scaleFontMainText(0.7f);
			popupBuyHints.setTypeBuyHintsChina(new PopupButtonListener() {
				@Override
				public void clicked () {

				}
			}, new PopupButtonListener() {
				@Override
				public void clicked () {

				}
			}, new PopupVideoAdListener() {

				@Override
				public void clicked () {
				}
			}, false);

			stage.addActor(popupBuyHints);
			popupBuyHints.show();
		}
	}

	private void showPopupLoginGP () {

		// This uses the same guard as the settings popup, so a visible sign-in popup isn't
		// duplicated.
		if (popupGP == null || (popupGP != null && popupGP.hasParent() == false && popupGP.isVisible() == false)) {
			popupGP = new Popup(game, LanguagesManager.getInstance().getString("loginPopupGP"));
			popupGP.setTypeLoginGP(true, new PopupButtonListener() {
				@Override
				public void clicked () {
					// Both choices record that the popup was dismissed, and only the first one
					// also starts the game-service sign-in.
					SquareGoat.getPlatformResolver().gameServiceSignIn();
					PrefsHelper.gameServicePopupSetHide();
				}
			}, true, new PopupButtonListener() {

				@Override
				public void clicked () {
					PrefsHelper.gameServicePopupSetHide();
				}
			});

			stage.addActor(popupGP);
			popupGP.show();
		}
	}

	@Override
	public void hide () {

	}

	@Override
	public void pause () {

	}

	@Override
	public void resume () {
	}

	@Override
	public void dispose () {
		// Disposing the stage releases the actors and popups added to it.
		stage.dispose();
	}

}

/*
 * Shows the game's worlds as a horizontally scrolling strip of buttons, with a back button and a
 * background image. The constructor builds the strip, links the buttons for controller navigation
 * and computes each button's scroll offset. The focus listener then scrolls to whichever button
 * gains controller focus. Static fields carry the scroll position, focused button and entered
 * world across screen instances. render() uses them each frame to finish a restore scroll, play a
 * pending unlock once and animate challenges.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.Utilities;
import com.sylafen.squaregoat.util.controller.ControllerUtilities;

public class ScrollMenu implements Screen {
	
	/**
	 * Scroll offset to return to; render() resets it to 0 once it has been reached or used for the
	 * slide.
	 */
	public static float scrollPos = 0;
	/**
	 * 0-based index into mundos whose element gets controller focus in resize().
	 */
	public static int lastClickedActor = 0;
	/**
	 * 1-based world number whose challenge animation plays every frame; 0 means none.
	 */
	public static int worldEntered = 0;
	public static int starsBefore = 33;

	/**
	 * 1-based world number still waiting for its unlock animation, or 0.
	 */
	private int thereIsALocker;
	/**
	 * Set by the two-argument constructor to slide one world past scrollPos on the next frame,
	 * unless an unlock is pending.
	 */
	private boolean deslizar = false;
	private Array<TextureAtlas> atlases;

	private Table tableImgs;
	private ScrollPane scroll;
	private Array<MundosButton> mundos;
	private Image fondo;

	private SquareGoat game;
	private ResizerStage stage;
	private Actor volver;
	
	private ControllerUtilities.ActorFocusChangeListener actorFocusChangeListener = new ControllerUtilities.ActorFocusChangeListener() {

		@Override
		public void actorFocusChanged(Actor actor) {
			for (MundosButton mundo : mundos) {
				try {
					// Scrolls to a button when the focused actor is its element or a direct child
					// of it, then stops at the first match; buttons that do not match are skipped
					// with continue.
					if (game.inputNoTouch.hasControllerAttached() && game.inputNoTouch.getCurrentActor() == mundo.getElement()) {
						scroll.setScrollX(mundo.getPos());
					} else if (game.inputNoTouch.hasControllerAttached() && game.inputNoTouch.getCurrentActor().getParent() == mundo.getElement()) {
						scroll.setScrollX(mundo.getPos());
					} else {
						continue;
					}
				} catch (NullPointerException e) {
				}
				// A null focused actor makes the getParent() call throw; the exception is
				// swallowed, and this break ends the loop without scrolling.
				break;
			}
		}
	};

	public ScrollMenu(SquareGoat game) {
		this.game = game;
		mundos = new Array<MundosButton>();
		
		stage = new ResizerStage();

		thereIsALocker = PrefsHelper.thereIsALocker();
		
		game.playMusicMenu();

		// Catching BACK keeps Android from closing the app, so the listener below can return to
		// the main menu instead.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(Utilities.addInputMultiplexer(game, stage, actorFocusChangeListener, true));
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Input.Keys.BACK) {
					game.setScreen(new MainMenu(game));
				}
				return false;
			}
		});
		
		atlases = HD.getTextureAtlas(game, "data/ui/UI3.txt");


		// Used only to measure a world image for the table padding below.
		Image img = new Image(HD.getSpriteFromAtlases(atlases, "Mundo_bosque"));
		
		tableImgs = new Table();
		scroll = new ScrollPane(tableImgs);
		
	    fondo = new Image(HD.getSpriteFromAtlases(atlases, "fondo_niveles"));
       	
       	volver = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, "boton_volver"), true, true, new GoatActor.ListenerTrigger() {
			
			@Override
			public void fire() {
				game.setScreen(new MainMenu(game));
			}
		});
		
		InputListener backListener = new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.setScreen(new MainMenu(game));
				return true;
			}
		};

		stage.addActor(fondo);
		stage.addActor(scroll);
		stage.addActor(volver);

		stage.setScrollFocus(scroll);
		scroll.setTouchable(Touchable.enabled);
		
		// World numbers 1 to 5 are playable; the last button uses 0.
		mundos.add(new MundosButton(atlases, "Mundo_bosque", 1, game, scroll, stage));
		mundos.add(new MundosButton(atlases, "Mundo_canguro", 2, game, scroll, stage));
		mundos.add(new MundosButton(atlases, "Mundo_Nieve", 3, game, scroll, stage));
		mundos.add(new MundosButton(atlases, "Mundo_conejo", 4, game, scroll, stage));
		mundos.add(new MundosButton(atlases, "Mundo_Ciudad", 5, game, scroll, stage));
		mundos.add(new MundosButton(atlases, "mundo_coming_soon", 0, game, scroll, stage));
		
		// A negative pad makes neighbouring buttons overlap by 30 units.
		int pad = -HD.num(30);
		for (MundosButton mundo : mundos) {
			tableImgs.add(mundo.getElement()).padRight(pad + mundo.getPadExtra())
			.padLeft(mundo.getPadExtraLeft(pad)).padTop(HD.num(30));
		}

		scroll.setFillParent(true);

		// Each world element is linked to its challenge table and its neighbours, and each
		// challenge table to its world and the neighbouring tables. The last button links only
		// back to index 4 and has no challenge table.
		game.inputNoTouch.addActorWithMap(mundos.get(0).getElement(), new ControllerUtilities.MapActorsMoveTo(null, mundos.get(0).getTblDesafio(), null, mundos.get(1).getElement()));
		game.inputNoTouch.addActorWithMap(mundos.get(1).getElement(), new ControllerUtilities.MapActorsMoveTo(null, mundos.get(1).getTblDesafio(), mundos.get(0).getElement(), mundos.get(2).getElement()));
		game.inputNoTouch.addActorWithMap(mundos.get(2).getElement(), new ControllerUtilities.MapActorsMoveTo(null, mundos.get(2).getTblDesafio(), mundos.get(1).getElement(), mundos.get(3).getElement()));
		game.inputNoTouch.addActorWithMap(mundos.get(3).getElement(), new ControllerUtilities.MapActorsMoveTo(null, mundos.get(3).getTblDesafio(), mundos.get(2).getElement(), mundos.get(4).getElement()));
		game.inputNoTouch.addActorWithMap(mundos.get(4).getElement(), new ControllerUtilities.MapActorsMoveTo(null, mundos.get(4).getTblDesafio(), mundos.get(3).getElement(), mundos.get(5).getElement()));
		game.inputNoTouch.addActorWithMap(mundos.get(5).getElement(), new ControllerUtilities.MapActorsMoveTo(null, null, mundos.get(4).getElement(), null));
		game.inputNoTouch.addActorWithMap(mundos.get(0).getTblDesafio(), new ControllerUtilities.MapActorsMoveTo(mundos.get(0).getElement(), null, null, mundos.get(1).getTblDesafio()));
		game.inputNoTouch.addActorWithMap(mundos.get(1).getTblDesafio(), new ControllerUtilities.MapActorsMoveTo(mundos.get(1).getElement(), null, mundos.get(0).getTblDesafio(), mundos.get(2).getTblDesafio()));
		game.inputNoTouch.addActorWithMap(mundos.get(2).getTblDesafio(), new ControllerUtilities.MapActorsMoveTo(mundos.get(2).getElement(), null, mundos.get(1).getTblDesafio(), mundos.get(3).getTblDesafio()));
		game.inputNoTouch.addActorWithMap(mundos.get(3).getTblDesafio(), new ControllerUtilities.MapActorsMoveTo(mundos.get(3).getElement(), null, mundos.get(2).getTblDesafio(), mundos.get(4).getTblDesafio()));
		game.inputNoTouch.addActorWithMap(mundos.get(4).getTblDesafio(), new ControllerUtilities.MapActorsMoveTo(mundos.get(4).getElement(), null, mundos.get(3).getTblDesafio(), null));
		game.inputNoTouch.addActionKey(ControllerUtilities.ActionKey.BACK, backListener);
		
		// Offsets add pad plus the current button's width, e.g. with pad -30 and widths of 400
		// they run 0, 370, 740; the focus listener scrolls to these.
		mundos.get(0).setPos(0);
		for (int i = 1; i < mundos.size; i++) {
			MundosButton button = mundos.get(i);
			button.setPos(mundos.get(i-1).getPos() + (pad + mundos.get(i).getWidth()));
		}
		
		scroll.layout();

		// Side padding of half the design width minus 0.75 of a world image lets the first and
		// last worlds scroll in from the edges.
		tableImgs.padLeft(ResizerStage.desiredWidth / 2 - img.getWidth() * 0.75f);
		tableImgs.padRight(ResizerStage.desiredWidth / 2 - img.getWidth() * 0.75f);

		// A saved position is applied at once, without smooth scrolling, only when no unlock is
		// pending.
		if ((thereIsALocker == 0 && scrollPos != 0) || (deslizar && thereIsALocker == 0)) {
			scroll.setSmoothScrolling(false);
			scroll.setScrollX(scrollPos);
		}
	}

	public ScrollMenu(SquareGoat game, boolean newLevelUnlocked) {
		this(game);
		deslizar = true;
	}



	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		
		boolean firstWorldChallenge = false;
		for (MundosButton mundo : mundos) {
			// Each button gets the visual scroll X, which lags behind the target while smooth
			// scrolling runs.
			mundo.setSize(scroll.getVisualScrollX());
			// Only the first button in order whose challenge is available is animated.
			if (!firstWorldChallenge && mundo.challengeAvailable()) {
				firstWorldChallenge = true;
		    	mundo.animaDesafio();
		    }
		}
		
		// The pending unlock plays once: clearing thereIsALocker stops it repeating, and clearing
		// deslizar cancels the slide.
		if (thereIsALocker != 0) {
			deslizar = false;
			mundos.get(thereIsALocker-1).desbloqueaMundo();
			thereIsALocker = 0;
		}
		
		// Once the jump to scrollPos shows on screen, smooth scrolling is turned back on. With
		// deslizar it then glides one world width further, e.g. from 370 to 770 with a 400-wide
		// first world.
		if ((scrollPos != 0 && scroll.getVisualScrollX() == scrollPos) || deslizar) {
			scroll.setSmoothScrolling(true);
			if (deslizar) {
				scroll.setScrollX(scrollPos + mundos.get(0).getWidth());
				scrollPos = 0;
				deslizar = false;
			}
			scrollPos = 0;
		}
		
		stage.draw();

		// worldEntered is 1-based, so world 2 animates mundos index 1.
		if (worldEntered != 0) {
			mundos.get(worldEntered-1).startChallengeAnimation();
		}
	}

	@Override
	public void resize(int width, int height) {
		
		stage.resize(width, height);
		
       	fondo.setY(stage.getHeight() / 2 - fondo.getHeight() / 2);
		
		// Pinned to the top-left corner, inset by ResizerStage's X and Y offsets.
		volver.setPosition(HD.num(20) + ResizerStage.offSetXOuya, stage.getHeight() - volver.getHeight() - HD.num(20) - ResizerStage.offSetYOuya);
		
		// Packing and laying out again after the stage resizes updates the scroll pane's extents.
		scroll.pack();
		scroll.layout();
		// lastClickedActor must lie between 0 and 5, or get() throws.
		game.inputNoTouch.setCurrentActor(mundos.get(lastClickedActor).getElement());
	}

	@Override
	public void show() {
		
		SquareGoat.getPlatformResolver().logScreenView("Worlds Menu");
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}

/*
 * All tests share the one game that Play.game starts, along with its preferences, so each test
 * begins by setting its own screen. Hint counts and medals changed by one test stay for the tests
 * after it. Checks read private fields by reflection on the render thread. getLifes counts deaths
 * upward and the muertes label shows that count, except in the challenge, where the label shows
 * the deaths left.
 */
package com.sylafen.squaregoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.sylafen.squaregoat.gameobject.Bloque;
import com.sylafen.squaregoat.gameobject.BloqueMovible;
import com.sylafen.squaregoat.gameobject.JumpHint;
import com.sylafen.squaregoat.gameobject.Level;
import com.sylafen.squaregoat.gameobject.Player;
import com.sylafen.squaregoat.gameobject.Theme;
import com.sylafen.squaregoat.gameobject.WorldDirector;
import com.sylafen.squaregoat.gameobject.WorldDirector.state;
import com.sylafen.squaregoat.interfaces.GameInterface;
import com.sylafen.squaregoat.interfaces.LoadingScreen;
import com.sylafen.squaregoat.interfaces.MundoBosque;
import com.sylafen.squaregoat.interfaces.MundosButton;
import com.sylafen.squaregoat.interfaces.Popup;
import com.sylafen.squaregoat.json.JsonLevel;
import com.sylafen.squaregoat.json.JsonLevelElement;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.PrefsHelper;

import box2dLight.RayHandler;

import org.junit.BeforeClass;
import org.junit.Test;

/** Playing a sub-world: the level, the pause, the hints and the challenge. */
public class PlayTest {
	private static SquareGoat game;

	@BeforeClass
	public static void start() throws Exception {
		game = Play.game();
	}

	private static MainGame forestLevelOne() throws Exception {
		return Play.enter(() -> new MundoBosque(game), 1);
	}

	private static GameInterface hud(MainGame level, String name) throws Exception {
		return (GameInterface) GameHarness.field(level, name);
	}

	@Test
	public void barrelOpensTheLoadingScreenThenLevelOne() throws Exception {
		GameHarness.setScreen(() -> new MundoBosque(game));
		// The tap switches the screen within the same render-thread call, so the next line still
		// finds the LoadingScreen before the level has loaded.
		GameHarness.tap(((Array<Actor>) GameHarness.field(GameHarness.screen(), "niveles")).get(0));
		assertTrue(GameHarness.screen() instanceof LoadingScreen);
		GameHarness.waitForScreen(MainGame.class, 30);
		assertEquals(1, Play.level());
		assertEquals(12, (int) Play.read(() -> Play.subWorld().getMaxNivel()));
		assertEquals("1/12", Play.text(hud((MainGame) GameHarness.screen(), "uiUnpaused"), "currentLevel"));
	}

	@Test
	public void goatDiesOnTheObstacleAndOnAFallJumpsAndGoesOnAtTheEdge() throws Exception {
		GameInterface hud = hud(forestLevelOne(), "uiUnpaused");
		final Player goat = Play.goat();
		// The goat runs into level one's obstacle by itself, so the first death comes with no
		// input.
		GameHarness.waitFor(() -> goat.getLifes() == 1, 10);
		assertEquals("1", Play.text(hud, "muertes"));
		Play.fall();
		assertEquals("2", Play.text(hud, "muertes"));
		// Jumping at the hint clears the level without a death, so the count stays 2 and level two
		// runs leftward.
		Play.playLevel();
		assertEquals(2, Play.level());
		assertEquals(2, (int) Play.read(() -> goat.getLifes()));
		assertTrue(Play.read(() -> goat.isLooksLeft()));
		assertEquals("2/12", Play.text(hud, "currentLevel"));
	}

	@Test
	public void pauseResumesAfterItsCountdownAndMutesForTheLevel() throws Exception {
		MainGame level = forestLevelOne();
		final WorldDirector director = Play.director();
		final Player goat = Play.goat();
		GameHarness.tap(hud(level, "uiUnpaused"), "pause");
		assertEquals(state.pause, director.getEstado());
		final float x = Play.read(() -> goat.getPlayerBody().getPosition().x);
		GameInterface paused = hud(level, "uiPaused");
		final Actor sound = (Actor) GameHarness.field(paused, "sound");
		// The pause menu's sound button turns both music and effects off for this level only: the
		// preferences file does not hold soundOff as true.
		GameHarness.tap(sound);
		assertTrue(PrefsHelper.isSoundOff() && PrefsHelper.isEffectsOff());
		assertNotEquals("true", Play.stored("soundOff"));
		// The button ignores touches for a moment after a tap, so the second tap waits until it is
		// touchable again.
		GameHarness.waitFor(() -> sound.isTouchable(), 2);
		GameHarness.tap(sound);
		assertFalse(PrefsHelper.isSoundOff() || PrefsHelper.isEffectsOff());
		GameHarness.tap(paused, "resume");
		// Resume starts a countdown instead of running at once. Half a second after 3 appears, the
		// state is unchanged and the goat has moved less than 0.01.
		assertEquals(state.pauseToRunning, director.getEstado());
		final Actor three = (Actor) GameHarness.field(hud(level, "uiUnpaused"), "countdown_3");
		GameHarness.waitFor(() -> three.hasParent(), 2);
		Thread.sleep(500);
		assertEquals(state.pauseToRunning, director.getEstado());
		assertEquals(x, Play.read(() -> goat.getPlayerBody().getPosition().x), 0.01f);
		GameHarness.waitFor(() -> director.getEstado() == state.running, 5);
		GameHarness.waitFor(() -> goat.getPlayerBody().getPosition().x > x + 1, 2);
	}

	@Test
	public void hintShowsTheWayThenWithNoneLeftTheShopAnswersUnpaid() throws Exception {
		MainGame level = forestLevelOne();
		GameInterface hud = hud(level, "uiUnpaused");
		final WorldDirector director = Play.director();
		final Player goat = Play.goat();
		// The hints come from this run's fresh preferences, so the test relies on the game's
		// starting count being above zero.
		int hints = PrefsHelper.getHints();
		assertTrue(hints > 0);
		GameHarness.tap(hud, "hint");
		GameHarness.tap(GameHarness.field(hud, "popupConfirm"), "tblWrapperBtn1");
		// Confirming spends one hint and writes the new count to the file at once; for example, 3
		// hints become a stored 2.
		assertEquals(String.valueOf(hints - 1), Play.stored("hints"));
		final int lifes = Play.read(() -> goat.getLifes());
		GameHarness.waitFor(() -> director.getEstado() == state.hintMode, 5);
		final JumpHint hint = Play.read(() -> Play.subWorld().getCurrentLevel().getAutomaticJumpPositions().get(0));
		// In hint mode the game makes the jump itself at the level's first hint position, with no
		// death and no change of level.
		GameHarness.waitFor(() -> hint.isDone(), 10);
		GameHarness.waitFor(() -> director.getEstado() == state.pauseToRunningAfterHint, 10);
		assertEquals(lifes, (int) Play.read(() -> goat.getLifes()));
		assertEquals(1, Play.level());

		GameHarness.waitFor(() -> director.getEstado() == state.afterHintMode, 5);
		GameHarness.key(Keys.P);
		GameHarness.tap(hud(level, "uiPaused"), "replay");
		// The hints are drained through PrefsHelper, so the next hint tap finds none and opens the
		// buy popup.
		while (PrefsHelper.getHints() > 0) {
			PrefsHelper.consumeHint();
		}
		GameHarness.tap(hud, "hint");
		Popup shop = (Popup) GameHarness.field(hud, "popupBuyHints");
		// On the desktop the purchase answers unpaid at once, so the popup closes, play runs again
		// and no hint is added.
		GameHarness.tap(Play.button(shop));
		GameHarness.waitFor(() -> director.getEstado() == state.running, 2);
		assertFalse(shop.isVisible());
		assertEquals(0, PrefsHelper.getHints());
	}

	@Test
	public void challengeOpensWithTheWorldsMedalsHasThirtyLevelsAndEndsAtThirtyDeaths() throws Exception {
		Play.worldMenu();
		MundosButton australia = Play.world(2);
		// Without medals, the challenge label opens a popup whose first button tries to buy the
		// challenge. The desktop store answers unpaid, so nothing is bought or enabled.
		GameHarness.tap(australia, "labelDesafio");
		GameHarness.tap(Play.button(Play.popup()));
		assertFalse(PrefsHelper.isInappBuy(Iap.IapData.worldChallengeSKUs.get(2)));
		assertFalse((Boolean) GameHarness.field(australia, "challengeEnabled"));

		// Medals as after playing Australia's first three sub-worlds without a death.
		for (int subWorld = 1; subWorld <= 3; subWorld++) {
			final int played = subWorld;
			// For each of world 2's sub-worlds 1 to 3, sends a score of 0 deaths with no listener,
			// on the render thread.
			Play.read(() -> GameStatsHelper.sendScore(2, played, 0, null));
		}
		Play.worldMenu();
		australia = Play.world(2);
		assertTrue((Boolean) GameHarness.field(australia, "challengeEnabled"));
		GameHarness.tap(australia, "labelDesafio");
		GameHarness.waitForScreen(MainGame.class, 30);
		MainGame challenge = (MainGame) GameHarness.screen();
		assertEquals(30, (int) Play.read(() -> Play.subWorld().getMaxNivel()));
		GameInterface hud = hud(challenge, "uiUnpaused");
		// The challenge label counts down from 30 allowed deaths, so after 29 falls it shows 1 and
		// play still runs.
		assertEquals("30", Play.text(hud, "muertes"));
		final WorldDirector director = Play.director();
		final Player goat = Play.goat();
		while (Play.read(() -> goat.getLifes()) < 29) {
			Play.fall();
		}
		assertEquals("1", Play.text(hud, "muertes"));
		assertEquals(state.running, director.getEstado());
		// The thirtieth death ends the challenge, and the game-over HUD's own multiplexer takes
		// the input, so Enter goes to it.
		Play.fall();
		assertEquals(state.gameOver, director.getEstado());
		assertSame(GameHarness.field(hud(challenge, "uiGameOver"), "inputMultiplexer"), Play.read(() -> Gdx.input.getInputProcessor()));
		GameHarness.key(Keys.ENTER);
		GameHarness.waitFor(() -> director.getEstado() != state.gameOver, 5);
	}

	@Test
	public void editedObstaclesLoadTransparentAndRotateAgainFromTheStartAfterAReset() throws Exception {
		forestLevelOne();
		final Theme theme = (Theme) GameHarness.field(Play.director(), "tema");
		final World world = (World) GameHarness.field(Play.director(), "world");
		Play.read(() -> {
			// The level file is read again and its element at index 2 edited, and each new Level
			// is built from it apart from the director.
			JsonLevel edited = new Json().fromJson(JsonLevel.class, Gdx.files.internal("data/levels/1-1-1.lvl"));
			JsonLevelElement hive = edited.getObjetos().get(2);
			hive.setTrans(true);
			assertTrue(new Level(edited, theme).getObstaculos().get(0) instanceof Bloque);

			hive.setTrans(false);
			hive.setMovible(true);
			hive.setReseteable(true);
			hive.setAngle(10);
			hive.setDuracionMovimiento(1);
			// A movable, resettable element becomes a BloqueMovible. The test builds its body
			// itself in the level's world, from the block's first body and fixture definitions,
			// and removes it at the end.
			BloqueMovible block = (BloqueMovible) new Level(edited, theme).getObstaculos().get(0);
			Body body = world.createBody(block.getDefs().get(0));
			body.createFixture(block.getFixDefs().get(0));
			block.setBodies(Array.with(body));
			block.startAnimation(1 / 60f);
			block.run();
			// Runs one frame of 1/60 second both before and after reset(true). The angle expected
			// after that is 10 degrees, about 0.1745 radians.
			block.reset(true);
			block.startAnimation(1 / 60f);
			block.run();
			assertEquals(Math.toRadians(10), body.getAngle(), 0.001);
			world.destroyBody(body);
			return null;
		});
	}

	@Test
	public void aResizeInALitLevelReleasesTheOldLights() throws Exception {
		GameHarness.setScreen(() -> new LoadingScreen(game, 4, 4));
		GameHarness.waitForScreen(MainGame.class, 30);
		final MainGame level = (MainGame) GameHarness.screen();
		final RayHandler lights = Play.read(() -> Play.director().getRayPlayerHandler());
		Play.read(() -> {
			level.resize(854, 480);
			return null;
		});
		assertNotEquals(lights, Play.director().getRayPlayerHandler());
		// The old handler's lightList is read by reflection: after the resize it holds no lights,
		// and the director has a new handler.
		assertEquals(0, ((Array<?>) GameHarness.field(lights, "lightList")).size);
	}
}

/*
 * Both tests enter the forest world's first level from its map, pause it with the P key, and tap a
 * button of the paused HUD found by field name. Each key and tap runs on the render thread, so the
 * asserts right after see its effect.
 */
package com.sylafen.squaregoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.sylafen.squaregoat.gameobject.Player;
import com.sylafen.squaregoat.gameobject.WorldDirector;
import com.sylafen.squaregoat.gameobject.WorldDirector.state;
import com.sylafen.squaregoat.interfaces.MundoBosque;

import org.junit.BeforeClass;
import org.junit.Test;

/** Leaving a level through its pause menu: Worlds and Replay. */
public class MainGameTest {
	private static SquareGoat game;

	@BeforeClass
	public static void start() throws Exception {
		game = Play.game();
	}

	@Test
	public void worldsReturnsToTheWorldsMap() throws Exception {
		MainGame level = Play.enter(() -> new MundoBosque(game), 1);
		GameHarness.key(Keys.P);
		assertEquals(state.pause, Play.director().getEstado());
		GameHarness.tap(GameHarness.field(level, "uiPaused"), "worlds");
		assertTrue(GameHarness.screen() instanceof MundoBosque);
	}

	@Test
	public void replayRestartsTheLevelAndTheKeysStillJumpAndPause() throws Exception {
		MainGame level = Play.enter(() -> new MundoBosque(game), 1);
		final WorldDirector director = Play.director();
		final Player goat = Play.goat();
		// A death comes first so the replay has a count to clear: it goes back to 0 and the HUD
		// shows 0.
		Play.fall();
		GameHarness.key(Keys.P);
		GameHarness.tap(GameHarness.field(level, "uiPaused"), "replay");
		assertEquals(state.running, director.getEstado());
		assertEquals(0, goat.getLifes());
		assertEquals("0", Play.text(GameHarness.field(level, "uiUnpaused"), "muertes"));
		// The goat must be running again, past x 5, before Enter can show that a jump still
		// starts.
		GameHarness.waitFor(() -> goat.getPlayerBody().getPosition().x > 5, 3);
		GameHarness.key(Keys.ENTER);
		assertEquals(Player.state.air, goat.getEstado());
		assertEquals(1, GameHarness.field(goat, "jumpsDone"));
		GameHarness.key(Keys.P);
		assertEquals(state.pause, director.getEstado());
	}
}

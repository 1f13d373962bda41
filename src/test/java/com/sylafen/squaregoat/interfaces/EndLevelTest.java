package com.sylafen.squaregoat.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.GameHarness;
import com.sylafen.squaregoat.MainGame;
import com.sylafen.squaregoat.Play;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.GameStatsHelper;

import org.junit.BeforeClass;
import org.junit.Test;

/** The end of a sub-world: its screen, its medal and score, and where its buttons lead. */
public class EndLevelTest {
	/**
	 * One game shared by every test here, so each test must get to its own screen first.
	 */
	private static SquareGoat game;

	@BeforeClass
	public static void start() throws Exception {
		game = Play.game();
	}

	/** Plays the current sub-world to its end after the given deaths, the last level by jumping or crossing. */
	private static EndLevelScreen finish(int deaths, boolean jump) throws Exception {
		// Each fall is one death, which the end screen counts as the score: three falls give a
		// score of 3.
		for (int death = 0; death < deaths; death++) {
			Play.fall();
		}
		Play.toLastLevel();
		if (jump) {
			Play.playLevel();
		} else {
			Play.crossEdge();
		}
		// The test fails if the end screen has not come within that wait.
		GameHarness.waitForScreen(EndLevelScreen.class, 5);
		return (EndLevelScreen) GameHarness.screen();
	}

	/** Taps one of the end screen's buttons once it has slid in. */
	private static void press(EndLevelScreen end, String button) throws Exception {
		final Actor actor = (Actor) GameHarness.field(end, button);
		// The buttons slide in by actions; tapping once none is running makes the tap land where
		// the button rests.
		GameHarness.waitFor(() -> actor.getActions().size == 0, 5);
		GameHarness.tap(actor);
	}

	private static void startsAt(int world, int subWorld) throws Exception {
		// The longer wait leaves time for the level to load after a replay or next.
		GameHarness.waitForScreen(MainGame.class, 30);
		assertEquals(world, GameHarness.field(Play.director(), "numMundo"));
		assertEquals(subWorld, GameHarness.field(Play.director(), "numSubMundo"));
		assertEquals(1, Play.level());
	}

	@Test
	public void lastLevelEndsOnTheMedalScreenWhichKeepsTheBestScore() throws Exception {
		Play.enter(() -> new MundoBosque(game), 1);
		// Three deaths earn gold and a new record, stored under the sub-world's leaderboard id.
		EndLevelScreen end = finish(3, true);
		String id = GameStatsHelper.getLeaderboardId(1, 1);
		assertEquals(3, GameHarness.field(end, "puntuacion"));
		assertEquals(GameStatsHelper.GoatRanges.Ranges.TIPO_ORO, GameHarness.field(end, "stars"));
		assertTrue((Boolean) GameHarness.field(end, "newRecord"));
		assertEquals("3", Play.stored(id));

		press(end, "imgReplay");
		startsAt(1, 1);
		// Eight deaths earn only silver, and the stored best stays 3, since fewer deaths is
		// better.
		end = finish(8, false);
		assertEquals(GameStatsHelper.GoatRanges.Ranges.TIPO_PLATA, GameHarness.field(end, "stars"));
		assertFalse((Boolean) GameHarness.field(end, "newRecord"));
		assertEquals("3", Play.stored(id));
		assertEquals(3, GameStatsHelper.getGoatScore(1, 1).scoreValue);

		press(end, "imgMundos");
		assertTrue(GameHarness.screen() instanceof MundoBosque);
	}

	@Test
	public void nextLeadsToTheNextSubWorldAndAfterTheEighthTheNextWorldOpens() throws Exception {
		GameHarness.setScreen(() -> new MundoBosque(game));
		Actor seventh = ((Array<Actor>) GameHarness.field(GameHarness.screen(), "niveles")).get(6);
		// The seventh sub-world is still locked here, so tapping it must leave the map where it
		// is.
		GameHarness.tapAt(seventh, 6, 6); // the barrel beside its padlock
		Thread.sleep(300);
		assertTrue(GameHarness.screen() instanceof MundoBosque);
		// Progress as after playing the forest's first six sub-worlds.
		for (int subWorld = 1; subWorld <= 6; subWorld++) {
			final int played = subWorld;
			Play.read(() -> GameStatsHelper.sendScore(1, played, 50, null));
		}
		Play.enter(() -> new MundoBosque(game), 7);
		press(finish(0, false), "imgSiguiente");
		startsAt(1, 8);
		EndLevelScreen eighth = finish(0, false);
		// The key holds the world to open until the world menu shows it open, after which the key
		// is gone.
		assertEquals("2", Play.stored("locker"));
		press(eighth, "imgSiguiente");
		GameHarness.waitForScreen(ScrollMenu.class, 5);
		MundosButton australia = Play.world(2);
		assertFalse((Boolean) GameHarness.field(australia, "locked"));
		assertNull(Play.stored("locker"));
		GameHarness.tap(australia, "image");
		GameHarness.waitForScreen(MundoAustralia.class, 5);
	}

	@Test
	public void burstStarsFadeOutBeforeTheyGo() throws Exception {
		GameHarness.setScreen(() -> new EndLevelScreen(game, 4, 1, 0, 0));
		final Array<EstrellaFinNivel> stars = (Array<EstrellaFinNivel>) GameHarness.field(GameHarness.screen(), "estrellitas");
		// Each star of the burst fades out before it is taken off the screen.
		GameHarness.waitFor(() -> {
			for (int i = 0; i < stars.size; i++) {
				// Alpha under 0.1 counts as faded.
				if (stars.get(i).getColor().a < 0.1f) {
					return true;
				}
			}
			return false;
		}, 10);
	}

	@Test
	public void challengePadlockFadesOnTheRenderThread() throws Exception {
		// World 4 ends and opens the city; its first five sub-worlds without a death give its challenge's 20 stars.
		Play.read(() -> GameStatsHelper.sendScore(4, 8, 50, null));
		Play.worldMenu();
		GameHarness.tap(Play.world(5), "image");
		GameHarness.waitForScreen(MundoCiudad.class, 5);
		for (int subWorld = 1; subWorld <= 5; subWorld++) {
			final int played = subWorld;
			Play.read(() -> GameStatsHelper.sendScore(5, played, 0, null));
		}
		Play.worldMenu();
		final Actor padlock = (Actor) GameHarness.field(((Array<?>) GameHarness.field(GameHarness.screen(), "mundos")).get(4), "candadoDesafio");
		// Within one long frame, no other thread starts the padlock's fade.
		assertTrue(Play.read(() -> {
			int actions = padlock.getActions().size;
			// Play.read runs on the render thread, so this sleep holds one frame; a changed count
			// means another thread added the fade.
			Thread.sleep(1000);
			return padlock.getActions().size == actions;
		}));
		GameHarness.waitFor(() -> padlock.getColor().a == 0, 5);
	}
}

/*
 * Drives the menus through GameHarness and Play: each test sets up or reaches a screen, taps
 * actors found by field name, then checks the screen reached, the stored preferences or the
 * actors' state. Actor state is read through Play.read. Waits go through
 * GameHarness.waitForScreen, or through a short sleep before the test checks that the screen has
 * not changed. Tests that change a setting, such as sound or language, set it back, so later tests
 * still have sound on and English labels.
 */
package com.sylafen.squaregoat.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.GameHarness;
import com.sylafen.squaregoat.Play;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;

/** The menus, from the start to a world's map. */
public class MenuTest {
	/**
	 * Set once before the tests; mainMenu builds each MainMenu on it.
	 */
	private static SquareGoat game;

	@BeforeClass
	public static void start() throws Exception {
		game = Play.game();
	}

	/**
	 * Replaces whatever screen is showing with a new MainMenu, so each test that calls it starts
	 * from a freshly built menu with its own stage.
	 */
	private static MainMenu mainMenu() throws Exception {
		GameHarness.setScreen(() -> new MainMenu(game));
		return (MainMenu) GameHarness.screen();
	}

	@Test
	public void startReachesTheMainMenu() throws Exception {
		// The harness's start is over; the start is run again from the first screen create() sets.
		GameHarness.setScreen(() -> new SplashScreen(game));
		GameHarness.waitForScreen(MainMenu.class, 30);
		final Actor play = (Actor) GameHarness.field(GameHarness.screen(), "buttonPlay");
		// The play button being on a stage shows that the menu reached has been built and shown,
		// not only set as the screen.
		assertTrue(Play.read(() -> play.getStage() != null));
	}

	@Test
	public void settingsToggleIsKept() throws Exception {
		MainMenu menu = mainMenu();
		GameHarness.tap(menu, "buttonSettings");
		Popup settings = (Popup) GameHarness.field(menu, "popupSettings");
		GameHarness.tap(settings, "checkSonido");
		assertEquals("true", Play.stored("soundOff"));
		// The second tap toggles the flag back, so the test ends with sound on, as it began; the
		// first assertion shows the stored flag started out false.
		GameHarness.tap(settings, "checkSonido");
		assertEquals("false", Play.stored("soundOff"));
		assertFalse(PrefsHelper.isSoundOff());
	}

	@Test
	public void languageArrowsRelabelSettings() throws Exception {
		MainMenu menu = mainMenu();
		GameHarness.tap(menu, "buttonSettings");
		Popup settings = (Popup) GameHarness.field(menu, "popupSettings");
		final Label language = (Label) GameHarness.field(settings, "labelIdioma");
		final Label music = (Label) GameHarness.field(settings, "labelSonido");
		// Labels start in English. The right arrow moves to Spanish and relabels the other
		// settings too, and the left arrow returns to English for later tests.
		assertEquals("English", Play.read(() -> language.getText().toString()));
		GameHarness.tap(settings, "btnIdiomaRight");
		assertEquals("Español", Play.read(() -> language.getText().toString()));
		assertEquals("Música", Play.read(() -> music.getText().toString()));
		GameHarness.tap(settings, "btnIdiomaLeft");
		assertEquals("English", Play.read(() -> language.getText().toString()));
		assertEquals("Music", Play.read(() -> music.getText().toString()));
	}

	@Test
	public void worldOneOpensItsMap() throws Exception {
		GameHarness.tap(mainMenu(), "buttonPlay");
		GameHarness.waitForScreen(ScrollMenu.class, 5);
		GameHarness.tap(Play.world(1), "image");
		GameHarness.waitForScreen(MundoBosque.class, 5);
		// A desktop has no video player: the map holds no camera, and entering called no video.
		final Actor camera = (Actor) GameHarness.field(GameHarness.screen(), "camara");
		assertTrue(Play.read(() -> camera.getStage() == null));
		assertFalse(PrefsHelper.isVideoVisto("video"));
	}

	@Test
	public void lockedWorldAndComingSoonDoNotOpen() throws Exception {
		// Medals on two worlds, whose scrolls then stand past the worlds' pictures.
		for (int world = 3; world <= 4; world++) {
			final int played = world;
			Play.read(() -> GameStatsHelper.sendScore(played, 1, 0, null));
		}
		ScrollMenu menu = Play.worldMenu();
		MundosButton third = Play.world(3);
		GameHarness.tap(third, "image");
		// The pause leaves time for a screen change to begin, so assertSame shows that tapping the
		// locked world opened nothing.
		Thread.sleep(500);
		assertSame(menu, GameHarness.screen());
		assertTrue((Boolean) GameHarness.field(third, "locked"));
		// World 0 is the coming-soon button: its tap shows a follow-us popup on the stage instead
		// of opening a map.
		MundosButton soon = Play.world(0);
		GameHarness.tap(soon, "image");
		final Popup followUs = (Popup) GameHarness.field(soon, "popupSpam");
		assertTrue(Play.read(() -> followUs.isVisible() && followUs.getStage() != null));
		assertSame(menu, GameHarness.screen());
	}

	@Test
	public void removeAdsAnswersUnpaid() throws Exception {
		MainMenu menu = mainMenu();
		// Hints are read first so the test can show that the unpaid answer added none.
		int hints = PrefsHelper.getHints();
		GameHarness.tap(menu, "tableInApp");
		final Actor button = (Actor) GameHarness.field(menu, "tableInApp");
		// The wait lets the purchase answer arrive; the button staying on its stage shows the
		// remove-ads offer was not taken away.
		Thread.sleep(300);
		assertTrue(Play.read(() -> button.getStage() != null));
		assertFalse(PrefsHelper.isInappBuy(Iap.IapData.SKU_REMOVEADS));
		assertEquals(hints, PrefsHelper.getHints());
	}

	/**
	 * Copies the root's listeners into a new Array inside Play.read, so the snapshot does not
	 * change when the popup later swaps the stage's listeners.
	 */
	private static Array<EventListener> listeners(final Stage stage) throws Exception {
		return Play.read(() -> new Array<EventListener>(stage.getRoot().getListeners()));
	}

	@Test
	public void popupSetsAsideEveryStageListenerAndPutsThemBack() throws Exception {
		MainMenu menu = mainMenu();
		final Stage stage = (Stage) GameHarness.field(menu, "stage");
		Play.read(() -> stage.addListener(new InputListener())); // the menu's stage holds two
		Array<EventListener> before = listeners(stage);
		GameHarness.tap(menu, "buttonSettings");
		Array<EventListener> open = listeners(stage);
		assertEquals(1, open.size); // the popup's back key alone
		// An identity check: the one listener left while the popup is open is not any of the
		// menu's.
		assertFalse(before.contains(open.first(), true));
		// One comes while it is open: closing drops it with the popup's own.
		Play.read(() -> stage.addListener(new InputListener()));
		GameHarness.tap(GameHarness.field(menu, "popupSettings"), "btnClose");
		// Array.equals compares element by element in order, so the stage must end with exactly
		// the set-aside listeners, back in their old order, and nothing else.
		assertEquals(before, listeners(stage));
	}
}

package com.sylafen.squaregoat;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.gameobject.JumpHint;
import com.sylafen.squaregoat.gameobject.Player;
import com.sylafen.squaregoat.gameobject.SubMundo;
import com.sylafen.squaregoat.gameobject.WorldDirector;
import com.sylafen.squaregoat.interfaces.LoadingInitScreen;
import com.sylafen.squaregoat.interfaces.MundosButton;
import com.sylafen.squaregoat.interfaces.Popup;
import com.sylafen.squaregoat.interfaces.ScrollMenu;
import com.sylafen.squaregoat.interfaces.SplashScreen;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.SimpleCrypto;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * Moves the game the way a player does, for the tests: taps, the jump key at the level's hint,
 * and, to save time, the goat put past the screen's edge or below the ground, where the game's
 * own checks take over.
 */
public class Play {
	private static SquareGoat game;

	/** The game once its start is over. */
	public static SquareGoat game() throws Exception {
		game = GameHarness.game();
		// The first start may be slow, so this waits up to 60 seconds.
		GameHarness.waitFor(() -> !(game.getScreen() instanceof SplashScreen) && !(game.getScreen() instanceof LoadingInitScreen), 60);
		return game;
	}

	public static <T> T read(Callable<T> value) throws Exception {
		return GameHarness.onRender(value);
	}

	/** Opens a world's map, taps one of its barrels and waits for the level. */
	public static MainGame enter(Callable<Screen> map, int barrel) throws Exception {
		GameHarness.setScreen(map);
		// Barrels are numbered from 1, while the list counts from 0.
		GameHarness.tap(((Array<Actor>) GameHarness.field(GameHarness.screen(), "niveles")).get(barrel - 1));
		GameHarness.waitForScreen(MainGame.class, 30);
		return (MainGame) GameHarness.screen();
	}

	public static WorldDirector director() {
		// Reads the screen off the render thread. It throws ClassCastException when the screen is
		// not a MainGame.
		return ((MainGame) game.getScreen()).getDirector();
	}

	public static SubMundo subWorld() throws Exception {
		return (SubMundo) GameHarness.field(director(), "subMundo");
	}

	public static Player goat() {
		return director().getPlayer();
	}

	public static int level() throws Exception {
		return read(Play::levelNow);
	}

	private static int levelNow() throws Exception {
		return subWorld().getCurrentLevel().getNivel();
	}

	/** The text of the label in the owner's field. */
	public static String text(Object owner, String label) throws Exception {
		return ((Label) GameHarness.field(owner, label)).getText().toString();
	}

	/** The popup open on the screen's stage. */
	public static Popup popup() throws Exception {
		return read(() -> {
			for (Actor actor : ((Stage) GameHarness.field(game.getScreen(), "stage")).getActors()) {
				if (actor instanceof Popup && actor.isVisible()) {
					return (Popup) actor;
				}
			}
			throw new AssertionError("no popup");
		});
	}

	/** The goat drops below the ground; waits for the game to count the death. */
	public static void fall() throws Exception {
		final Player goat = goat();
		final int lifes = read(() -> goat.getLifes());
		read(() -> {
			Body body = goat.getPlayerBody();
			// y -1 lies below the ground. x stays the same, and the angle is set to 0.
			body.setTransform(body.getPosition().x, -1, 0);
			return null;
		});
		final WorldDirector director = director();
		// Either one more death or game over ends the wait, since the last life of a challenge
		// ends in gameOver instead.
		GameHarness.waitFor(() -> goat.getLifes() > lifes || director.getEstado() == WorldDirector.state.gameOver, 5);
	}

	/** The goat is put past the edge it runs to; waits for the next level to be in place. */
	public static void crossEdge() throws Exception {
		final WorldDirector director = director();
		final int level = level();
		// Waits for any level change in progress to finish before moving the goat.
		GameHarness.waitFor(() -> !director.isMoving(), 5);
		read(() -> {
			Body body = director.getPlayer().getPlayerBody();
			// x 2 when facing left and 22 when facing right, in world units.
			body.setTransform(director.getPlayer().isLooksLeft() ? 2 : 22, body.getPosition().y, 0);
			return null;
		});
		// && binds tighter than ||. levelNow is only reached while a MainGame shows, and the wait
		// also ends when a sub-world's last edge leaves MainGame.
		GameHarness.waitFor(() -> !(game.getScreen() instanceof MainGame) || levelNow() > level && !director.isMoving(), 10);
	}

	public static void toLastLevel() throws Exception {
		// The level and its maximum are read together on the render thread. The loop stops if the
		// screen leaves MainGame.
		while (read(() -> game.getScreen() instanceof MainGame && levelNow() < subWorld().getMaxNivel())) {
			crossEdge();
		}
	}

	/** Plays the current level to its end, with the jump key where its hint is. */
	public static void playLevel() throws Exception {
		final Screen screen = GameHarness.screen();
		final int level = level();
		final Player goat = goat();
		final JumpHint hint = read(() -> subWorld().getCurrentLevel().getAutomaticJumpPositions().get(0));
		// The goat runs 5 units a second and the jump must come within about 0.9 after the hint.
		long end = System.currentTimeMillis() + 10000;
		// Facing left, it waits while x is above the hint. Facing right, it waits while x is below
		// it.
		while (read(() -> goat.isLooksLeft() ? goat.getPlayerBody().getPosition().x > hint.getPosX()
				: goat.getPlayerBody().getPosition().x < hint.getPosX()) && System.currentTimeMillis() < end) {
			// Short sleeps keep the ENTER close to the hint, though each read also waits for the
			// render thread.
			Thread.sleep(2);
		}
		GameHarness.key(Keys.ENTER);
		GameHarness.waitFor(() -> game.getScreen() != screen || levelNow() > level, 10);
	}

	/** Taps a world of the world menu, once the menu shows it in the middle. */
	public static MundosButton world(int world) throws Exception {
		Array<MundosButton> worlds = (Array<MundosButton>) GameHarness.field(GameHarness.screen(), "mundos");
		// World 0 is the sixth button, and world n is button n-1: world 2 is index 1.
		final MundosButton target = worlds.get(world == 0 ? 5 : world - 1);
		// At most 12 taps.
		for (int step = 0; step < 12 && !selected(target); step++) {
			int shown = -1;
			for (int i = 0; i < worlds.size; i++) {
				shown = selected(worlds.get(i)) ? i : shown;
			}
			// Taps the neighbour one step from the world shown now toward the target. When none is
			// shown, it taps the target itself.
			final MundosButton next = shown < 0 ? target : worlds.get(shown + Integer.signum(worlds.indexOf(target, true) - shown));
			GameHarness.tap(next, "image");
			try {
				GameHarness.waitFor(() -> selected(next), 3);
			} catch (AssertionError e) {
				// tapped during a scroll: tap again
			}
		}
		// Waits 300 ms more after the selection before returning.
		Thread.sleep(300);
		return target;
	}

	private static boolean selected(MundosButton world) throws Exception {
		return (Boolean) GameHarness.field(world, "isSelected");
	}

	/** The first button of a popup's table. */
	public static Actor button(Group popup) throws Exception {
		Array<Actor> open = new Array<Actor>();
		open.add((Actor) GameHarness.field(popup, "tblPopup"));
		while (open.size > 0) {
			// The search is breadth-first, so the shallowest GoatActorTable wins and its first
			// child is returned.
			Actor actor = open.removeIndex(0);
			if (actor instanceof GoatActor.GoatActorTable) {
				return ((Group) actor).getChildren().get(0);
			}
			if (actor instanceof Group) {
				open.addAll(((Group) actor).getChildren());
			}
		}
		throw new AssertionError("no button");
	}

	/** A value as stored in the preferences file, which a restart reads; null when absent. */
	public static String stored(String key) throws Exception {
		Properties prefs = new Properties();
		// sgdata is the preferences file in the directory GameHarness set up.
		try (InputStream in = new FileInputStream("target/test-prefs/sgdata")) {
			prefs.loadFromXML(in);
		}
		String id = SquareGoat.getPlatformResolver().getUniqueID();
		// Keys and values are both encrypted with the unique ID as seed. A key always encrypts the
		// same way, so it can be looked up.
		String value = prefs.getProperty(SimpleCrypto.encrypt(id, key));
		// The result is "" when a stored value does not decrypt.
		return value == null ? null : SimpleCrypto.decrypt(id, value);
	}

	public static ScrollMenu worldMenu() throws Exception {
		// A fresh world menu on each call.
		GameHarness.setScreen(() -> new ScrollMenu(game));
		return (ScrollMenu) GameHarness.screen();
	}
}

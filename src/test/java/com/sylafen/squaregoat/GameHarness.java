package com.sylafen.squaregoat;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sylafen.squaregoat.desktop.DesktopLauncher;
import com.sylafen.squaregoat.desktop.DesktopResolver;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game once per test run as DesktopLauncher does, in an LWJGL3 window (a display is
 * needed: xvfb-run), with its preferences under target/. Tests run code on the render thread and
 * send it input events.
 */
public class GameHarness {
	/**
	 * One game serves the whole test JVM, so every test class shares its screens and preferences.
	 */
	private static SquareGoat game;

	public static synchronized SquareGoat game() throws Exception {
		if (game == null) {
			// Preferences from an earlier run are removed, so each run starts like a fresh
			// install.
			deleteAll(new File("target/test-prefs"));
			SquareGoat.setPlatformResolver(new DesktopResolver());
			final Lwjgl3ApplicationConfiguration config = DesktopLauncher.getConfig();
			// Local files under target/ leave the user's own preferences untouched.
			config.setPreferencesConfig("target/test-prefs/", Files.FileType.Local);
			final SquareGoat started = new SquareGoat();
			// The Lwjgl3Application constructor runs the render loop and returns only when the app
			// ends, so it gets its own thread.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					new Lwjgl3Application(started, config);
				}
			});
			// A daemon thread lets the JVM exit when the tests end while the window loop still
			// runs.
			thread.setDaemon(true);
			thread.start();
			// The field is set before the wait because waitForScreen reads it.
			game = started;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return started.getScreen() != null;
				}
			}, 30);
		}
		return game;
	}

	public static <T> T onRender(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		// Blocks the test thread until the render thread has run the task. An exception inside
		// comes back wrapped in an ExecutionException, and more than 30 seconds throws a
		// TimeoutException.
		return task.get(30, TimeUnit.SECONDS);
	}

	/** Waits, up to the given seconds, until the condition holds on the render thread. */
	public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		// With 30 seconds the deadline lies 30,000 ms away, checked every 100 ms.
		long end = System.currentTimeMillis() + seconds * 1000L;
		// Gdx.app stays null until the application constructor sets it, and onRender cannot post
		// before then.
		while (Gdx.app == null || !onRender(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(100);
		}
	}

	public static void waitForScreen(final Class<? extends Screen> type, int seconds) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return type.isInstance(game.getScreen());
			}
		}, seconds);
	}

	public static void key(final int keycode) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				// The key goes straight to the current input processor, so it reaches whichever
				// screen or popup holds input at that moment.
				Gdx.input.getInputProcessor().keyDown(keycode);
				Gdx.input.getInputProcessor().keyUp(keycode);
				return null;
			}
		});
	}

	/** Taps the middle of the actor held in the owner's field, through the screen's input. */
	public static void tap(final Object owner, final String field) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() throws Exception {
				tapNow((Actor) field(owner, field));
				return null;
			}
		});
	}

	/** Taps the middle of the actor, through the screen's input. */
	public static void tap(final Actor actor) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				tapNow(actor);
				return null;
			}
		});
	}

	/** Taps a point of an actor, in its own coordinates. */
	public static void tapAt(final Actor actor, final float x, final float y) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				tapNow(actor, x, y);
				return null;
			}
		});
	}

	private static void tapNow(Actor actor) {
		tapNow(actor, actor.getWidth() / 2, actor.getHeight() / 2);
	}

	private static void tapNow(Actor actor, float x, float y) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
		actor.getStage().stageToScreenCoordinates(point);
		// Pointer 0, button 0. stageToScreenCoordinates gives y counted from the top, as input
		// events expect.
		Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
	}

	/** Reads a field, private or not, of the object or of its superclasses. */
	public static Object field(Object owner, String name) throws Exception {
		// When a superclass has a field of the same name, the one nearest the object's class wins.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static Screen screen() throws Exception {
		return onRender(new Callable<Screen>() {
			public Screen call() {
				return game.getScreen();
			}
		});
	}

	/** Sets a screen as the game does, on the render thread. */
	public static void setScreen(final Callable<Screen> screen) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() throws Exception {
				game.setScreen(screen.call());
				return null;
			}
		});
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		// A file is deleted after its children, because a directory must be empty first. A missing
		// path does nothing.
		file.delete();
	}
}

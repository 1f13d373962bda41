package com.sylafen.squaregoat;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.sylafen.squaregoat.desktop.DesktopLauncher;
import com.sylafen.squaregoat.desktop.DesktopResolver;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game once per test run as DesktopLauncher does, in an LWJGL3 window (a display is
 * needed: xvfb-run), with its preferences under target/. Tests run code on the render thread and
 * send it input events.
 */
public class GameHarness {
	private static SquareGoat game;

	public static synchronized SquareGoat game() throws Exception {
		if (game == null) {
			deleteAll(new File("target/test-prefs"));
			SquareGoat.setPlatformResolver(new DesktopResolver());
			final Lwjgl3ApplicationConfiguration config = DesktopLauncher.getConfig();
			config.setPreferencesConfig("target/test-prefs/", Files.FileType.Local);
			final SquareGoat started = new SquareGoat();
			Thread thread = new Thread(new Runnable() {
				public void run() {
					new Lwjgl3Application(started, config);
				}
			});
			thread.setDaemon(true);
			thread.start();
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
		return task.get(30, TimeUnit.SECONDS);
	}

	/** Waits, up to the given seconds, until the condition holds on the render thread. */
	public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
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
				Gdx.input.getInputProcessor().keyDown(keycode);
				Gdx.input.getInputProcessor().keyUp(keycode);
				return null;
			}
		});
	}

	/** Taps at a point in window pixels, y down. */
	public static void tap(final int x, final int y) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
				Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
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
		file.delete();
	}
}

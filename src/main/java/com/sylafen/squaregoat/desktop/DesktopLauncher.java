package com.sylafen.squaregoat.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.sylafen.squaregoat.SquareGoat;

/**
 * Starts the game in a desktop window. With the argument "directo" it plays the level editor's
 * test level instead.
 */
public class DesktopLauncher
{
	public static void main(String[] args)
	{
		// The resolver is set before the game object is built; GameHarness does the same in the
		// same order.
		SquareGoat.setPlatformResolver(new DesktopResolver());
		// With no argument, or any other first argument, the normal game starts.
		boolean directo = args.length > 0 && args[0].equals("directo");
		new Lwjgl3Application(directo ? new SquareGoat(true) : new SquareGoat(), getConfig());
	}

	/**
	 * The window at the game's normal, non-HD size.
	 */
	public static Lwjgl3ApplicationConfiguration getConfig()
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Square Goat");
		// 854 by 480 pixels. GameHarness reuses this configuration for the tests.
		config.setWindowedMode(854, 480);
		return config;
	}
}

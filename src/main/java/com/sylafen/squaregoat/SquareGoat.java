/*
 * Boots the game: create() sets up the asset loaders, chooses the HD or SD asset scale for the
 * platform, shows the first screen, optionally signs in to the game service and starts the
 * play-time clock. It registers one AsyncronusLevelLoader for Level assets on each of two
 * AssetManagers. The JSON background and theme loaders go only on the first manager. The platform
 * resolver is static and is used inside create(), so it must be set first whenever a sign-in
 * branch can run. pause(), resume() and addTime() share LastTimeseconds to add play time to the
 * preferences.
 */
package com.sylafen.squaregoat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.sylafen.squaregoat.gameobject.Level;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.interfaces.LoadingInitScreen;
import com.sylafen.squaregoat.interfaces.SplashScreen;
import com.sylafen.squaregoat.json.JsonFondo;
import com.sylafen.squaregoat.json.JsonTheme;
import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.AsyncronusLevelLoader;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.JsonFondoAsyncLoading;
import com.sylafen.squaregoat.util.JsonThemeAsyncLoading;
import com.sylafen.squaregoat.util.PlatformResolver;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.controller.InputProcessorNoTouch;

public class SquareGoat extends Game
{
	/**
	 * Stays null until setPlatformResolver is called; create() calls gameServiceSignIn on it when
	 * the preferences ask for a sign-in.
	 */
	private static PlatformResolver platformResolver = null;

	public static boolean debugMode = false;
	public static boolean debugLocker = false;

	public static boolean showFPS = false;

	/**
	 * manager and managerAsync each get their own Level loader, so level loads on one do not share
	 * loader state with the other.
	 */
	public AssetManager manager = new AssetManager();
	public AssetManager managerAsync = new AssetManager();
	public AsyncronusLevelLoader loaderAsync;
	public AsyncronusLevelLoader loaderSync;
	/**
	 * Epoch time in whole seconds at which the current play-time interval started.
	 */
	private int LastTimeseconds;

	public InputProcessorNoTouch inputNoTouch = new InputProcessorNoTouch();

	/**
	 * Only read off iOS: true skips the splash screen and opens MainGame directly.
	 */
	private boolean directo = false;

	public SquareGoat()
	{
		super();
	}
	public SquareGoat(boolean directo)
	{
		super();
		this.directo = directo;
	}

	@Override public void create()
	{
		loaderSync = new AsyncronusLevelLoader(new InternalFileHandleResolver());
		loaderAsync = new AsyncronusLevelLoader(new InternalFileHandleResolver());
		manager.setLoader(Level.class, loaderSync);
		managerAsync.setLoader(Level.class, loaderAsync);

		manager.setLoader(JsonFondo.class, new JsonFondoAsyncLoading(new InternalFileHandleResolver()));
		manager.setLoader(JsonTheme.class, new JsonThemeAsyncLoading(new InternalFileHandleResolver()));
		Box2D.init();

		AdsHelper.getInstance().loadPreAd();
		// Desktop compares only the window width with 1238.3, so a 1280x720 window turns on HD but
		// a 720x1280 one does not.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop)
		{
			if(Gdx.graphics.getWidth() > 1238.3f)
			{
				HD.setHD();
			}
		}
		else if(Gdx.app.getType() == Application.ApplicationType.Android)
		{
			// With both atlas variants present, the larger screen side decides: a portrait
			// 720x1280 device gives 1280, which is above 1238.3, so HD.
			if(Gdx.files.internal("data/cabra/cabra_0.txt").exists() && Gdx.files.internal("data/cabra/cabra.txt").exists())
			{
				float width;
				if(Gdx.graphics.getWidth() > Gdx.graphics.getHeight())
				{
					width = Gdx.graphics.getWidth();
				}
				else
				{
					width = Gdx.graphics.getHeight();
				}
				if(width > 1238.3f)
				{
					HD.setHD();
				}
			}
			else
			{
				if(Gdx.files.internal("data/cabra/cabra_0.txt").exists())
				{
					HD.setHD();
				}
				else
				{
					// cargamos el atlas para ver si es de baja resolucion
					manager.load("data/cabra/cabra.txt", TextureAtlas.class);
					manager.finishLoading();

					Array<TextureAtlas> atlases = HD.getTextureAtlas(this, "data/cabra/cabra.txt");
					Image cabra = new Image(HD.getSpriteFromAtlases(atlases, "cabra_run"));
					// A width of 22 for the cabra_run region switches to SD; any other width
					// leaves the HD setting as it is.
					switch((int)cabra.getWidth())
					{
						case 22: // lowres text
							HD.setSD();
							break;

						default:
							break;
					}
				}
			}
		}
		else if(Gdx.app.getType() == Application.ApplicationType.iOS)
		{
			float width;
			if(Gdx.graphics.getWidth() > Gdx.graphics.getHeight())
			{
				width = Gdx.graphics.getWidth();
			}
			else
			{
				width = Gdx.graphics.getHeight();
			}
			if(width > 1238.3f)
			{
				HD.setHD();
			}
		}

		// On this controller-mapped Android device, screen content gets a 4% margin on each axis,
		// e.g. 76.8 pixels on a 1920 width, and a zoom of 0.12.
		if(Gdx.app.getType() == Application.ApplicationType.Android && Ouya.runningOnOuya)
		{
			ResizerStage.offSetXOuya = Gdx.graphics.getWidth() * 0.04f;
			ResizerStage.offSetYOuya = Gdx.graphics.getHeight() * 0.04f;
			ResizerStage.zoomOuya = 0.12f;
		}

		// iOS always starts on LoadingInitScreen, whatever directo says.
		if(Gdx.app.getType() == Application.ApplicationType.iOS)
			setScreen(new LoadingInitScreen(this));

		else if(directo)
		{
			this.setScreen(new MainGame(this));
		}
		else
		{
			this.setScreen(new SplashScreen(this));
		}

		// A signed-in user is signed in again at start. Otherwise one automatic attempt is made,
		// and the popup flag is then set so later starts skip it.
		if(PrefsHelper.gameServiceIsSigned())
		{
			getPlatformResolver().gameServiceSignIn();
		}
		else if(!PrefsHelper.gameServicePopupIsHidden())
		{
			// por defecto se quiere conectar el game service
			getPlatformResolver().gameServiceSignIn();
			PrefsHelper.gameServicePopupSetHide();
		}

		LastTimeseconds = (int)(TimeUtils.millis() / 1000);
	}

	public static PlatformResolver getPlatformResolver()
	{
		return platformResolver;
	}

	public static void setPlatformResolver(PlatformResolver platformResolver)
	{
		SquareGoat.platformResolver = platformResolver;
	}


	/**
	 * Must run before playMusicMenu, which does nothing while SoundHelper.musicMenu is null.
	 */
	public void createMusic()
	{
		SoundHelper.initMusicMenu(this);
		SoundHelper.musicMenu.setLooping(true);
		SoundHelper.musicMenu.setVolume(1f);
	}

	/**
	 * Plays only when the menu track exists, is not already playing and sound is not switched off
	 * in the preferences.
	 */
	public void playMusicMenu()
	{
		if(SoundHelper.musicMenu != null && !SoundHelper.musicMenu.isPlaying())
		{
			if(!PrefsHelper.isSoundOff())
			{
				SoundHelper.playMusic(SoundHelper.musicMenu);
			}
		}
	}

	public void stopMusicMenu()
	{
		if(SoundHelper.musicMenu != null)
		{
			SoundHelper.musicMenu.stop();
		}
	}

	/**
	 * Counts the seconds played so far but keeps the start mark; resume() then moves the mark to
	 * now, so time spent paused is not counted.
	 */
	@Override public void pause()
	{
		super.pause();
		addTime(false);
		AdsHelper.getInstance().pauseAdcounter();
	}

	@Override public void resume()
	{
		super.resume();
		LastTimeseconds = (int)(TimeUtils.millis() / 1000);
	}

	/**
	 * Adds the seconds since the last mark to the stored play time, e.g. a mark at 1000 and now at
	 * 1090 adds 90. With forceChange the mark moves to now, so the next call counts only from
	 * here.
	 */
	public void addTime(boolean forceChange)
	{
		// chequeamos cuantos segundos ha estado vivo el juego
		int secondsElapsed = (int)(TimeUtils.millis() / 1000) - LastTimeseconds;
		PrefsHelper.addTimeInSeconds(secondsElapsed);
		if(forceChange)
		{
			LastTimeseconds = (int)(TimeUtils.millis() / 1000);
		}
	}
}

/*
 * Shows an animated loading screen while the asset manager loads a world in two phases, then hands
 * over to MainGame. show builds the stage, reads the first level file of the chosen world and
 * sub-world to learn its theme, and queues that theme's atlases and JSON along with the music.
 * Each render eases a displayed percentage toward the manager's progress and draws it as a bar.
 * When phase one completes, render builds the Theme, gives it to both loaders and queues every
 * level file. When phase two completes, it opens MainGame with that Theme.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.sylafen.squaregoat.MainGame;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.Level;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.gameobject.Theme;
import com.sylafen.squaregoat.json.JsonFondo;
import com.sylafen.squaregoat.json.JsonLevel;
import com.sylafen.squaregoat.json.JsonTheme;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.Utilities;

public class LoadingScreen implements Screen
{
	/** ACTUALIZABLES **/
	
	private ResizerStage stage;
	private Actor rayasCarretera, cabraSaltando, camion;
	private Label labelLoading;
	private Image screenBg, loadingFrame, loadingBar;
	private Array<TextureAtlas> atlases;
	private JsonLevel level;
	private Theme tema;
	
	/** PROPIO **/
	
	private float percent;
	/**
	 * Select the level files read, named data/levels/<world>-<subWorld>-<n>.lvl.
	 */
	private int world, subWorld;
	private String theme;
	/**
	 * False during the first phase (theme and music) and true once the level files are queued; it
	 * switches how percent and the bar width are computed and what a completed update does.
	 */
	private boolean lastLoop = false;
	private SquareGoat game;
	
	public LoadingScreen(SquareGoat game, int world, int subWorld)
	{
		this.game = game;
		this.subWorld = subWorld;
		this.world = world;
	}
	
	@Override
	public void show()
	{
		stage = new ResizerStage();
		
		Gdx.input.setInputProcessor(stage);
				
		atlases = HD.getTextureAtlas(game, "data/ui/loading.txt");

		BitmapFont loadingFont = FontHelper.getInstance(game).font46;
		Label.LabelStyle styleLoading = new Label.LabelStyle();
		styleLoading.font = loadingFont;
		styleLoading.fontColor = Color.valueOf("794b09");
		labelLoading = new Label(LanguagesManager.getInstance().getString("loading"), styleLoading);
		
		loadingFrame = new Image(HD.getSpriteFromAtlases(atlases, "loading_bar_frame"));
		screenBg = new Image(HD.getSpriteFromAtlases(atlases, "loading_bg"));
		loadingBar = new Image(HD.getSpriteFromAtlases(atlases, "loading_bar_section"));
		
		
		
		rayasCarretera = new ActorAnim(new AnimationSprite(0.05f, HD.getSpritesFromAtlases(atlases, "loading_rayas"), 2));
		cabraSaltando = new ActorAnim(new AnimationSprite(0.05f, HD.getSpritesFromAtlases(atlases, "loading_cabra"), 2));
		camion = new ActorAnim(new AnimationSprite(0.05f, HD.getSpritesFromAtlases(atlases, "loading_CAMION"), 2));
		
		
		stage.addActor(screenBg);
		stage.addActor(loadingFrame);
		stage.addActor(loadingBar);

		stage.addActor(rayasCarretera);
		stage.addActor(cabraSaltando);
		stage.addActor(camion);
		stage.addActor(labelLoading);
		
		// Level 1 is parsed synchronously here, before anything is queued, because its theme name
		// decides which theme files are queued below.
		FileHandle file = Gdx.files.internal("data/levels/" + world + "-" + subWorld + "-1" + ".lvl");
		Json json = new Json();
		level = json.fromJson(JsonLevel.class, file);
		
		theme = level.getTheme();
		
		HD.loadTextureAtlas(game, "data/themes/" + theme + "/def.txt");
		HD.loadTextureAtlas(game, "data/themes/" + theme + "/back.txt");

		// #### CARGAMOS LA MÚSICA ///////////////////
				
		String ext = Utilities.getExtensionMusic();
				
		game.manager.load("data/audio/music/music_fanfare" + ext, Music.class);
		SoundHelper.loadRandMusicMain(game);
		
		game.manager.load("data/themes/" + theme + "/def.json", JsonTheme.class);
		game.manager.load("data/themes/" + theme + "/back.json", JsonFondo.class);
		
		
		
	}
	@Override
	public void resize(int width, int height)
	{
		stage.resize(width, height);
		
		screenBg.setSize(stage.getWidth(), stage.getHeight());
		
		// The road stripes are centred horizontally and placed HD.num(80) below the vertical
		// centre. The goat and truck are placed from the stripes, the frame from the stripes and
		// the label from the frame, so the stripes must be set first.
		rayasCarretera.setX((stage.getWidth()-rayasCarretera.getWidth()) / 2);
		rayasCarretera.setY((stage.getHeight()-rayasCarretera.getHeight()) / 2 - HD.num(80));
		
		cabraSaltando.setX(rayasCarretera.getX());
		cabraSaltando.setY(rayasCarretera.getY()+HD.num(10));
		
		camion.setX(rayasCarretera.getX() + rayasCarretera.getWidth() - camion.getWidth());
		camion.setY(rayasCarretera.getY()+HD.num(10));

		loadingFrame.setX((stage.getWidth()-loadingFrame.getWidth()) / 2);
		loadingFrame.setY(rayasCarretera.getY() - HD.num(120));
		
		// Only the bar's position is set here; render sets its width every frame.
		loadingBar.setX(loadingFrame.getX() + HD.num(6));
		loadingBar.setY(loadingFrame.getY() + HD.num(4));
		
		labelLoading.setX((stage.getWidth()-labelLoading.getWidth()) / 2);
		labelLoading.setY(loadingFrame.getY() + loadingFrame.getHeight() + HD.num(10));
		
		
	}
	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// ### ACTUALIZAMOS EL PORCENTAJE HASTA ACERCARNOS AL REAL ############################################
		
		if(!lastLoop)
		{
			// Moves the shown value a tenth of the way toward real progress each frame, so from
			// 0.5 with progress 1.0 it becomes 0.55. Starting at 0 with progress already 1, it
			// takes 44 frames to pass 0.99, since 0.9^44 is about 0.0097.
			percent = Interpolation.linear.apply(percent, game.manager.getProgress(), 0.1f);
		}
		else
		{
			percent = game.manager.getProgress();
		}
		
		// ### ACTUALIZAMOS LA BARRA DE CARGA ########################################################
		
		float firstPhaseShare = 0.7f;
		
		if(!lastLoop)
		{
			// Phase one fills at most 70% of the full width: with HD.num(575) taken as 575 and
			// percent at 1, the bar is 402.5 wide.
			loadingBar.setWidth(HD.num(575) * percent * firstPhaseShare);
		}
		else
		{
			// Phase two starts from that 70% and adds the last 30% by raw progress: at percent 0.5
			// the width is 402.5 + 86.25 = 488.75.
			loadingBar.setWidth(HD.num(575)*firstPhaseShare + (HD.num(575) * percent * (1f-firstPhaseShare))  );
		}
		
		// ### ACTUALIZAMOS EL MANAGER DE ASSETS Y COMPROBAMOS SI TERMINÓ CARGAR #########################
		
		if (game.manager.update() && percent > 0.99f)
		{
			// This point is reached only when update reports the queue finished and the shown
			// percentage is above 0.99, so the bar fills before the screen moves on.
			if(!lastLoop)
			{
				// The theme atlases and JSON queued in show are fetched only now, after the
				// manager has reported them loaded.
				Array<TextureAtlas> temaAtlases = HD.getTextureAtlas(game, "data/themes/"+theme+"/def.txt");
				Array<TextureAtlas> fondoAtlases = HD.getTextureAtlas(game, "data/themes/"+theme+"/back.txt");
				
				JsonTheme def = game.manager.get("data/themes/"+theme+"/def.json", JsonTheme.class);
				JsonFondo back = game.manager.get("data/themes/"+theme+"/back.json", JsonFondo.class);
				
				tema = new Theme(level, temaAtlases, fondoAtlases, def, back);
				
				game.loaderSync.setValues(tema, game);
				game.loaderAsync.setValues(tema, game);

				// subWorld 0 has 30 levels, the others 12
				boolean continueLoop = true;
				int numNiveles = 0;
				// Queues levels 1 up to the limit for this sub-world. Because && binds tighter
				// than ||, sub-world 0 stops at NUM_NIVELES_DESAFIO and any other sub-world stops
				// at NUM_NIVELES.
				while(continueLoop)
				{
					numNiveles++;
					
					game.manager.load("data/levels/" + world + "-" + subWorld + "-" + numNiveles + ".lvl", Level.class);
					
					if(subWorld != 0 && numNiveles == Utilities.NUM_NIVELES || subWorld == 0 && numNiveles == Utilities.NUM_NIVELES_DESAFIO)
					{
						continueLoop = false;
					}
				}
				
				// With this set, the next completed update opens MainGame instead of running this
				// block again.
				lastLoop = true;
			}
			else
			{
				// ACTIVAMOS LA SIGUIENTE INTERFAZ ;)
				
				game.setScreen(new MainGame(game, world, subWorld, tema));
			}
		}
		
		// Marks the bar's layout stale after its width has changed.
		loadingBar.invalidate();
		
		stage.act();
		stage.draw();
	}
	@Override
	public void hide()
	{

	}
	@Override
	public void pause()
	{

	}
	@Override
	public void resume()
	{

	}
	@Override
	public void dispose()
	{
		stage.dispose();
	
		for(TextureAtlas atlas : atlases)
		{
			atlas.dispose();
		}
	}
}

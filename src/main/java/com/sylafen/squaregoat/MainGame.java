/*
 * Runs one play session of a level as a libGDX Screen, around a Box2D World with downward gravity,
 * a WorldDirector that owns the level objects and cameras, and three GameInterface instances for
 * the running, paused and game-over states. The editor paths (two constructors and reload) take a
 * JsonLevel, load theme atlases, theme and background JSON, music, sounds, fonts and UI atlases
 * synchronously into a fresh AssetManager, then call init; the in-game constructors receive a
 * ready Theme and call init directly. Each render frame clears to the theme colour, draws the
 * world through the director's current camera, then draws the UI that fits the director's state.
 * It then advances physics, with updatePhysics during the pause-to-running states and with the
 * fixed-timestep methodInterpolate otherwise. Box2D contact callbacks are forwarded to the
 * director, and the static editor flags are shared by every instance.
 */
package com.sylafen.squaregoat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.gameobject.Theme;
import com.sylafen.squaregoat.gameobject.WorldDirector;
import com.sylafen.squaregoat.interfaces.GameInterface;
import com.sylafen.squaregoat.interfaces.MundoAustralia;
import com.sylafen.squaregoat.interfaces.MundoBosque;
import com.sylafen.squaregoat.interfaces.MundoCiudad;
import com.sylafen.squaregoat.interfaces.MundoIndios;
import com.sylafen.squaregoat.interfaces.MundoNieve;
import com.sylafen.squaregoat.interfaces.ScrollMenu;
import com.sylafen.squaregoat.json.JsonFondo;
import com.sylafen.squaregoat.json.JsonLevel;
import com.sylafen.squaregoat.json.JsonTheme;
import com.sylafen.squaregoat.util.AsyncronusLevelLoader;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.JsonFondoAsyncLoading;
import com.sylafen.squaregoat.util.JsonThemeAsyncLoading;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.Utilities;

import java.util.Random;

/**
 * Nearly every branch below reads director.getEstado(), so the director's state decides which UI
 * is drawn, which input processor is active and how physics advances.
 */
public class MainGame implements Screen {

	// -------Variables llamadas desde fuera-----------//
	/* Esto es para poner en una variable que diga que estamos en el modo editor
	 * Cuando esta a true nos saltamos algunas cosas */
	public static boolean inEditorMode=false;
	/**
	 * When true, destroyAndReset rebuilds the whole level from the level file through reload
	 * instead of asking the director to reset its world.
	 */
	public static boolean inLightsEditorMode=false;
	/**
	 * Read by destroyAndExit to pick the next screen; the first constructor never assigns it, so
	 * it keeps its default 0 there.
	 */
	private int mundo;
	/**
	 * Read by destroyAndExit, where 0 sends the player to ScrollMenu; left at its default 0 by the
	 * first constructor.
	 */
	private int subMundo;
	// -------------Graficos/mundo-------------------//
	private SpriteBatch batch;
	/**
	 * Created in init, which every constructor calls, so render, resize, pause and the contact
	 * callbacks can rely on it being set.
	 */
	private WorldDirector director;
	/**
	 * Only drawn with when testPhisics is on.
	 */
	private Box2DDebugRenderer debugRenderer;
	private World world;
	// ---------Interfaz y marcador------------------//
	private GameInterface uiUnpaused,uiPaused,uiGameOver;
	/**
	 * Must be set through setDialogEditor before closeDialogEditor runs in editor mode, since that
	 * call removes it without a null check.
	 */
	private Dialog dialogEditor;
	// ------------------Tema----------------------//
	private Theme tema;
	// ----------------Testeando----------------------//
	private boolean testPhisics = false;
	/**
	 * Toggled by pauseSpecial(); while true the director sits in the pause state and the paused UI
	 * is not rendered.
	 */
	private boolean pauseSpecial = false;
	/**
	 * When true, render sleeps 30 ms at the start of every frame.
	 */
	public boolean tryFPS = false;

	// ----------Variables Para interpolacion---------//
	private float accumulator;

	// ---------Variables para el nuevo timestep--------//
	private float fixedTimestepAccumulator = 0;
	/**
	 * Fraction of a physics step left in the accumulator after whole steps are taken, passed to
	 * the director to blend body positions.
	 */
	private float fixedTimestepAccumulatorRatio = 0;

	// --------------Contact Listener---------------//----------
	private ContactListener contactListener = new ContactListener() {

		// Box2D calls this inside world.step, before the contact is solved, so the director can
		// change or cancel the contact for that step.
		@Override
		public void preSolve(Contact contact, Manifold oldManifold) {

			director.preContact(contact);
		}

		// Nothing is done after solving, so collision impulses are ignored.
		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) {

		}

		@Override
		public void endContact(Contact contact) {

			// Forwarded from inside world.step, so the director must not destroy bodies directly
			// here.
			director.endContact(contact);
		}

		@Override
		public void beginContact(Contact contact) {

			// Forwarded from inside world.step when two fixtures start touching.
			director.contact(contact);
		}
	};

	// -------------------Juego de referencia--------//
	private SquareGoat game;

	// ----------------------tamaño---------------//
	private float w, h;

	// ---------------------Variables para el editor de niveles--------------------//
	private JsonLevel nivel;
	/**
	 * When true, init puts the director in hintMode right after it is set up.
	 */
	private boolean modoIdea;
	/**
	 * Passed to the director's init and, when true, also applied with changePlayerLook.
	 */
	private boolean playerLooksLeft;

	// -------------------------Constructores----------------------------//

	// Constructor uno cuando le damos un nivel al hacer un constructor
	public MainGame(SquareGoat game, JsonLevel nivel, boolean playerLooksLeft, boolean isModoIdea) {

		// Editor constructor that receives the level object directly instead of reading it from a
		// file.
		this.game = game;
		this.nivel = nivel;
		this.playerLooksLeft = playerLooksLeft;
		this.modoIdea = isModoIdea;
		// Static, so it stays true for later instances too; it makes init take the editor branch
		// and makes resize keep the fixed size.
		inEditorMode = true;
		// The editor works at a fixed 854 by 640 logical size; resize keeps these values while
		// inEditorMode is true.
		w = 854;
		h = 640;
		// Every later load goes into this new manager, which the rest of the game reaches through
		// game.manager.
		AssetManager manager = new AssetManager();
		game.manager = manager;

		// The custom JSON loaders have to be registered before any load call for those types is
		// queued.
		manager.setLoader(JsonFondo.class, new JsonFondoAsyncLoading(new InternalFileHandleResolver()));
		manager.setLoader(JsonTheme.class, new JsonThemeAsyncLoading(new InternalFileHandleResolver()));
		String theme = nivel.getTheme();
		game.manager.load("data/themes/" + theme + "/def.txt", TextureAtlas.class);
		game.manager.load("data/themes/" + theme + "/back.txt", TextureAtlas.class);
		game.manager.load("data/themes/" + theme + "/def.json", JsonTheme.class);
		game.manager.load("data/themes/" + theme + "/back.json", JsonFondo.class);
		// Blocks until the four theme assets are ready, because HD.getTextureAtlas and manager.get
		// below need them already loaded.
		game.manager.finishLoading();
		Array<TextureAtlas> temaAtlases = HD.getTextureAtlas(game, "data/themes/" + theme + "/def.txt");
		Array<TextureAtlas> fondoAtlases = HD.getTextureAtlas(game, "data/themes/" + theme + "/def.txt");
		JsonTheme def = game.manager.get("data/themes/" + theme + "/def.json", JsonTheme.class);
		JsonFondo back = game.manager.get("data/themes/" + theme + "/back.json", JsonFondo.class);

		// The Theme holds the level together with its atlases and JSON descriptions and is what
		// init and the director draw from.
		Theme tema = new Theme(nivel, temaAtlases, fondoAtlases, def, back);

		// The level loader is given the same theme and game so it works on this level's assets.
		game.loaderSync = new AsyncronusLevelLoader(new InternalFileHandleResolver());
		game.loaderSync.setValues(tema, game);
		// Queued now but only loaded by the second finishLoading below, together with the audio,
		// fonts and UI.
		game.manager.load("data/ui/loading.txt", TextureAtlas.class);

		// Sounds loading
		String extension = Utilities.getExtensionMusic();

		// The file extension comes from Utilities, so one base name serves whichever music format
		// the platform uses.
		game.manager.load("data/audio/music/music_menu" + extension, Music.class);
		game.manager.load("data/audio/music/music_main_0" + extension, Music.class);
		game.manager.load("data/audio/music/music_fanfare" + extension, Music.class);

		extension = Utilities.getExtensionSound();

		// The effect extension is fetched separately from the music extension and can differ from
		// it.
		game.manager.load("data/audio/effects/scroll_click" + extension, Sound.class);
		game.manager.load("data/audio/effects/button_click" + extension, Sound.class);
		game.manager.load("data/audio/effects/goat_death_1" + extension, Sound.class);
		game.manager.load("data/audio/effects/goat_death_2" + extension, Sound.class);
		game.manager.load("data/audio/effects/goat_death_3" + extension, Sound.class);
		game.manager.load("data/audio/effects/bonfire" + extension, Sound.class);
		game.manager.load("data/audio/effects/woodpeacker" + extension, Sound.class);
		game.manager.load("data/audio/effects/waterfall" + extension, Sound.class);
		game.manager.load("data/audio/effects/crow" + extension, Sound.class);
		game.manager.load("data/audio/effects/snake" + extension, Sound.class);
		game.manager.load("data/audio/effects/bush" + extension, Sound.class);
		game.manager.load("data/audio/effects/hive" + extension, Sound.class);
		game.manager.load("data/audio/effects/beartrap" + extension, Sound.class);
		game.manager.load("data/audio/effects/axe" + extension, Sound.class);
		game.manager.load("data/audio/effects/tornado" + extension, Sound.class);
		game.manager.load("data/audio/effects/helicopter" + extension, Sound.class);
		game.manager.load("data/audio/effects/balloon" + extension, Sound.class);
		game.manager.load("data/audio/effects/tick" + extension, Sound.class);
		game.manager.load("data/audio/effects/evillaugh" + extension, Sound.class);
		game.manager.load("data/audio/effects/rain" + extension, Sound.class);
		game.manager.load("data/audio/effects/thunder" + extension, Sound.class);
		game.manager.load("data/audio/effects/motorcycle" + extension, Sound.class);
		game.manager.load("data/audio/effects/electrichock" + extension, Sound.class);

		// Fonts Loading
		game.manager.load("data/fonts/greenEggs26.fnt", BitmapFont.class);
		game.manager.load("data/fonts/greenEggs46.fnt", BitmapFont.class);

		// Goat Loading
		game.manager.load("data/cabra/cabra.txt", TextureAtlas.class);

		// Menu Loading
		game.manager.load("data/ui/UI.txt", TextureAtlas.class);
		game.manager.load("data/ui/UI3.txt", TextureAtlas.class);

		// Temporal resources
		game.manager.load("data/myrope.png", Texture.class);
		// -------------------------------------------------------

		game.manager.finishLoading();

		// Runs only after the second finishLoading, so every queued sound is in the manager when
		// SoundHelper looks it up.
		SoundHelper.initSounds(game);
		// Uses the level's own world and sub-world numbers; the mundo and subMundo fields are not
		// assigned by this constructor.
		init(nivel.getMundo(), nivel.getSubMundo(), tema);

	}

	// Constructor dos cuando cargamos un nivel sin ser el editor
	public MainGame(SquareGoat game, int mundo, int subMundo, Theme tema) {

		// Only sub-world 1 enables this stats flag; pause() clears it again.
		if (subMundo == 1) {
			GameStatsHelper.canGetacTireless = true;
		}
		this.game = game;
		this.mundo = mundo;
		this.subMundo = subMundo;
		// The normal game uses the real screen size, which resize later replaces with the new
		// width and height.
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		init(mundo, subMundo, tema);
		// Must follow init, since the director only exists after init has run.
		this.director.setReloadTimes(0);

		// Screen view logging
		SquareGoat.getPlatformResolver().logScreenView("In game subWorld: " + subMundo);
	}

	/**
	 * Same as the constructor it chains to, then overwrites the reload count of 0 with the
	 * caller's value so it carries across restarts.
	 */
	public MainGame(SquareGoat game, int mundo, int subMundo, Theme tema, int reloadTimes) {
		this(game, mundo, subMundo, tema);
		this.director.setReloadTimes(reloadTimes);
	}

	/**
	 * Editor constructor that reads the level from the level file rather than receiving it.
	 */
	public MainGame(SquareGoat game) {

		// Esto en caso de venir del editor debe cargarlo
		// Cargo el nivel que he creado con el editor de niveles
		FileHandle fh = Gdx.files.absolute("C:/TempLevel.lvl");
		Json json = new Json();
		JsonLevel nivel = json.fromJson(JsonLevel.class, fh);

		this.game = game;
		mundo = nivel.getMundo();
		subMundo = nivel.getSubMundo();
		String theme = nivel.getTheme();
		// Even level numbers make the player face left, e.g. level 4 gives true and level 3 gives
		// false.
		this.playerLooksLeft = (nivel.getNivel() % 2 == 0 ? true : false);

		// These are static flags, so setting them through this still changes them for every
		// instance.
		this.inEditorMode = true;
		this.inLightsEditorMode = true;
		AssetManager manager = new AssetManager();
		game.manager = manager;

		manager.setLoader(JsonFondo.class, new JsonFondoAsyncLoading(new InternalFileHandleResolver()));
		manager.setLoader(JsonTheme.class, new JsonThemeAsyncLoading(new InternalFileHandleResolver()));
		game.manager.load("data/themes/" + theme + "/def.txt", TextureAtlas.class);
		game.manager.load("data/themes/" + theme + "/back.txt", TextureAtlas.class);
		game.manager.load("data/themes/" + theme + "/def.json", JsonTheme.class);
		game.manager.load("data/themes/" + theme + "/back.json", JsonFondo.class);
		game.manager.finishLoading();
		Array<TextureAtlas> temaAtlases = HD.getTextureAtlas(game, "data/themes/" + theme + "/def.txt");
		Array<TextureAtlas> fondoAtlases = HD.getTextureAtlas(game, "data/themes/" + theme + "/def.txt");
		JsonTheme def = game.manager.get("data/themes/" + theme + "/def.json", JsonTheme.class);
		JsonFondo back = game.manager.get("data/themes/" + theme + "/back.json", JsonFondo.class);
		// Theme constructor del editor
		this.nivel = nivel;
		Theme tema = new Theme(nivel, temaAtlases, fondoAtlases, def, back);
		game.loaderSync = new AsyncronusLevelLoader(new InternalFileHandleResolver());
		game.loaderSync.setValues(tema, game);
		game.manager.load("data/ui/loading.txt", TextureAtlas.class);

		// Sounds loading
		String extension = Utilities.getExtensionMusic();

		game.manager.load("data/audio/music/music_menu" + extension, Music.class);
		game.manager.load("data/audio/music/music_main_0" + extension, Music.class);
		// This path also loads music_main_1, which the first constructor does not load.
		game.manager.load("data/audio/music/music_main_1" + extension, Music.class);
		game.manager.load("data/audio/music/music_fanfare" + extension, Music.class);

		extension = Utilities.getExtensionSound();

		game.manager.load("data/audio/effects/scroll_click" + extension, Sound.class);
		game.manager.load("data/audio/effects/button_click" + extension, Sound.class);
		game.manager.load("data/audio/effects/goat_death_1" + extension, Sound.class);
		game.manager.load("data/audio/effects/goat_death_2" + extension, Sound.class);
		game.manager.load("data/audio/effects/goat_death_3" + extension, Sound.class);
		game.manager.load("data/audio/effects/bonfire" + extension, Sound.class);
		game.manager.load("data/audio/effects/woodpeacker" + extension, Sound.class);
		game.manager.load("data/audio/effects/waterfall" + extension, Sound.class);
		game.manager.load("data/audio/effects/crow" + extension, Sound.class);
		game.manager.load("data/audio/effects/snake" + extension, Sound.class);
		game.manager.load("data/audio/effects/bush" + extension, Sound.class);
		game.manager.load("data/audio/effects/hive" + extension, Sound.class);
		game.manager.load("data/audio/effects/beartrap" + extension, Sound.class);
		game.manager.load("data/audio/effects/axe" + extension, Sound.class);
		game.manager.load("data/audio/effects/tornado" + extension, Sound.class);
		game.manager.load("data/audio/effects/balloon" + extension, Sound.class);
		game.manager.load("data/audio/effects/tick" + extension, Sound.class);
		game.manager.load("data/audio/effects/evillaugh" + extension, Sound.class);
		game.manager.load("data/audio/effects/helicopter" + extension, Sound.class);
		game.manager.load("data/audio/effects/rain" + extension, Sound.class);
		game.manager.load("data/audio/effects/thunder" + extension, Sound.class);
		game.manager.load("data/audio/effects/motorcycle" + extension, Sound.class);
		game.manager.load("data/audio/effects/electrichock" + extension, Sound.class);

		// Fonts Loading
		game.manager.load("data/fonts/greenEggs26.fnt", BitmapFont.class);
		game.manager.load("data/fonts/greenEggs46.fnt", BitmapFont.class);

		// Goat Loading
		game.manager.load("data/cabra/cabra.txt", TextureAtlas.class);

		// Menu Loading
		game.manager.load("data/ui/UI.txt", TextureAtlas.class);
		game.manager.load("data/ui/UI3.txt", TextureAtlas.class);

		// Temporal resources
		game.manager.load("data/myrope.png", Texture.class);
		// -------------------------------------------------------

		game.manager.finishLoading();
		SoundHelper.initSounds(game);
		// Unlike the first constructor, the size comes from the real screen, though resize will
		// still leave it unchanged in editor mode.
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		init(mundo, nivel.getSubMundo(), tema);

	}

	/**
	 * Rebuilds the level from the level file on the existing screen: new asset manager, theme,
	 * interfaces, director and world, then a resize.
	 */
	public void reload(SquareGoat game) {

		// Esto en caso de venir del editor debe cargarlo
		// Cargo el nivel que he creado con el editor de niveles
		FileHandle fh = Gdx.files.absolute("C:/TempLevel.lvl");
		Json json = new Json();
		JsonLevel nivel = json.fromJson(JsonLevel.class, fh);

		// Even level numbers make the player face left, as in the constructor above.
		this.playerLooksLeft = (nivel.getNivel() % 2 == 0 ? true : false);

		this.game = game;
		mundo = nivel.getMundo();

		this.inEditorMode = true;
		this.inLightsEditorMode = true;
		// Replaces game.manager again, so all assets are loaded afresh for the rebuilt level.
		AssetManager manager = new AssetManager();
		game.manager = manager;

		manager.setLoader(JsonFondo.class, new JsonFondoAsyncLoading(new InternalFileHandleResolver()));
		manager.setLoader(JsonTheme.class, new JsonThemeAsyncLoading(new InternalFileHandleResolver()));
		game.manager.load("data/themes/" + nivel.getTheme() + "/def.txt", TextureAtlas.class);
		game.manager.load("data/themes/" + nivel.getTheme() + "/back.txt", TextureAtlas.class);
		game.manager.load("data/themes/" + nivel.getTheme() + "/def.json", JsonTheme.class);
		game.manager.load("data/themes/" + nivel.getTheme() + "/back.json", JsonFondo.class);
		game.manager.finishLoading();
		Array<TextureAtlas> temaAtlases = HD.getTextureAtlas(game, "data/themes/" + nivel.getTheme() + "/def.txt");
		Array<TextureAtlas> fondoAtlases = HD.getTextureAtlas(game, "data/themes/" + nivel.getTheme() + "/def.txt");
		JsonTheme def = game.manager.get("data/themes/" + nivel.getTheme() + "/def.json", JsonTheme.class);
		JsonFondo back = game.manager.get("data/themes/" + nivel.getTheme() + "/back.json", JsonFondo.class);
		// Theme constructor del editor
		this.nivel = nivel;
		Theme tema = new Theme(nivel, temaAtlases, fondoAtlases, def, back);
		game.loaderSync = new AsyncronusLevelLoader(new InternalFileHandleResolver());
		game.loaderSync.setValues(tema, game);
		game.manager.load("data/ui/loading.txt", TextureAtlas.class);

		// Sounds loading
		String extension = Utilities.getExtensionMusic();

		game.manager.load("data/audio/music/music_menu" + extension, Music.class);
		game.manager.load("data/audio/music/music_main_0" + extension, Music.class);
		game.manager.load("data/audio/music/music_main_1" + extension, Music.class);
		game.manager.load("data/audio/music/music_fanfare" + extension, Music.class);

		extension = Utilities.getExtensionSound();

		game.manager.load("data/audio/effects/scroll_click" + extension, Sound.class);
		game.manager.load("data/audio/effects/button_click" + extension, Sound.class);
		game.manager.load("data/audio/effects/goat_death_1" + extension, Sound.class);
		game.manager.load("data/audio/effects/goat_death_2" + extension, Sound.class);
		game.manager.load("data/audio/effects/goat_death_3" + extension, Sound.class);
		game.manager.load("data/audio/effects/bonfire" + extension, Sound.class);
		game.manager.load("data/audio/effects/woodpeacker" + extension, Sound.class);
		game.manager.load("data/audio/effects/waterfall" + extension, Sound.class);
		game.manager.load("data/audio/effects/crow" + extension, Sound.class);
		game.manager.load("data/audio/effects/snake" + extension, Sound.class);
		game.manager.load("data/audio/effects/bush" + extension, Sound.class);
		game.manager.load("data/audio/effects/hive" + extension, Sound.class);
		game.manager.load("data/audio/effects/beartrap" + extension, Sound.class);
		game.manager.load("data/audio/effects/axe" + extension, Sound.class);
		game.manager.load("data/audio/effects/tornado" + extension, Sound.class);
		game.manager.load("data/audio/effects/balloon" + extension, Sound.class);
		game.manager.load("data/audio/effects/tick" + extension, Sound.class);
		game.manager.load("data/audio/effects/evillaugh" + extension, Sound.class);
		game.manager.load("data/audio/effects/helicopter" + extension, Sound.class);
		game.manager.load("data/audio/effects/rain" + extension, Sound.class);
		game.manager.load("data/audio/effects/thunder" + extension, Sound.class);
		game.manager.load("data/audio/effects/motorcycle" + extension, Sound.class);
		game.manager.load("data/audio/effects/electrichock" + extension, Sound.class);

		// Fonts Loading
		game.manager.load("data/fonts/greenEggs26.fnt", BitmapFont.class);
		game.manager.load("data/fonts/greenEggs46.fnt", BitmapFont.class);

		// Goat Loading
		game.manager.load("data/cabra/cabra.txt", TextureAtlas.class);

		// Menu Loading
		game.manager.load("data/ui/UI.txt", TextureAtlas.class);
		game.manager.load("data/ui/UI3.txt", TextureAtlas.class);

		// Temporal resources
		game.manager.load("data/myrope.png", Texture.class);
		// -------------------------------------------------------

		game.manager.finishLoading();
		SoundHelper.initSounds(game);
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		// init replaces batch, the three interfaces, world, director and debug renderer with new
		// ones.
		init(nivel.getMundo(), nivel.getSubMundo(), tema);
		// Applies the current screen size to the newly built director, since no resize event
		// arrives for it.
		this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	// -------------------Metodos propios--------------------------//

	// Init Normal
	private void init(int mundo, int subMundo, Theme tema) {

		// Shared setup for every constructor and reload; the theme must be ready, and w and h must
		// already be set because the interfaces are sized from them.
		this.tema = tema;
		batch = new SpriteBatch();
		// The integer picks the interface's mode: 0 is the running game, 1 the pause screen and 2
		// the game-over screen.
		uiUnpaused = new GameInterface(w, h, true, this, 0, game, tema.isIlluminated());
		uiPaused = new GameInterface(w, h, true, this, 1, game, tema.isIlluminated()); // Interfaz para la pausa
		uiGameOver = new GameInterface(w, h, true, this, 2, game, tema.isIlluminated());

		// Gravity of 9.8 downward on the y axis; the true argument lets resting bodies sleep.
		world = new World(new Vector2(0, -9.8f), true);
		// -------------Necesario para el editor cargar nivel-----
		if (inEditorMode) {
			// In editor mode the director is built from the JsonLevel object instead of world and
			// sub-world numbers.
			this.director = new WorldDirector(game, batch, world, uiUnpaused, nivel);
			this.director.init(tema, playerLooksLeft);
			// Facing left is also applied explicitly after init when requested.
			if (playerLooksLeft) {
				this.director.changePlayerLook(playerLooksLeft);
			}
			if (modoIdea) {
				this.director.setEstado(WorldDirector.state.hintMode);
			}
		} else {
			this.director = new WorldDirector(game, batch, world, uiUnpaused, mundo, subMundo);
			// Outside the editor the player always starts facing right.
			this.director.init(tema, false);

		}

		// Box2D setup follows the director's init and uses the world created above.
		this.director.initBox2d();
		debugRenderer = new Box2DDebugRenderer();

		// Input
		Gdx.input.setInputProcessor(uiUnpaused.setInputProcesorGame());
		// The listener is attached last, after the director exists, so every forwarded callback
		// finds it.
		world.setContactListener(contactListener);

	}

	public WorldDirector getDirector() {
		return this.director;
	}

	/**
	 * Swaps which interface receives touches: the paused one when pause is true, otherwise the
	 * running one.
	 */
	public void changeInput(boolean pause) {

		if (pause) {
			Gdx.input.setInputProcessor(uiPaused.setInputProcessorPaused());
		} else {
			Gdx.input.setInputProcessor(uiUnpaused.setInputProcesorGame());
		}

	}

	/**
	 * Hands input to the game-over interface; render shows that interface while the director is in
	 * gameOver.
	 */
	public void changeInputGameOver() {
		Gdx.input.setInputProcessor(uiGameOver.setInputProcessorGameOver());
	}

	// Funcion para borrar el screen del apartado de start que nos tiene que salir
	// del editor
	public void pauseSpecial() {
		// Each call flips the flag and moves the director between pause and running to match.
		this.pauseSpecial = !pauseSpecial;
		if (pauseSpecial) {
			this.director.setEstado(WorldDirector.state.pause);
		} else {
			this.director.setEstado(WorldDirector.state.running);
		}
	}

	/**
	 * Switches render between normal drawing and the Box2D debug view on a black background.
	 */
	public void switchTestMode() {
		testPhisics = !testPhisics;
	}

	/**
	 * Only acts in editor mode, where the dialog is expected to have been set.
	 */
	public void closeDialogEditor() {
		if (inEditorMode) {
			this.dialogEditor.remove();
		}
	}

	/**
	 * Stores the dialog that closeDialogEditor later removes.
	 */
	public void setDialogEditor(Dialog dialog) {
		this.dialogEditor = dialog;
	}

	// -------------------Obligatorios Screen-------------------//
	@Override
	public void show() {

	}

	/**
	 * Order per frame: optional throttle, clear, world draw, UI draw, then physics.
	 */
	@Override
	public void render(float delta) {
		// Buscar una manera de controlar esto mas "limpia"
		if (tryFPS) {
			// Throttles each frame by 30 ms when tryFPS is set; an interruption only prints its
			// stack trace.
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

		// -----------------------------------------------Color fondo------------
		if (!testPhisics)
			Gdx.gl.glClearColor(tema.getR(), tema.getG(), tema.getB(), 1);
		else
			Gdx.gl.glClearColor(0, 0, 0, 1);

		// --------------------------------------------------------------------------

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Copy of the camera's combined matrix, kept for the debug renderer.
		Matrix4 cameraCopy;
		OrthographicCamera actualCamera;
		// While the director is moving, its second camera is used for drawing; otherwise its first
		// camera.
		if (director.isMoving()) {
			actualCamera = director.getSecondCamera();
		} else {
			actualCamera = director.getFirstCamera();
		}
		// Matrix4.scl scales in place, so the debug renderer works on a copy and the batch keeps
		// the unscaled matrix.
		cameraCopy = actualCamera.combined.cpy();
		batch.setProjectionMatrix(actualCamera.combined);
		batch.begin();
		// --------------------------------Todo lo que pinto es dentro de
		// esto--------------------------------------
		if (!testPhisics)
			director.draw();
		else {

			// Scaling by BOX_TO_WORLD turns Box2D units into the drawing units the camera uses.
			debugRenderer.render(world, cameraCopy.scl(Utilities.BOX_TO_WORLD));
			director.drawPhysics();
		}

		// -------------------------------------------------------------------------------------------------
		batch.end();
		// ----------------------------------------------------UI
		// ---------------------------------------------------

		if (!this.pauseSpecial) {
			// The running interface's batch is begun and ended only while pauseSpecial is off.
			uiUnpaused.getBatch().begin();
			if ((director.getEstado() != WorldDirector.state.pauseToRunning)) {
			}
			uiUnpaused.getBatch().end();
		}

		// The running UI is drawn in every state except pause and gameOver, gameOver shows its own
		// UI, and pause shows the paused UI only when pauseSpecial is off.
		if ((director.getEstado() != WorldDirector.state.pause)
				&& (director.getEstado() != WorldDirector.state.gameOver)) {
			uiUnpaused.render();
		} else {

			if (director.getEstado() == WorldDirector.state.gameOver) {
				uiGameOver.render();
			} else if (!this.pauseSpecial) {

				uiPaused.render();
			}
		}

		// --------------------------------------------------------------------------------------------------------------------------------------------------------

		// ----------------------Cojo los estados en los que no se mueve el mundo fisico y lo hago
		// avanzar------------------
		if ((director.getEstado() == WorldDirector.state.pauseToRunning
				|| director.getEstado() == WorldDirector.state.pauseToRunningAfterHint
				|| director.getEstado() == WorldDirector.state.pauseToRunningHintMode)) {
			// In the three pause-to-running states physics advances through updatePhysics with the
			// frame delta.
			updatePhysics(delta);
		}
		// -------------------------------------------------------------------------------------------------------------------
		else {

			// In any other state the world advances only if the director reports it is not paused.
			if (director.isNotPaused()) {

				// The camera move animation runs before the physics step of the same frame.
				if(director.isMoving())director.moveAnimation();
				// el orden de estas cosas es importante
				methodInterpolate();
				// The director's per-frame logic runs after the physics steps and smoothing, so it
				// sees the positions of this frame.
				director.run();

			}

		}

	}

	private void tironesFPSsimulator() {
		try {
			Random random = new Random();
			Thread.sleep(random.nextInt(40));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flips which way the player faces at the start.
	 */
	public void changeStart() {
		this.director.alternatePlayerLook();
	}

	/**
	 * The zoom factor passed to the director is width / w - 1 + ResizerStage.zoomOuya.
	 */
	@Override
	public void resize(int width, int height) {

		// Outside the editor w becomes width, so width / w is 1 and the factor reduces to
		// zoomOuya; in the editor w stays 854, so a width of 1708 gives 1 + zoomOuya.
		if (!inEditorMode) {
			w = width;
			h = height;
		}

		// width is an int and w a float, so the division is done in floating point.
		director.resize(w, h, (width / w - 1 + ResizerStage.zoomOuya));
	}

	// Fixed timestep with interpolation of the remaining fraction
	private void methodInterpolate() {

		// Caps the number of physics steps taken in one frame.
		final int MAX_STEPS = 5; // Max number of steps
								 // to execute on this frame.

		float delta = Gdx.graphics.getRawDeltaTime();

		// Uses the raw frame time instead of the smoothed delta that render receives.
		fixedTimestepAccumulator += delta;
		// E.g. an accumulator holding 2.5 steps' worth gives nSteps 2, leaves 0.5 of a step, and a
		// ratio of 0.5.
		int nSteps = (int) Math.floor(fixedTimestepAccumulator / Utilities.BOX_STEP);
		if (nSteps > 0) {
			fixedTimestepAccumulator -= nSteps * Utilities.BOX_STEP;
		}

		fixedTimestepAccumulatorRatio = fixedTimestepAccumulator / Utilities.BOX_STEP;

		// Whole steps above MAX_STEPS have already been taken from the accumulator, so they are
		// dropped rather than carried to the next frame.
		int nStepsClamped = Math.min(nSteps, MAX_STEPS);

		for (int i = 0; i < nStepsClamped; i++) {
			// Before each step the director resets its smoothing states.
			director.resetSmoothStates();
			world.step(Utilities.BOX_STEP, 8, 3);
			// Movable obstacles are updated after every single step, not once per frame.
			director.runObstaclesMovibles();

		}

		// Forces are cleared once, after all steps of the frame.
		world.clearForces();
		// The leftover fraction lets the director blend positions between the last two steps.
		director.smoothStates(fixedTimestepAccumulatorRatio);

	}

	/**
	 * Called when the application loses focus: it turns off the stats flag, pauses the director,
	 * and stops ambient sounds.
	 */
	@Override
	public void pause() {

		// Turned off whenever the game is paused this way.
		GameStatsHelper.canGetacTireless = false;
		// The current state is saved as the last state and pause is set only if the game is not
		// already paused, showing a popup or over, so the saved state is never overwritten with
		// one of those.
		if ((director.getEstado() != WorldDirector.state.pause)
				&& (director.getEstado() != WorldDirector.state.pauseShowPopup)
				&& (director.getEstado() != WorldDirector.state.gameOver)) {
			director.setLastEstado(director.getEstado());
			director.setEstado(WorldDirector.state.pause);
			changeInput(true);
		}

		// Runs in every case, even when the state was left unchanged.
		director.stopAmbientSounds();

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	/**
	 * Frees the director, batch, the three interfaces and the debug renderer, then unloads the
	 * theme JSON from the asset manager.
	 */
	@Override
	public void dispose() {

		director.disposeDirector();
		batch.dispose();
		uiUnpaused.dispose();
		uiPaused.dispose();
		uiGameOver.dispose();
		debugRenderer.dispose();

		// Unload resources
		if (inEditorMode) {
			// In editor mode the theme's JSON is unloaded, then both managers are cleared.
			this.game.manager.unload("data/themes/" + tema.getTheme() + "/def.json");
			this.game.manager.clear();
			this.game.managerAsync.clear();

		} else {

			// Outside the editor only the theme JSON is unloaded, and the rest stays in the
			// manager.
			this.game.manager.unload("data/themes/" + tema.getTheme() + "/def.json");
		}

	}

	/**
	 * Stops sound, tears down the director's world, moves to the next screen, then disposes this
	 * one.
	 */
	public void destroyAndExit() {

		// Ambient sounds are stopped before the world is destroyed.
		director.stopAmbientSounds();
		this.director.destroyWorld();

		// A challenge (subMundo 0) and the editor's test levels go back to ScrollMenu; a sub-world
		// goes back to its world's map, and world numbers outside 1 to 5 set no screen at all.
		if (this.subMundo == 0) {
			game.setScreen(new ScrollMenu(game));
		} else {
			switch (this.mundo) {
			case 1:
				game.setScreen(new MundoBosque(game));
				break;
			case 2:
				game.setScreen(new MundoAustralia(game));
				break;
			case 3:
				game.setScreen(new MundoNieve(game));
				break;
			case 4:
				game.setScreen(new MundoIndios(game));
				break;
			case 5:
				game.setScreen(new MundoCiudad(game));
				break;
			}
		}
		// Runs after setScreen, so the next screen is already set when this one's resources are
		// freed.
		dispose();
	}

	/**
	 * Restarts the level and counts the restart in the director's reload count.
	 */
	public void destroyAndReset() {

		director.stopAmbientSounds();
		// The count is raised before either kind of reset.
		this.director.incrementReloadTimes();
		// The lights editor rebuilds everything from the level file after the director's
		// specialDestroy.
		if (MainGame.inLightsEditorMode) {
			this.director.specialDestroy();
			this.reload(game);

		} else {
			// Otherwise the same director resets its world at the current size.
			this.director.resetWorld(w, h);
		}
		// The running interface takes input again, since the pause or game-over interface may
		// still hold it.
		Gdx.input.setInputProcessor(uiUnpaused.setInputProcesorGame());

	}

	/**
	 * Spends the accumulated time in steps of BOX_STEP; while the state is a pause-to-running one,
	 * each step only calls director.toRun without stepping the world.
	 */
	private void updatePhysics(float dt) {

		accumulator += dt;
		// The strict comparison leaves time equal to exactly one step for the next frame; e.g. 2.3
		// steps' worth gives two passes and leaves 0.3 of a step.
		while (accumulator > Utilities.BOX_STEP) {
			if ((director.getEstado() == WorldDirector.state.pauseToRunning
					|| director.getEstado() == WorldDirector.state.pauseToRunningAfterHint
					|| director.getEstado() == WorldDirector.state.pauseToRunningHintMode)) {
				// Time is used up even though the world does not move in this branch.
				accumulator -= Utilities.BOX_STEP;
				director.toRun();

			} else {
				// Reached once toRun has moved the director out of the transition states within
				// the same loop.
				world.step(Utilities.BOX_STEP, 8, 3);

				accumulator -= Utilities.BOX_STEP;
				director.run();
			}
		}

	}

	/**
	 * Lets callers outside this class reset the director's smoothing states.
	 */
	public void resetSmoothStates() {
		director.resetSmoothStates();

	}

}

/*
 * Runs one sub-world of play: a SubMundo holding the levels, the Player, four stacked WorldCameras
 * drawing the current and upcoming levels at increasing depth, the Box2D bodies, the ambient sound
 * loops and, for illuminated themes, a RayHandler for lighting. Construct it, call init, then
 * resize; resize needs the four cameras from init, and it creates the light camera and ray handler
 * that drawing and disposal use. The physics loop calls run, the contact callbacks and
 * runObstaclesMovibles, and draw renders the frame. Leaving a level's edge calls avanzaNivel,
 * which prepares the next level; repeated calls to moveAnimation then zoom the cameras until the
 * next level is in front. The state enum drives pauses, countdowns, tutorials and hint mode, and
 * setEstado also changes music volume, lighting and the hint button.
 */
package com.sylafen.squaregoat.gameobject;

import static com.sylafen.squaregoat.MainGame.inEditorMode;
import static com.sylafen.squaregoat.util.SoundHelper.fadeOut;
import static com.sylafen.squaregoat.util.SoundHelper.loopSound;
import static com.sylafen.squaregoat.util.SoundHelper.musicMain;
import static com.sylafen.squaregoat.util.SoundHelper.pause;
import static com.sylafen.squaregoat.util.SoundHelper.playMusic;
import static com.sylafen.squaregoat.util.SoundHelper.playSound;
import static com.sylafen.squaregoat.util.SoundHelper.playSoundRandom;
import static com.sylafen.squaregoat.util.SoundHelper.setLooping;
import static com.sylafen.squaregoat.util.SoundHelper.setVolume;
import static com.sylafen.squaregoat.util.SoundHelper.soundRain;
import static com.sylafen.squaregoat.util.SoundHelper.soundWaterfall;
import static com.sylafen.squaregoat.util.SoundHelper.stop;
import static com.sylafen.squaregoat.util.SoundHelper.unloadMusicMain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.interfaces.EndLevelScreen;
import com.sylafen.squaregoat.interfaces.GameInterface;
import com.sylafen.squaregoat.json.JsonLevel;
import box2dLight.Light;
import com.sylafen.squaregoat.lights.box2dLight.RayHandler;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.SoundHelper.GoatSound;
import com.sylafen.squaregoat.util.Utilities;

public class WorldDirector {
	
	/**
	 * Built in resize, and only when the theme is illuminated; a new resize disposes the old
	 * handler before replacing it. Both getRay getters return this one instance.
	 */
	private RayHandler rayHandlerPlayer;
	
	/**
	 * isNotPaused counts running, hintMode and afterHintMode as active play, and isPaused counts
	 * pause, pauseToRunning and pauseToRunningAfterHint. The four hint-related values switch
	 * setEstado to hint lighting and make drawOrdered show jump hints.
	 */
	public enum state{running, pause, pauseToRunning, pauseTutorial, pauseEndWorld, hintMode, afterHintMode, pauseToRunningAfterHint, pauseToRunningHintMode, pauseShowPopup, gameOver};
	private state estado;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private state lastEstado;
	
	/**
	 * Passed to EndLevelScreen and used in the crash-sound rule; incrementReloadTimes stops
	 * raising it at 13.
	 */
	private int reloadTimes;
	
	private Theme tema;
	/**
	 * Extra zoom added to each camera's base zoom and to the end-of-transition thresholds; resize
	 * sets it from its fixedZoom argument.
	 */
	private float testZoom = 0;
	/**
	 * Only returned by getOffsetzoom in this class.
	 */
	public final static int offsetZoom = 171;
	/**
	 * Base zoom of cameras 2 and 3, the factor for the x centre shared by all stacked cameras, and
	 * the zoom given to the front camera when moveAnimation recycles it to the back.
	 */
	public static float zoomThirdPlataform = 1.4f;
	/**
	 * Base zoom of camera 1; moveAnimation derives its step count from the distance between this
	 * value and 1.
	 */
	private float zoomSecondPlataform = 1.2f;
	/**
	 * Vertical offset between depth layers, computed in resize from the aspect ratio;
	 * moveAnimation slides cameras 1 and 2 down by it over a whole transition.
	 */
	private float cameraSum;
	/**
	 * Set by avanzaNivel when the next level has a tutorial phrase, and cleared once moveAnimation
	 * shows that phrase after the transition.
	 */
	private boolean levelPause = false;
	
	/**
	 * Non-null only after the editor constructor; then init builds levels from this JSON and
	 * resetWorld skips subMundo.init.
	 */
	private JsonLevel nivelEditor = null;
	
	/**
	 * Default gravity, restored by run once a timed tilt ends, and by contact when the player
	 * leaves a slope edge.
	 */
	public static Vector2 gravityNormal = new Vector2(0, -9.8f);
	/**
	 * Gravity tilted towards +x, used while the player faces right at a slope edge;
	 * gravityLaderaFlip is the mirror towards -x for facing left.
	 */
	public static Vector2 gravityLadera = new Vector2(9.8f, -7.8f);
	public static Vector2 gravityLaderaFlip = new Vector2(-9.8f, -7.8f);
	private final int initOffsetX = 0;
	private final int finalOffsetX = 854;
	private final int fallOffset = 0;
	private boolean moving = false;
	/**
	 * Countdown in seconds: resetPause sets it to 3 and toRun lowers it.
	 */
	private double pauseSeconds = 0;
	
	//SOUND
	private boolean loadMusic = true;
	/**
	 * Distinct loops for the obstacles of the level in play; contains(sound, true) checks by
	 * identity, so each instance is added once.
	 */
	private Array<GoatSound> ambientSounds;
	/**
	 * Loops of the outgoing level that moveAnimation fades over a transition and stops when it
	 * ends.
	 */
	private Array<GoatSound> ambientSoundsToStop;
	/**
	 * Theme background loop; init sets it only for theme_2 and theme_6 and leaves it null
	 * otherwise.
	 */
	private GoatSound backSound = null;
	
	/**
	 * Steps taken in the running transition; it is the divisor for the sound fade, makes light
	 * positions get fixed only on step 1, and returns to 0 at the end.
	 */
	private int numStepDone = 0;
	
	/**
	 * Passed to player.run and player.jump: 2 beside a large slope base, 1 on a corner edge, 0
	 * otherwise.
	 */
	private float laderaForce = 0;
	/**
	 * setLadera keeps this false on illuminated themes, so the slope logic never runs there.
	 */
	private Boolean hayLadera = false;
	/**
	 * The base body touched at a slope edge, with its area in bodyLaderaSize (height times width)
	 * and its position in the base list in basePosIndex; updateLaderaStates reads all three.
	 */
	private Body bodyLadera;
	private int bodyLaderaSize;
	private int basePosIndex;
	
	/**
	 * Scales the tint percent of the deeper cameras: 0.14, 0.23 and 0.35 become 0.798, 1.311 and
	 * 1.995.
	 */
	float timesTintDifference = 5.7f;
	
	private SquareGoat game;
	
	/**
	 * Frames that a corner gravity tilt lasts; 0 means no timer. run counts framesCont up each
	 * call and restores normal gravity once the count passes this.
	 */
	private int framesGravityNegative;
	private int framesCont;
	
	//WORLD
	private int numMundo;
	private int numSubMundo;
	private SubMundo subMundo;
	
	
	//PLAYER
	private Player player;
	
	//UI
	private GameInterface uiGame;
	
	//CAMERA
	private Array<WorldCamera> cameras;
	/**
	 * backgroundCamera draws the sub-world background and frontCamera the front layer and lights;
	 * both keep the unzoomed desired width.
	 */
	private OrthographicCamera backgroundCamera;
	private OrthographicCamera frontCamera;
	/**
	 * Camera in Box2D units that mirrors the first camera, so the ray handler's matrix matches the
	 * drawn level.
	 */
	OrthographicCamera boxLightCamera;
	
	//RENDERER
	
	private Array<Light> lightsToRemove;
	private SpriteBatch batch;
	
	private World world;

	/**
	 * Only creates the SubMundo and the Player; cameras stays empty until init adds four, so init
	 * must come before resize or draw.
	 */
	public WorldDirector(SquareGoat game, SpriteBatch batch, World world, GameInterface ui, int numMundo, int numSubMundo){
		this.game = game;
		this.numMundo = numMundo;
		this.numSubMundo = numSubMundo;
		uiGame = ui;
		this.subMundo = new SubMundo(numMundo, numSubMundo, game, this);
		cameras = new Array<WorldCamera>();
		this.player = new Player(batch, world, game, this, numMundo, numSubMundo);
		this.batch = batch;
		this.world = world;
		estado = state.running;
		// loadMusic starts true and is never reassigned in this class, so every music and sound
		// branch that tests it runs.
		if(loadMusic)
			SoundHelper.initMusicMain(game);
		
	}
	
	//Editor
	public WorldDirector(SquareGoat game, SpriteBatch batch, World world, GameInterface ui, JsonLevel nivel){
		// Delegates with the world and sub-world numbers read from the JSON level, then keeps that
		// level so init and resetWorld take the editor path.
		this(game, batch, world, ui, nivel.getMundo(), nivel.getSubMundo());
		nivelEditor = nivel;
	}
	
	public void init(Theme tema, boolean playerLooksLeft){
		this.tema = tema;
		// The theme's tint as three ints, shared by all four cameras; camera 0 gets a tint percent
		// of 0 and each deeper camera a larger one.
		int[] themeTint = new int[]{(int)tema.getrTint(), (int)tema.getgTint(), (int)tema.getbTint()};
		WorldCamera camera = new WorldCamera(1, 1, themeTint, 0);
		WorldCamera camera2 = new WorldCamera(1, 0, themeTint, 0.14f*timesTintDifference);
		WorldCamera camera3 = new WorldCamera(1, 0, themeTint, 0.23f*timesTintDifference);
		WorldCamera camera4 = new WorldCamera(0, 0, themeTint, 0.35f*timesTintDifference);
		backgroundCamera = new OrthographicCamera();
		frontCamera = new OrthographicCamera();

		cameras.add(camera);
		cameras.add(camera2);
		cameras.add(camera3);
		cameras.add(camera4);
		
		// The editor path loads the edited level and, if a file named world-subworld-(level+1).lvl
		// exists under data/levels, loads that level too, so there is a next level to move to.
		if(nivelEditor!= null){
			Level level1 = new Level(nivelEditor, tema);
			subMundo.addLevel(level1);
			if(Gdx.files.internal("data/levels/" + level1.getMundo() + "-" + level1.getSubMundo() + "-" + (level1.getNivel()+1)+".lvl").exists()){
				FileHandle file = Gdx.files.internal("data/levels/" + level1.getMundo() + "-" + level1.getSubMundo() + "-" + (level1.getNivel()+1)+".lvl");
				Json json = new Json();
            	JsonLevel nivelAux = json.fromJson(JsonLevel.class, file);
            	Level level2 = new Level(nivelAux, tema);
            	subMundo.addLevel(level2);
			}
			subMundo.initFromEditor(tema);
		}else{
			subMundo.init(tema);
			subMundo.resetActivables(true);
		}
		// A player facing left starts from the right-side start position, and one facing right
		// from the left-side one.
		player.setInitY(playerLooksLeft? subMundo.getPosGoatStartRight(): subMundo.getPosGoatStartLeft());
		player.createPlayer(world);
		player.setAtributes(tema.getPower());
		uiGame.setLevelPhrase(getLevelPhrase());
		uiGame.setHintButton(subMundo.getCurrentLevel().hasHints());
		uiGame.setCurrentLevel(subMundo.getCurrentLevel().getNivel(), subMundo.getMaxNivel());
		// Sub-world 0 is the challenge mode (see isDesafio), which has its own UI reset and death
		// counter.
		if(numSubMundo == 0)
			uiGame.resetChallenge();
		else
			uiGame.reset();
		
		// A non-empty translated phrase means this level has a tutorial; pauseTutorialDelay still
		// skips it if that tutorial was already seen.
		if(getLevelPhrase().length()>0){
			pauseTutorialDelay();
		}
		
		// Created here, not in the constructor; initBox2d and initMoveCameras fill these lists, so
		// init must run before either.
		ambientSounds = new Array<GoatSound>();
		ambientSoundsToStop = new Array<GoatSound>();
		lightsToRemove = new Array<Light>();
		
		if(tema.getTheme().equals("theme_2"))
			backSound = soundWaterfall;
		if(tema.getTheme().equals("theme_6"))
			backSound = soundRain;
		
		// Music and background loops start only outside editor mode, and each only when its
		// preference is not switched off.
		if(loadMusic && !inEditorMode){
			if(!PrefsHelper.isSoundOff()){
				setVolume(musicMain, 1.0f);
				playMusic(musicMain);
				setLooping(musicMain, true);
			}
			if(!PrefsHelper.isEffectsOff()){
				loopSound(backSound);
			}
			
		}

	}
	
	/**
	 * Clears the sub-world's animations and bodies, then gives the four cameras the visibility and
	 * tint values they had in init. Index 0 gets the front values even after transitions have
	 * rotated the list.
	 */
	public void destroyWorld(){
		subMundo.resetCurrentAnimations();
		subMundo.resetDelayAnimations();
		subMundo.resetActualLevel();
		subMundo.destroySubWorld();
		cameras.get(0).resetVisibleValues(1, 1, 0);
		cameras.get(1).resetVisibleValues(1, 0, 0.14f*timesTintDifference);
		cameras.get(2).resetVisibleValues(1, 0, 0.23f*timesTintDifference);
		cameras.get(3).resetVisibleValues(0, 0, 0.35f*timesTintDifference);	
	}
	
	/**
	 * Only pauses the main music when it is playing; it never resumes it.
	 */
	public void playPauseMusic(){
		if(musicMain.isPlaying())
			musicMain.pause();
	}
	
	/**
	 * Clears the world and returns the player to the left start; it neither re-initialises the
	 * sub-world nor rebuilds bodies.
	 */
	public void specialDestroy(){
		this.destroyWorld();
		player.setInitY(subMundo.getPosGoatStartLeft());
		player.resetPlayer(false);
	}
	
	/**
	 * Steps run in a fixed order: tear down the world, re-init the sub-world (not for an editor
	 * level), reset the player at the left start, reset the UI, set running, rebuild bodies with
	 * initBox2d, then resize with the stored testZoom to rebuild cameras and lights.
	 */
	public void resetWorld(float w, float h){
		destroyWorld();
		if(nivelEditor == null)
		subMundo.init(tema);
		player.setInitY(subMundo.getPosGoatStartLeft());
		player.resetPlayer(false);
		if(numSubMundo == 0)
			uiGame.resetChallenge();
		else
			uiGame.reset();
		setEstado(state.running);

		initBox2d();
		resize(w, h, testZoom);
		uiGame.setLevelPhrase(getLevelPhrase());
		uiGame.setHintButton(subMundo.getCurrentLevel().hasHints());
		uiGame.setCurrentLevel(subMundo.getCurrentLevel().getNivel(), subMundo.getMaxNivel());
		
		if(getLevelPhrase().length()>0){
			pauseTutorialDelay();
		}
		if(!PrefsHelper.isSoundOff()){
			setVolume(musicMain, 1.0f);
			playMusic(musicMain);
		}
		
	}
	
	/**
	 * After 2.5 s it returns to running, but only if the game is still in pauseTutorial, so a
	 * pause or hint state entered meanwhile is kept.
	 */
	public void resumeTutorialDelay(){
		Task task2 = new Task(){
		    @Override
		    public void run() {
		    	if(estado == state.pauseTutorial)
		    		setEstado(state.running);
		    }
		};
		Timer.schedule(task2, 2.5f);
	}
	
	/**
	 * Nothing happens if the tutorial for this world and sub-world was seen. Otherwise, after 0.7
	 * s it animates the phrase, pauses only when the game is running, and schedules the resume 2.5
	 * s later.
	 */
	public void pauseTutorialDelay(){
		if(!Utilities.isTutorialVisto(numMundo, numSubMundo)){
			Task task = new Task(){
			    @Override
			    public void run() {
			    	uiGame.animateLevelPhrase();
			    	if(estado == state.running)
			    		setEstado(state.pauseTutorial);
			    	resumeTutorialDelay();
			    }
			};
			Timer.schedule(task, 0.7f);
		}
	}
	
	/**
	 * Creates the physics for the first level. Each obstacle and base element gets one body per
	 * body definition, with the fixture definition at the same index, so both lists must be
	 * equally long. Ropes then attach to the world, and the distinct ambient sounds of the
	 * obstacles start looping.
	 */
	public void initBox2d(){
		
		Array<LevelElement> obs = subMundo.firstLevelObstaculos();
		Array<Body> bodies;
		int i, k;
		for(i = 0; i< obs.size; i++){
			bodies = new Array<Body>();
			for(k = 0; k< obs.get(i).getDefs().size; k++){
				Body obstaculo = world.createBody(obs.get(i).getDefs().get(k));
				obstaculo.createFixture(obs.get(i).getFixDefs().get(k));
				bodies.add(obstaculo);
			}
			
			obs.get(i).setBodies(bodies);
		}
		//BASES
		Array<LevelElement> bases = subMundo.firstLevelBases();
		for(i = 0; i< bases.size; i++){
			bodies = new Array<Body>();
			for(k = 0; k< bases.get(i).getDefs().size; k++){
				Body base = world.createBody(bases.get(i).getDefs().get(k));
				base.createFixture(bases.get(i).getFixDefs().get(k));
				bodies.add(base);
			}
			
			bases.get(i).setBodies(bodies);
		}
		
		
		//CUERDAS
		Array<SquareGoatRope> ropes = subMundo.firstLevelRopes();
		for(i = 0; i< ropes.size; i++){
			ropes.get(i).init(world);
		}
		
		for(i = 0; i< obs.size; i++){
			GoatSound sound = obs.get(i).getAmbientSound(game);
			if(sound != null)
			if(!ambientSounds.contains(sound, true)){
				ambientSounds.add(sound);
			}
		}
		
		for(i= 0; i<ambientSounds.size; i++){
			loopSound(ambientSounds.get(i));
		}
		
	}

	/**
	 * Updates the four depth cameras and the background camera; frontCamera is not updated here.
	 */
	private void updateCameras() {
		for(int i = 0; i < cameras.size; i++){
			cameras.get(i).update();
		}
		backgroundCamera.update();
		
	}
	
	/**
	 * Stops music and every ambient and background loop, and disposes the ray handler on
	 * illuminated themes.
	 */
	public void disposeDirector(){
		if(loadMusic){
			musicMain.stop();
			unloadMusicMain(game);
			stopAmbientSounds();
		}

		
		if(themeIsIlluminated())
			rayHandlerPlayer.dispose();
	}

	/**
	 * Index 0 always holds the camera of the level in play, because moveAnimation moves the old
	 * front camera to the end of the list.
	 */
	public OrthographicCamera getFirstCamera() {
		return cameras.get(0);
	}
	
	public OrthographicCamera getSecondCamera() {
		return cameras.get(1);
	}

	public boolean isMoving() {
		return moving;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	/**
	 * At rest, renderCameras draws every layer. During a transition the deeper cameras are drawn
	 * first, then the outgoing front level fades on top. Front decor and lights always come last,
	 * so they stay above the levels.
	 */
	public void draw() {
		
		if(!isMoving()){
			renderCameras();
		}else{
			renderBackCameras();
			renderOutCamera();
		}
		
		batch.setProjectionMatrix(frontCamera.combined);
		subMundo.drawFront(batch);
		
		
		batch.setProjectionMatrix(frontCamera.combined);
		renderRayHandler();
		
		batch.flush();
	}

	private void renderRayHandler() {
		if(themeIsIlluminated()){
			rayHandlerPlayer.updateAndRender();
		}

		
	}

	/**
	 * Starts a level transition. It marks moving, queues the current lights for fading and loads
	 * the next ones, and deactivates the current level's bodies without destroying them, so the
	 * player stops colliding with them. It destroys the current ropes and, if another level
	 * exists, builds its obstacle bodies, bases and ropes and reconciles the ambient loops.
	 */
	private void initMoveCameras() {
		setMoving(true);
		subMundo.stopBloquesAnimatedSounds();
		if(themeIsIlluminated()){
			lightsToRemove.clear();
			lightsToRemove.addAll(subMundo.actualLights());
			subMundo.cargaLuces();
		}

		Array<LevelElement> bases = subMundo.firstLevelBases();
		int i = 0;
		for(i = 0; i<bases.size; i++){
			for(Body body: bases.get(i).getBodies())
				body.setActive(false);
		}
		Array<LevelElement> obs = subMundo.firstLevelObstaculos();
		for(i = 0; i< obs.size; i++){
			for(Body body: obs.get(i).getBodies())
				body.setActive(false);
		}
		
		Array<SquareGoatRope> ropes = subMundo.firstLevelRopes();
		for(i = 0; i< ropes.size; i++){
			ropes.get(i).destroy();
		}
		
		Array<GoatSound> auxAmbientSound = new Array<GoatSound>();
		ambientSoundsToStop.clear();
		// Without a following level only the teardown above happens; no new bodies or sounds are
		// created.
		if(subMundo.hayNivelesPorCrear()){
			Array<LevelElement> secondObs = subMundo.secondLevelObstaculos();	
			for(i = 0; i< secondObs.size; i++){
				Array<Body> bodies = new Array<Body>();
				for(int k = 0; k< secondObs.get(i).getDefs().size; k++){
					Body obstaculo = world.createBody(secondObs.get(i).getDefs().get(k));
					obstaculo.createFixture(secondObs.get(i).getFixDefs().get(k));
					bodies.add(obstaculo);
				}
				
				secondObs.get(i).setBodies(bodies);
				
				GoatSound sound = secondObs.get(i).getAmbientSound(game);
				if(sound != null)
				if(!auxAmbientSound.contains(sound, true)){
					auxAmbientSound.add(sound);
				}
			}
			//Sounds shared with the next level keep playing, the rest fade out.
			for(i = 0; i<ambientSounds.size; i++){
				// Example: with current [A, B] and next [B, C], A goes to ambientSoundsToStop and
				// is removed, and i-- keeps B from being skipped. B is stopped and taken out of
				// the aux list. The list becomes [B] plus [C], and all of them are looped again
				// below.
				if(auxAmbientSound.contains(ambientSounds.get(i), true)){
					int index = auxAmbientSound.indexOf(ambientSounds.get(i), false);
					stop(ambientSounds.get(i));
					auxAmbientSound.removeIndex(index);
				}
				else{
					ambientSoundsToStop.add(ambientSounds.get(i));
					ambientSounds.removeIndex(i);
					i--;
				}
			}
			ambientSounds.addAll(auxAmbientSound);
			
			for(i= 0; i<ambientSounds.size; i++){
				loopSound(ambientSounds.get(i));
			}
			
			
			Array<LevelElement> secondBases = subMundo.secondLevelBases();
			for(i = 0; i< secondBases.size; i++){
				Array<Body> bodies = new Array<Body>();
				for(int k = 0; k< secondBases.get(i).getDefs().size; k++){
					Body base = world.createBody(secondBases.get(i).getDefs().get(k));
					base.createFixture(secondBases.get(i).getFixDefs().get(k));
					bodies.add(base);
				}
				
				secondBases.get(i).setBodies(bodies);
			}
			
			
			//CUERDAS
			Array<SquareGoatRope> secondRopes = subMundo.secondLevelRopes();
			for(i = 0; i< secondRopes.size; i++){
				secondRopes.get(i).init(world);
			}
			
		}
	}
	
	/**
	 * Moves each outgoing light so it matches the zoomed camera. Its distance is multiplied by the
	 * zoom, and its position is pushed away from the screen centre by its offset from the centre
	 * times (zoom - 1), truncated to whole world units. For example, zoom 1.2 moves a light 100
	 * world units right of centre 20 units further right. The fixed x offset is subtracted only
	 * for measuring against the centre and is added back in both branches.
	 */
	private void fixLucesPositions(float actualZoom){
		Vector2 center = new Vector2((int)cameras.get(0).viewportWidth / 2, 
				(int)cameras.get(0).viewportHeight / 2);
		for(Light light: lightsToRemove){
			light.setDistance(light.getDistance()*actualZoom);
			float newX = light.getPosition().x - 3.4199998f;
			float newY = light.getPosition().y;
			if(newX*Utilities.BOX_TO_WORLD > center.x)
				newX += ((((int) ((newX *Utilities.BOX_TO_WORLD - center.x) * (actualZoom - 1)) *Utilities.WORLD_TO_BOX))+ 3.4199998f);
			else
				newX -= (((int) ((center.x - newX *Utilities.BOX_TO_WORLD) * (actualZoom - 1)) *Utilities.WORLD_TO_BOX) - 3.4199998f);
			
			if(newY*Utilities.BOX_TO_WORLD > center.y)
				newY += (int) ((newY *Utilities.BOX_TO_WORLD - center.y) * (actualZoom - 1))*Utilities.WORLD_TO_BOX;
			else
				newY -= (int) ((center.y - newY *Utilities.BOX_TO_WORLD) * (actualZoom - 1))*Utilities.WORLD_TO_BOX;
			
			light.setPosition(newX, newY);
		}
	}

	/**
	 * Makes one transition step per call while camera 1 is zoomed above 1 + testZoom, then
	 * finishes. A further call after the finish starts zooming again, because the new camera 1
	 * sits at the third-platform zoom.
	 */
	public void moveAnimation() {
		moving = true;
		if(cameras.size>1){
			if(cameras.get(1).zoom > 1 + testZoom){

			float zoomMinus = 0.007f * Utilities.getRatioFPS();
			// Example at an FPS ratio of 1: zoomMinus is 0.007, so steps = round(0.2 / 0.007) =
			// 29, and visibleToInvisible = 1.5 / 29 ≈ 0.052. Camera 1 then goes from 1.2 to 0.997
			// in 29 steps.
			int steps = Math.round((zoomSecondPlataform-1)/zoomMinus);
			float visibleToInvisible = (1/(float) (steps))*1.5f;
			// Spreading cameraSum over the steps moves cameras 1 and 2 down by exactly one depth
			// offset, the spacing resize put between layers.
			float restPositionZoomY = cameraSum/steps;
			float tintBack = 0.14f*timesTintDifference/steps;
			float tintBack2 = 0.09f*timesTintDifference/steps;
			float tintBack3 = 0.12f*timesTintDifference/steps;
			
			numStepDone++;
			for(int i =0 ; i< ambientSoundsToStop.size; i++){
				// The divisor starts at steps and falls towards 1 as numStepDone grows; fadeOut
				// gets the current value on every step.
				float division = (float)steps/numStepDone;
				fadeOut(ambientSoundsToStop.get(i), division);
			}

			// The front camera zooms in three times as fast as the others and loses alpha each
			// step; below 0.03 its alpha snaps to 0, after about 19 steps in the example above.
			cameras.get(0).zoom -= zoomMinus*3;
			cameras.get(0).update();
			if(cameras.size > 1){
				cameras.get(1).zoom -= zoomMinus;
				cameras.get(1).update();
				cameras.get(1).setObstaclesFade(cameras.get(1).getObstaclesFade() + visibleToInvisible*2.5f);
				cameras.get(1).setPercentRGB(cameras.get(1).getPercentRGB() - tintBack);
				if(cameras.get(1).getObstaclesFade() > 0.95)
					cameras.get(1).setObstaclesFade(1);
				if(cameras.get(1).getPercentRGB() < 0)
					cameras.get(1).setPercentRGB(0);
				cameras.get(1).position.set(cameras.get(1).position.x, cameras.get(1).position.y - restPositionZoomY, cameras.get(1).position.z);
					
				if(themeIsIlluminated()){
					updateLightCamera(cameras.get(1).zoom);
					// Positions are corrected once, on the first step, with the full
					// second-platform zoom; after that only the alpha changes, dropping by 1/steps
					// per step down to 0.
					if(numStepDone == 1)
						fixLucesPositions(zoomSecondPlataform);
					for(Light light: lightsToRemove){
						float alPhaMinus = 1/(float) (steps);
						Color color = light.getColor();
						color.a -= alPhaMinus;
						if(color.a < 0)
							color.a = 0;
						light.setColor(color);
					}
				}
					
			}
			
			if(cameras.size > 2){
				cameras.get(2).zoom -= zoomMinus;
				cameras.get(2).update();
				cameras.get(2).setPercentRGB(cameras.get(2).getPercentRGB() - tintBack2);
				cameras.get(2).position.set(cameras.get(2).position.x, cameras.get(2).position.y - restPositionZoomY, cameras.get(2).position.z);
			}
			// The deepest camera does not zoom; it only fades in (snapping to 1 above 0.95) and
			// loses tint.
			if(cameras.size > 3){
				cameras.get(3).setAlphaBackground(cameras.get(3).getAlphaBackground() + visibleToInvisible);
				cameras.get(3).update();
				cameras.get(3).setPercentRGB(cameras.get(3).getPercentRGB() - tintBack3);
				if(cameras.get(3).getAlphaBackground() > 0.95)
					cameras.get(3).setAlphaBackground(1);
			}
			cameras.get(0).setAlphaBackground(cameras.get(0).getAlphaBackground() - visibleToInvisible);
			if(cameras.get(0).getAlphaBackground() < 0.03)
				cameras.get(0).setAlphaBackground(0);
					
		}else{
			//ENDS ANIMATION
			numStepDone = 0;
			for(int i =0 ; i< ambientSoundsToStop.size; i++){
				stop(ambientSoundsToStop.get(i));
			}
			// The old front camera goes to the back. It gets the third-platform zoom and is raised
			// by two depth offsets, the same height resize gives the deepest layers, and it is
			// reset to the deepest visibility values.
			WorldCamera first = cameras.removeIndex(0);
			first.zoom = zoomThirdPlataform + testZoom;

			first.position.set(first.position.x, first.position.y + cameraSum*2, first.position.z);
			
			first.resetVisibleValues(0, 0, 0.35f*timesTintDifference);
			cameras.add(first);
			//LAST ZOOM FIX
			
			if(cameras.get(0).zoom < 0.95f + testZoom)
				cameras.get(0).zoom = 1 + testZoom;
			
			subMundo.cargaNuevoNivel();
			updateCameras();
			moving = false;
			
			if(themeIsIlluminated()){
				for(Light light: lightsToRemove){
					light.setActive(false);
					light.remove();
				}
				lightsToRemove.clear();
			}
			

			
			// Lights of the outgoing level are removed only after the transition, because they
			// fade during it.
			subMundo.resetActivablesLast(world);
			
			// A tutorial phrase found by avanzaNivel is shown now that the new level is in front,
			// unless that tutorial was already seen.
			if(levelPause && !Utilities.isTutorialVisto(numMundo, numSubMundo)){
				levelPause = false;
				uiGame.animateLevelPhrase();
				setEstado(state.pauseTutorial);
				resumeTutorialDelay();
			}
			
		}
		
		}
		
	}

	/**
	 * Keeps the light matrix following camera 1's zoom while it moves to the front.
	 */
	private void updateLightCamera(float zoom) {
		boxLightCamera.zoom =  zoom;
		boxLightCamera.update(true);
		rayHandlerPlayer.setCombinedMatrix(boxLightCamera.combined);
	}

	/**
	 * Draws from back to front, starting at min(3, levelsSize - 1), so with two levels cameras 2
	 * and 3 are skipped. Cameras with alpha 0 are skipped. Only camera 0 draws obstacles and the
	 * player; deeper layers draw scenery, tinted by RGBIntense from their tint percent.
	 */
	public void renderCameras() {
		batch.setColor(1, 1, 1, 1);
		batch.setProjectionMatrix(backgroundCamera.combined);
		subMundo.drawBackground(batch);
	
		for(int i = Math.min(3, subMundo.levelsSize()-1); i>= 0;i--){
			if(cameras.get(i).getAlphaBackground() > 0){
				batch.setProjectionMatrix(cameras.get(i).combined);
				int[] rgb = Utilities.RGBIntense(cameras.get(i).getRgb(), cameras.get(i).getPercentRGB());
				float r = rgb[0];
				float g = rgb[1];
				float b = rgb[2];
				boolean drawObstaculos = false;
				boolean drawPlayer = false;
				if(i == 0){
					drawObstaculos = true;
					drawPlayer = true;
				}
				drawOrdered(i, batch, r,g,b, 1, drawPlayer, drawObstaculos);
				}
		}
	}

	/**
	 * Same order as renderCameras but stops before camera 0. Camera 1 holds the incoming level, so
	 * it draws the obstacles and the player, who is already placed there.
	 */
	public void renderBackCameras() {
		batch.setColor(1, 1, 1, 1);
		batch.setProjectionMatrix(backgroundCamera.combined);
		subMundo.drawBackground(batch);
		for(int i = Math.min( 3, subMundo.levelsSize()-1); i>0;i--){
			if(cameras.size>i)
				if(cameras.get(i).getAlphaBackground() > 0){
				batch.setProjectionMatrix(cameras.get(i).combined);
				int[] rgb = Utilities.RGBIntense(cameras.get(i).getRgb(), cameras.get(i).getPercentRGB());
				float r = rgb[0];
				float g = rgb[1];
				float b = rgb[2];
				boolean drawObstaculos = false;
				boolean drawPlayer = false;
				if(i == 1){
					drawObstaculos = true;
					drawPlayer = true;
				}
				
				drawOrdered(i, batch, r,g,b, 1, drawPlayer, drawObstaculos);
				}
		}
	}
	
	/**
	 * Draws the outgoing level untinted, with the front camera's falling alpha; obstacles are
	 * included but the player is not.
	 */
	public void renderOutCamera() {
		batch.setProjectionMatrix(cameras.get(0).combined);
		drawOrdered(0, batch, 255,255,255, cameras.get(0).getAlphaBackground(), false, true);

	}

	
	/**
	 * r, g and b come in as 0 to 255 and are scaled to 0 to 1 for the batch. The layers are drawn
	 * in the order written here, not in their numeric order.
	 */
	private void drawOrdered(int nivel, SpriteBatch batch, float r, float g, float b, float a, boolean drawPlayer, boolean drawObstaculos){
		r = r/255;
		g = g/255;
		b = b/255;
		
		//DRAW ORDERED BY LAYERS
		
		subMundo.drawLevel(nivel, LevelElement.ZORDER_TEXTURA_BACK, batch,r,g,b, a, false);

		if(drawObstaculos)
			subMundo.drawLevel(nivel, LevelElement.ZORDER_OBSTACULO_BACK, batch,r,g,b, a, false);
		subMundo.drawLevel(nivel, LevelElement.ZORDER_BASE_BACK, batch,r,g,b, a, false);
		subMundo.drawLevel(nivel, LevelElement.ZORDER_TEXTURA_FRONT, batch,r,g,b, a, false);

		if(drawObstaculos)
			subMundo.drawLevel(nivel, LevelElement.ZORDER_TEXTURA_OBST, batch,r,g,b, a, false);
		if(drawObstaculos)
			subMundo.drawLevel(nivel, LevelElement.ZORDER_OBSTACULO, batch,r,g,b, a, isMoving());
		if(drawPlayer)
			player.draw();
		if(drawObstaculos)
			subMundo.drawLevel(nivel, LevelElement.ZORDER_BASE_FRONT, batch,r,g,b, a, false);
		if(drawObstaculos){
			subMundo.drawLevel(nivel, LevelElement.ZORDER_OBSTACULO_FRONT, batch,r,g,b, a,isMoving());
		}
		if(drawObstaculos)
			subMundo.drawLevel(nivel, LevelElement.ZORDER_TEXTURA_TRANS, batch,r,g,b, a, false);

		subMundo.drawLevel(nivel, LevelElement.ZORDER_TEXTURA_TRANS_VISIBLE, batch,r,g,b, a, false);
		// Jump hints belong to the level being played: the second level on layer 1 while moving,
		// otherwise the first level on layer 0.
		if(estado == state.hintMode || estado == state.afterHintMode || estado == state.pauseToRunningHintMode || estado == state.pauseToRunningAfterHint){
			if(isMoving() && nivel == 1){
				for(JumpHint hint: subMundo.getSecondLevel().getAutomaticJumpPositions()){
					hint.getSprite().draw(batch);
				}
				
			}else if(!isMoving() && nivel == 0){
				for(JumpHint hint: subMundo.getFirstLevel().getAutomaticJumpPositions()){
					hint.getSprite().draw(batch);
				}
			}
				
		}

	}

	/**
	 * One gameplay tick. It updates the sub-world, releases ropes and resets blocks while
	 * crashing, ends a timed gravity tilt, moves the player, then checks the level exits and
	 * falling.
	 */
	public void run() {
		
		
		uiGame.drawFPS();
		
		subMundo.update();
		if(subMundo.levelsSize() > 0){
			if(player.getEstado() == Player.state.crashing){
				subMundo.desenganchaCuerdas();
				subMundo.resetActivables(false);
			}
		}
		
		framesCont++;
		// Normal gravity returns only once the frame count passes a set corner timer; a slope tilt
		// with force 2 has no timer here.
		if(framesGravityNegative != 0 && framesCont > framesGravityNegative){
			laderaForce = 0;
			world.setGravity(gravityNormal);
			framesCont = 0;
			framesGravityNegative = 0;
		}
		
		player.run(laderaForce);
		
		if(player.isLooksLeft() == false){
			// Exit test: facing right, the body must pass x = 20.5 by two player widths; facing
			// left it must go below 3.42 by two widths. The editor just restarts the level, hint
			// mode ends the hint through afterHint, and any other state advances.
			if(player.getPlayerBody().getPosition().x - player.getSize().x*2 > 20.5f){
				if(inEditorMode){
					player.resetPlayer(player.isLooksLeft());
					subMundo.resetActivables(true);
				}else if(estado != state.hintMode){
					if(estado == state.afterHintMode)
						setEstado(state.running);
					avanzaNivel(true);
				}else{
					afterHint();
				}

			}
		}else{
			if(player.getPlayerBody().getPosition().x + player.getSize().x*2 < 3.42f)
				if(inEditorMode){
					player.resetPlayer(player.isLooksLeft());
					subMundo.resetActivables(true);
				}else if(estado != state.hintMode){
					if(estado == state.afterHintMode)
						setEstado(state.running);
					avanzaNivel(false);
				}else{
					afterHint();
				}

		}
		if(player.getPlayerBody().getPosition().y < 0){
			player.setEstado(Player.state.crashing);
			// The falling sound plays when lives is below 1 or a multiple of 4 (0, 4, 8...), and
			// never in the challenge sub-world.
			if(player.getLifes() < 1 || player.getLifes() % 4 == 0)
				if(numSubMundo != 0)
					playSound(SoundHelper.soundGoatFalling);
				
			updateDeaths();
		}
		
	}

	/**
	 * posPlayer is true when the player left on the right. The next level then starts at the
	 * right-side position facing left, so levels are crossed in alternating directions. On the
	 * last level the sub-world ends on EndLevelScreen instead.
	 */
	private void avanzaNivel(boolean posPlayer) {
		if(subMundo.isLastLevel()){
			subMundo.resetActivables(true);
			game.setScreen(new EndLevelScreen(game, numMundo, numSubMundo, player.getLifes(), reloadTimes));
			disposeDirector();
		}else{
			initMoveCameras();
			player.setInitY(posPlayer? subMundo.getPosGoatStartRight(): subMundo.getPosGoatStartLeft());
			player.setLooksLeft(posPlayer);
			player.cambiaDireccion();
			player.resetLifesWorld();
			uiGame.setLevelPhrase(getLevelPhrase());
			uiGame.setHintButton(subMundo.getCurrentLevel().hasHints());
			uiGame.setCurrentLevel(subMundo.getCurrentLevel().getNivel(), subMundo.getMaxNivel());
			
			//TUTORIAL
			if(getLevelPhrase().length()>0){
				levelPause = true;
			}

		}
	}

	/**
	 * Uses the ropes of the level in play: the incoming level while moving. A hooked rope is
	 * released and the jump happens without updating the slope state. Otherwise the slope state is
	 * updated first, so the jump gets the current laderaForce. On illuminated themes the slope
	 * effect is cleared first.
	 */
	public void jumpPlayer() {
		if(themeIsIlluminated()){
			laderaForce = 0;
			hayLadera = false;
		}
		Array<SquareGoatRope> cuerdas;
		if(moving)
			cuerdas = subMundo.secondLevelRopes();
		else
			cuerdas = subMundo.firstLevelRopes();
		if(cuerdas != null)
		for(int i = 0; i< cuerdas.size; i++){
			SquareGoatRope cuerda = cuerdas.get(i);
			if(cuerda.estaEnganchado()){
				cuerda.desenganchaBody();
				player.jump(laderaForce);
				return;
			}
		}
			
		
		if(hayLadera)
			updateLaderaStates();
		
		player.jump(laderaForce);
	}

	public void changePlayerLook(boolean looksLeft) {
		player.setLooksLeft(looksLeft);
		player.cambiaDireccion();
	}

	/**
	 * After flipping, the start height is taken from the side that matches the new facing.
	 */
	public void alternatePlayerLook() {
		player.alternateLook();	
		player.setInitY(player.isLooksLeft()? subMundo.getPosGoatStartRight(): subMundo.getPosGoatStartLeft());
		player.cambiaDireccion();
	}

	/**
	 * Sets up every camera for a width and height. Example: when the screen ratio equals
	 * desiredWidth / desiredHeigth, cameraSum is 0 and all layers share one height; a wider screen
	 * makes it negative. Each stacked camera sits cameraSum times min(2, i) above the base height,
	 * so cameras 2 and 3 share a height, and all are centred on x at desiredWidth * 1.4 / 2.
	 */
	public void resize(float width, float height, float fixedZoom) {
		testZoom = fixedZoom;
		float editorOffset = 0;
		float aspectRatio = width / height;

		cameraSum = (ResizerStage.desiredWidth / ResizerStage.desiredHeigth - aspectRatio)*52;
		OrthographicCamera first = cameras.get(0);
		first.zoom = 1 + testZoom;
		OrthographicCamera second = cameras.get(1);
		second.zoom = zoomSecondPlataform + testZoom;
		OrthographicCamera third = cameras.get(2);
		third.zoom = zoomThirdPlataform + testZoom;
		OrthographicCamera fourth = cameras.get(3);
		fourth.zoom = zoomThirdPlataform + testZoom;
	
		for(int i = 0; i < cameras.size; i++){
			cameras.get(i).setToOrtho(false, ResizerStage.desiredWidth,
					ResizerStage.desiredWidth / aspectRatio);
			float posY = (ResizerStage.desiredWidth / aspectRatio) / 2 + (cameraSum * Math.min(2, i));
			if(inEditorMode)
				posY += editorOffset;
			cameras.get(i).position.set(ResizerStage.desiredWidth * zoomThirdPlataform / 2, 
					posY, 0);
			
		}
		backgroundCamera.setToOrtho(false, ResizerStage.desiredWidth,
				ResizerStage.desiredWidth / aspectRatio);
		backgroundCamera.position.set(ResizerStage.desiredWidth / 2, 
				(ResizerStage.desiredWidth / aspectRatio) / 2, 0);
		frontCamera.setToOrtho(false, ResizerStage.desiredWidth,
				ResizerStage.desiredWidth / aspectRatio);
		frontCamera.position.set(ResizerStage.desiredWidth / 2, 
				(ResizerStage.desiredWidth / aspectRatio) / 2, 0);

		uiGame.setCurrentLevel(subMundo.getCurrentLevel().getNivel(), subMundo.getMaxNivel());
		updateCameras();
		
		if(themeIsIlluminated()){
			boxLightCamera = new OrthographicCamera();	
			boxLightCamera.setToOrtho(false, HD.numInverse(first.viewportWidth)*Utilities.WORLD_TO_BOX,
					HD.numInverse(first.viewportHeight)*Utilities.WORLD_TO_BOX);
			
			boxLightCamera.position.set(HD.numInverse(first.position.x)*Utilities.WORLD_TO_BOX,
					HD.numInverse(first.position.y)*Utilities.WORLD_TO_BOX, HD.numInverse(first.position.z)*Utilities.WORLD_TO_BOX);
			boxLightCamera.update(true);
			
			
			// Darkness grows with the sub-world: sub-world 1 gives 0.12, 2 gives 0.08, 3 gives
			// 0.04, and 4 or more are clamped to 0; the challenge sub-world 0 is set to 0.
			float ilumitationLvl = Math.max(0, 0.12f - (0.04f * (numSubMundo - 1)));
			if(numSubMundo == 0)
				ilumitationLvl = 0;
			
			if(rayHandlerPlayer != null)
				rayHandlerPlayer.dispose();
			rayHandlerPlayer = new RayHandler(world);
			
			rayHandlerPlayer.setAmbientLight(new Color(0,0,0, ilumitationLvl));
			rayHandlerPlayer.setShadows(true);
			
			rayHandlerPlayer.setCombinedMatrix(boxLightCamera.combined);
			// The player light and level lights are created again because they belong to the new
			// ray handler.
			player.createLight();
			subMundo.cargaLuces();
		}

	}
	
	public boolean isNotPaused(){
		return (state.running == estado || state.hintMode == estado || state.afterHintMode == estado);
	}
	
	/**
	 * Same ambient level formula as resize; used when leaving hint mode.
	 */
	public void setRealIlumination(){
		if(themeIsIlluminated()){
			float ilumitationLvl = Math.max(0, 0.12f - (0.04f * (numSubMundo - 1)));
			if(numSubMundo == 0)
				ilumitationLvl = 0;
			rayHandlerPlayer.setAmbientLight(new Color(0,0,0, ilumitationLvl));
		}
	}
	
	/**
	 * Hint states use a fixed ambient level of 0.4.
	 */
	public void setHintIlumination(){
		if(themeIsIlluminated())
			rayHandlerPlayer.setAmbientLight(new Color(0,0,0, 0.4f));
	}
	
	public boolean isPaused(){
		return (state.pause == estado || state.pauseToRunning == estado || state.pauseToRunningAfterHint == estado);
	}

	public state getEstado() {
		return estado;
	}

	/**
	 * Stores the state and applies its side effects. Pause and gameOver divide the current music
	 * volume by 5, so two in a row give 1.0 → 0.2 → 0.04 until resetPause restores 1.0.
	 * pauseToRunningHintMode reloads the player and blocks. Hint states hide the hint button and
	 * switch to hint lighting; other states restore both.
	 */
	public void setEstado(state estado) {
		this.estado = estado;
		
		if(loadMusic)
			if(estado == state.pause || estado == state.gameOver)
				setVolume(musicMain, musicMain.getVolume() / 5);
		
		if(estado == state.pauseToRunningHintMode){
			player.reloadPlayer();
			subMundo.resetActivables(true);
		}

		
		if(estado == state.hintMode || estado == state.afterHintMode || estado == state.pauseToRunningHintMode || estado == state.pauseToRunningAfterHint){
			
			uiGame.setHintButton(false);
			this.setHintIlumination();
		}
		else{
			this.setRealIlumination();
			if(subMundo.getCurrentLevel() != null)
				uiGame.setHintButton(subMundo.getCurrentLevel().hasHints());
		}
		
	}

	/**
	 * Works only when a slope base was recorded and its index still fits the current base list. If
	 * the player may lose gravity, is not above the base top, and is within two widths of the edge
	 * it faces into, gravity tilts with force 2, but only for bases with an area over 90000. The
	 * corner check allows y from two player heights below the top up to one height above it.
	 */
	private void updateLaderaStates() {
		if(hayLadera){
			Array<LevelElement> bases;
			if(moving){
				bases = subMundo.secondLevelBases();
			}
			else{
				bases = subMundo.firstLevelBases();
			}
			if(basePosIndex >= 0 && basePosIndex < bases.size){
				float ladoIzqSuperficie = bodyLadera.getPosition().x;
				float ladoDerSuperficie = bodyLadera.getPosition().x + bases.get(basePosIndex).getW() * Utilities.WORLD_TO_BOX;

				
				boolean estaArriba = (player.getPlayerBody().getPosition().y >
				bases.get(basePosIndex).getTop()+ player.getSize().y);
				float posPlayerX = player.getPlayerBody().getPosition().x;
				if(player.gravityZeroAllowed()){
					if(posPlayerX < (player.getSize().x*2 + ladoIzqSuperficie)
							&& player.isLooksLeft() == false && !estaArriba &&
							bodyLaderaSize > 90000){
						laderaForce = 2;
						world.setGravity(gravityLadera);
					}else if(posPlayerX > ladoDerSuperficie - player.getSize().x*2
							&& player.isLooksLeft() == true && !estaArriba
							&& bodyLaderaSize > 90000){
						laderaForce = 2;
						world.setGravity(gravityLaderaFlip);
					}
				
					boolean esEsquina;
					if(player.esquinaHablitado() && player.getPlayerBody().getPosition().y < 
							bases.get(basePosIndex).getTop()+ player.getSize().y &&
							player.getPlayerBody().getPosition().y > 
							bases.get(basePosIndex).getTop() - player.getSize().y*2){
						esEsquina = true;
					}else{
						esEsquina = false;
					}
					// The && pairs bind first: the left edge counts when facing right, and the
					// right edge when facing left.
					if(esEsquina && (posPlayerX < (player.getSize().x*2 + ladoIzqSuperficie) 
							&& player.isLooksLeft() == false || posPlayerX > ladoDerSuperficie - player.getSize().x*2
							&& player.isLooksLeft() == true)){
						//On a corner edge: tilt the gravity for a few frames.
						framesGravityNegative = (int) (15 * Utilities.getRatioFPS());
						framesCont = 0;
						laderaForce = 1;
						if(player.isLooksLeft())
							world.setGravity(gravityLaderaFlip);
						else
							world.setGravity(gravityLadera);
					}
				}
			}
		}
	}
	

	/**
	 * Handles a new Box2D contact unless the player is crashing, checking the level in play (the
	 * incoming one while moving). A base touched by the jump sensor sets the slope or landing
	 * state, and a solid contact with a base grounds the player. The first obstacle hit by the
	 * obstacle sensor crashes the player or ends the world and returns. Touching a rope tip hooks
	 * the player when the rope allows it.
	 */
	public void contact(Contact contact) {
		if(player.getEstado() != Player.state.crashing){
			Array<LevelElement> bases;
			if(moving){
				bases = subMundo.secondLevelBases();
			}
			else{
				bases = subMundo.firstLevelBases();
			}
			int i;
			int k;
			
			if(bases!= null)
			for(i = 0; i< bases.size; i++){
				for(Body body: bases.get(i).getBodies()){

					// Matches the player's jump sensor against this base body, with the two in
					// either fixture order.
					if((player.getEstado() != Player.state.crashing && 
							(contact.getFixtureA().getBody().equals(player.getPlayerBody())
					&& contact.getFixtureA().isSensor() && player.isJumpSensor(contact.getFixtureA()) 
					&& contact.getFixtureB().getBody().equals(body)) 
					 || (contact.getFixtureA().getBody().equals(body) 
					&& contact.getFixtureB().getBody().equals(player.getPlayerBody()) 
					&& contact.getFixtureB().isSensor() &&
					player.isJumpSensor(contact.getFixtureB())))){	
						player.addBaseContacted(body);
						//If the player is near sliding, we negate gravity while player jumps.
						float ladoIzqSuperficie = body.getPosition().x;
						float ladoDerSuperficie = body.getPosition().x + bases.get(i).getW() * Utilities.WORLD_TO_BOX;

						boolean estaArriba = (player.getPlayerBody().getPosition().y > bases.get(i).getTop()+ player.getSize().y);
						float posPlayerX = player.getPlayerBody().getPosition().x;

						
						if(posPlayerX < (player.getSize().x*2 + ladoIzqSuperficie)
						&& player.isLooksLeft() == false && !estaArriba){
								player.temporalJumpOn();
								setLadera(true);
								bodyLadera = body;
								float w = bases.get(i).getW();
								bodyLaderaSize = (int) (bases.get(i).getH() * w);
								basePosIndex = i;

						
						}else if(posPlayerX > ladoDerSuperficie - player.getSize().x*2
								&& player.isLooksLeft() == true && !estaArriba){
							setLadera(true);
							bodyLadera = body;
							float w = bases.get(i).getW();
							bodyLaderaSize = (int) (bases.get(i).getH() * w);
							basePosIndex = i;
							player.temporalJumpOn();
							
						}else{
							setLadera(false);
							player.setOfftemporalJump();
							laderaForce = 0;
							if(player.canResetGravity())
								world.setGravity(gravityNormal);
							
						}

						boolean esEsquina;
						if(player.esquinaHablitado() && player.getPlayerBody().getPosition().y < 
								bases.get(i).getTop()+ player.getSize().y &&
								player.getPlayerBody().getPosition().y > 
								bases.get(i).getTop() - player.getSize().y*2){
							esEsquina = true;
						}else{
							esEsquina = false;
						}
						
						
						// A falling player lands in sensorGround only when neither on a slope nor
						// on a corner; impulse is applied only if gravity may be reset.
						if(player.cayendo() && !hayLadera && !esEsquina){
							if(player.canResetGravity())
								player.impulse(false, false);
							player.setEstado(Player.state.sensorGround);
							player.setJumpsDone(0);
							setLadera(false);
							player.setOfftemporalJump();
							player.resetAngulo();
						}
						if(esEsquina && (posPlayerX < (player.getSize().x*2 + ladoIzqSuperficie) 
								&& player.isLooksLeft() == false || posPlayerX > ladoDerSuperficie - player.getSize().x*2
								&& player.isLooksLeft() == true)){
							setLadera(true);
							bodyLadera = body;
							basePosIndex = i;
							player.temporalJumpOn();
							
						}else if(!hayLadera && player.cayendo()){
							if(!player.isSaltoLargo() && player.canResetGravity())
								player.impulse(false, false);
							player.setEstado(Player.state.sensorGround);
							player.setJumpsDone(0);
							player.setOfftemporalJump();
							setLadera(false);
							
						}
						
						
					}
					else if((player.getEstado() != Player.state.crashing && 
							contact.getFixtureA().getBody().equals(player.getPlayerBody()) &&
							!contact.getFixtureA().isSensor() &&
							contact.getFixtureB().getBody().equals(body)) || (contact.getFixtureA().getBody().equals(body) && contact.getFixtureB().getBody().equals(player.getPlayerBody()) 
							&& !contact.getFixtureB().isSensor())){
						player.addBaseContacted(body);
						player.resetGravity();
						// Unlike the sensor branch, this corner test does not need
						// esquinaHablitado.
						boolean esEsquina = (player.getPlayerBody().getPosition().y < 
								bases.get(i).getTop()+ player.getSize().y
								&& player.getPlayerBody().getPosition().y > 
								bases.get(i).getTop() - player.getSize().y*2);

						if(player.cayendo()){
							player.impulse(false, false);
							player.setEstado(Player.state.ground);
							player.setJumpsDone(0);
							setLadera(false);
							player.setOfftemporalJump();
						}

						
						if(player.cayendo() && !hayLadera && !esEsquina){
							player.resetAngulo();
						}

					}
					
				}
					
				
			}
			//Obstaculos
			
			Array<LevelElement> obstaculos;
			if(moving){
				obstaculos = subMundo.secondLevelObstaculos();
			}
			else{
				obstaculos = subMundo.firstLevelObstaculos();
			}
			
			if(obstaculos!= null)
			for(i = 0; i< obstaculos.size; i++){
				for(k = 0; k< obstaculos.get(i).getBodies().size; k++){
					Body body = obstaculos.get(i).getBodies().get(k);
					// Matches the player's obstacle sensor fixture against this obstacle body,
					// with the two in either fixture order.
					if((contact.getFixtureA().getBody().equals(player.getPlayerBody()) && 
							contact.getFixtureB().getBody().equals(body) &&
							contact.getFixtureA().isSensor() &&
							player.isObstacleSensor(contact.getFixtureA()))||
							(contact.getFixtureB().isSensor() &&
								player.isObstacleSensor(contact.getFixtureB()) && 
								contact.getFixtureA().getBody().equals(body) && 
								contact.getFixtureB().getBody().equals(player.getPlayerBody()))){
						// An end-world obstacle freezes play in pauseEndWorld and switches screens
						// only when its crash animation finishes.
						if(obstaculos.get(i).isEndWorld()){
							obstaculos.get(i).crashAnim(new LevelElement.AnimEndedListener(){
								@Override
								public void finishedAnim() {
									subMundo.resetActivables(true);
									game.setScreen(new EndLevelScreen(game,
											numMundo, numSubMundo, player.getLifes(), reloadTimes));
									disposeDirector();
									
								}
								
							});
							
							setEstado(state.pauseEndWorld);
							return;
							
						}else{
							
							obstaculos.get(i).crashAnim(null);
							player.setEstado(Player.state.crashing);
							// The crash sound plays when lives is below 1 with no reloads, or when
							// lives + 1 is a multiple of 4 (lives 3, 7...), and never in the
							// challenge sub-world.
							if((player.getLifes() < 1 && getReloadTimes()==0||
									(player.getLifes() + 1) % 4 == 0))
								if(numSubMundo != 0)
									playSoundRandom(SoundHelper.soundsGoatCrash);
							setLadera(false);
							laderaForce = 0;
							updateDeaths();
							obstaculos.get(i).doObstValue(game);
							return;
						}
						
					}

					
				}
					
				
			}
			//Cuerdas
			Array<SquareGoatRope> cuerdas;
			if(moving){
				cuerdas = subMundo.secondLevelRopes();
			}
			else{
				cuerdas = subMundo.firstLevelRopes();
			}
			
			if(cuerdas!= null)
			for(i = 0; i< cuerdas.size; i++){
					Body body = cuerdas.get(i).getPunta();
						if((contact.getFixtureA().getBody().equals(player.getPlayerBody()) 
								&&contact.getFixtureB().getBody().equals(body)) || 
								(contact.getFixtureA().getBody().equals(body) &&
								contact.getFixtureB().getBody().equals(player.getPlayerBody()))){
							if(cuerdas.get(i).puedeEngancharse()){
								cuerdas.get(i).enganchaBody(player.getPlayerBody());
								player.setJumpsDone(0);
							}

							return;
					}
				}
		}
	}

	/**
	 * On illuminated themes slopes are switched off: the flag is forced back to false and the
	 * force to 0.
	 */
	private void setLadera(boolean ladera) {
		hayLadera = ladera;
		if(themeIsIlluminated()){
			laderaForce = 0;
			hayLadera = false;
		}
	}

	/**
	 * The challenge shows the deaths left, the limit minus (lives + 1), and triggers game over
	 * when lives + 1 reaches the limit. Other sub-worlds show lives + 1 as a death count.
	 */
	private void updateDeaths() {
		if(numSubMundo == 0){
			uiGame.setDeathsPlayer(Utilities.NUM_MUERTES_DESAFIO - (player.getLifes()+1));
			if(player.getLifes()+1 == Utilities.NUM_MUERTES_DESAFIO)
				uiGame.setGameOver();
		}
		else
			uiGame.setDeathsPlayer(player.getLifes()+1);
		
	}

	/**
	 * Ticks when the fractional part of the time left is under 0.05 and more than 0.5 s remain,
	 * for example at 2.03 and 1.01. The UI shows the ceiling, so 2.4 shows 3.
	 */
	public void countdown() {
		if(loadMusic)
			if(pauseSeconds - (int)(pauseSeconds) < 0.05f && pauseSeconds > 0.5f)
				playSound(SoundHelper.soundTick);
		uiGame.setCountdown((int) Math.ceil(pauseSeconds));
	}

	/**
	 * Restores full music volume and starts a 3 s countdown into the given state, or into
	 * pauseToRunning when it is null or running.
	 */
	public void resetPause(state estadoForzado) {
		if(loadMusic)
			setVolume(musicMain, 1.0f);
		if(estadoForzado != null && estadoForzado != state.running)
			setEstado(estadoForzado);
		else
			setEstado(state.pauseToRunning);
		pauseSeconds = 3;
	}

	/**
	 * Each call removes 2 * BOX_STEP seconds; if BOX_STEP is 1/60 the countdown takes 90 calls.
	 * Below 0 each countdown state leads to its matching play state: after-hint to afterHintMode,
	 * hint to hintMode, any other to running.
	 */
	public void toRun() {
		countdown();
		pauseSeconds -= Utilities.BOX_STEP*2f;
		if(pauseSeconds < 0){
			if(estado == state.pauseToRunningAfterHint)
				setEstado(state.afterHintMode);
			else if(estado == state.pauseToRunningHintMode)
				setEstado(state.hintMode);
			else
				setEstado(state.running);
			uiGame.finishCountdown();
		}
	}

	public int getOffsetzoom() {
		return offsetZoom;
	}

	/**
	 * Always checks the current level's ropes. When the player leaves a rope tip, a released rope
	 * is reset. Otherwise, when a sensor contact ends, the body that is not the player's is
	 * removed from the player's contact set. An empty set sends a non-crashing player into the air
	 * state.
	 */
	public void endContact(Contact contact) {
		
		Array<SquareGoatRope> cuerdas = subMundo.getCurrentLevel().getRopes();
			for(int i = 0; i< cuerdas.size; i++){
				Body body = cuerdas.get(i).getPunta();
				if((contact.getFixtureA().getBody().equals(player.getPlayerBody()) &&
						contact.getFixtureB().getBody().equals(body)) || 
						(contact.getFixtureA().getBody().equals(body) && 
						contact.getFixtureB().getBody().equals(player.getPlayerBody()))){

					
						if(cuerdas.get(i).Desenganchado()){
							cuerdas.get(i).reset();
						}
						return;
				}
			}
	
			if(contact.getFixtureA() != null && contact.getFixtureB() != null &&
					(contact.getFixtureA().isSensor() || contact.getFixtureB().isSensor())){
					if(contact.getFixtureA().getBody().equals(player.getPlayerBody())){
						player.removeBody(contact.getFixtureB().getBody());
					}else{
						player.removeBody(contact.getFixtureA().getBody());
					}
					if(player.isBodiesEmpty() && player.getEstado() != Player.state.crashing){
						player.setEstado(Player.state.air);
					}
					
			}
	}

	public void smoothStates(float fixedTimestepAccumulatorRatio) {
		player.smootStates(fixedTimestepAccumulatorRatio);
	}

	public void resetSmoothStates() {
		player.resetSmoothStates();
	}

	public void destroyBody(Body body) {
		world.destroyBody(body);
		
	}



	/**
	 * Turns off the solid contact between the player's non-sensor fixture and any obstacle body,
	 * so obstacles never push the player; hits are detected through the sensor in contact.
	 */
	public void preContact(Contact contact) {
		Array<LevelElement> obstaculos;
		if(moving){
			obstaculos = subMundo.secondLevelObstaculos();
		}
		else{
			obstaculos = subMundo.firstLevelObstaculos();
		}
		
		int i, k;
		
		if(obstaculos!= null)
		for(i = 0; i< obstaculos.size; i++){
			for(k = 0; k< obstaculos.get(i).getBodies().size; k++){
				Body body = obstaculos.get(i).getBodies().get(k);
				if((contact.getFixtureA().getBody().equals(player.getPlayerBody()) &&
						!contact.getFixtureA().isSensor() &&
						contact.getFixtureB().getBody().equals(body)) || 
						(contact.getFixtureA().getBody().equals(body) && 
								contact.getFixtureB().getBody().equals(player.getPlayerBody()) 
								&& !contact.getFixtureB().isSensor())){
					contact.setEnabled(false);
					return;
				}
			}
		}
		
	}

	public void drawPhysics() {

	}

	/**
	 * During a transition with at least two levels, the incoming level's blocks run. Each movable
	 * or trans block advances and follows the player's x while active, starts when hasToActivate
	 * says so, and is checked for deactivation separately. Ropes are updated after all blocks.
	 */
	public void runObstaclesMovibles() {
		if(subMundo.levelsSize() > 0){
			Array<LevelElement> bloques;
		if(moving && subMundo.levelsSize() >= 2)
			bloques = subMundo.secondLevelActivables();
		else
			bloques = subMundo.firstLevelActivables();
		for( int i = 0; i< bloques.size; i++){
			LevelElement bloque = bloques.get(i);
			if(bloque.isMovible() || bloque.isTrans()){
				if(bloque.isActivated()){
					bloque.run();
					bloque.specialSum(player.getPlayerBody().getPosition().x, player.isLooksLeft());
				}else if(bloque.hasToActivate(player.getPlayerBody().getPosition().x, player.isLooksLeft()))
					bloque.startAnimation(Utilities.BOX_STEP);
				
				if(bloque.hasToDeactivate(player.getPlayerBody().getPosition().x, player.isLooksLeft()))
						bloque.startAnimationOff(Utilities.BOX_STEP);
						

			}
			
		}
		subMundo.updateCuerdas();
		}
		
	}

	public void stopMusic() {
		SoundHelper.stopMusic(musicMain);
	}
	
	public void resetMusic(){
		if(!PrefsHelper.isSoundOff()){
			setVolume(musicMain, 0.0f);
			SoundHelper.stopMusic(musicMain);
		}else{
			setVolume(musicMain, 1.0f);
			playMusic(musicMain);
		}
	}

	public boolean isTutorialPaused() {
		return estado == state.pauseTutorial;
	}

	/**
	 * Any value above 12 triggers the stats call; incrementReloadTimes stops at 13, so the count
	 * 12 → 13 triggers it and further increments change nothing.
	 */
	public void setReloadTimes(int times) {
		reloadTimes = times;
		if(reloadTimes > 12)
			GameStatsHelper.acDetermination();
	}
	public void incrementReloadTimes() {
		if(reloadTimes < 13)
			setReloadTimes(reloadTimes+1);
		
	}

	public int getReloadTimes() {
		return reloadTimes;
	}

	public Player getPlayer() {
		return player;
	}

	public state getLastEstado() {
		return lastEstado;
	}

	public void setLastEstado(state lastEstado) {
		this.lastEstado = lastEstado;
	}

	public void reloadActibables() {
		subMundo.resetActivables(true);
		
	}
	
	/**
	 * Key format level_<world>_<subworld>_<level>; callers treat a non-empty result as a tutorial
	 * to show.
	 */
	private String getLevelPhrase() {
		return LanguagesManager.getInstance().getString("level_" + numMundo +
				"_" + numSubMundo + "_" + subMundo.getCurrentLevel().getNivel());
	}

	/**
	 * Ends a hint run: the player returns to the start, a countdown leads into afterHintMode, the
	 * level phrase comes back and the blocks reset.
	 */
	public void afterHint() {
		player.reloadPlayer();
		resetPause(state.pauseToRunningAfterHint);
		uiGame.setLevelPhrase(getLevelPhrase());
		
		subMundo.resetActivables(true);
	}

	public void stopAmbientSounds() {
		for(GoatSound sound: ambientSounds){
			stop(sound);
		}
		for(GoatSound soundToStop: ambientSoundsToStop){
			stop(soundToStop);
		}
		ambientSoundsToStop.clear();
		stop(backSound);
		
		if(subMundo.getCurrentLevel() != null)
		for(int i= 0; i< subMundo.getCurrentLevel().getActivables().size; i++){
			LevelElement elemento = subMundo.getCurrentLevel().getActivables().get(i);
			if(elemento.isMovible()){
				elemento.stopSound();
			}

		}
		
	}

	/**
	 * Ambient and background loops are paused so playAmbientSounds can resume them, but fades
	 * still pending from a transition are stopped and dropped.
	 */
	public void pauseAmbientSounds() {
		for(GoatSound sound: ambientSounds){
			pause(sound);
		}
		
		subMundo.stopBloquesAnimatedSounds();
		
		if(backSound != null)
			pause(backSound);
		for(GoatSound soundToStop: ambientSoundsToStop){
			stop(soundToStop);
		}
		ambientSoundsToStop.clear();
		
		
	}

	public void playAmbientSounds() {
		for(GoatSound sound: ambientSounds){
			loopSound(sound);
		}
		if(backSound != null)
			loopSound(backSound);
		
	}

	public RayHandler getRayPlayerHandler() {
		return rayHandlerPlayer;
	}

	public RayHandler getRayObstacleHandler() {
		return rayHandlerPlayer;
	}

	public boolean themeIsIlluminated() {
		return tema.isIlluminated();
	}

	/**
	 * Thunder and the added brightness happen only on illuminated themes; disableRelampago takes
	 * the same amount off again.
	 */
	public void makeRelampago(float lightSaturation) {
		if(themeIsIlluminated()){
			playSound(SoundHelper.soundThunder);
			rayHandlerPlayer.addIlumination(lightSaturation);
			}
		
	}

	public void disableRelampago(float lightSaturation) {
		if(themeIsIlluminated()){
			rayHandlerPlayer.minusIlumination(lightSaturation);
			}
		
	}
	
	public String getLocationWorld(){
		return subMundo.globalPosition();
	}

	public boolean isDesafio() {
		return numSubMundo == 0;
	}
	
}

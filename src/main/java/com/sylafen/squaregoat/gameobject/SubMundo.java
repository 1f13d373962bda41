/*
 * Holds the queue of levels for one world and sub-world pair, along with that sub-world's
 * background elements and weather, and tells a WorldDirector which level is current. init loads a
 * fixed sequence of level files, and initRandom builds a sequence from random sub-worlds.
 * cargaNuevoNivel consumes levels from the front of the queue, while the director's moving flag
 * decides whether the first or the second queued level counts as current. Each update animates the
 * background, fires hint jumps, spawns and ages snow and rain, and drives lightning blinks through
 * the director.
 */
package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.json.JsonFondoElement;
import box2dLight.Light;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Utilities;

import java.util.Random;

public class SubMundo {
	
	private int nivel = 1;
	private int numNiveles = 0;
	private WorldDirector director;
	/**
	 * Time of the last lightning flash or blink; both the pause between storms and the 75 ms
	 * spacing between blinks are measured from it.
	 */
	private long lastTimeRelampago = System.currentTimeMillis();
	private boolean relampagoProcess = false;
	private final int maxBlinks = 4;
	private int numBlinks = 0;
	private float lightSaturation = 0.15f;
	private long timeBetweenLightning = 10000;
	private int mundo;
	private int subMundo;
	private SquareGoat game;
	private Array<Level> levels;
	private Array<CopoNieve> copos;
	private Array<RainDrop> rainDrops;
	private Array<FondoElement> backElements;
	private boolean estaNevando;
	private boolean raining;
	private Random generator;
	private Level lastLevel; 
	
	public SubMundo (int mundo, int subMundo, SquareGoat game, WorldDirector parent) {
		this.mundo = mundo;
		this.subMundo = subMundo;
		this.game = game;
		this.director = parent;
		levels = new Array<>();
		backElements = new Array<>();
		copos = new Array<>();
		rainDrops = new Array<>();
		generator = new Random();
	}

	public void addLevel (Level lvl) {
		this.levels.add(lvl);
	}

	public void initFromEditor (Theme tema) {
		estaNevando = tema.isEstaNevando();
		raining = tema.isRaining();
	}

	/**
	 * Loads levels 1, 2, and so on of this sub-world by file name until the count reaches
	 * NUM_NIVELES, or NUM_NIVELES_DESAFIO for sub-world 0.
	 */
	public void init (Theme tema) {
		
		estaNevando = tema.isEstaNevando();
		raining = tema.isRaining();
		creaFondo(tema);
		
		numNiveles = 0;
		
		boolean continueLoop = true;
		
		while (continueLoop) {
			numNiveles++;
			int nivel = numNiveles;
			Level level = game.manager.get("data/levels/" + mundo + "-" + subMundo + "-" + nivel + ".lvl");
			levels.add(level);
			// && binds tighter than ||, so this reads as two whole conditions, one for each kind
			// of sub-world.
			if (subMundo != 0 && numNiveles == Utilities.NUM_NIVELES || subMundo == 0 && numNiveles == Utilities.NUM_NIVELES_DESAFIO) {
				continueLoop = false;
			}
		}

	}
	
	public void initRandom (Theme tema) {
		
		estaNevando = tema.isEstaNevando();
		raining = tema.isRaining();
		creaFondo(tema);
		
		numNiveles = 0;
		
		boolean continueLoop = true;
		
		while (continueLoop) {
			numNiveles++;
			int nivel = numNiveles;
			
			
			// Picks a sub-world from 0 to 8; sub-world 0 has its own level count, so the range for
			// the level number follows the pick.
			int randomSubMundo = generator.nextInt(9);
			int randomNivel;
			if (randomSubMundo == 0) {
				randomNivel = generator.nextInt(Utilities.NUM_NIVELES_DESAFIO) + 1;
			} else {
				randomNivel = generator.nextInt(Utilities.NUM_NIVELES) + 1;
			}
			
			// Para que se vayan intercalando ordenados.
			if (nivel % 2 == 0) {
				if (randomNivel % 2 != 0) {
					randomNivel--;
					if (randomNivel == 0) { 
						randomNivel = 2;
					}
				}
			} else {
				if (randomNivel % 2 == 0) {
					randomNivel--;
				}
			}
			
			
			System.out.println("data/levels/" + mundo + "-" + randomSubMundo + "-" + randomNivel + ".lvl");
			Level level = game.manager.get("data/levels/" + mundo + "-" + randomSubMundo + "-" + randomNivel + ".lvl");
			levels.add(level);
			// A random sequence always holds NUM_NIVELES levels, whatever sub-worlds were picked.
			if (numNiveles == Utilities.NUM_NIVELES) {
				continueLoop = false;
			}
		}

	}
	
	private void creaFondo (Theme tema) {
		backElements.clear();
		for (JsonFondoElement element : tema.getFondoElements()) {
			Sprite sprite = new Sprite(tema.getFondoSprite(element.getImage()));
			backElements.add(new FondoElement(sprite, element, tema));
		}
	}
	
	/**
	 * Destroys the bodies of the current level's bases and obstacles and the first level's ropes,
	 * then drops every queued level.
	 */
	public void destroySubWorld() {
		nivel = 1;
		if (levels.size > 0) {
			// Bases del nivel actual.
			for (int i = 0; i < getCurrentLevel().getBases().size; i++) {
				LevelElement bloque = getCurrentLevel().getBases().get(i);
				for (int k = 0; k < bloque.getBodies().size; k++) {
					director.destroyBody(bloque.getBodies().get(k));
				}
			}
			// Obstaculos del nivel actual.
			for (int i = 0; i < getCurrentLevel().getObstaculos().size; i++) {
				LevelElement bloque = getCurrentLevel().getObstaculos().get(i);
				for (int k = 0; k < bloque.getBodies().size; k++) {
					director.destroyBody(bloque.getBodies().get(k));
				}
			}
			// Cuerdas del primer nivel.
			for (int i = 0; i < getFirstLevel().getRopes().size; i++) {
				getFirstLevel().getRopes().get(i).destroy();
			}
		}
		// This must come after the loops, because getCurrentLevel reads the moving flag and would
		// switch to the first level if the flag were cleared earlier.
		director.setMoving(false);
		levels = new Array<>();
	}
	
	/**
	 * While the director is moving, the second queued level is the one being entered, so it counts
	 * as current; either getter returns null when the queue is too short.
	 */
	public Level getCurrentLevel () {
		Level lvl;
		if (director.isMoving())
			lvl = getSecondLevel();
		else
			lvl = getFirstLevel();
		return lvl;
	}
	
	public Level getFirstLevel () {
		if (levels.size < 1) {
			return null;
		}
		return levels.get(0);
	}

	public Level getSecondLevel () {
		if (levels.size < 2) {
			return null;
		}
		return levels.get(1);
	}

	public Array<LevelElement> firstLevelBases () {
		Level lvl = getFirstLevel();
		return lvl != null? lvl.getBases(): null;
	}

	public Array<LevelElement> firstLevelObstaculos () {
		Level lvl = getFirstLevel();
		return lvl != null? lvl.getObstaculos(): null;
	}

	public Array<LevelElement> firstLevelActivables () {
		Level lvl = getFirstLevel();
		return lvl != null? lvl.getActivables(): null;
	}

	public Array<SquareGoatRope> firstLevelRopes () {
		Level lvl = getFirstLevel();
		return lvl != null? lvl.getRopes(): null;
	}

	public Array<LevelElement> secondLevelBases () {
		Level lvl = getSecondLevel();
		return lvl != null? lvl.getBases(): null;
	}

	public Array<LevelElement> secondLevelObstaculos () {
		Level lvl = getSecondLevel();
		return lvl != null? lvl.getObstaculos(): null;
	}

	public Array<LevelElement> secondLevelActivables () {
		Level lvl = getSecondLevel();
		return lvl != null? lvl.getActivables(): null;
	}

	public Array<SquareGoatRope> secondLevelRopes () {
		Level lvl = getSecondLevel();
		return lvl != null? lvl.getRopes(): null;
	}

	public float getPosGoatStartLeft () {
		return getCurrentLevel() !=null? getCurrentLevel().getPosGoatStartLeft(): 0;
	}
	
	public float getPosGoatStartRight () {
		return getCurrentLevel() != null? getCurrentLevel().getPosGoatStartRight(): 0;
	}

	/**
	 * True while at least one level waits behind the first.
	 */
	public boolean hayNivelesPorCrear () {
		return levels.size > 1;
	}
	
	public boolean isLastLevel () {
		// Compares the current level's own number with the count loaded, so it needs a current
		// level to exist.
		return getCurrentLevel().getNivel() >= numNiveles;
	}
	
	public void cargaLuces () {
		for (LevelElement bloque: getCurrentLevel().getAll()) {
			if (bloque.hasLights()) {
				bloque.createLights(director, bloque.isMovible());
			}
		}
	}
	
	/**
	 * Keeps the removed level in lastLevel so that resetActivablesLast can reset it and destroy
	 * its bodies afterwards.
	 */
	public void cargaNuevoNivel (){
		lastLevel = levels.get(0);
		levels.removeIndex(0);
	}
	
	public int getMaxNivel () {
		return numNiveles;
	}

	public int levelsSize () {
		return levels.size;
	}
	
	public void drawLevel (int nivel, int zOrder, SpriteBatch batch, float r, float g, float b, float a, boolean isMoving) {
		// An index past the end of the queue draws nothing.
		if (levels.size > nivel) {
			levels.get(nivel).draw(zOrder, batch, r, g, b, a, director.isPaused(), isMoving);
		}
	}
	
	public void drawBackground (SpriteBatch batch) {
		for (FondoElement element: backElements) {
			element.draw(batch);
		}
	}
	
	public void drawFront (SpriteBatch batch) {
		for (CopoNieve copo : copos) {
			copo.draw(batch);
		}
		
		for (RainDrop rainDrop : rainDrops) {
			rainDrop.draw(batch);
		}
	}
	
	public void drawRopes (int nivel, SpriteBatch batch) {
	}
	
	public void update () {
		
		for (FondoElement element : backElements) {
			element.updateTipoMovible();
		}
		
		// In hint mode the player jumps by itself on reaching a hint that is not done yet. Facing
		// right, the hint fires once the player's x is at or past it; facing left, once the x is
		// at or before it. The break allows at most one jump per update.
		if (director.getEstado() == WorldDirector.state.hintMode)
		{
			for (JumpHint hint : getCurrentLevel().getAutomaticJumpPositions()) {
				if (!hint.isDone()) {
					if (!director.getPlayer().isLooksLeft()) {
						if (hint.getPosX() <= director.getPlayer().getPlayerBody().getPosition().x) {
							hint.doHint();
							director.jumpPlayer();
							break;
						}
					} else {
						if (hint.getPosX() >= director.getPlayer().getPlayerBody().getPosition().x) {
							hint.doHint();
							director.jumpPlayer();
							break;
						}
					}
				}
			}
		}
		
		if (estaNevando) {
			
			boolean nuevoCopo;
			// Only rolls of 97 to 99 pass, about a 3 percent chance per update, and at most 15
			// flakes exist at once.
			if (generator.nextInt(100) > 96) nuevoCopo = true;
			else nuevoCopo = false;
			
			if (nuevoCopo) {
				if (copos.size < 15) {
					copos.add(new CopoNieve(game, new Vector2(generator.nextInt(HD.num(900)) + HD.num(50), HD.num(640))));
				}
			}
			
			// Backwards, so removing a finished flake skips none of the others.
			for (int i = copos.size - 1; i >= 0; i--) {
				if (copos.get(i).update()) {
					copos.removeIndex(i);
				}
			}
		}
		
		if (raining) {
			if (rainDrops.size < 200) {
				// The posted runnable adds three drops later, so the 200 check sees the count from
				// before they arrive.
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						RainDrop rainDrop = new RainDrop(game, new Vector2(generator.nextInt(HD.num(900)) + HD.num(250), HD.num(640)));
						rainDrops.add(rainDrop);
						
						rainDrop = new RainDrop(game, new Vector2(generator.nextInt(HD.num(900)) + HD.num(250), HD.num(640)));
						rainDrops.add(rainDrop);
						
						rainDrop = new RainDrop(game, new Vector2(generator.nextInt(HD.num(900)) + HD.num(250), HD.num(640)));
						rainDrops.add(rainDrop);
					}
				});
			}
			
			for (int i = rainDrops.size - 1; i >= 0; i--) {
				if (rainDrops.get(i).update()) {
					rainDrops.removeIndex(i);
				}
			}
			
			long actualTime = System.currentTimeMillis();
			
			if (!relampagoProcess)
			{
				Random rn = new Random();
				int relampago = rn.nextInt(10000);
				
				// A storm starts only once timeBetweenLightning milliseconds have passed since the
				// last blink, and then only on a roll above 9000 out of 10000, about a 10 percent
				// chance per update.
				if (actualTime - timeBetweenLightning > lastTimeRelampago && relampago > 9000) {
					relampagoProcess = true;
					lastTimeRelampago = System.currentTimeMillis();
					director.makeRelampago(lightSaturation);
					numBlinks = 1;
				}
			} else {
				// Blinks come every 75 ms. numBlinks is 1 after the first flash; odd counts turn
				// the light off and even counts turn it back on, so with maxBlinks at 4 the
				// sequence runs on, off, on, off and ends with the light disabled.
				if (actualTime - 75 > lastTimeRelampago)
				{
					relampagoProcess = true;
					lastTimeRelampago = System.currentTimeMillis();
					if (numBlinks % 2 != 0) {
						director.disableRelampago(lightSaturation);
					} else {
						director.makeRelampago(lightSaturation);
					}
					
					numBlinks++;
					
					if (numBlinks >= maxBlinks)
					{
						numBlinks = 0;
						relampagoProcess = false;
					}
				}
			} 
		}
	}
	
	public void desenganchaCuerdas() {
		// Uses the second level's ropes only while moving and when that level exists; otherwise it
		// takes the first level's ropes, which needs at least one queued level.
		Array<SquareGoatRope> cuerdas = director.isMoving() && levels.size >= 2? getSecondLevel().getRopes():
			getFirstLevel().getRopes();
		for (int i = 0; i < cuerdas.size; i++) {
			SquareGoatRope cuerda = cuerdas.get(i);
			if (cuerda.estaEnganchado())
			{
				cuerda.forceDesenganchado();
			}
		}
	}

	public void updateCuerdas() {
	}
	
	@Override
	public String toString () {
		// With 12 levels queued this prints level 1; the number goes up as levels are removed.
		return mundo + "-" + subMundo + "-" + (numNiveles - levels.size + 1);
	}
	
	public String globalPosition () {
		return mundo + "-" + subMundo + "-" + getCurrentLevel().getNivel();
	}
	
	public void resetActivables(boolean force) {
		
		// Only blocks for which isMovible or isTrans holds are reset, and every jump hint of the
		// current level is reset too.
		for	(LevelElement bloque : getCurrentLevel().getActivables())
		{
			if (bloque.isMovible() || bloque.isTrans())
			{
				bloque.reset(force);
			}
		}
		
		for (JumpHint hint : getCurrentLevel().getAutomaticJumpPositions()) {
			hint.reset();
		}
		
	}
	
	public void resetActivablesAll(boolean force) {
		
		// Applies the same reset as resetActivables, but to every queued level.
		for (Level lvl : levels) {
			//Reset de bloques activables.
			for	(LevelElement bloque : lvl.getActivables())
			{
				if (bloque.isMovible() || bloque.isTrans())
				{
					bloque.reset(force);
				}
			}
			//Reset de saltos automáticos.
			for (JumpHint hint : lvl.getAutomaticJumpPositions()) {
				hint.reset();
			}
		}
		
	}
	
	public void resetActualLevel () {
		Level actual = getCurrentLevel();
		
		// Unlike resetActivables, this tolerates a missing current level and null entries, and
		// always forces the reset.
		if (actual != null) {
			
			// Del actual
			for	(LevelElement bloque : actual.getActivables())
			{
				if (bloque != null && (bloque.isMovible() || bloque.isTrans()))
				{
					bloque.reset(true);
				}
			}
			
			// Saltos.
			for (JumpHint hint : actual.getAutomaticJumpPositions()) {
				if (hint != null) {
					hint.reset();
				}
			}
		}
		
	}
	
	public void resetCurrentAnimations() {
		Level lvl = getCurrentLevel();
		
		if (lvl != null) {
			for (LevelElement bloque : lvl.getObstaculos())
			{
				if (bloque != null && bloque.isAnim())
				{
					bloque.resetAnim();
				}
			}
		}
	}
	
	public void resetDelayAnimations () {
		Level actual = getCurrentLevel();
		
		// A level may have no texture array, so that is checked before the loop.
		if (actual != null && actual.getTextures() != null) {
			for	(LevelElement bloque : actual.getTextures())
			{
				if (bloque.isAnim())
				{
					bloque.resetDelay();
				}
			}
		}
	}
	
	/**
	 * Needs cargaNuevoNivel to have run first, since lastLevel is null until then; it resets the
	 * removed level's blocks, then removes the bodies of its bases and obstacles from the given
	 * world.
	 */
	public void resetActivablesLast (World world) {
		for	(LevelElement bloque : lastLevel.getActivables())
		{
			if (bloque.isMovible() || bloque.isTrans())
			{
				bloque.reset(true);
			}
		}
		
		for (LevelElement bloque: lastLevel.getBases()) {
			for (Body b: bloque.getBodies()) {
				for (int k = 0; k < b.getFixtureList().size; k++) {
					b.destroyFixture(b.getFixtureList().get(0));
				}
				world.destroyBody(b);
			}
		}
		
		for (LevelElement bloque: lastLevel.getObstaculos()) {
			for (Body b: bloque.getBodies()) {
				for (int k = 0; k < b.getFixtureList().size; k++) {
					b.destroyFixture(b.getFixtureList().get(0));
				}
				world.destroyBody(b);
			}
		}
	}

	public void stopBloquesAnimatedSounds () {
		// Goes through the first queued level rather than the current one, and stops the sound
		// only on movable blocks.
		for	(LevelElement bloque : firstLevelActivables())
		{
			if (bloque.isMovible())
			{
				bloque.stopSound();
			}
		}
	}
	
	public void removeLights () {
		for	(LevelElement bloque : getFirstLevel().getAll())
		{
			if (bloque.hasLights())
			{
				bloque.removeLights();
			}
		}
	}

	/**
	 * Collects the lights of the first queued level's blocks into a new array on each call.
	 */
	public Array<? extends Light> actualLights() {
		Array<Light> lights = new Array<>();
		
		for	(LevelElement bloque : getFirstLevel().getAll())
		{
			if (bloque.hasLights())
			{
				lights.addAll(bloque.getLights());
			}
		}
		return lights;
	}

}

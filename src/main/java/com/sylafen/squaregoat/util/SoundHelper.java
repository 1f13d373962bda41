/*
 * Loads the game's audio from the asset manager into static fields and wraps each libGDX Sound in
 * a GoatSound, which pairs it with a fixed volume and a crash, ambient or animated kind.
 * initSounds must run before any effect call, because it creates the Random and the animated list.
 * Main music needs three steps in order: loadRandMusicMain queues one of two tracks, the manager
 * finishes loading, and initMusicMain fetches it. Effects are gated by PrefsHelper.isEffectsOff
 * and music by isOtherAudioPlaying; music calls swallow any exception.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;

import java.util.Random;

public class SoundHelper {

	/**
	 * When true, playMusic does nothing, though music that is already playing keeps going.
	 */
	public static boolean isOtherAudioPlaying = false;
	
	public static Music musicMenu, musicMain, musicFanfare;
	
	private static Random random;
	
	/**
	 * Holds 0 or 1 and is shared by loadRandMusicMain, initMusicMain and unloadMusicMain, so all
	 * three build the same track path.
	 */
	private static int currentMusicSelected;
	
	public static GoatSound soundButtonClick,
		soundButtonScroll,
		soundTick,
		soundLaugh,
		soundGoatFalling,
		
		soundWoodpeacker,
		soundHive,
		soundBonfire,
		soundCrow,
		soundSnake,
		soundBush,
		soundBeartrap,
		soundBalloon,
		soundWaterfall,
		soundAxeFliying,
		soundTornado,
		soundHelicopter,
		soundRain,
		soundThunder,
		soundMotorcicle,
		soundElectricity;
	
	/**
	 * Pool for playSoundRandom; it must hold at least one entry.
	 */
	public static Array<GoatSound> soundsGoatCrash;
	
	/**
	 * Tracks by identity which animated sounds are looping, so each is looped at most once at a
	 * time.
	 */
	public static Array<GoatSound> animatedSoundsPlaying;
	
	public static void initSounds(SquareGoat game){

		random = new Random();
		animatedSoundsPlaying = new Array<GoatSound>();
		
		String ext = Utilities.getExtensionSound();
		
		soundButtonClick = new GoatSound(game.manager.get("data/audio/effects/button_click" + ext, Sound.class), 1f);
		soundButtonScroll = new GoatSound(game.manager.get("data/audio/effects/scroll_click" + ext, Sound.class), 1f);
		
		soundTick = new GoatSound(game.manager.get("data/audio/effects/tick" + ext, Sound.class), 0.5f);

		soundLaugh = new GoatSound(game.manager.get("data/audio/effects/evillaugh" + ext, Sound.class), 0.9f);

		soundsGoatCrash = new Array<GoatSound>();
		soundsGoatCrash.add(new GoatSound(game.manager.get("data/audio/effects/goat_death_1" + ext, Sound.class), 1f));
		soundsGoatCrash.add(new GoatSound(game.manager.get("data/audio/effects/goat_death_2" + ext, Sound.class), 1f));
		// The third death sound is kept out of soundsGoatCrash, so playSoundRandom never picks it.
		soundGoatFalling = new GoatSound(game.manager.get("data/audio/effects/goat_death_3" + ext, Sound.class), 1f);
		
		// Only the three-argument constructor sets a kind; the two-argument ones default to crash,
		// so soundCrow or soundRain also count as crash for isCrashSound.
		soundWoodpeacker = new GoatSound(game.manager.get("data/audio/effects/woodpeacker" + ext, Sound.class), 0.6f, GoatSound.type.ambient);
		soundHive = new GoatSound(game.manager.get("data/audio/effects/hive" + ext, Sound.class), 0.3f, GoatSound.type.ambient);
		soundBonfire = new GoatSound(game.manager.get("data/audio/effects/bonfire" + ext, Sound.class), 0.8f, GoatSound.type.ambient);
		soundCrow = new GoatSound(game.manager.get("data/audio/effects/crow" + ext, Sound.class), 1f);
		soundSnake = new GoatSound(game.manager.get("data/audio/effects/snake" + ext, Sound.class), 1f);
		soundBush = new GoatSound(game.manager.get("data/audio/effects/bush" + ext, Sound.class), 1f);
		soundBeartrap = new GoatSound(game.manager.get("data/audio/effects/beartrap" + ext, Sound.class), 0.75f);
		soundBalloon = new GoatSound(game.manager.get("data/audio/effects/balloon" + ext, Sound.class), 1f);
		soundWaterfall = new GoatSound(game.manager.get("data/audio/effects/waterfall" + ext, Sound.class), 0.3f);
		soundAxeFliying = new GoatSound(game.manager.get("data/audio/effects/axe" + ext, Sound.class), 1f, GoatSound.type.animated);
		soundTornado = new GoatSound(game.manager.get("data/audio/effects/tornado" + ext, Sound.class), 0.35f, GoatSound.type.animated);
		soundHelicopter = new GoatSound(game.manager.get("data/audio/effects/helicopter" + ext, Sound.class), 1f, GoatSound.type.animated);
		soundRain = new GoatSound(game.manager.get("data/audio/effects/rain" + ext, Sound.class), 0.75f);
		soundThunder = new GoatSound(game.manager.get("data/audio/effects/thunder" + ext, Sound.class), 1f);
		soundMotorcicle = new GoatSound(game.manager.get("data/audio/effects/motorcycle" + ext, Sound.class), 1f, GoatSound.type.animated);
		soundElectricity = new GoatSound(game.manager.get("data/audio/effects/electrichock" + ext, Sound.class), 1f);
		
		PrefsHelper.isEffectsOff();
		PrefsHelper.isSoundOff();
	}
	
	public static void initMusicMenu(SquareGoat game){
		String ext = Utilities.getExtensionMusic();
		musicMenu = game.manager.get("data/audio/music/music_menu" + ext, Music.class);
	}
	
	public static void loadRandMusicMain(SquareGoat game){
		String ext = Utilities.getExtensionMusic();
		// nextInt(2) yields 0 or 1, so the path becomes music_main_0 or music_main_1 plus the
		// extension.
		currentMusicSelected = random.nextInt(2);
		// This only queues the load; initMusicMain can fetch the track only after the manager has
		// finished loading it.
		game.manager.load("data/audio/music/music_main_" + currentMusicSelected + ext, Music.class);
	}
	
	public static void initMusicMain(SquareGoat game){
		String ext = Utilities.getExtensionMusic();
		musicMain = game.manager.get("data/audio/music/music_main_" + currentMusicSelected + ext, Music.class);
	}
	
	public static void initMusicFanfare(SquareGoat game){
		String ext = Utilities.getExtensionMusic();
		// If the fanfare isn't loaded, musicFanfare keeps its previous value, null at first.
		if(game.manager.isLoaded("data/audio/music/music_fanfare" + ext))
			musicFanfare = game.manager.get("data/audio/music/music_fanfare" + ext, Music.class);
	}
	
	/**
	 * Requires initMusicMain to have run; otherwise musicMain is null and dispose throws.
	 */
	public static void unloadMusicMain(SquareGoat game){
		String ext = Utilities.getExtensionMusic();
		game.manager.unload("data/audio/music/music_main_" + currentMusicSelected + ext);
		musicMain.dispose();
		musicMain = null;
	}
	
	public static void unloadMusicFanfare(SquareGoat game){
		String ext = Utilities.getExtensionMusic();
		// Checking both conditions makes a second call do nothing, since the first one nulls the
		// field.
		if(musicFanfare != null && game.manager.isLoaded("data/audio/music/music_fanfare" + ext)){
			game.manager.unload("data/audio/music/music_fanfare" + ext);
			musicFanfare.dispose();
			musicFanfare = null;
		}
	}
	
	public static void playSound(GoatSound goatSound) {
		// Unlike loopSound, this does not check for null, so a null goatSound throws when effects
		// are on.
		if (!PrefsHelper.isEffectsOff()) {
			goatSound.play();
		}
	}
	
	public static void stop(GoatSound goatSound){
		if(goatSound != null)
			goatSound.stop();
	}
	
	public static void loopSound(GoatSound goatSound) {
		if (!PrefsHelper.isEffectsOff() && goatSound != null) {
			goatSound.loop();
		}
	}
	
	/**
	 * The volume is derived from the stored base volume, not the current one: with volume 1 and
	 * division 4 it sets the looped instance to 0.75, and repeating the call keeps it at 0.75.
	 */
	public static void fadeOut(GoatSound goatSound, float division){
		if(!PrefsHelper.isEffectsOff()){
			goatSound.fadeOut(division);
		}
	}
	
	public static void playSoundRandom(Array<GoatSound> goatSound){
		// An empty array makes nextInt(0) throw IllegalArgumentException.
		playSound(goatSound.get(random.nextInt(goatSound.size)));
	}
	
	public static boolean isAmbientSound(GoatSound goatSound){
		return (goatSound != null && goatSound.typeOfsound == GoatSound.type.ambient); 
	}
	
	public static boolean isCrashSound(GoatSound goatSound){
		return (goatSound != null && goatSound.typeOfsound == GoatSound.type.crash); 
	}
	
	public static boolean isAnimatedSound(GoatSound goatSound){
		return (goatSound != null && goatSound.typeOfsound == GoatSound.type.animated);
	}
	
	public static void playMusic(Music goatMusic){
		try{
			if(!isOtherAudioPlaying && goatMusic != null)
				goatMusic.play();
		}
		catch (Exception e) {
		}
	}
	
	public static void stopMusic(Music goatMusic){
		if(goatMusic != null){
			try{
				goatMusic.stop();
			}
			catch (Exception e) {
			}
		}
	}
	
	public static void pause(GoatSound sound){
		if(sound != null)
			sound.pause();
	}
	
	public static void stopAnimatedSound(GoatSound sound){
		// Removing the sound first lets a later loopAnimatedSound start it again.
		animatedSoundsPlaying.removeValue(sound, true);
		stop(sound);
	}
	
	public static void loopAnimatedSound(GoatSound sound){
		// The true argument compares by identity, so two GoatSounds wrapping the same Sound are
		// still tracked separately.
		if(!animatedSoundsPlaying.contains(sound, true)){
			animatedSoundsPlaying.add(sound);
			loopSound(sound);
		}
	}
	
	public static void setVolume(Music sound, float volume){
		if(sound != null){
			try{
				sound.setVolume(volume);
			}
			catch (Exception e) {
			}
		}
	}
	
	public static void setLooping(Music m, boolean loop){
		if(m != null){
			try{
				m.setLooping(loop);
			}
			catch (Exception e) {
			}
		}
	}
	
	public static class GoatSound {
		public Sound sound;
		public float volume;
		private type typeOfsound;
		/**
		 * Set only by loop(), so fadeOut changes only the most recent looped instance, never one
		 * started by play().
		 */
		public long id;
		
		public GoatSound(Sound sound, float volume, type typeSound){
			this.sound = sound;
			this.volume = volume;
			this.typeOfsound = typeSound;
		}
		
		public GoatSound(Sound sound, float volume){
			this.sound = sound;
			this.volume = volume;
			this.typeOfsound = type.crash;
		}
		
		private void play(){
			sound.play(volume);
		}
		
		private void loop(){
			id = sound.loop(volume);
		}
		
		private void fadeOut(float division){
			sound.setVolume(id, volume-(volume/division));
		}
		
		private void stop(){
			// Stops every playing instance of this Sound, not just the looped id.
			sound.stop();
		}
		
		public void pause(){
			// Pauses every instance of this Sound; this is the only GoatSound action callable from
			// outside SoundHelper.
			sound.pause();
		}
		
		public enum type{
			crash, ambient, animated
		}
	}
	
}

/*
 * Builds the scene2d overlay stage drawn over a game screen in one of three layouts chosen by
 * interfaceType: 0 is the in-play HUD (pause and hint buttons, death counter, level phrase and
 * progress, countdown, optional fps), 1 is the pause menu (resume, replay, worlds, sound) and 2 is
 * the game-over screen (replay, worlds and artwork). Buttons and listeners drive the screen's
 * director through its state values and switch input through screen.changeInput. The screen calls
 * render each frame and the setters to refresh labels. The setInputProcessor methods register
 * actors or action keys with game.inputNoTouch for controller navigation and all return the same
 * multiplexer. Hint popups are built on first use and then reused.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.MainGame;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.gameobject.WorldDirector.state;
import com.sylafen.squaregoat.interfaces.Popup.PopupButtonListener;
import com.sylafen.squaregoat.interfaces.Popup.PopupVideoAdListener;
import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.Utilities;
import com.sylafen.squaregoat.util.controller.ControllerUtilities.ActionKey;
import com.sylafen.squaregoat.util.controller.ControllerUtilities.MapActorsMoveTo;

/**
 * Only the widgets of the chosen layout are created and the rest stay null, so callers must match
 * methods to layouts: the HUD setters need layout 0, setInputProcessorPaused needs layout 1, and
 * setInputProcessorGameOver needs replay and worlds from layout 1 or 2.
 */
public class GameInterface extends ResizerStage {
	
	/**
	 * Each popup is created lazily by its show method and re-added to the stage on every later
	 * show.
	 */
	private Popup popupConfirm;
	private Popup popupBuyHints;
	private Popup popupNoMoreVideos;
	
	private SquareGoat game;
	private MainGame screen;
	private int interfaceType;
	private InputMultiplexer inputMultiplexer;
	/**
	 * Both listeners are built only in layout 0 and kept so setInputProcesorGame can bind them to
	 * controller action keys.
	 */
	private InputListener pauseListener = null;
	private InputListener jumpListener = null;
	
	private Image pause;
	private Table hint;
	/**
	 * animateHintButton swaps in the lit bulb, and setHintButton restores the normal one.
	 */
	private SpriteDrawable bombillaNormal;
	private SpriteDrawable bombillaEncendida;
	private Image imgHint;
	private Label lblHint; 
	private Image deathSkull;
	private Label muertes;
	private Table levelPhraseTable;
	private Label levelPhrase;
	
	private Label currentLevel;
	
	private Label fps;
	
	private Image countdown_1;
	private Image countdown_2;
	private Image countdown_3;
	
	private float stageVirtualWidth;
	private float stageVirtualHeight;
	/**
	 * Starts at 10 and is converted once in the constructor; every position below uses the
	 * converted value.
	 */
	private float stagePadding = 10;
	
	private Image replay;
	private Image resume;
	private Image worlds;
	private Image sound;
	
	/**
	 * Width cap for the level phrase table; wider phrases are scaled down in setLevelPhrase.
	 */
	private int maxLevelSize = HD.num(710);
	
	/**
	 * interfaceTipe selects the layout; themeIsIlluminated picks white rather than black text for
	 * the deaths and progress labels.
	 */
	public GameInterface(float width, float height, boolean stretch, MainGame screen,
			int interfaceTipe, SquareGoat game, boolean themeIsIlluminated) {
		super(width, height, stretch);
		
		this.game = game;
		this.screen = screen;
		interfaceType = interfaceTipe;
		
		// This one multiplexer is what all three setInputProcessor methods hand back to the
		// screen.
		inputMultiplexer = Utilities.addInputMultiplexer(game, this, null, true);
		
		Array<TextureAtlas> atlasesUI = HD.getTextureAtlas(game, "data/ui/UI.txt");
		Array<TextureAtlas> atlasesUI3 = HD.getTextureAtlas(game, "data/ui/UI3.txt");
		
		//LABEL STYLE
		BitmapFont deathsFont = FontHelper.getInstance(game).fontNumbers46;
		// A second BitmapFont is built on a fresh BitmapFontData from the same file and region, so
		// scaling it to 0.8 leaves the shared fontNumbers46 used by the deaths label at its own
		// scale.
		BitmapFont.BitmapFontData progressFontData = new BitmapFont.BitmapFontData(deathsFont.getData().getFontFile(), false);
		BitmapFont progressFont = new BitmapFont(progressFontData, deathsFont.getRegion(), deathsFont.usesIntegerPositions());
		progressFont.getData().setScale(0.8f);
		
		BitmapFont levelPhraseFont = FontHelper.getInstance(game).font26;

		Label.LabelStyle styleDeaths = new Label.LabelStyle();
		styleDeaths.font = deathsFont;
		styleDeaths.fontColor = (themeIsIlluminated) ? Color.WHITE : Color.BLACK;
		
		Label.LabelStyle styleLevelProgress = new Label.LabelStyle();
		styleLevelProgress.font = progressFont;
		styleLevelProgress.fontColor = (themeIsIlluminated) ? Color.WHITE : Color.BLACK;
		
		// The four numbers are the nine-patch's left, right, top and bottom stretch margins for
		// the phrase background.
		NinePatchDrawable nineTut = new NinePatchDrawable(new NinePatch(HD.getSpriteFromAtlases(atlasesUI,"popup_tuto"),HD.num(23),HD.num(109),HD.num(46),HD.num(42)));
		
		Label.LabelStyle styleLevelPhrase = new Label.LabelStyle();
		styleLevelPhrase.background = new NinePatchDrawable(nineTut);
		styleLevelPhrase.font = levelPhraseFont;
		styleLevelPhrase.fontColor = Color.valueOf("e0daba");
		
		// Read after the super call so they hold the stage's virtual size, which anchors every
		// corner and centre position below.
		stageVirtualWidth = this.getWidth();
		stageVirtualHeight = this.getHeight();
		
		stagePadding = HD.num(stagePadding);
		
		switch(interfaceTipe){
			case 0:
				
				// Acts only in running, afterHintMode or hintMode. It records the current state as
				// the last state so resume can return to it, then enters pause, swaps input to the
				// pause menu and pauses ambient sounds.
				pause = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI,"botton_pausa"), true, true, new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						if(screen.getDirector().getEstado() == state.running || screen.getDirector().getEstado() == state.afterHintMode || screen.getDirector().getEstado() == state.hintMode){
							GameStatsHelper.canGetacTireless = false;
							screen.getDirector().setLastEstado(screen.getDirector().getEstado());

							screen.getDirector().setEstado(state.pause);

							screen.changeInput(true);
							screen.getDirector().pauseAmbientSounds();
						}
					}
				});
				
				// Repeats the pause button's logic as an InputListener so it can be bound to the
				// PAUSE action key; returning true consumes the touch.
				pauseListener = new InputListener(){
					@Override
				    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
						if(screen.getDirector().getEstado() == state.running || screen.getDirector().getEstado() == state.afterHintMode || screen.getDirector().getEstado() == state.hintMode){
							GameStatsHelper.canGetacTireless = false;
							screen.getDirector().setLastEstado(screen.getDirector().getEstado());

							screen.getDirector().setEstado(state.pause);

							screen.changeInput(true);
							screen.getDirector().pauseAmbientSounds();
						}
				    	
				    	return true;
				  }};
				  
				// The button is placed top-left even when a controller is attached and it is not
				// added, because the hint position and isPauseInside still read its bounds.
				pause.setPosition(stagePadding + ResizerStage.offSetXOuya, stageVirtualHeight - stagePadding - pause.getHeight()*pause.getScaleY() - ResizerStage.offSetYOuya);
				if(!game.inputNoTouch.hasControllerAttached())
					this.addActor(pause);
				
				// Acts only while running. It logs the intent, pauses ambient sounds and enters
				// pauseShowPopup. With at least one hint it shows the confirm popup, except when
				// the init language is "zn_CN", where a hint is spent at once with the same steps
				// as the confirm's yes button. With no hints it shows the buy popup.
				hint = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						
						if(screen.getDirector().getEstado() == state.running){
							EventoAnalitycs event = new EventoAnalitycs("Hints", EventoAnalitycs.PRESS_BUTTON, "Intencion de utilizar pista", null);
							SquareGoat.getPlatformResolver().logEvent(event);
							
							screen.getDirector().pauseAmbientSounds();
							screen.getDirector().setEstado(state.pauseShowPopup);
							if(PrefsHelper.getHints()>0){
								if(!SquareGoat.getPlatformResolver().getInitLanguage().equals("zn_CN"))
									showPopupConfirmHint();
								else{
									// The count shown is the value consumeHint returns.
									setTextHints(PrefsHelper.consumeHint());
									
									// The player and actibables are reloaded before resuming into
									// pauseToRunningHintMode, so the hint run starts from a fresh
									// level.
									screen.getDirector().getPlayer().reloadPlayer();
									screen.getDirector().reloadActibables();
									screen.getDirector().resetPause(state.pauseToRunningHintMode);
									setLevelPhrase(LanguagesManager.getInstance().getString("level_hint"));
									
									EventoAnalitycs event2 = new EventoAnalitycs("Hints", EventoAnalitycs.PRESS_BUTTON, screen.getDirector().getLocationWorld(), null);
									SquareGoat.getPlatformResolver().logEvent(event2);			
									screen.getDirector().playAmbientSounds();
								}
							}
								else
									showPopupBuyHints();
						}
					}
				});
				
				bombillaNormal = new SpriteDrawable(new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "Botton_bombilla01")));
				bombillaEncendida = new SpriteDrawable(new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "Botton_bombilla02")));
				imgHint = new Image(bombillaNormal);
				// The bulb sits one padding to the right of the pause button and is top-aligned.
				hint.setPosition(pause.getWidth() + pause.getX() + stagePadding, stageVirtualHeight - stagePadding - imgHint.getHeight() * imgHint.getScaleY());
				// The table takes the image's size so buttonInside's hit test covers the whole
				// bulb.
				hint.setSize(imgHint.getWidth(), imgHint.getHeight());
				
				imgHint.setPosition(0, 0);
				hint.addActor(imgHint);	
				
				Label.LabelStyle lblStyle = new Label.LabelStyle();
				// Same font-copy approach as above, scaled to 0.5 for the small hint count.
				BitmapFont.BitmapFontData fontNumbersReducedData = new BitmapFont.BitmapFontData(FontHelper.getInstance(game).fontNumbers46.getData().getFontFile(), false);
				BitmapFont fontNumbersReducedMain = new BitmapFont(fontNumbersReducedData, FontHelper.getInstance(game).fontNumbers46.getRegion(), FontHelper.getInstance(game).fontNumbers46.usesIntegerPositions());
				fontNumbersReducedMain.getData().setScale(0.5f);
				lblStyle.font = fontNumbersReducedMain;
				lblStyle.fontColor = Color.valueOf("342109");
				
				lblHint = new Label("", lblStyle);
				setTextHints(PrefsHelper.getHints());
				lblHint.pack();
				// Centres the count horizontally on a fixed x offset near the bottom of the bulb.
				lblHint.setPosition(HD.num(52) - lblHint.getWidth()/2, HD.num(8));

				hint.addActor(lblHint);
				
				// The same checkShowInappAds test guards re-adding in setHintButton.
				if(SquareGoat.getPlatformResolver().checkShowInappAds())
					this.addActor(hint);
				
				deathSkull = new Image(HD.getSpriteFromAtlases(atlasesUI,"icono_muerte"));
				// Top-right corner, inset by the padding and the offSetXOuya and offSetYOuya
				// offsets.
				deathSkull.setPosition(stageVirtualWidth - stagePadding - deathSkull.getWidth() - ResizerStage.offSetXOuya, stageVirtualHeight - stagePadding - deathSkull.getHeight() - ResizerStage.offSetYOuya);
				this.addActor(deathSkull);
				
				muertes = new Label("0", styleDeaths);
				// The deaths label sits one padding left of the skull, centred on the skull's
				// vertical middle; setDeathsPlayer repeats this after each text change because the
				// width changes.
				muertes.setPosition(stageVirtualWidth - stagePadding - deathSkull.getWidth() - stagePadding - muertes.getWidth() - ResizerStage.offSetXOuya, stageVirtualHeight - stagePadding - muertes.getHeight()/2 - deathSkull.getHeight()/2 - ResizerStage.offSetYOuya);
				this.addActor(muertes);

				levelPhraseTable = new Table();
				// Transform must be on for setScale to affect drawing, since a scene2d Group
				// without transform ignores scale; setLevelPhrase and animateLevelPhrase both rely
				// on scaling this table.
				levelPhraseTable.setTransform(true);
				
				levelPhrase = new Label("0", styleLevelPhrase);
				levelPhraseTable.add(levelPhrase);
				
				// Added with placeholder text; setLevelPhrase removes it and re-adds it only for
				// non-empty phrases.
				this.addActor(levelPhraseTable);
				
				// The placeholder gives the label a size for its first centring; setCurrentLevel
				// replaces it and re-centres.
				currentLevel = new Label("01/20", styleLevelProgress);
				currentLevel.setPosition(stageVirtualWidth/2 - currentLevel.getWidth()/2, stageVirtualHeight - stagePadding - currentLevel.getHeight() - ResizerStage.offSetYOuya);
				currentLevel.setColor(1,1,1,0.75f);
				this.addActor(currentLevel);
 
				
				// The fps label exists only when showFPS is set, and drawFPS checks the same flag
				// before touching it.
				if(SquareGoat.showFPS){
					Label.LabelStyle styleFPS = new Label.LabelStyle();
					styleFPS.font = levelPhraseFont;
					styleFPS.fontColor = Color.WHITE;
					
					fps = new Label("00 fps", styleFPS);
					fps.setPosition(stageVirtualWidth - fps.getWidth(), 0);
					this.addActor(fps);
				}
				
				// The countdown images are created but not added; setCountdown attaches them one
				// at a time.
				countdown_1 = new Image(HD.getSpriteFromAtlases(atlasesUI, "Countdown_uno"));
				countdown_2 = new Image(HD.getSpriteFromAtlases(atlasesUI,"Countdown_dos"));
				countdown_3 = new Image(HD.getSpriteFromAtlases(atlasesUI,"Countdown_tres"));
				
				// Centring each origin makes the shrink in setCountdown collapse toward the middle
				// of the screen rather than a corner.
				countdown_1.setOrigin(countdown_1.getWidth()/2, countdown_1.getHeight()/2);
				countdown_1.setPosition(stageVirtualWidth/2 - countdown_1.getWidth()/2, stageVirtualHeight/2 - countdown_1.getHeight()/2);
				countdown_2.setOrigin(countdown_2.getWidth()/2, countdown_2.getHeight()/2);
				countdown_2.setPosition(stageVirtualWidth/2 - countdown_2.getWidth()/2, stageVirtualHeight/2 - countdown_2.getHeight()/2);
				countdown_3.setOrigin(countdown_3.getWidth()/2, countdown_3.getHeight()/2);
				countdown_3.setPosition(stageVirtualWidth/2 - countdown_3.getWidth()/2, stageVirtualHeight/2 - countdown_3.getHeight()/2);
			
				// A touch while not paused and outside the pause and hint rectangles makes the
				// player jump, or in hintMode pulses the level phrase instead. A touch during a
				// tutorial pause resumes running. The stage-root listener receives x and y in
				// stage coordinates, the same space as the button positions.
				jumpListener = new InputListener() 
			      {
			    	  @Override
			    	  public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			    		  if(screen.getDirector().isNotPaused()==true && !isPauseInside(x,y) && !buttonInside(hint, x, y)){
								if(screen.getDirector().getEstado() != state.hintMode)
									screen.getDirector().jumpPlayer();
								else
									animateLevelPhrase();
			    		  }else if(screen.getDirector().isTutorialPaused()){
			    			  screen.getDirector().setEstado(state.running);
			    		  }
			    		  return true;
			    	  }
			    	  
			    	  @Override
		    	      public boolean keyDown(InputEvent event, int keycode) {
			    		  if (keycode == Keys.SPACE) {
						      screen.tryFPS = !screen.tryFPS;
						 }
			    		  
			    		  if (keycode == Keys.F9)
			    			  screen.pauseSpecial();

						  if (keycode == Keys.F10) 
							  screen.switchTestMode();

						  if (keycode == Keys.F11) 							  
			    			  screen.closeDialogEditor();

						  if (keycode == Keys.F1) 
			    			  screen.changeStart();
			    		  
			    		  if (keycode == Keys.BACK) { 
			    			  if(screen.getDirector().getEstado() == state.running || screen.getDirector().getEstado() == state.afterHintMode || screen.getDirector().getEstado() == state.hintMode){
			    				  GameStatsHelper.canGetacTireless = false;
			    				  screen.getDirector().setLastEstado(screen.getDirector().getEstado());

			    				  screen.getDirector().setEstado(state.pause);
	
			    				  screen.changeInput(true);
			    			  }
			    		  }
						return false; 
			    	  }
				};
				this.addListener(jumpListener);
			break;
			case 1:
				
				// The reload limit is AdsHelper.reloadTimes, halved and rounded when isDesafio is
				// true; for example 5 becomes round(2.5) = 3. Past the limit, if hasToShowAd
				// agrees, the reset waits for the ad's completed callback. Otherwise it resets at
				// once. Both paths stop music, clear controller focus, restore game input and call
				// destroyAndReset.
				replay = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI,"replay"), true, true, new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						int maxReloadTimes = AdsHelper.reloadTimes;
						if(screen.getDirector().isDesafio())
							maxReloadTimes = Math.round(AdsHelper.reloadTimes/2f);
						
						if(screen.getDirector().getReloadTimes() > maxReloadTimes && AdsHelper.getInstance().hasToShowAd()){
							
							AdsHelper.getInstance().showAd(new AdsHelper.onFinishedShowAd() {
								
								@Override
								public void completed() {									
									screen.getDirector().stopMusic();
									
									game.inputNoTouch.setCurrentActorNone();
									screen.changeInput(false);
									screen.destroyAndReset();
								}
							});
								
						}else{								
							screen.getDirector().stopMusic();
							
							game.inputNoTouch.setCurrentActorNone();
							screen.changeInput(false);
							screen.destroyAndReset();
						}				
					}
				});
				
				replay.setPosition(stageVirtualWidth/2 - replay.getWidth()/2, stageVirtualHeight/2 - replay.getHeight()/2);
				this.addActor(replay);
				
				// Resumes into the state saved when pausing, so play returns to running, hintMode
				// or afterHintMode as it was before.
				resume = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI,"play"), true, true, new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						game.inputNoTouch.setCurrentActorNone();
						
						screen.changeInput(false);
						screen.getDirector().resetPause(screen.getDirector().getLastEstado());
						
						screen.getDirector().playAmbientSounds();
					}
				});
				// Resume sits four paddings left of replay, and worlds mirrors it four paddings to
				// the right.
				resume.setPosition(replay.getX() - stagePadding*4 - resume.getWidth(), replay.getY());
				this.addActor(resume);
				
				worlds = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI,"mundos"), true, true, new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						
						GameStatsHelper.canGetacTireless = false;
						
						game.inputNoTouch.setCurrentActorNone();
						screen.getDirector().stopMusic();
						screen.destroyAndExit();
					}
				});
				worlds.setPosition(replay.getX() + replay.getWidth() + stagePadding*4, replay.getY());
				this.addActor(worlds);
				
				Sprite sprSoundOn = HD.getSpriteFromAtlases(atlasesUI,"musica_on");
				Sprite sprSoundOff = HD.getSpriteFromAtlases(atlasesUI,"musica_off");
				
				// The icon shows off only when both effects and sound are off. A tap in that state
				// unmutes and shows on; any other state mutes and shows off. resetMusic runs
				// before the preference change in both branches.
				Sprite sprSound = sprSoundOn;
				if(PrefsHelper.isEffectsOff() && PrefsHelper.isSoundOff())
					sprSound = sprSoundOff;

				sound = GoatActor.createImage(sprSound, true, true, new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {		
						if(PrefsHelper.isEffectsOff() && PrefsHelper.isSoundOff()){
							screen.getDirector().resetMusic();
							
							PrefsHelper.setUnMuteTemp();
							sound.setDrawable(new SpriteDrawable(sprSoundOn));
						}else{
							screen.getDirector().resetMusic();
							
							PrefsHelper.setMuteTemp(!PrefsHelper.isEffectsOff(), !PrefsHelper.isSoundOff());	
							sound.setDrawable(new SpriteDrawable(sprSoundOff));
						}
					}
				});
				// Top-right corner, inset by two paddings plus the offSetXOuya and offSetYOuya
				// offsets.
				sound.setPosition(stageVirtualWidth - stagePadding*2 - sound.getWidth() - ResizerStage.offSetXOuya, stageVirtualHeight - stagePadding*2 - sound.getHeight() - ResizerStage.offSetYOuya);
				this.addActor(sound);
				
				// BACK in the pause menu leaves to the world selection through destroyAndExit.
				this.addListener(new InputListener() 
			      {
			    	  @Override
		    	      public boolean keyDown(InputEvent event, int keycode) {
			    		  if (keycode == Keys.BACK) { 
		    				  game.inputNoTouch.setCurrentActorNone();
		    				  
		    				  screen.getDirector().stopMusic();
		    				  screen.destroyAndExit();
			    		  }
			    		  
			    		  return false; 
			    	  }
				});
			break;
			case 2:
				replay = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI,"replay"), true, true, new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						int maxReloadTimes = AdsHelper.reloadTimes;
						if(screen.getDirector().isDesafio())
							maxReloadTimes = Math.round(AdsHelper.reloadTimes/2f);
						
						if(screen.getDirector().getReloadTimes() > maxReloadTimes && AdsHelper.getInstance().hasToShowAd()){
							AdsHelper.getInstance().showAd(new AdsHelper.onFinishedShowAd() {
								
								@Override
								public void completed() {
									screen.getDirector().stopMusic();
									
									game.inputNoTouch.setCurrentActorNone();
									screen.changeInput(false);
									screen.destroyAndReset();
								}
							});
							
						}else{
							screen.getDirector().stopMusic();
							
							game.inputNoTouch.setCurrentActorNone();
							screen.changeInput(false);
							screen.destroyAndReset();
						}
					}
				});
				// Replay sits 140 units left of centre and 100 below, and worlds takes the same y
				// at 140 right of centre.
				replay.setPosition(stageVirtualWidth/2 - replay.getWidth() - HD.num(140), stageVirtualHeight/2 - replay.getHeight()/2 - HD.num(100));
				this.addActor(replay);
				
				worlds = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI,"mundos"), true, true, new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						GameStatsHelper.canGetacTireless = false;
						
						game.inputNoTouch.setCurrentActorNone();
						screen.getDirector().stopMusic();
						screen.destroyAndExit();
					}
				});

				worlds.setPosition(stageVirtualWidth/2 + HD.num(140), replay.getY());
				this.addActor(worlds);
				
				this.addListener(new InputListener() 
			      {
			    	  @Override
		    	      public boolean keyDown(InputEvent event, int keycode) {
			    		  if (keycode == Keys.BACK) { 
			    			  game.inputNoTouch.setCurrentActorNone();
		    				  screen.getDirector().stopMusic();
		    				  screen.destroyAndExit(); 
			    		  }
			    		  
			    		  return false; 
			    	  }
				});
				
				Image cazador = new Image(HD.getSpriteFromAtlases(atlasesUI3,"gameover_cazador")); 
				cazador.setPosition(stageVirtualWidth/2 - cazador.getWidth()/2, stageVirtualHeight/2 - cazador.getHeight()/2);
				this.addActor(cazador);
				
				Image gameText = new Image(HD.getSpriteFromAtlases(atlasesUI3,"gameover_game")); 
				// The "game" and "over" images flank the centred hunter image, each overlapping it
				// by three paddings, 200 units above its bottom.
				gameText.setPosition(cazador.getX() - gameText.getWidth() + stagePadding*3, cazador.getY() + HD.num(200));
				this.addActor(gameText);
				
				Image overText = new Image(HD.getSpriteFromAtlases(atlasesUI3,"gameover_over")); 
				overText.setPosition(cazador.getX() + cazador.getWidth() - stagePadding*3, gameText.getY());
				this.addActor(overText);
			break;
		}
		
		// Without catching, the Android back key would leave the app rather than reach the
		// listeners as Keys.BACK.
		Gdx.input.setCatchBackKey(true);
	}
	
	/**
	 * The first call builds the popup. Its cart button chains to the buy popup, yes spends a hint
	 * and enters hint mode, and no resumes through pauseToRunning. Later calls only re-add and
	 * show it.
	 */
	private void showPopupConfirmHint(){
		if(popupConfirm!=null){
			this.addActor(popupConfirm);
			popupConfirm.show();
		}else{
			popupConfirm = new Popup(game, LanguagesManager.getInstance().getString("hint_confirm"));
			popupConfirm.setCartButton(new PopupButtonListener() {
				
				@Override
				public void clicked() {
					showPopupBuyHints();
				}
			});
			popupConfirm.setTypeTwoButtons(LanguagesManager.getInstance().getString("yes"), true, new PopupButtonListener() {
				
				@Override
				public void clicked() {
					setTextHints(PrefsHelper.consumeHint());
					
					screen.getDirector().getPlayer().reloadPlayer();
					screen.getDirector().reloadActibables();
					screen.getDirector().resetPause(state.pauseToRunningHintMode);				
					setLevelPhrase(LanguagesManager.getInstance().getString("level_hint"));
					
					EventoAnalitycs event = new EventoAnalitycs("Hints", EventoAnalitycs.PRESS_BUTTON, screen.getDirector().getLocationWorld(), null);
					SquareGoat.getPlatformResolver().logEvent(event);
					
					screen.getDirector().playAmbientSounds();
				}
			}, LanguagesManager.getInstance().getString("no"), true, new PopupButtonListener() {
				
				@Override
				public void clicked() {
					screen.getDirector().resetPause(state.pauseToRunning);
					screen.getDirector().playAmbientSounds();					
				}
			});
			
			this.addActor(popupConfirm);
			popupConfirm.show();
		}
	}
	
	/**
	 * Built on first call with its main text scaled to 0.7. The first callback refreshes the bulb
	 * count from PrefsHelper and opens the confirm popup. The second resumes running with ambient
	 * sounds. The video callback opens the no-more-videos popup.
	 */
	private void showPopupBuyHints(){
		if(popupBuyHints!=null){
			this.addActor(popupBuyHints);
			popupBuyHints.show();
		}else{
			popupBuyHints = new Popup(game, LanguagesManager.getInstance().getString("hint_nohints"));
			popupBuyHints.scaleFontMainText(0.7f);
			popupBuyHints.setTypeBuyHints(new PopupButtonListener() {
				
				@Override
				public void clicked() {
					setTextHints(PrefsHelper.getHints());
					showPopupConfirmHint();
				}
			}, new PopupButtonListener() {
				
				@Override
				public void clicked() {		
					screen.getDirector().setEstado(state.running);
					screen.getDirector().playAmbientSounds();				
				}
			},
			new PopupVideoAdListener() {
				
				@Override
				public void clicked() {
					showPopupNoMoreVideos();
				}
			});
			
			this.addActor(popupBuyHints);
			popupBuyHints.show();
		}
	}
	
	/**
	 * A one-button popup whose close button sets the director back to running.
	 */
	private void showPopupNoMoreVideos(){
		if(popupNoMoreVideos!=null){
			this.addActor(popupNoMoreVideos);
			popupNoMoreVideos.show();
		}else{
			popupNoMoreVideos = new Popup(game, LanguagesManager.getInstance().getString("noMoreVideos"));
			popupNoMoreVideos.setTypeOneButton(LanguagesManager.getInstance().getString("close"), true, new PopupButtonListener() {
				
				@Override
				public void clicked() {
					screen.getDirector().setEstado(state.running);					
				}
			});
			this.addActor(popupNoMoreVideos);
			popupNoMoreVideos.show();
		}
	}
	
	/**
	 * Draws before acting, so actions advanced this frame show on the next draw.
	 */
	public void render() {
		this.draw();
		this.act();
	}

	/**
	 * Uses the drawn image size rather than the actor bounds, with strict comparisons, so a touch
	 * exactly on an edge counts as outside.
	 */
	public boolean isPauseInside(float x, float y){
		if(x > pause.getX() && x < pause.getX()+pause.getImageWidth() && y > pause.getY() && y < pause.getY() + pause.getImageHeight())
			return true;
	
		return false;
	}
	
	/**
	 * Tests the unscaled actor bounds in the actor's parent coordinates; edges count as outside.
	 */
	public boolean buttonInside(Actor actor, float x, float y){
		if(x > actor.getX() && x < actor.getX()+actor.getWidth() && y > actor.getY() && y < actor.getY() + actor.getHeight())
			return true;
	
		return false;
	}
	
	/**
	 * Shows lifes and re-anchors the label, because pack changes its width. Separately, once the
	 * player's getLevelLifes reaches 12, each call lights the bulb and adds another pulse.
	 */
	public void setDeathsPlayer(int lifes) {
		muertes.setText(String.valueOf(lifes));
		muertes.pack();
		muertes.setPosition(stageVirtualWidth - stagePadding - deathSkull.getWidth() - stagePadding - muertes.getWidth() - ResizerStage.offSetXOuya, stageVirtualHeight - stagePadding - muertes.getHeight()/2 - deathSkull.getHeight()/2 - ResizerStage.offSetYOuya);
		
		if(screen.getDirector().getPlayer().getLevelLifes()>=12){
			animateHintButton();
		}
	}
	
	/**
	 * Always removes the table first, so an empty phrase leaves it hidden. Otherwise it sets the
	 * text, packs, centres it near the top and fades it in over 0.4 s from alpha 0.
	 */
	public void setLevelPhrase(String frase){
		levelPhraseTable.remove();
		
		if(!frase.equals("")){
			this.addActor(levelPhraseTable);
			levelPhrase.setText(frase);
			levelPhrase.pack();		
			levelPhraseTable.pack();
			
			levelPhraseTable.setPosition(stageVirtualWidth/2 - levelPhrase.getWidth()/2, stageVirtualHeight - stagePadding*2 - levelPhrase.getHeight() - ResizerStage.offSetYOuya);
			levelPhraseTable.setScale(1);

			if(levelPhraseTable.getWidth() > maxLevelSize){
				// With no origin set, scaling is about the table's bottom-left corner, so x is
				// recomputed from the scaled width. For example, a width of 900 against a cap of
				// 710 gives a ratio of about 0.789, and x becomes centre − 450·0.789 ≈ centre −
				// 355.
				float ratio = maxLevelSize / levelPhraseTable.getWidth();				
				levelPhraseTable.setScale(ratio);
				levelPhraseTable.setPosition(stageVirtualWidth/2 - levelPhrase.getWidth()/2 * ratio, stageVirtualHeight - stagePadding*2 - levelPhrase.getHeight() - ResizerStage.offSetYOuya);
			}
			
			levelPhrase.setColor(255,255,255,0);
			levelPhrase.addAction(Actions.fadeIn(0.4f));
		}
	}

	
	/**
	 * Always detaches the button. It is re-added with the unlit bulb only when show is true and
	 * in-app ads are enabled.
	 */
	public void setHintButton(boolean show){
		this.hint.remove();
		
		if(show && SquareGoat.getPlatformResolver().checkShowInappAds()){
			// Iterates over a copy because removeAction changes the live actions array during the
			// loop.
			for (Action a : new Array<Action>(this.hint.getActions())) {
				this.hint.removeAction(a);
			}
			
			this.imgHint.setDrawable(bombillaNormal);
			this.addActor(this.hint);
		}
	}
	
	/**
	 * Runs only at exact scale 1, so taps during a pulse do not stack, and a phrase shrunk by
	 * setLevelPhrase never pulses. The pulse is 0.8, then 1.1, then 1, with 0.2 s per step and 0.6
	 * s in all, around the centre.
	 */
	public void animateLevelPhrase(){
		if(this.levelPhraseTable.getScaleX() == 1 && this.levelPhraseTable.getScaleY() == 1){
			this.levelPhraseTable.setOrigin(this.levelPhraseTable.getWidth()/2f, this.levelPhraseTable.getHeight()/2f);
			SequenceAction seqAction = new SequenceAction();
			seqAction.addAction(Actions.scaleTo(0.8f, 0.8f, 0.2f));
			seqAction.addAction(Actions.scaleTo(1.1f, 1.1f, 0.2f));
			seqAction.addAction(Actions.scaleTo(1, 1, 0.2f));
			
			this.levelPhraseTable.addAction(seqAction);
		}
	}
	
	/**
	 * Same pulse as the level phrase but with no scale guard, after switching to the lit bulb.
	 */
	private void animateHintButton() {
		imgHint.setDrawable(bombillaEncendida);
		hint.setOrigin(hint.getWidth()/2f, hint.getHeight()/2f);
		SequenceAction seqAction = new SequenceAction();
		seqAction.addAction(Actions.scaleTo(0.8f, 0.8f, 0.2f));
		seqAction.addAction(Actions.scaleTo(1.1f, 1.1f, 0.2f));
		seqAction.addAction(Actions.scaleTo(1, 1, 0.2f));
		
		hint.addAction(seqAction);
	}
	
	/**
	 * Writes the text unpadded, for example 3 of 20 as "3/20", and re-centres after pack.
	 */
	public void setCurrentLevel(int currentLevel, int maxLevels) {
		this.currentLevel.setText(currentLevel + "/" + maxLevels);
		this.currentLevel.pack();
		this.currentLevel.setPosition(stageVirtualWidth/2 - this.currentLevel.getWidth()/2, stageVirtualHeight - stagePadding - this.currentLevel.getHeight() - ResizerStage.offSetYOuya);
	}
	
	/**
	 * The hasParent checks keep repeated calls with the same secs from restarting an animation.
	 * Showing 2 removes 3 and showing 1 removes 2. Each digit snaps opaque at full scale, then
	 * fades out and shrinks to half over 0.5 s, with both actions running together.
	 */
	public void setCountdown(int secs){		
		if(secs == 1 && !countdown_1.hasParent()){
			countdown_2.remove();
			
			this.addActor(countdown_1);
			countdown_1.addAction(Actions.fadeIn(0));
			countdown_1.addAction(Actions.scaleTo(1,1,0));
			countdown_1.addAction(Actions.fadeOut(0.5f));
			countdown_1.addAction(Actions.scaleTo(0.5f,0.5f,0.5f));
		
		}else if(secs == 2 && !countdown_2.hasParent()){
			countdown_3.remove();
			
			this.addActor(countdown_2);
			countdown_2.addAction(Actions.fadeIn(0));
			countdown_2.addAction(Actions.scaleTo(1,1,0));
			countdown_2.addAction(Actions.fadeOut(0.5f));
			countdown_2.addAction(Actions.scaleTo(0.5f,0.5f,0.5f));
		
		}else if(secs == 3 && !countdown_3.hasParent()){
			this.addActor(countdown_3);
			countdown_3.addAction(Actions.fadeIn(0));
			countdown_3.addAction(Actions.scaleTo(1,1,0));
			countdown_3.addAction(Actions.fadeOut(0.5f));
			countdown_3.addAction(Actions.scaleTo(0.5f,0.5f,0.5f));
		}
	}
	
	/**
	 * Only the 1 image can still be attached here, since the 2 and 3 images were removed as the
	 * count advanced.
	 */
	public void finishCountdown(){
		countdown_1.remove();
	}
	
	/**
	 * Goes through setDeathsPlayer, so the hint pulse check also runs.
	 */
	public void reset() {
		setDeathsPlayer(0);
	}
	
	public void resetChallenge(){
		// The challenge mode counter starts at 30 instead of 0.
		setDeathsPlayer(30);
	}

	/**
	 * Saves the current state as the last state, enters gameOver, hands input to the game-over
	 * layout, pauses ambient sounds and plays the laugh sound.
	 */
	public void setGameOver() {
		GameStatsHelper.canGetacTireless = false;
		
		screen.getDirector().setLastEstado(screen.getDirector().getEstado());

		screen.getDirector().setEstado(state.gameOver);

		screen.changeInputGameOver();
		screen.getDirector().pauseAmbientSounds();
		SoundHelper.playSound(SoundHelper.soundLaugh);
	}
		
	/**
	 * Switches controller navigation to menu mode and chains the four buttons through
	 * MapActorsMoveTo's last two arguments in on-screen order: resume, replay, worlds, sound.
	 * Focus starts on resume.
	 */
	public InputProcessor setInputProcessorPaused(){		
		game.inputNoTouch.changeScreen(true);
    	game.inputNoTouch.addActorWithMap(resume, new MapActorsMoveTo(null,null,null,replay));
    	game.inputNoTouch.addActorWithMap(replay, new MapActorsMoveTo(null,null,resume,worlds));
    	game.inputNoTouch.addActorWithMap(worlds, new MapActorsMoveTo(null,null,replay,sound));
    	game.inputNoTouch.addActorWithMap(sound, new MapActorsMoveTo(null,null,worlds,null));
    
    	game.inputNoTouch.setCurrentActor(resume);
    	
		return inputMultiplexer;
	}
	
	/**
	 * Links replay and worlds as left and right neighbours and focuses replay.
	 */
	public InputProcessor setInputProcessorGameOver() {
		game.inputNoTouch.changeScreen(true);
    	game.inputNoTouch.addActorWithMap(replay, new MapActorsMoveTo(null,null,null,worlds));
    	game.inputNoTouch.addActorWithMap(worlds, new MapActorsMoveTo(null,null,replay,null));
    
    	game.inputNoTouch.setCurrentActor(replay);
    	
		return inputMultiplexer;
	}
	
	/**
	 * Leaves menu navigation and binds the PAUSE and JUMP action keys to the same listeners that
	 * handle touches in layout 0.
	 */
	public InputProcessor setInputProcesorGame(){
		game.inputNoTouch.changeScreen(false);
    	game.inputNoTouch.addActionKey(ActionKey.PAUSE, pauseListener);
    	game.inputNoTouch.addActionKey(ActionKey.JUMP, jumpListener);

		return inputMultiplexer;
	}
	
	/**
	 * Appends into a StringBuffer; without showFPS the fps label is null and nothing happens.
	 */
	public void drawFPS(){
		if(SquareGoat.showFPS)
			fps.setText(new StringBuffer().append(Gdx.graphics.getFramesPerSecond()).append(" fps"));
	}
	
	/**
	 * Counts above 99 show "!!" so the label stays two characters wide; for example 150 shows "!!"
	 * and 7 shows "7".
	 */
	private void setTextHints(int numHints){
		if(numHints > 99)
			lblHint.setText("!!");
		else
			lblHint.setText(String.valueOf(numHints));
	}
}

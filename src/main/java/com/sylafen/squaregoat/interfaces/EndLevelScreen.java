/*
 * Shows the results screen after a level or a challenge, records the result, and offers replay,
 * world map, next level and sharing. The constructor picks the mode from subWorld, with 0 meaning
 * challenge, and loads the fanfare. show() then stores the score, fires achievements, builds the
 * actors and asks the game service for leaderboard rows, which arrive later through callbacks
 * posted back to the render thread. resize() places the actors and starts their entrance moves,
 * while render() drives the earned-star, explosion and glint chain, the swinging share buttons,
 * the drifting background stars and the delayed rater and ad. prepareScreenForSend() freezes the
 * animations, captures a promo picture and saves it on a worker thread for the share popup.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.interfaces.Popup.PopupButtonListener;
import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.AnimationSprite;
import com.sylafen.squaregoat.util.AppRater;
import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.GoatActor.ListenerTrigger;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.LeaderboardPlayerScore;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.Utilities;
import com.sylafen.squaregoat.util.controller.ControllerUtilities.MapActorsMoveTo;

/**
 * A libGDX Screen whose fields are shared between show, resize, render and prepareScreenForSend.
 * libGDX calls show before resize and render, so the actors those methods touch exist by then.
 */
public class EndLevelScreen implements Screen {
	private SquareGoat game;
	
	private ResizerStage stage;
	/**
	 * A value of 0 marks a challenge result (see the constructor). A value of 8 is treated as the
	 * last level of a world by show and by the next-level handler.
	 */
	private int subWorld;
	private int world;	
	/**
	 * Result of the run. A smaller value beats the stored best in the record checks in show, and
	 * values above 999 are displayed as +999.
	 */
	private int puntuacion = 0;
	/**
	 * Assigned only by the worker thread in prepareScreenForSend, first to the .png handle and
	 * then to the compressed .jpg. The send listeners pass its path to the platform resolver.
	 */
	private FileHandle fileScreenshot = null;
	/**
	 * A new popup is built only when none exists or the previous one is detached and hidden, so
	 * repeated taps do not stack popups.
	 */
	private Popup popupSocial;
	/**
	 * Share text with #NIVEL# already replaced. It is the popup text and the message for both send
	 * calls.
	 */
	private String textoTweet;
	/**
	 * Background stars. The first numEstrellitasInicial entries are the 16 templates made in show,
	 * and render copies their directions for each new batch.
	 */
	private Array<EstrellaFinNivel> estrellitas;
	private boolean mostrarRater = false;
	/**
	 * True when subWorld is 0. It switches show, resize and backMundos to the challenge layout and
	 * flow.
	 */
	private boolean endLevelChallenge = false;
	/**
	 * Set in show before the new score is stored. It drives the record stamp in level mode and the
	 * automatic share popup in challenge mode.
	 */
	private boolean newRecord = false;

	
	/**
	 * Filled scroll picked by stars for the share picture. It is separate from imgPergamino, the
	 * on-screen scroll of empty slots.
	 */
	private Image pergamino;
	/**
	 * Base image of the share picture. Its width and height set the size of the region captured in
	 * prepareScreenForSend.
	 */
	private Image promoTwitter;
	private Image buttonFacebook;
	private Image buttonTwitter;
	private Image imgReplay;
	private Image imgMundos;
	private Image imgSiguiente;
	private Image imgCabra;
	/**
	 * Created only in challenge mode, with one animal per world.
	 */
	private Image imgAnimalDesafio;
	/**
	 * Replaced at subWorld 8 of worlds 2 to 5 by that world's animal, mirrored.
	 */
	private Image imgChaman;
	private Image imgFondo;
	private Image imgPergamino;
	/**
	 * Created only in challenge mode and null otherwise, which prepareScreenForSend checks before
	 * removing it.
	 */
	private Image trofeoTwitter;

	/**
	 * Created only for a new record outside challenge mode. prepareScreenForSend null-checks it.
	 */
	private ActorAnim sello_record;
	/**
	 * estrellaN exists only when at least N stars were earned. explosionN is created in the same
	 * switch case, so a non-null estrellaN means explosionN is non-null too.
	 */
	private ActorAnim estrella1;
	private ActorAnim estrella2;
	private ActorAnim estrella3;
	private ActorAnim explosion1;
	private ActorAnim explosion2;
	private ActorAnim explosion3;
	/**
	 * Glint actors, created only for four stars.
	 */
	private ActorAnim brillo1;
	private ActorAnim brillo2;
	private ActorAnim brillo3;
	/**
	 * Atlas lists loaded in show. atlasesUI supplies nearly every sprite, and atlasesUI3 only the
	 * two challenge trophies.
	 */
	private Array<TextureAtlas> atlasesUI;
	private Array<TextureAtlas> atlasesUI3;
	/**
	 * Login prompt, built only on Android when the player is not signed in and game services are
	 * shown. It is null otherwise, and its trigger removes it after starting sign-in.
	 */
	private Table tblNoFriends;
	
	/**
	 * Return value of GameStatsHelper.sendScore, assigned only in level mode. It stays 0 for
	 * challenges, so no earned-star actors are made there. Cases 0 to 4 choose the scroll, the
	 * share text and the animations.
	 */
	private  int stars;
	private Label lblMuertes;
	/**
	 * One-shot flags for the chain in render. Each one stops its step, adding an explosion or
	 * revealing the next star, from repeating on later frames.
	 */
	private boolean estrella2Added = false;
	private boolean estrella3Added = false;
	private boolean explosion1Added = false;
	private boolean explosion2Added = false;
	private boolean explosion3Added = false;
	
	/**
	 * The Facebook button turns by increment degrees each frame, and increment flips sign once the
	 * angle passes plus or minus rotateTop. For example, 17 steps of 1.2 reach 20.4, which is over
	 * 20, so the button swings back to about -20.4 before turning again.
	 */
	private float rotateTop = 20;
	private float increment = 1.2f;
	/**
	 * Frames since the last batch of background stars. render spawns a batch and resets this once
	 * it exceeds 20, giving one batch per 21 frames.
	 */
	private int contSteps = 0;
	/**
	 * Fixed at 16 in show, so the spawn loop copies only the templates and not the spawned stars
	 * appended after them.
	 */
	private int numEstrellitasInicial;
	
	/**
	 * Rotation read back from the Facebook button each frame. The Twitter button is set to its
	 * negative, so the two swing as mirror images.
	 */
	private float gradesFacebook;
	private Table tblPlayerScores;
	
	/**
	 * Passed to GoatActor.createImage as -scaleFactor and applied again with scaleBy. resize
	 * multiplies the button widths by it when spacing the button row.
	 */
	private float scaleFactor = 0.35f;
		
	/**
	 * The rater and the ad are each tried once, and only after numRenders exceeds numRendersMax.
	 * numRenders is checked before it is incremented, so with 20 the first try comes on the 22nd
	 * render call, and the render(0) inside prepareScreenForSend counts toward that.
	 */
	private boolean showedAd = false;
	private boolean showedAppRater = false;
	private int numRenders = 0;
	private int numRendersMax = 20;
	/**
	 * Stores the level coordinates and the result, flags a challenge when subWorld is 0, and
	 * prepares the fanfare at full volume. The actors are built later in show.
	 */
	public EndLevelScreen(SquareGoat game, int world, int subWorld,int puntuacion, int reloads) {
		super();
		this.game = game;
		this.subWorld = subWorld;
		this.world = world;		
		this.puntuacion = puntuacion;
		
		if (subWorld == 0)
			endLevelChallenge = true;
				
		SoundHelper.initMusicFanfare(game);
		
		SoundHelper.setVolume(SoundHelper.musicFanfare, 1f);
	}
		
	@Override
	public void show() {
		// monitoriza el resize
		stage = new ResizerStage();
		// Catching the back key keeps the system from acting on it, so the stage listener below
		// can route it to backMundos.
		Gdx.input.setCatchBackKey(true);
		
		Gdx.input.setInputProcessor(Utilities.addInputMultiplexer(game, stage, null, true));
		
		stage.addListener(new InputListener() {
		    @Override
		    public boolean keyDown (InputEvent event, int keycode) {
		    	
		        if (keycode == Input.Keys.BACK) {
		        	backMundos();
		        }
		        // Returning false leaves the event marked unhandled, so other listeners still
		        // receive the key.
		        return false;
		    }
		});
		
		// Creo los atlases de UI
		atlasesUI = HD.getTextureAtlas(game, "data/ui/UI.txt");	
		atlasesUI3 = HD.getTextureAtlas(game, "data/ui/UI3.txt");	
		
		// Created empty now and added to the stage later in show, so the leaderboard callback can
		// fill rows in afterwards. resize packs and places it.
		tblPlayerScores = new Table();
		
		if (!endLevelChallenge)
		{
			// Si antes del envío la puntuación no existía, lo compruebo.
			boolean primeraVez = GameStatsHelper.getGoatScore(world, subWorld).scoreValue < 0;
			
			// Si he completado el mundo y es la primera vez que completo este Sub Nivel, 
			// sumo los tiempos totales.
			if (subWorld == 8 && primeraVez)
			{
				// Runs only on the first clear of subWorld 8. That is judged by the stored score
				// being negative before sendScore stores this one.
				game.addTime(true);	
				
				// Seconds become whole minutes by integer division, so 150 s gives 2.
				long minPLayed = PrefsHelper.secondsPlayed() / 60;
				
				EventoAnalitycs event = new EventoAnalitycs ("Tiempo jugado", "Mundo Finalizado", Integer.toString(world), minPLayed);
				SquareGoat.getPlatformResolver().logEvent(event);
			}
			
			// Desbloqueo los niveles.
			GameStatsHelper.unlockWorld(world, subWorld);
					
			//  compruebo si la puntuación que acabo de obtener es mejor que la mejor puntuación actual.
			GameStatsHelper.GoatScore gst = GameStatsHelper.getGoatScore(world, subWorld);
			// This must run before sendScore below, which stores the new result. A smaller
			// puntuacion than the stored best, or a stored -1, counts as a record. For example, a
			// stored 5 with a new 3 is a record, while a new 5 is not.
			if (puntuacion < gst.scoreValue || gst.scoreValue == -1) // es la primera vez que juega ESTA CABRA a ESTE NIVEL?
				newRecord = true;
			
			// Envio la puntuación indicando el callback que se ejecuta al finalizar.
			stars = GameStatsHelper.sendScore(world, subWorld, puntuacion, new GameStatsHelper.GameServiceSendScoreListener() {
					// Runs after the score is sent. It requests the leaderboard rows for this
					// level and supplies two callbacks, one for the rows and one for each player
					// photo.
					@Override
					public void completed() {
						// Se me requiere asignar un callback para ejecutar al completar GetLeaderBoard.
						SquareGoat.getPlatformResolver().gameServiceGetLeaderboardScores(GameStatsHelper.getLeaderboardId(world, subWorld), puntuacion, 
								new LeaderboardPlayerScore.onFinishedGetLeaderboardScores() {

							@Override
							public void completed(final Array<LeaderboardPlayerScore> playerScores) {
								// A null list leaves the table empty. A non-null one is also kept
								// in LeaderboardPlayerScore.currentLevelPlayerScores, which the
								// loop below iterates.
								if (playerScores != null) {
									LeaderboardPlayerScore.currentLevelPlayerScores = playerScores;
									
									// The rows are built in a runnable posted to the render
									// thread, because this callback may arrive on another thread
									// and scene2d actors are changed on the render thread.
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											// Asocio a nivel global..
											tblPlayerScores.addListener(new ClickListener(){
												@Override
												public void clicked(InputEvent event, float x, float y) {
													String id = GameStatsHelper.getLeaderboardId(world, subWorld);
													SquareGoat.getPlatformResolver().gameServiceShowLeaderboard(GameStatsHelper.getValorLogro(id));
												} 
											});
											
											// Creo las fuentes...
											BitmapFontData fontReducedData = new BitmapFontData(FontHelper.getInstance(game).font26.getData().getFontFile(), false);
											// A separate BitmapFontData is parsed from the same
											// font file, so setScale(0.8f) shrinks only this copy
											// while it shares the glyph region with the FontHelper
											// font.
											BitmapFont fontReducedMain = new BitmapFont(fontReducedData, FontHelper.getInstance(game).font26.getRegion(),FontHelper.getInstance(game).font26.usesIntegerPositions());
											fontReducedMain.getData().setScale(0.8f);
											BitmapFontData fontReduced46Data = new BitmapFontData(FontHelper.getInstance(game).fontNumbers46.getData().getFontFile(), false);
											BitmapFont fontReduced46Main = new BitmapFont(fontReduced46Data, FontHelper.getInstance(game).fontNumbers46.getRegion(),FontHelper.getInstance(game).fontNumbers46.usesIntegerPositions());
											fontReduced46Main.getData().setScale(0.8f);
									
											
										    LabelStyle lblStylePlayer = new LabelStyle();
											lblStylePlayer.font = fontReducedMain;
											lblStylePlayer.fontColor = Color.valueOf("0035A0");
											
											LabelStyle lblStyleRank = new LabelStyle();
											lblStyleRank.font = fontReduced46Main;
											lblStyleRank.fontColor = Color.valueOf("B0865A");
											
											LabelStyle lblStyleScore = new LabelStyle();
											lblStyleScore.font = FontHelper.getInstance(game).font26;
											lblStyleScore.fontColor = Color.BLACK;																							
											
											// Every row uses the boton_amigo region as its
											// background and takes its size from it.
											TextureRegion backTable = HD.getSpriteFromAtlases(atlasesUI, "boton_amigo");					
											
											for (final LeaderboardPlayerScore playerScore: LeaderboardPlayerScore.currentLevelPlayerScores)
											{
												final Group grpPlayer = new Group();
												grpPlayer.setSize(backTable.getRegionWidth(), backTable.getRegionHeight());
												
												Image imgBackground = new Image(backTable);	
												
												final Label lblPlayerRank = new Label(playerScore.getRank(), lblStyleRank );	
												lblPlayerRank.setAlignment(Align.right);
												Image imgRankDigito = new Image(HD.getSpriteFromAtlases(atlasesUI, "digito"));
												
												Label lblPlayerName = new Label(playerScore.getDisplayName(), lblStylePlayer);									
												Label lblPlayerScore = new Label(playerScore.getDisplayScore(), lblStyleScore);
												lblPlayerScore.setAlignment(Align.right);
												
									
												final Image imgPlayerIcon = new Image();
												// Named with the player id so the photo callback can
												// find this image with findActor on tblPlayerScores.
												imgPlayerIcon.setName(playerScore.getId());
												
												
												// Layout inside each row: the name at the top left,
												// the rank at the bottom left with the digito image
												// just after it, the score right-aligned to end at
												// HD.num(120), and the photo slot at HD.num(160).
												grpPlayer.addActor(imgBackground);															
												
												lblPlayerName.setPosition(HD.num(10), grpPlayer.getHeight()-lblPlayerName.getHeight()-HD.num(5));
												grpPlayer.addActor(lblPlayerName);
												
												
												lblPlayerRank.setPosition(HD.num(10), HD.num(5));
												grpPlayer.addActor(lblPlayerRank);
												
												imgRankDigito.setPosition(lblPlayerRank.getX() + lblPlayerRank.getWidth() + HD.num(2), lblPlayerRank.getY()+HD.num(35) - imgRankDigito.getHeight());
												grpPlayer.addActor(imgRankDigito);
												
												lblPlayerScore.setPosition(HD.num(120) - lblPlayerScore.getWidth(), HD.num(8));
												grpPlayer.addActor(lblPlayerScore);
												
												imgPlayerIcon.setPosition(HD.num(160), HD.num(10));												
												grpPlayer.addActor(imgPlayerIcon);
												
												
												// The current player's row gets extra right padding,
												// which sets it apart in the column.
												if (playerScore.isCurrentPlayer()) {
													tblPlayerScores.add(grpPlayer).padBottom(HD.num(10)).padRight(HD.num(35));
												} else {
													tblPlayerScores.add(grpPlayer).padBottom(HD.num(10));
												}
												
												tblPlayerScores.row();
											
											}
																				
		        							// Packed so its size is known, then placed beyond the
		        							// right edge and moved over 0.5 s to the spot resize
		        							// uses, which gives a slide-in.
		        							tblPlayerScores.pack();
											tblPlayerScores.setPosition(stage.getWidth()+tblPlayerScores.getWidth()+HD.num(40), stage.getHeight()/2+HD.num(230)-tblPlayerScores.getHeight());		 										
											tblPlayerScores.addAction(Actions.moveTo(stage.getWidth()-tblPlayerScores.getWidth()+HD.num(40), stage.getHeight()/2+HD.num(230)-tblPlayerScores.getHeight(), 0.5f));	
										}
									});
								}
							}
						}, 
						new LeaderboardPlayerScore.onFinishedGetPlayerPhoto() {
							
							@Override
							public void completed(final String playerId, final String photoPath) {
								Gdx.app.postRunnable(new Runnable(){
									@Override
									public void run() {
										// findActor searches the table's descendants for the
										// placeholder that the rows callback named with playerId.
										Image imgPlayerIcon = tblPlayerScores.findActor(playerId);
										// A null or empty path leaves the placeholder without a
										// drawable. Otherwise the file is loaded as a new texture
										// and shown at HD.num(55) square.
										if (photoPath != null && !photoPath.equals("")) 							
										{
											Texture texPlayerIcon = new Texture(Gdx.files.absolute(photoPath));								
											imgPlayerIcon.setDrawable(new TextureRegionDrawable(new TextureRegion(texPlayerIcon)));
											imgPlayerIcon.setSize(HD.num(55),HD.num(55));
										}
									}
								});
							
							}
						});
												
					}
				});

			// Desbloqueo, completo y contabilizo logros
			if (stars == 3)
				GameStatsHelper.acGoldSubWorld();
			// Four stars grant both gold and diamond, and three stars grant only gold. The same
			// pattern is applied to the world total from getWorldStars.
			if (stars == 4)
			{	
				GameStatsHelper.acGoldSubWorld();
				GameStatsHelper.acDiamondSubWorld();
			}
									
			int worldStars = GameStatsHelper.getWorldStars(world);
			if (worldStars == 3)
				GameStatsHelper.acGoldWorld(world);
			
			if (worldStars == 4)
			{	 
				GameStatsHelper.acGoldWorld(world);
				GameStatsHelper.acDiamondWorld(world);
			}
			// LOGROS
			// LOGRO - THE MEANING OF LIFE
			if (puntuacion == 42)
				GameStatsHelper.acMeaningOfLife();
			
			// LOGRO - SOO CLOSE
			if (puntuacion == 1)
				GameStatsHelper.acSoClose();
			
			// LOGRO - TIRELESS
			if (subWorld == 8) // ultimo nivel
				GameStatsHelper.acTireless();
			
			// Me toca preparar los strings del tweet...		
			String textTweet = "";
			// At most one of these tests matches, choosing the share text key by star count.
			if (stars == 4)
				textTweet = LanguagesManager.getInstance().getString("textTweetPlat");
				
			if (stars == 3)
				textTweet = LanguagesManager.getInstance().getString("textTweet3Est");
			if (stars == 2)
				textTweet = LanguagesManager.getInstance().getString("textTweet2Est");
			if (stars == 1)
				textTweet = LanguagesManager.getInstance().getString("textTweet1Est");
			if (stars == 0)
				textTweet = LanguagesManager.getInstance().getString("textTweet0Est");								
								
			// For example, world 3 and subWorld 5 replace #NIVEL# with 3-5. The StringBuilder is
			// accepted by replace as a CharSequence.
			textoTweet = textTweet.replace("#NIVEL#", new StringBuilder().append(world).append("-").append(subWorld));
			
			// Adjunto el botón de login a los leaderboards (si no me he logueado)		
										
			if (Gdx.app.getType() == ApplicationType.Android && 
					!PrefsHelper.gameServiceIsSigned() && SquareGoat.getPlatformResolver().checkShowGameServices())
			{ 				
	        
				// Creo las fuentes...
				BitmapFontData fontReduced46Data = new BitmapFontData(FontHelper.getInstance(game).font46.getData().getFontFile(), false);
				BitmapFont fontReduced46Main = new BitmapFont(fontReduced46Data, FontHelper.getInstance(game).font46.getRegion(),FontHelper.getInstance(game).font46.usesIntegerPositions());
				fontReduced46Main.getData().setScale(0.7f);

				LabelStyle lblStyleScore = new LabelStyle();
				lblStyleScore.font = fontReduced46Main;
				lblStyleScore.fontColor = Color.BLACK;
				
				Label lblNoFriends1 = new Label(LanguagesManager.getInstance().getString("leaderboard_nofriends1"), lblStyleScore);							
				Label lblNoFriends2 = new Label(LanguagesManager.getInstance().getString("leaderboard_nofriends2"), lblStyleScore);		 				

				
				
				// Añadir el botón de login
				TextButtonStyle styleLogoutGP = new TextButtonStyle();
				styleLogoutGP.font = FontHelper.getInstance(game).font26;
				styleLogoutGP.fontColor = Color.WHITE; 
				styleLogoutGP.up = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "GP_logout"));				
				styleLogoutGP.unpressedOffsetX = HD.num(25);
				styleLogoutGP.pressedOffsetX = HD.num(25);
				TextButton tbLoginGP = new TextButton(LanguagesManager.getInstance().getString("login"), styleLogoutGP);

				// The trigger starts sign-in and removes the prompt. tblNoFriends is assigned
				// below, before any tap can fire it.
				Table GPwrap = GoatActor.createTable(true, true, new ListenerTrigger() {

					@Override
					public void fire() {						
						SquareGoat.getPlatformResolver().gameServiceSignIn();
						tblNoFriends.remove();						
					}
				});
				GPwrap.add(tbLoginGP);
				GPwrap.setTransform(true);
				
				// Two text lines and the login button are stacked in rows and packed, so resize
				// can anchor the table to the top right corner.
				tblNoFriends = new Table();
				tblNoFriends.add(lblNoFriends1);
				tblNoFriends.row();
				tblNoFriends.add(lblNoFriends2);				
				tblNoFriends.row();
				tblNoFriends.add(GPwrap).padTop(HD.num(10));
				tblNoFriends.pack();		        
			}						
		}
		else
		{
			
			//  compruebo si la puntuación que acabo de obtener es mejor que la mejor puntuación actual.
			GameStatsHelper.GoatScore challengeScore = GameStatsHelper.getGoatScore(world, subWorld);
			// In challenge mode only a missing stored score (-1) counts as a record. The new
			// result is then recorded through score and saved with setScoreChallenge.
			if (challengeScore.scoreValue == -1)
				newRecord = true;
			
			
			challengeScore.score(puntuacion);
			PrefsHelper.setScoreChallenge(challengeScore);			
			
			GameStatsHelper.acChallenge(world);
			String textTweet;
			// Exactly 30 picks the diamond challenge text. In challenge mode #NIVEL# becomes just
			// the world number.
			if (puntuacion == 30)
				textTweet = LanguagesManager.getInstance().getString("textTweetDesafioPlat");
			else
				textTweet = LanguagesManager.getInstance().getString("textTweetDesafio");
			
			textoTweet = textTweet.replace("#NIVEL#", String.valueOf(world));						
		}		
		
		// Logged in both modes with world, subWorld and puntuacion.
		EventoAnalitycs event = new EventoAnalitycs ("Puntuaciones mundo", "Mundo " + world, "SubMundo " + subWorld, puntuacion);
		SquareGoat.getPlatformResolver().logEvent(event);
		
		
		estrellitas =  new Array<EstrellaFinNivel>();
		
		
		imgFondo = new Image(HD.getSpriteFromAtlases(atlasesUI, "fin_nivel_fondo"));
				
		// The world-map, replay and next buttons are built with createImage and then scaled down
		// by scaleFactor. Each trigger leaves this screen.
		imgMundos = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "mundos"), -scaleFactor, true, true, new ListenerTrigger() {

			@Override
			public void fire() {
				backMundos();
			}
		});
		imgMundos.scaleBy(-scaleFactor);

		
		imgReplay = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "replay"), -scaleFactor, true, true,new ListenerTrigger() {

			@Override
			public void fire() {
				SoundHelper.unloadMusicFanfare(game);	
				// The fanfare is unloaded before leaving, because this screen releases nothing
				// when it is left.
				game.setScreen(new LoadingScreen(game, world, subWorld));
				
			}
		});
		imgReplay.scaleBy(-scaleFactor);
		
		imgSiguiente = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "play"), -scaleFactor, true, true, new ListenerTrigger() {

			@Override
			public void fire() {								
				SoundHelper.unloadMusicFanfare(game);	
				
				// subWorld 8 returns to the scroll menu instead of loading a subWorld 9.
				if (subWorld == 8)
					game.setScreen(new ScrollMenu(game, true));		
				else { 
					// For example, world 1 at subWorld 6 or 7 without the unlock purchase shows
					// the paywall on this stage instead of loading the next level, when the
					// platform reports in-app unlocking is shown.
					if (SquareGoat.getPlatformResolver().checkShowInappUnlock() && world == 1 && subWorld >= 6 && 
							!PrefsHelper.isInappBuy(Iap.IapData.SKU_UNLOCK)) {
								    
						PaywallOuya paywall = new PaywallOuya(game);
						stage.addActor(paywall);
						
						paywall.show();
						
					} else 					
						game.setScreen(new LoadingScreen(game, world, subWorld+1));
				}
			}
		});
		imgSiguiente.scaleBy(-scaleFactor);

		// The share picture's background differs between level and challenge mode.
		if (!endLevelChallenge) promoTwitter = new Image(HD.getSpriteFromAtlases(atlasesUI, "promo_twitter"));
		else promoTwitter = new Image(HD.getSpriteFromAtlases(atlasesUI, "promo_twitter_desafio"));
		
	
		if (endLevelChallenge)
		{
			if (puntuacion == 30)
				trofeoTwitter = new Image(HD.getSpriteFromAtlases(atlasesUI, "trofeo_desafio_diamante_twitter"));
			else 
				trofeoTwitter = new Image(HD.getSpriteFromAtlases(atlasesUI, "trofeo_desafio_twitter"));
		}
		
		
		// Creo las fuentes...
		LabelStyle lblStyle = new LabelStyle();
		// Scaled copy of the number font, built the same way as above, for the score drawn into
		// the share picture.
		BitmapFontData fontPopupReducedData = new BitmapFontData(FontHelper.getInstance(game).fontRealNumbers46.getData().getFontFile(), false);
		BitmapFont fontPopupReducedMain = new BitmapFont(fontPopupReducedData, FontHelper.getInstance(game).fontRealNumbers46.getRegion(),FontHelper.getInstance(game).fontRealNumbers46.usesIntegerPositions());
		fontPopupReducedMain.getData().setScale(0.8f);
		lblStyle.font = fontPopupReducedMain;										
		lblStyle.fontColor = Color.valueOf("342109");  	
		String puntuacionString;
		// For example, 7 becomes 0007 and 1200 becomes +999. Values up to 999 are zero-padded to
		// four digits.
		if (puntuacion > 999)
			puntuacionString = "+999";
		else
			puntuacionString = String.format( "%04d", puntuacion);
		
		lblMuertes = new Label(puntuacionString, lblStyle);					      
		
		// Picks the filled scroll for the share picture from the star count.
		switch (stars) {
		case 0:
			pergamino = new Image(HD.getSpriteFromAtlases(atlasesUI, "pergamino_estrellas_cero"));
			break;
		case 1:
			pergamino = new Image(HD.getSpriteFromAtlases(atlasesUI, "pergamino_estrellas_una"));
			break;
		case 2: 
			pergamino = new Image(HD.getSpriteFromAtlases(atlasesUI, "pergamino_estrellas_dos"));
			break;
		case 3:
			pergamino = new Image(HD.getSpriteFromAtlases(atlasesUI, "pergamino_estrellas_tres"));
			break;
		case 4:
			pergamino = new Image(HD.getSpriteFromAtlases(atlasesUI, "pergamino_estrellas_cuatro"));
			break;
		default:
			break;
		}
		
		imgPergamino = new Image(HD.getSpriteFromAtlases(atlasesUI, "pergamino_estrellas_vacias"));
		
		imgCabra = new Image(HD.getSpriteFromAtlases(atlasesUI, "cabra_alegre"));
		
		// Desafio
		if (endLevelChallenge)
		{
			// Each challenge world shows its own animal. Worlds 2 to 5 also tilt it by 30 degrees,
			// turned about the centre origin set below.
			if (world == 1)
			{
				imgAnimalDesafio = new Image(HD.getSpriteFromAtlases(atlasesUI, "cabra_alegre"));					
			}
			else if (world == 2)            
			{
				imgAnimalDesafio = new Image(HD.getSpriteFromAtlases(atlasesUI, "canguro_alegre"));					
				imgAnimalDesafio.setRotation(30);
			}
			else if (world == 3)
			{
				imgAnimalDesafio = new Image(HD.getSpriteFromAtlases(atlasesUI, "aguila_alegre"));					
				imgAnimalDesafio.setRotation(30);
			}
			else if (world == 4)
			{
				imgAnimalDesafio = new Image(HD.getSpriteFromAtlases(atlasesUI, "conejo_alegre"));					
				imgAnimalDesafio.setRotation(30);
			}
			else if (world == 5)
			{
				imgAnimalDesafio = new Image(HD.getSpriteFromAtlases(atlasesUI, "gato_alegre"));					
				imgAnimalDesafio.setRotation(30);
			}
		}
		
		if (endLevelChallenge)
			imgAnimalDesafio.setOrigin(imgAnimalDesafio.getWidth()/2f, imgAnimalDesafio.getHeight()/2f);
		
		imgChaman = new Image(HD.getSpriteFromAtlases(atlasesUI, "chaman_premio"));
		
		buttonFacebook = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "facebook"), true, true, new ListenerTrigger() {
			
			@Override
			public void fire() {
				// Both share buttons stop when Utilities.checkConnection reports no connection,
				// and build a popup only when none is showing.
				if (!Utilities.checkConnection(game, stage))
					return;
				
				if (popupSocial == null || ((popupSocial != null && !popupSocial.hasParent() && !popupSocial.isVisible()))) 
				{
					popupSocial = new Popup(game, textoTweet);
					popupSocial.setCloseButton();
					popupSocial.setTypeSendScreen(false, new PopupButtonListener() {
						@Override
						public void clicked() {
							
							GameStatsHelper.acSocialLife();
							// Reads fileScreenshot, which is set by the worker thread started in
							// prepareScreenForSend.
							SquareGoat.getPlatformResolver().sendFacebook(textoTweet, fileScreenshot.path());	
						}
					});
					stage.addActor(popupSocial);
					
					// prepareScreenForSend calls popupSocial.show(), so the popup has to be
					// assigned and on the stage first.
					prepareScreenForSend();
				}
			}
		});

		buttonTwitter = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "twitter"), true, true, new ListenerTrigger() {			
			@Override
			public void fire() {
				if (!Utilities.checkConnection(game, stage))
					return;
				
				if (popupSocial == null || ((popupSocial != null && !popupSocial.hasParent() && !popupSocial.isVisible()))) 
				{
					popupSocial = new Popup(game, textoTweet);
					popupSocial.setCloseButton();
					
					// The first argument is true here and false in the Facebook handler. Apart
					// from that and the send call, the two handlers match.
					popupSocial.setTypeSendScreen(true, new PopupButtonListener() {
						@Override
						public void clicked() {
							
							GameStatsHelper.acSocialLife();
							SquareGoat.getPlatformResolver().sendTweet(textoTweet, fileScreenshot.path());	
						}
					});
					stage.addActor(popupSocial);
					
					prepareScreenForSend();
				}	
			}			
		});		
				

			// At the final subWorld of worlds 2 to 5 the figure is replaced by that world's
			// animal. It is mirrored with scaleX -1 about its horizontal centre so it stays in
			// place.
			if (world == 2 && subWorld == 8)
			{	
				imgChaman = new Image(HD.getSpriteFromAtlases(atlasesUI, "canguro_alegre"));
				imgChaman.setScaleX(-1);
				imgChaman.setOriginX(imgChaman.getWidth()/2f);
			}
			else if (world == 3 && subWorld == 8)
			{	
				imgChaman = new Image(HD.getSpriteFromAtlases(atlasesUI, "aguila_alegre"));
				imgChaman.setScaleX(-1);
				imgChaman.setOriginX(imgChaman.getWidth()/2f);
			}
			else if (world == 4 && subWorld == 8)
			{	
				imgChaman = new Image(HD.getSpriteFromAtlases(atlasesUI, "conejo_alegre"));
				imgChaman.setScaleX(-1);
				imgChaman.setOriginX(imgChaman.getWidth()/2f);
			}
			else if (world == 5 && subWorld == 8)
			{	
				imgChaman = new Image(HD.getSpriteFromAtlases(atlasesUI, "gato_alegre"));
				imgChaman.setScaleX(-1);
				imgChaman.setOriginX(imgChaman.getWidth()/2f);
			}

		
		// Challenge results replace the goat with a trophy from atlasesUI3: the plain one below 30
		// and the diamond one at exactly 30. Higher values keep cabra_alegre.
		if (endLevelChallenge && puntuacion < 30){			
			imgCabra = new Image(HD.getSpriteFromAtlases(atlasesUI3, "trofeo_desafio"));
			
		} else if (endLevelChallenge && puntuacion == 30){
			imgCabra = new Image(HD.getSpriteFromAtlases(atlasesUI3, "trofeo_desafio_diamante"));
		} 		
		
		// Sixteen template stars are made. Four sit on the corners at (±3, ±3), four on the axes
		// at ±3, and eight at (±1.18, ±2.71) or (±2.71, ±1.18). Those last pairs have a length of
		// about 2.96, since 1.18² + 2.71² ≈ 8.74, which is close to the axis length of 3.
		EstrellaFinNivel estrellita = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(3), HD.num(3));
		EstrellaFinNivel estrellita2 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(3), HD.num(-3));
		EstrellaFinNivel estrellita3 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(-3), HD.num(3));
		EstrellaFinNivel estrellita4 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(-3), HD.num(-3));
		
		EstrellaFinNivel estrellita5 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(0), HD.num(3));
		EstrellaFinNivel estrellita6 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(3), HD.num(0));
		EstrellaFinNivel estrellita7 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(0), HD.num(-3));
		EstrellaFinNivel estrellita8 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(-3), HD.num(0));
		
		EstrellaFinNivel estrellita9 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(1.18f), HD.num(2.71f));
		EstrellaFinNivel estrellita10 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(2.71f), HD.num(1.18f));
		EstrellaFinNivel estrellita11 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(-1.18f), HD.num(-2.71f));
		EstrellaFinNivel estrellita12 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(-2.71f), HD.num(-1.18f));
		
		
		EstrellaFinNivel estrellita13 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(-1.18f), HD.num(2.71f));
		EstrellaFinNivel estrellita14 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(-2.71f), HD.num(1.18f));
		EstrellaFinNivel estrellita15 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(1.18f), HD.num(-2.71f));
		EstrellaFinNivel estrellita16 = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), HD.num(2.71f), HD.num(-1.18f));
		


		estrellitas.add(estrellita);
		estrellitas.add(estrellita2);
		estrellitas.add(estrellita3);
		estrellitas.add(estrellita4);
		estrellitas.add(estrellita5);
		estrellitas.add(estrellita6);
		estrellitas.add(estrellita7);
		estrellitas.add(estrellita8);
		estrellitas.add(estrellita9);
		estrellitas.add(estrellita10);
		estrellitas.add(estrellita11);
		estrellitas.add(estrellita12);
		estrellitas.add(estrellita13);
		estrellitas.add(estrellita14);
		estrellitas.add(estrellita15);
		estrellitas.add(estrellita16);
		
		numEstrellitasInicial = estrellitas.size;
		
		
		AnimationSprite afEstrella1 = null;
		AnimationSprite afEstrella2 = null;
		AnimationSprite afEstrella3 = null;
		
		AnimationSprite afExplo1 = null;
		AnimationSprite afExplo2 = null;
		AnimationSprite afExplo3 = null;
		
		AnimationSprite afBrillo1 = null;
		AnimationSprite afBrillo2 = null;
		AnimationSprite afBrillo3 = null;
		
		// Gold stars are built for 1 to 3 stars, and diamond stars with glints for 4. The second
		// and third stars get extra AnimationSprite arguments that differ slightly between cases.
		switch (stars) {
			case 0:
			break;
			case 1:
			afEstrella1 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada"), 0);				
			afExplo1 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada_diamante"), 0);
			break;
			case 2:
			afEstrella1 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada"), 0);				
			afExplo1 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada_diamante"), 0);
			
			afEstrella2 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada"), 0, 15,-0.18f);				
			afExplo2 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada_diamante"), 0, 15, -0.18f);
			break;
			case 3:
			afEstrella1 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada"), 0);				
			afExplo1 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada_diamante"), 0);
			
			afEstrella2 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada"), 0, 15 , -0.18f);				
			afExplo2 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada_diamante"), 0, 15, -0.2f);
			
			afEstrella3 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada"), 0, -14, -0.18f);				
			afExplo3 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada_diamante"), 0, -15,-0.2f);
			
			break;
			case 4:
			afEstrella1 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_diamante"), 0);				
			afExplo1 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada_diamante"), 0);
			afBrillo1 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "brillo"), 0);
			
			afEstrella2 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_diamante"), 0, 15, -0.28f);				
			afExplo2 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada_diamante"), 0, 15, -0.3f);
			afBrillo2 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "brillo"), 0, 15, -0.3f);		
			
			afEstrella3 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_diamante"), 0, -14, -0.28f);				
			afExplo3 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "estrella_dorada_diamante"), 0, -15, -0.3f);
			afBrillo3 = new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "brillo"), 0, -15, -0.3f);			
			break;
		}
		
		if (newRecord && !endLevelChallenge)
		{
			sello_record = new ActorAnim(new AnimationSprite(0.04f, HD.getSpritesFromAtlases(atlasesUI, "sello_NRECORD"), 0));
		}
		
		// Each animation that exists is wrapped in an actor. The others stay null, and later code
		// guards them with null checks, using estrellaN as the guard for explosionN.
		if (afEstrella1 != null)
			estrella1 = new ActorAnim(afEstrella1);
		
		if (afEstrella2 != null)
			estrella2 = new ActorAnim(afEstrella2);
		
		if (afEstrella3 != null)
			estrella3 = new ActorAnim(afEstrella3);
		
		if (afExplo1 != null)
			explosion1 = new ActorAnim(afExplo1);
		
		if (afExplo2 != null)
			explosion2 = new ActorAnim(afExplo2);
		
		if (afExplo3 != null)
			explosion3 = new ActorAnim(afExplo3);
		
		if (afBrillo1 != null)
			brillo1 = new ActorAnim(afBrillo1);
		
		if (afBrillo2 != null)
			brillo2 = new ActorAnim(afBrillo2);
		
		if (afBrillo3 != null)
			brillo3 = new ActorAnim(afBrillo3);
				
		// The order of addition sets the drawing order: background, scroll, figures, buttons,
		// tables and stamp, with the earned stars on top. Background stars are inserted in resize
		// just above the background.
		stage.addActor(imgFondo);
	
		if (!endLevelChallenge)
			stage.addActor(imgPergamino);
		
		stage.addActor(imgCabra);
		
		if (endLevelChallenge)
			stage.addActor(imgAnimalDesafio);
		
		stage.addActor(imgChaman);
	
		stage.addActor(imgMundos);
	
		stage.addActor(imgReplay);
		
		if (SquareGoat.getPlatformResolver().checkShowSocial())
		{
			stage.addActor(buttonFacebook);
			stage.addActor(buttonTwitter);			
		}
		
		stage.addActor(tblPlayerScores); // se rellena al recibir las puntuaciones
		if (tblNoFriends != null)
			stage.addActor(tblNoFriends);
				
		if (!endLevelChallenge)
			stage.addActor(imgSiguiente);
		
		if (newRecord && !endLevelChallenge)
			stage.addActor(sello_record);
		
		if (afEstrella1 != null)
			stage.addActor(estrella1);
		
		
		// Stars 2 and 3 start hidden and paused. render reveals and runs each one when the
		// previous explosion ends.
		if (afEstrella2 != null)
		{
			estrella2.setVisible(false);
			estrella2.pause();
			stage.addActor(estrella2);
		}
		
		if (afEstrella3 != null)
		{
			estrella3.setVisible(false);
			estrella3.pause();
			stage.addActor(estrella3);
		}
				
		// A este nuevo invento le digo que estos actores los puede mover.
		game.inputNoTouch.addActorWithMap(imgMundos, new MapActorsMoveTo(null,null,null,imgReplay));
		// These maps link the three buttons for non-touch navigation: imgMundos points to
		// imgReplay, imgReplay to both neighbours, and imgSiguiente back to imgReplay. resize
		// makes imgSiguiente the current actor.
		game.inputNoTouch.addActorWithMap(imgReplay, new MapActorsMoveTo(null, null,imgMundos,imgSiguiente));						
		game.inputNoTouch.addActorWithMap(imgSiguiente, new MapActorsMoveTo(null, null,imgReplay,null));
		
		// The fanfare plays only when sound is on.
		if (!PrefsHelper.isSoundOff())
		{
			SoundHelper.setVolume(SoundHelper.musicFanfare, 1f);
			SoundHelper.playMusic(SoundHelper.musicFanfare);
		}
		
		SquareGoat.getPlatformResolver().logScreenView("End Level");
		
		
	
	}
	
	
	
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// stage.act advances actions and animations before the chain below reads their frames.
		stage.act();
		
		// giro los botones sociales
		buttonFacebook.setOrigin(buttonFacebook.getWidth()/2, buttonFacebook.getHeight()/2);
		// The origins are reset to the centres every frame, so the swing turns each button about
		// its middle.
		buttonTwitter.setOrigin(buttonTwitter.getWidth()/2, buttonTwitter.getHeight()/2);
		
		buttonFacebook.rotateBy(increment);
		
		gradesFacebook = buttonFacebook.getRotation();
		
		buttonTwitter.setRotation(-gradesFacebook);
		
        // The check runs after the step, so the angle overshoots 20 by up to one increment before
        // it turns back.
        if(gradesFacebook > rotateTop || gradesFacebook < -rotateTop)
        {
                increment = -increment;
        }
        
		// Si he terminado explosión 1
		if (estrella1 != null && explosion1Added && explosion1.isAnimationFinished()) 
		{			
			// Finished explosions are taken off the stage. estrellaN is the guard because
			// explosionN is created alongside it.
			explosion1.remove();
		}
		
		// Si he terminado explosión 2
		if (estrella2 != null && explosion2Added && explosion2.isAnimationFinished()) 
		{			
			explosion2.remove();
		}

		// Si he terminado explosión 3
		if (estrella3 != null && explosion3Added && explosion3.isAnimationFinished()) 
		{			
			explosion3.remove();
			
			// After the third explosion, the third glint, which exists only for four stars, is put
			// on the stage.
			if (brillo3 != null)
			{
				stage.addActor(brillo3);
			}
		}
		
		// Si he terminado el brillo 1
		if (brillo1 != null && brillo1.isAnimationFinished()) 
		{			
			brillo1.remove();
		}
		
		// Si he terminado el brillo 2
		if (brillo2 != null && brillo2.isAnimationFinished()) 
		{			
			brillo2.remove();
		}		
		
		// Si he terminado el brillo 3
		if (brillo3 != null && brillo3.isAnimationFinished()) 
		{			
			brillo3.remove();
		}
			
		// Si he llegado a frame de crear la explosión 1
		if (estrella1 != null && !explosion1Added && estrella1.getFrameNumber() == 3) 
		{			
			// Frame 3 of a star's own animation is the cue for its explosion. The Added flag stops
			// the explosion from being added again on later frames.
			stage.addActor(explosion1);
			explosion1Added = true;
		}
		
		// Si he terminado explosión 1, creo la estrella 2
		if (estrella1 != null && !estrella2Added && explosion1.isAnimationFinished()) 
		{							
			// When explosion 1 ends, the second star, hidden and paused since show, is shown and
			// run, and the first glint is added. With only one star just the flag is set.
			if (estrella2 != null)
			{				
				estrella2.setVisible(true);
				estrella2.run();			
			}						
				
			if (brillo1 != null)
			{
				stage.addActor(brillo1);			
			}						
			estrella2Added = true;
		}
	
		// Si he llegado a frame de crear la explosión 2
		if (estrella2 != null && !explosion2Added && estrella2.getFrameNumber() == 3) 
		{			
			stage.addActor(explosion2);
			explosion2Added = true;
		}
		
		// Si he terminado explosión 2, creo la estrella 3
		if (estrella2 != null && !estrella3Added && explosion2.isAnimationFinished()) 
		{							
			// The same handoff one step later: explosion 2 ending reveals star 3 and adds the
			// second glint.
			if (estrella3 != null)
			{				
				estrella3.setVisible(true);
				estrella3.run();									
			}						
			
			if (brillo2 != null)
			{
				stage.addActor(brillo2);
			}
				
			estrella3Added = true;
		}		

		// Si he llegado a frame de crear la explosión 3
		if (estrella3 != null && !explosion3Added && estrella3.getFrameNumber() == 3) 
		{			
			stage.addActor(explosion3);
			explosion3Added = true;
		}

		// el bucle de creación de estrellas celestes
		contSteps++;
		
		// Creo una nueva tanda de estrellas cada 20 steps
		if (contSteps > 20) 
		{			
			// Each batch adds one copy of every template direction. The copy starts from the stage
			// centre, sits just above the background and is appended to estrellitas.
			for (int i = 0; i < numEstrellitasInicial; i++) 
			{
				EstrellaFinNivel estrellaAux = estrellitas.get(i);
				
				EstrellaFinNivel nuevaEstrella = new EstrellaFinNivel(HD.getSpriteFromAtlases(atlasesUI, "estrella"), 
								  estrellaAux.getXDir(), 
								  estrellaAux.getYDir());
				
				nuevaEstrella.setOriginScreen(stage.getWidth()/2, stage.getHeight()/2);
				stage.addActor(nuevaEstrella);
				nuevaEstrella.setZIndex(imgFondo.getZIndex()+1);
				
				estrellitas.add(nuevaEstrella);
			}
		
			contSteps = 0;
		}

		// The loop removes invisible stars as it goes; the index steps back after each removal so
		// the next star is not skipped.
		for (int i = 0; i < estrellitas.size; i++) {
			final EstrellaFinNivel estrella = estrellitas.get(i);
			// step advances the star. Once the star reports itself invisible, it is removed from
			// both the stage and the list.
			estrella.step();
			
			if (!estrella.isVisible()) {
				estrella.remove();
				estrellitas.removeIndex(i--);
			}
		}
		
		stage.draw();
		
			
		// mostrarRater o publi
		if (!showedAppRater && numRenders > numRendersMax)
		{
			
			// Set before the star and world test, so the rater is considered only once even when
			// it is not shown.
			showedAppRater = true;			
			// Solo muestro el appRater a partir del segundo mundo y si tengo alguna estrella.
			if (stars > 0 && world > 1)
				AppRater.showPopUp(game, stage);	
		}
		
		// The ad is shown once, after the same render delay, when AdsHelper reports one is due.
		if (AdsHelper.getInstance().hasToShowAd() && !showedAd && numRenders > numRendersMax) {
			AdsHelper.getInstance().showAd(null);
			showedAd = true;
		}
		
		numRenders++;
	}

	@Override
	public void resize(int width, int height) {
		
		// Positions derive from imgCabra, which is centred on the stage, and from the scroll
		// placed above it. Other actors are then placed relative to those two.
		stage.resize(width, height);
		imgFondo.setPosition(0, stage.getHeight()/2 - imgFondo.getHeight()/2); 
		imgCabra.setPosition(stage.getWidth()/2 - imgCabra.getWidth()/2, stage.getHeight()/2 - imgCabra.getHeight()/2 +HD.num(10));
		imgChaman.setPosition(imgCabra.getX() + HD.num(350), imgCabra.getY() - HD.num(150));
		
		// Anchor for the button row. It is centred horizontally less half the scaled replay width
		// and HD.num(20), and sits below the goat by the scaled replay height plus four times
		// HD.num(20).
		float xImgReplay = stage.getWidth()/2 - imgReplay.getWidth()*scaleFactor/2-HD.num(20);
		float yImgReplay = imgCabra.getY() - imgReplay.getHeight()*scaleFactor - HD.num(20) *4 + ResizerStage.offSetYOuya;
		
		// Challenge mode puts the share buttons on both sides of the trophy and only two buttons
		// in the row. Level mode places the share buttons beside the scroll and adds the next
		// button.
		if (endLevelChallenge) {
			
			imgAnimalDesafio.setPosition(imgCabra.getX() - HD.num(250), imgChaman.getY() +HD.num(40));
			buttonTwitter.setPosition(imgCabra.getX() + imgCabra.getWidth() + HD.num(180), imgCabra.getY() + imgCabra.getHeight() - HD.num(30));
			buttonTwitter.setOrigin(buttonTwitter.getWidth()/2, buttonTwitter.getHeight()/2); // para twitter
			buttonFacebook.setPosition(imgCabra.getX()-HD.num(180)-buttonFacebook.getWidth(), buttonTwitter.getY());
			buttonFacebook.setOrigin(buttonFacebook.getWidth()/2, buttonFacebook.getHeight()/2);
			
			imgReplay.setPosition(imgReplay.getWidth()*scaleFactor+xImgReplay+HD.num(40), HD.num(50) +yImgReplay);
			imgMundos.setPosition(xImgReplay -imgMundos.getWidth()*scaleFactor -HD.num(40) , HD.num(50) +yImgReplay); 			
		} else {
			
			imgPergamino.setPosition(stage.getWidth()/2-imgPergamino.getWidth()/2, imgCabra.getY()+imgCabra.getHeight()-ResizerStage.offSetYOuya); 
			
			buttonTwitter.setPosition(imgPergamino.getX() - HD.num(100), imgPergamino.getY() + HD.num(15));
			buttonTwitter.setOrigin(buttonTwitter.getWidth()/2, buttonTwitter.getHeight()/2); // para twitter
			buttonFacebook.setPosition(buttonTwitter.getX() - buttonFacebook.getWidth() - HD.num(30), imgPergamino.getY() + HD.num(15));
			buttonFacebook.setOrigin(buttonFacebook.getWidth()/2, buttonFacebook.getHeight()/2);
			
			imgReplay.setPosition(xImgReplay, yImgReplay);			
			imgMundos.setPosition(xImgReplay - imgMundos.getWidth()*scaleFactor-HD.num(65), HD.num(50) +yImgReplay);
			imgSiguiente.setPosition(imgReplay.getWidth()*scaleFactor+xImgReplay+HD.num(65), HD.num(50) +yImgReplay);
		}
		
		if (tblNoFriends != null)
			tblNoFriends.setPosition(stage.getWidth()-tblNoFriends.getWidth()-HD.num(10),stage.getHeight()-tblNoFriends.getHeight()-HD.num(10));
		
		// Packed again so rows added by the leaderboard callback are counted. This is the same end
		// spot the slide-in in show moves to.
		if (tblPlayerScores != null) {
			tblPlayerScores.pack();
			tblPlayerScores.setPosition(stage.getWidth()-tblPlayerScores.getWidth()+HD.num(40), stage.getHeight()/2+HD.num(230)-tblPlayerScores.getHeight());
		}
				
		// Animación de entrada de los botones
		SequenceAction seqMundos = new SequenceAction(Actions.delay(1), Actions.moveTo(imgMundos.getX(), imgMundos.getY(), 0.2f));
		imgMundos.addAction(seqMundos);
		imgMundos.setPosition(imgMundos.getX(), -imgMundos.getHeight() -100);
		
		SequenceAction seqReplay = new SequenceAction(Actions.delay(1), Actions.moveTo(imgReplay.getX(),	imgReplay.getY(), 0.2f));
		imgReplay.addAction(seqReplay);
		imgReplay.setPosition(imgReplay.getX(), -imgReplay.getHeight() -100);
		
		SequenceAction seqSiguiente = new SequenceAction(Actions.delay(1), Actions.moveTo(imgSiguiente.getX(),imgSiguiente.getY(), 0.2f));
		imgSiguiente.addAction(seqSiguiente);
		imgSiguiente.setPosition(imgSiguiente.getX(), -imgSiguiente.getHeight() -100);
		
		
		int extraAdjust = 0;
		int extraAdjustX = 0;
		// Below four stars, the gold stars are nudged by HD.num(4) and HD.num(-1) relative to the
		// diamond layout.
		if (stars < 4)
		{
			extraAdjust = HD.num(4);
			extraAdjustX = -HD.num(1);
		}
		
		if (newRecord && !endLevelChallenge)
			sello_record.setPosition(imgCabra.getX() - HD.num(210), imgCabra.getY() + HD.num(60));		
		
		// Star positions are offsets from imgPergamino, and explosions and glints are offsets from
		// their star, so each star is placed first.
		if (estrella1 != null)
			estrella1.setPosition(imgPergamino.getX() +HD.num(111)- extraAdjust, imgPergamino.getY() + extraAdjust -HD.num(4));		
							
		if (estrella1 != null)
			explosion1.setPosition(estrella1.getX() - explosion1.getWidth()/2f +HD.num(8), estrella1.getY() - HD.num(160));
		
		if (brillo1 != null)
			brillo1.setPosition(estrella1.getX() - brillo1.getWidth()/2f +HD.num(77), estrella1.getY() - HD.num(30));
		
		
		if (estrella2 != null)
			estrella2.setPosition(imgPergamino.getX() +HD.num(20) + extraAdjustX, imgPergamino.getY() -HD.num(15)+ extraAdjust);		
							
		if (estrella2 != null)
			explosion2.setPosition(estrella2.getX() +HD.num(30) + explosion2.getWidth()/2f +HD.num(10) - extraAdjustX, estrella2.getY() - HD.num(165) + extraAdjust);
		
		if (brillo2 != null)
			brillo2.setPosition(estrella2.getX() - brillo2.getWidth()/2f + HD.num(80) + extraAdjustX, estrella2.getY() - HD.num(35) + extraAdjust);
		
		

		if (estrella3 != null)
			estrella3.setPosition(imgPergamino.getX() +HD.num(195)- extraAdjustX, imgPergamino.getY() -HD.num(18) + extraAdjust);		
							
		if (estrella3 != null)
			explosion3.setPosition(estrella3.getX()+HD.num(14) -explosion3.getWidth()/2f - extraAdjustX, estrella3.getY() - HD.num(132)+ extraAdjust);
		
		if (brillo3 != null)
			brillo3.setPosition(estrella3.getX() -brillo3.getWidth()/2f +HD.num(84) - extraAdjustX, estrella3.getY() - HD.num(32)+ extraAdjust);
		
		
		// Background stars are re-centred for the new stage size and re-added just above the
		// background. addActor moves an actor that already has a parent rather than duplicating
		// it.
		for (EstrellaFinNivel estrella : estrellitas) {
			estrella.setOriginScreen(stage.getWidth()/2, stage.getHeight()/2);
			stage.addActor(estrella);
			estrella.setZIndex(imgFondo.getZIndex()+1);
		}
		
		// Non-touch navigation starts on the next button.
		game.inputNoTouch.setCurrentActor(imgSiguiente);
		
		// Resize de los actores secundario
		if (mostrarRater)
		{			
			AppRater.showPopUp(game, stage);
		}
		else if (endLevelChallenge && newRecord && Utilities.isConnected() && (popupSocial == null || ((popupSocial != null && !popupSocial.hasParent() && !popupSocial.isVisible())))) 
		{			
			// A new challenge record with a connection opens the share popup automatically, with
			// one listener for each send call.
			popupSocial = new Popup(game, textoTweet);
			popupSocial.setCloseButton();
			
			popupSocial.setTypeSendScreen(new PopupButtonListener() {
				@Override
				public void clicked() {
					GameStatsHelper.acSocialLife();
					SquareGoat.getPlatformResolver().sendTweet(textoTweet, fileScreenshot.path());
				}			
			}, new PopupButtonListener() {
				@Override
				public void clicked() {
					GameStatsHelper.acSocialLife();
					SquareGoat.getPlatformResolver().sendFacebook(textoTweet, fileScreenshot.path());
				}			
			});
			stage.addActor(popupSocial);
			
			prepareScreenForSend();
		} 
		
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Only the stage is disposed here. The fanfare is unloaded by the handlers that leave the
		// screen.
		stage.dispose();
	}
	
	/**
	 * Freezes the end animations, composes the share picture on the stage, captures it and shows
	 * popupSocial. It then removes the temporary actors and saves the capture on a worker thread.
	 * popupSocial must be assigned before the call.
	 */
	private void prepareScreenForSend()
	{
		// Paro las animaciones , fuerzo su último frame
		
		if (estrella1 != null)
			explosion1.setLastFrame();
		if (brillo1 != null)
			brillo1.setLastFrame();
		
		if (estrella2 != null)
			explosion2.setLastFrame();
		if (brillo2 != null)
			brillo2.setLastFrame();
		
		if (estrella3 != null)
			explosion3.setLastFrame();
		if (brillo3 != null)
			brillo3.setLastFrame();
		
		if (sello_record != null)
			sello_record.setLastFrame();
				
		
		// One render pass runs the chain in render against the last frames of the explosions,
		// glints and stamp, before the stars themselves are forced to their last frame.
		render(0);	
		
		// Pongo en el último frame las estrellas obtenidas.
		
		if (estrella1 != null)
			estrella1.setLastFrame();
		if (estrella2 != null)
			estrella2.setLastFrame();
		if (estrella3 != null)
			estrella3.setLastFrame();
		
		// Tweet - escalo el grupo al tamaño de pantalla
		WidgetGroup group = new WidgetGroup();
		// Ratio of ResizerStage.desiredWidth to the real screen width. The group is scaled by it
		// before the capture.
		float scale = ResizerStage.desiredWidth / Gdx.graphics.getWidth();
		     
		
		group.addActor(promoTwitter);
		promoTwitter.setPosition(0, 0);
				
		if (endLevelChallenge)
		{
			group.addActor(trofeoTwitter);
			// Offsets inside this group are raw numbers without HD.num, measured back from the
			// right edge of promoTwitter.
			trofeoTwitter.setPosition(promoTwitter.getWidth()-182, 30);
		}
		else
		{
			group.addActor(lblMuertes);
			lblMuertes.setWidth(75);
			lblMuertes.setAlignment(Align.center);
			lblMuertes.setPosition(promoTwitter.getWidth()-145, 17);
		
			group.addActor(pergamino);		
			pergamino.setPosition(promoTwitter.getWidth()-185, 175);
			// The scroll is scaled by 0.65 divided by HD.HDfactor.
			pergamino.setScale(0.65f/HD.HDfactor);
		}
		
		stage.addActor(group);
		group.setScale(scale);
							
		// One act and draw put the group on screen, so getScreenshot reads a frame that contains
		// it. The region is promoTwitter's size, taken from the origin.
		stage.act();	
		stage.draw();
		final Pixmap pix = Utilities.getScreenshot(0, 0, promoTwitter.getWidth(), promoTwitter.getHeight());
							
		// The popup is shown after the capture, so it does not appear in the picture.
		popupSocial.show();			 
		
		if (trofeoTwitter!=null)
			trofeoTwitter.remove();
			
			// The temporary actors come off the stage right after the capture, leaving the normal
			// layout.
			promoTwitter.remove();
			lblMuertes.remove();
			pergamino.remove();
			group.remove();
					
			// Guardo la captura en otro hilo
		Thread t = new Thread(new Runnable() {								
				@Override
				public void run() {
					
					// saco a la luz la captura
					fileScreenshot = Gdx.files.external("goat_screenshot.png");
						
					// The png is written, the platform resolver turns it into a jpg beside it, the
					// png is deleted, and fileScreenshot is switched to the jpg handle.
					Utilities.saveScreenshot(fileScreenshot, pix);
					SquareGoat.getPlatformResolver().compressToJPG(fileScreenshot.path());
					
					fileScreenshot.delete();
						
					fileScreenshot = Gdx.files.external("goat_screenshot.jpg"); 
						
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// setScreenshot is posted back to the render thread because the popup
							// is a scene2d actor.
							popupSocial.setScreenshot(fileScreenshot);					
						}
					});					
				}
			});			
			t.start();						
	}
	
	/**
	 * Unloads the fanfare, then leaves to the scroll menu after a challenge or to the map screen
	 * of the current world. World values outside 1 to 5 fall back to MundoBosque.
	 */
	public void backMundos() {
		SoundHelper.unloadMusicFanfare(game);
		if (endLevelChallenge)
			game.setScreen(new ScrollMenu(game));
		else {
			switch (world) {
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
				default:
					game.setScreen(new MundoBosque(game));
					break;
			}
		}
	}
}

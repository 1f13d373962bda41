package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.Utilities;
import com.sylafen.squaregoat.util.controller.ControllerUtilities;

/**
 * 
 * Esta clase genera todo el mapa con los niveles de un mundo.
 * Esta clase es la padre de cada MundoXXXXX, que coloca los actores en resize().
 *
 */

public class NivelesInterfaz implements Screen {
	private Image camara;
	protected Array<Image> candados, carreteras, estrellas;
	protected Array<Actor> niveles;
	private Actor volver;
	private ResizerStage stage;
	private SquareGoat game;
	private BitmapFont fontNumbers;
	private String nombreMundo;
	private Color lineColor;
	private int world;
	private Array<TextureAtlas> atlases;
	protected Image fondo;
	private Image bgColor;

	public NivelesInterfaz() {
		stage = new ResizerStage();
	}

	public NivelesInterfaz(SquareGoat game, String nombreMundo, int world,
			Color lineColor, Color bgOverlay) {

		// Leaving the level map clears this stats flag.
		GameStatsHelper.canGetacTireless = false;
		
		this.game = game;
		stage = new ResizerStage();
		fontNumbers = FontHelper.getInstance(game).fontNumbers46;
		this.nombreMundo = nombreMundo;
		this.lineColor = lineColor;
		this.world = world;
		Gdx.input.setCatchBackKey(true);
		// The stage only gets input through this multiplexer. Back-key catching keeps Android from
		// closing the app.
		Gdx.input.setInputProcessor(Utilities.addInputMultiplexer(game, stage, null, true));
		game.playMusicMenu();
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, final int keycode) {
				if (keycode == Keys.BACK) {
					game.setScreen(new ScrollMenu(game));
				}
				// Returns false so the key event keeps propagating after the screen switch.
				return false;
			}
		});
		
		atlases = HD.getTextureAtlas(game, "data/ui/UI2.txt");
		fondo = new Image(HD.getSpriteFromAtlases(atlases, "mapa_mapa"));
		bgColor = new Image(HD.getSpriteFromAtlases(atlases, "background_color_mapa"));
		bgColor.setColor(bgOverlay);
		// The overlay is drawn 5x larger. resize() includes the scale when it centres the overlay.
		bgColor.setScale(5);
		stage.addActor(bgColor);
		stage.addActor(fondo);

	}

	// Cada uno de los MundoXXX extiende esta
	// clase y hace los ajustes y detalles de los
	// actores
	protected void addMapActors() {
		// Botón de volver
		volver = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, "boton_volver"), true, true,
				new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						game.setScreen(new ScrollMenu(game));
					}
				});
		
		//Botón de la cámara
		camara = GoatActor.createImage(HD.getSpriteFromAtlases(atlases, "camara"), true, true,
				new GoatActor.ListenerTrigger() {
					@Override
					public void fire() {
						String video = "";
						switch (world) {
						case 1:
							video = "video";
							break;
						case 2:
							video = "canguro";
							break;
						case 3:
							video = "aguila";
							break;
						case 4:
							video = "conejo";
							break;
						case 5:
							video = "gato";
							break;
						}						
						SquareGoat.getPlatformResolver().showVideo(video);
						
					}
				});

		// Niveles (en el mapa)
		niveles = new Array<Actor>();
		// Carreteras (líneas) entre cada mapa
		carreteras = new Array<Image>();
		// Candados que desbloquean cada nivel
		candados = new Array<Image>();
		// Estrellas obtenidas por nivel
		estrellas = new Array<Image>();

		Label.LabelStyle estilo = new Label.LabelStyle();
		estilo.font = fontNumbers;
		estilo.fontColor = Color.WHITE;
		int progressAux = GameStatsHelper.getWorldProgress(world);
		// The debug switch treats all 8 levels as unlocked.
		if (SquareGoat.debugLocker) progressAux = 8;
		final int progress = progressAux; 
		int i;
		for (i = 0; i < 8; i++) { // 8 niveles
			boolean reduce;
			// Same condition as progress >= i, so only unlocked barrels get the press effect.
			if (progress + 1 > i)
				reduce = true;
			else
				reduce = false;
			final int subMundo = i + 1;
			Table nivel = GoatActor.createTable(reduce, reduce, new GoatActor.ListenerTrigger() {
				@Override
				public void fire() {
					// Sin el pack de desbloqueo comprado se muestra el paywall
					if (SquareGoat.getPlatformResolver().checkShowInappUnlock()
							&& world == 1 && subMundo >= 7
							&& !PrefsHelper.isInappBuy(Iap.IapData.SKU_UNLOCK)) {
						PaywallOuya paywall = new PaywallOuya(game);
						stage.addActor(paywall);
						paywall.show();
						return;
					}
					// Locked barrels can still be tapped, but nothing happens.
					if (progress + 1 >= subMundo) {
						game.stopMusicMenu();
						game.setScreen(new LoadingScreen(game, world, subMundo));
					}
				}
			});
			Image barril;
			// Level subMundo is open when progress + 1 >= subMundo. With progress 2, levels 1 to 3
			// are open (i = 0..2). The name "OPEN" or "BLOQ" is read later for controller
			// navigation.
			if (progress + 1 >= subMundo) {
				nivel.setName("OPEN");
				barril = new Image(HD.getSpriteFromAtlases(atlases, "barril_checkpoint_verde"));
			} else {
				nivel.setName("BLOQ");
				barril = new Image(HD.getSpriteFromAtlases(atlases, "barril_checkpoint_rojo"));
			}

			nivel.sizeBy(barril.getWidth(), barril.getHeight());
			nivel.add(barril);
			// Añado numeración a los barriles, con el número dentro
			if (progress >= i) { // Si este futuro mapa aún no esta
									// desbloqueado, no le ponemos numerito!
				Label lvl = new Label(Integer.toString(subMundo), estilo);
				// The negative left pad equal to the barrel width puts the number on top of the
				// barrel, not beside it.
				nivel.add(lvl).padLeft(-barril.getWidth()).padBottom(HD.num(5));
			}
			niveles.add(nivel);
			// ----------
			// Las estrellitas que se obtienen en cada mapa
			Image estrella;
			// Star counts 1 to 4 pick a matching scroll sprite. Any other value shows the
			// zero-star scroll.
			switch (GameStatsHelper.getSubWorldStars(world, subMundo)) {
			case 1:
				estrella = new Image(HD.getSpriteFromAtlases(atlases, "pergamino_star_una"));
				break;
			case 2:
				estrella = new Image(HD.getSpriteFromAtlases(atlases, "pergamino_star_dos"));
				break;
			case 3:
				estrella = new Image(HD.getSpriteFromAtlases(atlases, "pergamino_star_tres"));
				break;
			case 4:
				estrella = new Image(HD.getSpriteFromAtlases(atlases, "pergamino_star_cuatro"));
				break;
			default:
				estrella = new Image(HD.getSpriteFromAtlases(atlases, "pergamino_star_cero"));
				break;

			}
			estrellas.add(estrella);
		}
		// Líneas entre cada mapa, el nombre depende del mundo.
		for (i = 1; i < 8; i++) {
			// This builds sprite names such as "linea_nieve1". Road i-1 in the list runs from
			// level i to level i+1.
			String linea = "linea_" + nombreMundo + i;
			Image carretera = new Image(HD.getSpriteFromAtlases(atlases, linea));
			// Si no han desbloqueado el mapa, la línea se pinta con lineColor
			if (progress < i)
				carretera.setColor(lineColor);
			carreteras.add(carretera);
			Image candado = new Image(HD.getSpriteFromAtlases(atlases, "candado"));
			candados.add(candado);
		}
		// Add order sets draw order: roads under barrels, then locks and stars on top.
		stage.addActor(volver);
		if (!Utilities.videoNotSupported)
			stage.addActor(camara);

		for (Image carretera : carreteras) {
			stage.addActor(carretera);
		}

		for (Actor nivel : niveles) {
			stage.addActor(nivel);
		}
		// Los candados se agregan solo si el mapa no esta desbloqueado aún
		for (i = 0; i < 7; i++) {
			Image candado = candados.get(i);
			// Lock i belongs to level i+1 and is shown only while that level is locked.
			if (progress < i + 1)
				stage.addActor(candado);
		}
		// Las estrellas solo se agregaran si el nivel esta desbloqueado.
		for (i = 0; i < 8; i++) {
			Image estrella = estrellas.get(i);
			// Stars appear only for unlocked levels.
			if (progress >= i)
				stage.addActor(estrella);
		}
		
		
		// Controlador
		
		InputListener backListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				game.setScreen(new ScrollMenu(game));
				return true;
			}
		};
		
		// Inicializamos las acciones
		game.inputNoTouch.addActionKey(ControllerUtilities.ActionKey.BACK, backListener);
		
		// Ajustamos los actores con el mapa
		// Controller map for each open level: left goes to the previous level, right to the next
		// level if it is open, otherwise to the camera. Level 0 is always registered, and its left
		// neighbour is the camera.
		game.inputNoTouch.addActorWithMap(niveles.get(0), new ControllerUtilities.MapActorsMoveTo(null,null, camara, niveles.get(1).getName().equals("OPEN") ? niveles.get(1) : camara));
		if (niveles.get(1).getName().equals("OPEN")) game.inputNoTouch.addActorWithMap(niveles.get(1), new ControllerUtilities.MapActorsMoveTo(null,null, niveles.get(0), niveles.get(2).getName().equals("OPEN") ? niveles.get(2) : camara));
		if (niveles.get(2).getName().equals("OPEN")) game.inputNoTouch.addActorWithMap(niveles.get(2), new ControllerUtilities.MapActorsMoveTo(null,null, niveles.get(1), niveles.get(3).getName().equals("OPEN") ? niveles.get(3) : camara));
		if (niveles.get(3).getName().equals("OPEN")) game.inputNoTouch.addActorWithMap(niveles.get(3), new ControllerUtilities.MapActorsMoveTo(null,null, niveles.get(2), niveles.get(4).getName().equals("OPEN") ? niveles.get(4) : camara));
		if (niveles.get(4).getName().equals("OPEN")) game.inputNoTouch.addActorWithMap(niveles.get(4), new ControllerUtilities.MapActorsMoveTo(null,null, niveles.get(3), niveles.get(5).getName().equals("OPEN") ? niveles.get(5) : camara));
		if (niveles.get(5).getName().equals("OPEN")) game.inputNoTouch.addActorWithMap(niveles.get(5), new ControllerUtilities.MapActorsMoveTo(null,null, niveles.get(4), niveles.get(6).getName().equals("OPEN") ? niveles.get(6) : camara));
		if (niveles.get(6).getName().equals("OPEN")) game.inputNoTouch.addActorWithMap(niveles.get(6), new ControllerUtilities.MapActorsMoveTo(null,null, niveles.get(5), niveles.get(7).getName().equals("OPEN") ? niveles.get(7) : camara));
		if (niveles.get(7).getName().equals("OPEN")) game.inputNoTouch.addActorWithMap(niveles.get(7), new ControllerUtilities.MapActorsMoveTo(null,null, niveles.get(6), camara));
		
		// Desde la cámara, el mando se mueve hacia la izquierda al último
		// nivel desbloqueado
		Actor moveLeftCamara = null;
		// Left from the camera goes to the highest open level. If only level 1 is open, this stays
		// null, and right from the camera still leads to level 1.
		if(niveles.get(7).getName().equals("OPEN")) moveLeftCamara = niveles.get(7);
		else if(niveles.get(6).getName().equals("OPEN")) moveLeftCamara = niveles.get(6);
		else if(niveles.get(5).getName().equals("OPEN")) moveLeftCamara = niveles.get(5);
		else if(niveles.get(4).getName().equals("OPEN")) moveLeftCamara = niveles.get(4);
		else if(niveles.get(3).getName().equals("OPEN")) moveLeftCamara= niveles.get(3);
		else if(niveles.get(2).getName().equals("OPEN")) moveLeftCamara= niveles.get(2);
		else if(niveles.get(1).getName().equals("OPEN")) moveLeftCamara= niveles.get(1);
		game.inputNoTouch.addActorWithMap(camara, new ControllerUtilities.MapActorsMoveTo(null,null, moveLeftCamara, niveles.get(0)));		
		
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Uses the global frame delta rather than the delta argument.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.resize(width, height);
		
		//Posición de los actores del mapa
		bgColor.setPosition(stage.getWidth() / 2 - bgColor.getWidth() * bgColor.getScaleX() / 2, stage.getHeight() / 2 - bgColor.getHeight() * bgColor.getScaleY() / 2);
		fondo.setPosition(stage.getWidth() / 2 - fondo.getWidth() / 2, stage.getHeight() / 2 - fondo.getHeight() / 2);	
		// The Ouya offsets pull the buttons in from the screen edges on each axis.
		volver.setPosition(HD.num(20)+ResizerStage.offSetXOuya, stage.getHeight() - volver.getHeight() - HD.num(20)-ResizerStage.offSetYOuya);
		camara.setPosition(stage.getWidth() - camara.getWidth()-HD.num(10)-ResizerStage.offSetXOuya, stage.getHeight() - camara.getHeight()-HD.num(10)-ResizerStage.offSetYOuya);
	}

	@Override
	public void show() {
		SquareGoat.getPlatformResolver().logScreenView("World " + world);
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		// resize() dispatches to the subclass, so the layout and the controller's start actor are
		// both rebuilt on resume.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// El botón de cámara se quita del stage si el vídeo no está soportado.
		if (Utilities.videoNotSupported) camara.remove();

	}

	@Override
	public void dispose() {
	}
	// Las subclases lo invocan al final de resize() para fijar
	// el actor inicial del mando.
	protected void endResize(){
		// Every resize moves the controller focus back to the first level.
		game.inputNoTouch.setCurrentActor(niveles.get(0));
	}
	
	/**
	 * Subclasses add their decoration actors through this stage.
	 */
	protected ResizerStage getStage(){
		return stage;
	}
}

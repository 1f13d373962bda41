/*
 * Fades two logo images in over a tiled stripe background, then moves to LoadingInitScreen. show()
 * loads the splash atlas synchronously and starts the fade actions. resize() lays the three images
 * out in a row and computes how often the background repeats. render() draws the background with
 * its own batch before the stage, and BACK exits the app.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Utilities;

public class SplashScreen implements Screen {

	private Texture sprtBack;
	private SpriteBatch batch;
	private ResizerStage stage;
	private SquareGoat game;
	private Image crema;
	private Image games;
	private Image monete;
	private Array<TextureAtlas> atlases;

	private float repeatX;
	private float repeatY;

	public SplashScreen(SquareGoat game) {
		this.game = game;
		stage = new ResizerStage();
		batch = new SpriteBatch();


		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(Utilities.addInputMultiplexer(game, stage, null, false));
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Input.Keys.BACK) {
					Gdx.app.exit();
				}
				return false;
			}
		});
	}

	@Override
	public void show() {
		HD.loadTextureAtlas(game, "data/ui/splash.txt");
		// Blocks until queued assets finish loading, so the atlas can be fetched on the next line.
		game.manager.finishLoading();
		atlases = HD.getTextureAtlas(game, "data/ui/splash.txt");
		sprtBack = new Texture(Gdx.files.internal("data/ui/back_stripe.png"));
		// Repeat wrapping lets the UV range above 1 in render() tile the texture.
		sprtBack.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		
		monete = new Image(HD.getSpriteFromAtlases(atlases, "monete"));
		crema = new Image(HD.getSpriteFromAtlases(atlases, "crema"));
		games = new Image(HD.getSpriteFromAtlases(atlases, "games"));
		
		
		stage.addActor(crema);
		stage.addActor(games);
		stage.addActor(monete);
		
		// crema and games start transparent; monete stays fully visible.
		crema.setColor(crema.getColor().r, crema.getColor().g, crema.getColor().b, 0);
		games.setColor(games.getColor().r, games.getColor().g, games.getColor().b, 0);
		
		SequenceAction seq = new SequenceAction();
		seq.addAction(Actions.delay(0.3F));
		seq.addAction(Actions.fadeIn(2));
		
		// Both sequences last 2.3 seconds. Only this one ends by clearing the stage and switching
		// screens, so the switch comes once the fade has finished.
		SequenceAction seq2 = new SequenceAction();
		seq2.addAction(Actions.delay(0.3F));
		seq2.addAction(Actions.fadeIn(2));
		seq2.addAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				stage.clear();
				game.setScreen(new LoadingInitScreen(game));
				return true;
			}
		});
		
		crema.addAction(seq);
		games.addAction(seq2);
	}

	@Override
	public void resize(int width, int height) {
		stage.resize(width, height);
		
		// Number of repeats across the screen, e.g. a 1280-wide screen and a 64-wide texture give
		// 20.
		repeatX = width / (float) sprtBack.getWidth();
		repeatY = height / (float) sprtBack.getHeight();
		
		// Reads sprtBack and the images, so show() must have run first.
		float totalWidth = monete.getWidth() + crema.getWidth() + games.getWidth();
		
		// crema starts the centred row 20 units higher. monete overlaps it by 5 units, and games
		// follows, raised 6.
		crema.setPosition(stage.getWidth() / 2 - totalWidth / 2, stage.getHeight() / 2 - monete.getHeight() / 2 + HD.num(20));
		monete.setPosition(crema.getX() + crema.getWidth() + HD.num(-5), stage.getHeight() / 2 - monete.getHeight() / 2);
		games.setPosition(monete.getX() + monete.getWidth(), monete.getY() + HD.num(6));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// Draws over the full screen with UVs running from 0 to repeatX and repeatY.
		batch.draw(sprtBack, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, 0, repeatX, repeatY);
		batch.end();
		stage.act();
		stage.draw();
	}

	@Override
	public void hide() {
		HD.unloadTextureAtlas(game, "data/ui/splash.txt");
		// show() makes the background texture again.
		sprtBack.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
		batch.dispose();
		// Disposes the atlases fetched in show().
		for (TextureAtlas atlas : atlases) {
			atlas.dispose();
		}
	}

}

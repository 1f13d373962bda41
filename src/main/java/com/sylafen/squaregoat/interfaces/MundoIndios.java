/*
 * Builds and lays out the desert map screen. It follows the same scheme as the city map: scenery
 * from the UI2 atlases goes onto the inherited stage at construction, and each resize places that
 * scenery and the eight level markers, roads, locks and stars at offsets from fondo. super.resize
 * must come before these placements, and endResize after them.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.HD;

public class MundoIndios extends NivelesInterfaz{
	private Image cabra;
	private Image chaman;
	/**
	 * cactus2 reuses the cactus region at half scale.
	 */
	private Image cactus, cactus2;
	private Image calavera;
	/**
	 * Three copies of one region, scaled 1, 0.7 and 0.4 in the constructor.
	 */
	private Image petroleo,petroleo2,petroleo3;
	private Image canon, canon2;
	private Image tiendas;

	public MundoIndios(SquareGoat game) {
		// Same superclass arguments as the city map, but with the name "desierto", the number 4
		// and a different hex colour parsed as RRGGBB.
		super(game, "desierto", 4, Color.RED, Color.valueOf("f5e70c"));
		Array<TextureAtlas> atlases = HD.getTextureAtlas(game, "data/ui/UI2.txt");
		cabra = new Image(HD.getSpriteFromAtlases(atlases, "cabra_indio"));
		chaman = new Image(HD.getSpriteFromAtlases(atlases, "chaman_mapa"));
		cactus = new Image(HD.getSpriteFromAtlases(atlases, "cactus"));
		cactus2 = new Image(HD.getSpriteFromAtlases(atlases, "cactus"));
		// Shrinks toward the default bottom-left origin, so the position set in resize stays at
		// that corner.
		cactus2.setScale(0.5f);
		calavera = new Image(HD.getSpriteFromAtlases(atlases, "calabera_indio"));
		petroleo = new Image(HD.getSpriteFromAtlases(atlases, "petrolio_indio"));
		petroleo2 = new Image(HD.getSpriteFromAtlases(atlases, "petrolio_indio"));
		petroleo2.setScale(0.7f);
		petroleo3 = new Image(HD.getSpriteFromAtlases(atlases, "petrolio_indio"));
		petroleo3.setScale(0.4f);
		canon = new Image(HD.getSpriteFromAtlases(atlases, "canon_indios"));
		canon2 = new Image(HD.getSpriteFromAtlases(atlases, "canon_indios"));
		tiendas = new Image(HD.getSpriteFromAtlases(atlases, "tiendas_indios"));
		// Draw order follows add order: the cactuses go in first and sit behind later actors, and
		// cabra and chaman are added last among the scenery so they are drawn over the rest of it.
		getStage().addActor(cactus);
		getStage().addActor(cactus2);
		getStage().addActor(calavera);
		getStage().addActor(petroleo);
		getStage().addActor(petroleo2);
		getStage().addActor(petroleo3);
		getStage().addActor(canon);
		getStage().addActor(canon2);
		getStage().addActor(tiendas);
		getStage().addActor(cabra);
		getStage().addActor(chaman);
		// Called only after the scenery is added, so anything it puts on the stage draws above the
		// scenery.
		addMapActors();
	}

	@Override
	public void resize(int width, int height) {
		// Sets up fondo for the new size first, since each placement below offsets from its x and
		// y.
		super.resize(width, height);
		// Anchors cabra's right edge to the stage's right edge; with stage width 1024 and cabra
		// width 100, x is 924.
		cabra.setPosition(getStage().getWidth() - cabra.getWidth(), fondo.getY() - HD.num(20));
		chaman.setPosition(0, fondo.getY() - HD.num(20));
		cactus.setPosition(fondo.getX() + HD.num(340), fondo.getY() + HD.num(10));
		cactus2.setPosition(fondo.getX() + HD.num(450), fondo.getY() + HD.num(200));
		calavera.setPosition(fondo.getX() + HD.num(100), fondo.getY() + HD.num(60));
		petroleo.setPosition(fondo.getX() + HD.num(120), fondo.getY() + HD.num(200));
		petroleo2.setPosition(fondo.getX() + HD.num(60), fondo.getY() + HD.num(260));
		petroleo3.setPosition(fondo.getX() + HD.num(30), fondo.getY() + HD.num(300));
		canon.setPosition(fondo.getX() + HD.num(180), fondo.getY() + HD.num(250));
		canon2.setPosition(fondo.getX() + HD.num(380), fondo.getY() + HD.num(260));
		tiendas.setPosition(fondo.getX() + HD.num(240), fondo.getY() + HD.num(100));
		// Eight levels with seven locks and seven roads. Level i takes lock i - 1 and road i, so
		// level 0 gets no lock and level 7 gets no road.
		for (int i = 0; i < 8; i++) {
			Actor nivel = niveles.get(i);
			Image estrella = estrellas.get(i);
			Image carretera = null, candado = null;
			// The first level has no lock and the last one has no road after it
			if (i > 0) {
				candado = candados.get(i - 1);
			}
			if (i < 7) {
				carretera = carreteras.get(i);
			}
			switch (i) {
			case 0:
				// Each level is placed before its road, lock and star, whose offsets read the
				// level's position back; rotation does not change that position.
				nivel.setPosition(fondo.getX() + HD.num(105), fondo.getY() + HD.num(320));
				nivel.setRotation(12);
				carretera.setPosition(nivel.getX() + HD.num(35), nivel.getY() - HD.num(5));
				estrella.setPosition(nivel.getX() - HD.num(30), nivel.getY() + HD.num(68));
				break;
			case 1:
				nivel.setPosition(fondo.getX() + HD.num(221), fondo.getY() + HD.num(280));
				carretera.setPosition(nivel.getX() - HD.num(30), nivel.getY() - HD.num(100));
				candado.setPosition(nivel.getX() + HD.num(20), nivel.getY() + HD.num(15));
				estrella.setPosition(nivel.getX() - HD.num(13), nivel.getY() + HD.num(80));
				estrella.setRotation(-17);
				break;
			case 2:
				nivel.setPosition(fondo.getX() + HD.num(180), fondo.getY() + HD.num(120));
				nivel.setRotation(3);
				carretera.setPosition(nivel.getX() + HD.num(30), nivel.getY() - HD.num(70));
				candado.setPosition(nivel.getX() + HD.num(18), nivel.getY() + HD.num(15));
				candado.setRotation(2);
				estrella.setPosition(nivel.getX() - HD.num(18), nivel.getY() + HD.num(75));
				estrella.setRotation(-12);
				break;
			case 3:
				nivel.setPosition(fondo.getX() + HD.num(295), fondo.getY() + HD.num(25));
				nivel.setRotation(16);
				// Road 3 starts HD.num(10) above level 3, heading toward level 4, which sits
				// slightly higher at fondo y plus HD.num(35).
				carretera.setPosition(nivel.getX() + HD.num(55), nivel.getY() + HD.num(10));
				candado.setPosition(nivel.getX() + HD.num(17), nivel.getY() + HD.num(17));
				candado.setRotation(23);
				estrella.setPosition(nivel.getX() - HD.num(39), nivel.getY() + HD.num(62));
				estrella.setRotation(8);
				break;
			case 4:
				nivel.setPosition(fondo.getX() + HD.num(415), fondo.getY() + HD.num(35));
				nivel.setRotation(2);
				carretera.setPosition(nivel.getX() + HD.num(60), nivel.getY() + HD.num(25));
				candado.setPosition(nivel.getX() + HD.num(20), nivel.getY() + HD.num(15));
				candado.setRotation(4);
				estrella.setPosition(nivel.getX() - HD.num(20), nivel.getY() + HD.num(71));
				estrella.setRotation(-8);
				break;
			case 5:
				nivel.setPosition(fondo.getX() + HD.num(490), fondo.getY() + HD.num(110));
				nivel.setRotation(7);
				carretera.setPosition(nivel.getX() + HD.num(40), nivel.getY() + HD.num(45));
				candado.setPosition(nivel.getX() + HD.num(18), nivel.getY() + HD.num(15));
				candado.setRotation(10);
				estrella.setPosition(nivel.getX() - HD.num(27), nivel.getY() + HD.num(65));
				break;
			case 6:
				nivel.setPosition(fondo.getX() + HD.num(495), fondo.getY() + HD.num(230));
				nivel.setRotation(15);
				// Road 6 goes to the left of level 6, since level 7 lies to its left at fondo x
				// plus HD.num(390).
				carretera.setPosition(nivel.getX() - HD.num(60), nivel.getY() + HD.num(60));
				candado.setPosition(nivel.getX() + HD.num(19), nivel.getY() + HD.num(18));
				candado.setRotation(23);
				estrella.setPosition(nivel.getX() - HD.num(40), nivel.getY() + HD.num(55));
				estrella.setRotation(14);
				break;
			case 7:
				nivel.setPosition(fondo.getX() + HD.num(390), fondo.getY() + HD.num(300));
				nivel.setRotation(22);
				// Level 7 uses the last lock and has no road to place.
				candado.setPosition(nivel.getX() + HD.num(14), nivel.getY() + HD.num(20));
				candado.setRotation(27);
				estrella.setPosition(nivel.getX() - HD.num(43), nivel.getY() + HD.num(52));
				estrella.setRotation(20);
				break;
			}
		}
		// Called once all actors have their final positions for this size.
		endResize();
	}
}

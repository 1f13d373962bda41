/*
 * Builds and lays out the city map screen. The constructor takes scenery images from the UI2
 * atlases and puts them on the inherited stage. Each resize then places that scenery, plus the
 * eight inherited level markers with their roads, locks and stars, at offsets from the inherited
 * fondo actor. Every position is derived from fondo, so super.resize must run before any
 * placement, and endResize runs only once everything is placed.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.HD;

public class MundoCiudad extends NivelesInterfaz {
	private Image cabra;
	private Image chaman;
	/**
	 * Five images cut from the same casa1 region; the constructor shrinks four of them, so one
	 * house sprite appears at several sizes across the map.
	 */
	private Image casa1, casa2, casa3, casa4, casa5;
	/**
	 * edificio1 has its own region, while edificio2 to edificio4 share the edificio2 region at
	 * decreasing scales.
	 */
	private Image edificio1, edificio2, edificio3, edificio4;
	private Image puente;
	/**
	 * Both skyline images use the same region and differ only in where resize puts them.
	 */
	private Image skyline, skyline2;

	public MundoCiudad(SquareGoat game) {
		// Passes the name "ciudad", the number 5 and two colours to the superclass; Color.valueOf
		// reads the hex string as RRGGBB components.
		super(game, "ciudad", 5, Color.RED, Color.valueOf("e20cf5"));
		// The atlas array is loaded once here and reused for every sprite lookup below.
		Array<TextureAtlas> atlases = HD.getTextureAtlas(game, "data/ui/UI2.txt");
		cabra = new Image(HD.getSpriteFromAtlases(atlases, "cabra_mapa"));
		chaman = new Image(HD.getSpriteFromAtlases(atlases, "chaman_mapa"));
		casa1 = new Image(HD.getSpriteFromAtlases(atlases, "casa1"));
		casa2 = new Image(HD.getSpriteFromAtlases(atlases, "casa1"));
		// Scale applies around the actor origin, which defaults to the bottom-left corner. That
		// corner stays where resize puts it, and getWidth still reports the unscaled width.
		casa2.setScale(0.8f);
		casa3 = new Image(HD.getSpriteFromAtlases(atlases, "casa1"));
		casa3.setScale(0.55f);
		casa4 = new Image(HD.getSpriteFromAtlases(atlases, "casa1"));
		casa4.setScale(0.4f);
		casa5 = new Image(HD.getSpriteFromAtlases(atlases, "casa1"));
		casa5.setScale(0.35f);
		edificio1 = new Image(HD.getSpriteFromAtlases(atlases, "edificio1"));
		edificio2 = new Image(HD.getSpriteFromAtlases(atlases, "edificio2"));
		edificio3 = new Image(HD.getSpriteFromAtlases(atlases, "edificio2"));
		edificio3.setScale(0.7f);
		edificio4 = new Image(HD.getSpriteFromAtlases(atlases, "edificio2"));
		edificio4.setScale(0.5f);
		puente = new Image(HD.getSpriteFromAtlases(atlases, "puente"));
		skyline = new Image(HD.getSpriteFromAtlases(atlases, "skyline"));
		skyline2 = new Image(HD.getSpriteFromAtlases(atlases, "skyline"));
		// Scene2d draws actors in the order they are added. The bridge and skylines therefore sit
		// behind everything, and the smaller, farther houses and buildings go in before the
		// full-size ones. cabra and chaman come last among the scenery so they overlap it.
		getStage().addActor(puente);
		getStage().addActor(skyline);
		getStage().addActor(skyline2);
		getStage().addActor(casa4);
		getStage().addActor(casa5);
		getStage().addActor(edificio1);
		getStage().addActor(edificio4);
		getStage().addActor(edificio3);
		getStage().addActor(edificio2);
		getStage().addActor(casa3);
		getStage().addActor(casa2);
		getStage().addActor(casa1);
		getStage().addActor(cabra);
		getStage().addActor(chaman);
		// Called after all scenery is on the stage, so any actors it adds draw on top of the
		// scenery.
		addMapActors();
	}

	@Override
	public void resize(int width, int height) {
		// Must come first, because every position below is read from fondo's x and y for the new
		// size.
		super.resize(width, height);
		// Right-aligns cabra against the stage edge; with a stage 800 wide and cabra 120 wide, x
		// becomes 680. Both characters sit HD.num(20) below fondo's bottom edge.
		cabra.setPosition(getStage().getWidth() - cabra.getWidth(), fondo.getY() - HD.num(20));
		chaman.setPosition(0, fondo.getY() - HD.num(20));
		casa1.setPosition(fondo.getX() + HD.num(230), fondo.getY() + HD.num(10));
		casa2.setPosition(fondo.getX() + HD.num(190), fondo.getY() + HD.num(110));
		casa3.setPosition(fondo.getX() + HD.num(140), fondo.getY() + HD.num(190));
		casa4.setPosition(fondo.getX() + HD.num(490), fondo.getY() + HD.num(230));
		casa5.setPosition(fondo.getX() + HD.num(420), fondo.getY() + HD.num(245));
		edificio1.setPosition(fondo.getX() + HD.num(80), fondo.getY() + HD.num(15));
		edificio2.setPosition(fondo.getX() + HD.num(450), fondo.getY() + HD.num(100));
		edificio3.setPosition(fondo.getX() + HD.num(400), fondo.getY() + HD.num(150));
		edificio4.setPosition(fondo.getX() + HD.num(370), fondo.getY() + HD.num(200));
		puente.setPosition(fondo.getX() + HD.num(270), fondo.getY() + HD.num(250));
		skyline.setPosition(fondo.getX() + HD.num(360), fondo.getY() + HD.num(270));
		skyline2.setPosition(fondo.getX() + HD.num(15), fondo.getY() + HD.num(230));
		// The loop covers exactly eight levels. Level i reads candados[i - 1] and carreteras[i],
		// so each list needs at least seven entries.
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
				// In every case the level is positioned before anything else, because road, lock
				// and star offsets are read back from nivel.getX() and nivel.getY(). Rotation is
				// in degrees and does not change those coordinates.
				nivel.setPosition(fondo.getX() + HD.num(105), fondo.getY() + HD.num(310));
				nivel.setRotation(12);
				// Road 0 starts HD.num(60) to the right of level 0 at the same height. Only case 7
				// places no road, since carretera is null there.
				carretera.setPosition(nivel.getX() + HD.num(60), nivel.getY() - HD.num(0));
				estrella.setPosition(nivel.getX() - HD.num(30), nivel.getY() + HD.num(68));
				break;
			case 1:
				nivel.setPosition(fondo.getX() + HD.num(221), fondo.getY() + HD.num(260));
				// The road leaving level 1 is placed HD.num(60) below the level's y, toward level
				// 2, which sits lower at fondo y plus HD.num(155).
				carretera.setPosition(nivel.getX() + HD.num(10), nivel.getY() - HD.num(60));
				candado.setPosition(nivel.getX() + HD.num(20), nivel.getY() + HD.num(15));
				estrella.setPosition(nivel.getX() - HD.num(13), nivel.getY() + HD.num(80));
				// setRotation replaces the angle rather than adding to it, so repeated resizes
				// give the same result. Actors never rotated here, such as star 0, keep whatever
				// angle they already had.
				estrella.setRotation(-17);
				break;
			case 2:
				nivel.setPosition(fondo.getX() + HD.num(170), fondo.getY() + HD.num(155));
				nivel.setRotation(3);
				carretera.setPosition(nivel.getX() + HD.num(10), nivel.getY() - HD.num(110));
				candado.setPosition(nivel.getX() + HD.num(18), nivel.getY() + HD.num(15));
				candado.setRotation(2);
				estrella.setPosition(nivel.getX() - HD.num(30), nivel.getY() + HD.num(55));
				estrella.setRotation(9);
				break;
			case 3:
				nivel.setPosition(fondo.getX() + HD.num(225), fondo.getY() + HD.num(20));
				nivel.setRotation(16);
				carretera.setPosition(nivel.getX() + HD.num(40), nivel.getY() + HD.num(70));
				candado.setPosition(nivel.getX() + HD.num(17), nivel.getY() + HD.num(17));
				candado.setRotation(23);
				estrella.setPosition(nivel.getX() - HD.num(39), nivel.getY() + HD.num(62));
				estrella.setRotation(8);
				break;
			case 4:
				nivel.setPosition(fondo.getX() + HD.num(315), fondo.getY() + HD.num(150));
				nivel.setRotation(2);
				carretera.setPosition(nivel.getX() + HD.num(40), nivel.getY() - HD.num(50));
				candado.setPosition(nivel.getX() + HD.num(20), nivel.getY() + HD.num(15));
				candado.setRotation(4);
				estrella.setPosition(nivel.getX() - HD.num(20), nivel.getY() + HD.num(71));
				estrella.setRotation(-8);
				break;
			case 5:
				nivel.setPosition(fondo.getX() + HD.num(395), fondo.getY() + HD.num(38));
				nivel.setRotation(7);
				carretera.setPosition(nivel.getX() + HD.num(45), nivel.getY() + HD.num(60));
				candado.setPosition(nivel.getX() + HD.num(18), nivel.getY() + HD.num(15));
				candado.setRotation(10);
				estrella.setPosition(nivel.getX() - HD.num(27), nivel.getY() + HD.num(65));
				break;
			case 6:
				nivel.setPosition(fondo.getX() + HD.num(460), fondo.getY() + HD.num(255));
				nivel.setRotation(-15);
				// The negative x offset puts road 6 to the left of level 6, toward level 7 at
				// fondo x plus HD.num(370).
				carretera.setPosition(nivel.getX() - HD.num(40), nivel.getY() + HD.num(45));
				candado.setPosition(nivel.getX() + HD.num(29), nivel.getY() + HD.num(7));
				candado.setRotation(0);
				estrella.setPosition(nivel.getX() - HD.num(10), nivel.getY() + HD.num(65));
				estrella.setRotation(-13);
				break;
			case 7:
				nivel.setPosition(fondo.getX() + HD.num(370), fondo.getY() + HD.num(280));
				nivel.setRotation(22);
				// The final level gets only a lock and a star, because no road follows it.
				candado.setPosition(nivel.getX() + HD.num(14), nivel.getY() + HD.num(20));
				candado.setRotation(27);
				estrella.setPosition(nivel.getX() - HD.num(43), nivel.getY() + HD.num(52));
				estrella.setRotation(20);
				break;
			}
		}
		// Runs only after every scenery and level actor has its new position.
		endResize();
	}
}

/*
 * Lays out the snow world's level map. The constructor passes the world settings to
 * NivelesInterfaz, adds the scenery sprites, then calls addMapActors so the inherited level
 * barrels, roads, locks and star scrolls are created and drawn on top of it. resize places
 * everything relative to fondo, the map background the parent centres, and ends with endResize so
 * the controller starts on the first level.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.HD;

public class MundoNieve extends NivelesInterfaz {

	// Actores
	private Image cabra, chaman, montana1, montana2, pino1, pino2, pino3, buitre;

	public MundoNieve(SquareGoat game) {
		// World 3 selects progress, stars and the camera video in the parent; "nieve" builds the
		// road names linea_nieve1 to linea_nieve7, YELLOW tints roads to locked levels and the hex
		// colour tints the background overlay.
		super(game, "nieve", 3, Color.YELLOW, Color.valueOf("52ffd8"));

		// Atlas y actores del mapa
		Array<TextureAtlas> atlases = HD.getTextureAtlas(game, "data/ui/UI2.txt");
		cabra = new Image(HD.getSpriteFromAtlases(atlases, "oveja_nieve"));
		chaman = new Image(HD.getSpriteFromAtlases(atlases, "chaman_nieve"));
		montana1 = new Image(HD.getSpriteFromAtlases(atlases, "montana_nieve"));
		montana2 = new Image(HD.getSpriteFromAtlases(atlases, "montana_nieve2"));
		pino1 = new Image(HD.getSpriteFromAtlases(atlases, "pino_nieve"));
		pino2 = new Image(HD.getSpriteFromAtlases(atlases, "pino_nieve2"));
		// Reuses the pino_nieve sprite; the half scale makes this third pine a smaller copy of
		// pino1.
		pino3 = new Image(HD.getSpriteFromAtlases(atlases, "pino_nieve"));
		pino3.setScale(.5f);
		buitre = new Image(HD.getSpriteFromAtlases(atlases, "buitre2"));
		
		// Añadimos los Actores decorativos del mapa
		getStage().addActor(montana1);
		getStage().addActor(montana2);
		getStage().addActor(pino1);
		getStage().addActor(pino2);
		getStage().addActor(pino3);
		getStage().addActor(buitre);
		getStage().addActor(cabra);
		getStage().addActor(chaman);
		
		// Must run after the scenery is added so the levels draw above it, and before resize,
		// which reads the niveles, estrellas, candados and carreteras arrays filled there.
		addMapActors(); // <-- Llama al método provisto por la clase padre

	}

	@Override
	public void resize(int width, int height) {
		// The parent centres fondo first, and every position below is an offset from fondo or the
		// stage edges, so this call has to come first.
		super.resize(width, height);
		
		// Aligned to the stage's right edge rather than to the map, so the goat stays at the
		// screen border at any width; the shaman mirrors it at x 0.
		cabra.setPosition(getStage().getWidth() - cabra.getWidth(), fondo.getY() - HD.num(20));
		chaman.setPosition(0, fondo.getY() - HD.num(20));
		montana1.setPosition(fondo.getX() + HD.num(220), fondo.getY() + HD.num(100));
		montana2.setPosition(fondo.getX() + HD.num(60), fondo.getY() + HD.num(140));
		pino1.setPosition(fondo.getX() + HD.num(60), fondo.getY() + HD.num(0));
		pino2.setPosition(fondo.getX() + HD.num(450), fondo.getY() + HD.num(35));
		pino3.setPosition(fondo.getX() + HD.num(150), fondo.getY() + HD.num(20));
		buitre.setPosition(fondo.getX() + HD.num(530), fondo.getY() + HD.num(370));
		
		// Each road, lock and star is set relative to its level's barrel, so the level's
		// setPosition must stay first in every case.
		for (int i = 0; i < 8; i++) {
			// Posicionamos todos los actores que se agregaron en el método padre
			Actor nivel = niveles.get(i);
			Image estrella = estrellas.get(i);
			Image carretera = null, candado = null;

			// Locks exist only for levels 1 to 7, so level i uses candados[i-1] and level 0 has
			// none; the 7 roads sit between levels, so level 7 has none. Both stay null there, and
			// cases 0 and 7 must not touch them.
			if (i > 0)
				candado = candados.get(i - 1);
			if (i < 7)
				carretera = carreteras.get(i);
			switch (i) {
			case 0:
				// For example, level 0 sits at fondo plus HD.num(105), HD.num(330), turned 12
				// degrees, and its star scroll is HD.num(30) to the left of and HD.num(68) above
				// the barrel's corner.
				nivel.setPosition(fondo.getX() + HD.num(105), fondo.getY() + HD.num(330));
				nivel.setRotation(12);
				carretera.setPosition(nivel.getX() + HD.num(45), nivel.getY() - HD.num(110));
				estrella.setPosition(nivel.getX() - HD.num(30), nivel.getY() + HD.num(68));
				break;
			case 1:
				nivel.setPosition(fondo.getX() + HD.num(160), fondo.getY() + HD.num(150));
				carretera.setPosition(nivel.getX() + HD.num(10), nivel.getY() - HD.num(48));
				candado.setPosition(nivel.getX() + HD.num(20), nivel.getY() + HD.num(15));
				estrella.setPosition(nivel.getX() - HD.num(13), nivel.getY() + HD.num(80));
				estrella.setRotation(-17f);
				break;
			case 2:
				nivel.setPosition(fondo.getX() + HD.num(240), fondo.getY() + HD.num(20));
				nivel.setRotation(3f);
				carretera.setPosition(nivel.getX() + HD.num(67), nivel.getY());
				candado.setPosition(nivel.getX() + HD.num(18), nivel.getY() + HD.num(15));
				candado.setRotation(2f);
				estrella.setPosition(nivel.getX() - HD.num(18), nivel.getY() + HD.num(75));
				estrella.setRotation(-12f);
				break;
			case 3:
				nivel.setPosition(fondo.getX() + HD.num(395), fondo.getY() + HD.num(45));
				nivel.setRotation(16f);
				carretera.setPosition(nivel.getX() + HD.num(25), nivel.getY() + HD.num(55));
				candado.setPosition(nivel.getX() + HD.num(17), nivel.getY() + HD.num(17));
				candado.setRotation(23f);
				estrella.setPosition(nivel.getX() - HD.num(39), nivel.getY() + HD.num(62));
				estrella.setRotation(8f);
				break;
			case 4:
				nivel.setPosition(fondo.getX() + HD.num(450), fondo.getY() + HD.num(195));
				nivel.setRotation(2f);
				carretera.setPosition(nivel.getX() - HD.num(90), nivel.getY() - HD.num(20));
				candado.setPosition(nivel.getX() + HD.num(20), nivel.getY() + HD.num(15));
				candado.setRotation(4f);
				estrella.setPosition(nivel.getX() - HD.num(20), nivel.getY() + HD.num(71));
				estrella.setRotation(-8f);
				break;
			case 5:
				nivel.setPosition(fondo.getX() + HD.num(320), fondo.getY() + HD.num(158));
				nivel.setRotation(7f);
				carretera.setPosition(nivel.getX() - HD.num(50), nivel.getY() + HD.num(35));
				candado.setPosition(nivel.getX() + HD.num(18), nivel.getY() + HD.num(15));
				candado.setRotation(10f);
				estrella.setPosition(nivel.getX() - HD.num(27), nivel.getY() + HD.num(65));
				break;
			case 6:
				nivel.setPosition(fondo.getX() + HD.num(260), fondo.getY() + HD.num(255));
				nivel.setRotation(15f);
				carretera.setPosition(nivel.getX() + HD.num(65), nivel.getY() + HD.num(20));
				candado.setPosition(nivel.getX() + HD.num(19), nivel.getY() + HD.num(18));
				candado.setRotation(23f);
				estrella.setPosition(nivel.getX() - HD.num(40), nivel.getY() + HD.num(55));
				estrella.setRotation(14f);
				break;
			case 7:
				nivel.setPosition(fondo.getX() + HD.num(390), fondo.getY() + HD.num(320));
				nivel.setRotation(22f);
				candado.setPosition(nivel.getX() + HD.num(14), nivel.getY() + HD.num(20));
				candado.setRotation(27f);
				estrella.setPosition(nivel.getX() - HD.num(43), nivel.getY() + HD.num(52));
				estrella.setRotation(20f);
				break;
			}

		}
		// Siempre que agregues cambios dentro del resize, debes añadir este método,
		// para que la librería del mando se actualice y funcione bien!
		endResize();
	}

}

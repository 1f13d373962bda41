/*
 * Lays out the level-select map for the world keyed "australia": decoration images plus eight
 * level markers with their roads, locks and stars, each placed at a fixed offset. The constructor
 * builds the decorations from the UI2 atlases and adds them to the stage before calling
 * addMapActors. resize runs the superclass resize first, because every position here reads the
 * coordinates of the inherited image fondo. It then places the decorations and, one case per
 * level, each marker and its attachments, and ends with endResize.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.HD;

public class MundoAustralia extends NivelesInterfaz
{
	private Image buitre, buitre2, buitre3, grua, cabra, chaman, serpiente, tornado;
	
	public MundoAustralia(SquareGoat game)
	{
		super(game, "australia", 2, Color.RED, Color.valueOf("f5950c"));
		
		Array<TextureAtlas> atlases = HD.getTextureAtlas(game, "data/ui/UI2.txt");		
		
		cabra = new Image(HD.getSpriteFromAtlases(atlases, "cabra_mapa"));
		chaman = new Image(HD.getSpriteFromAtlases(atlases, "chaman_mapa"));
		buitre = new Image(HD.getSpriteFromAtlases(atlases, "buitre"));
		buitre2 = new Image(HD.getSpriteFromAtlases(atlases, "buitre2"));
		// buitre3 is a second image of the buitre2 region, not of a separate region.
		buitre3 = new Image(HD.getSpriteFromAtlases(atlases, "buitre2"));
		grua = new Image(HD.getSpriteFromAtlases(atlases, "grua"));
		serpiente = new Image(HD.getSpriteFromAtlases(atlases, "serpiente"));
		tornado = new Image(HD.getSpriteFromAtlases(atlases, "tornado"));

		// The stage draws actors in the order they were added, so these decorations are drawn
		// beneath anything that addMapActors adds afterwards.
		getStage().addActor(buitre);
		getStage().addActor(buitre2);
		getStage().addActor(buitre3);
		getStage().addActor(grua);
		getStage().addActor(serpiente);
		getStage().addActor(tornado);
		getStage().addActor(cabra);
		getStage().addActor(chaman);

		addMapActors();
	}
	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);

		// The goat is right-aligned to the stage edge and the shaman sits at x 0. Both are
		// HD.num(20) below fondo's bottom edge rather than inside it.
		cabra.setPosition(getStage().getWidth() - cabra.getWidth(), 	fondo.getY() - HD.num(20));
		chaman.setPosition(0, 											fondo.getY() - HD.num(20));
		buitre.setPosition(fondo.getX() + HD.num(15), 					fondo.getY() + HD.num(300));
		buitre2.setPosition(fondo.getX() + HD.num(160), 				fondo.getY() + HD.num(350));
		buitre3.setPosition(fondo.getX() + HD.num(310), 				fondo.getY() + HD.num(85));
		grua.setPosition(fondo.getX() + HD.num(320), 					fondo.getY() + HD.num(35));
		serpiente.setPosition(fondo.getX() + HD.num(530), 				fondo.getY() + HD.num(370));
		tornado.setPosition(fondo.getX() + HD.num(230), 				fondo.getY() + HD.num(240));
		
		// Eight levels use eight stars but only seven locks and seven roads. Level 1 has no lock,
		// so locks are read at i-1, and the last level has no road. The inherited lists must hold
		// at least those many entries.
		for(int i = 0; i < 8; i++)
		{
			Actor nivel = niveles.get(i);
			Image estrella = estrellas.get(i);
			
			// These stay null where a level has no lock or road. Case 0 never touches candado and
			// case 7 never touches carretera, so the nulls are never dereferenced.
			Image carretera = null;
			Image candado = null;
			
			if(i > 0) 	candado = candados.get(i-1);
			if(i < 7) 	carretera = carreteras.get(i);
			
			switch(i)
			{
			
				case 0: // nivel 1
					
					// Each level is placed from fondo, and its road, lock and star are placed from
					// the level's own position, so changing a level's offset moves its attachments
					// with it. Rotations are in degrees, counter-clockwise about each actor's
					// origin.
					nivel.setPosition(fondo.getX() + HD.num(235), fondo.getY() + HD.num(310));
					nivel.setRotation(12);
					
					// With each HD.num value taken as its argument, the level at (fondo.x+235,
					// fondo.y+310) puts its road at (fondo.x+145, fondo.y+275).
					carretera.setPosition(nivel.getX()-HD.num(90), nivel.getY()-HD.num(35));
					
					estrella.setPosition(nivel.getX()-HD.num(30), nivel.getY()+HD.num(68));
				
				break;
				
				case 1: // nivel 2
					
					// Level 2 sets no rotation here, so it keeps whatever rotation it already had.
					nivel.setPosition(fondo.getX() + HD.num(115), fondo.getY() + HD.num(240));
					
					carretera.setPosition(nivel.getX()+HD.num(40), nivel.getY()-HD.num(40));
					
					candado.setPosition(nivel.getX()+HD.num(20), nivel.getY()+HD.num(15));
					
					estrella.setPosition(nivel.getX()-HD.num(20), nivel.getY()+HD.num(72));
					estrella.setRotation(-10);
				
				break;
				
				case 2: // nivel 3
					
					nivel.setPosition(fondo.getX() + HD.num(210), fondo.getY() + HD.num(190));
					nivel.setRotation(3);
					
					carretera.setPosition(nivel.getX()-HD.num(15), nivel.getY()-HD.num(120));
					
					candado.setPosition(nivel.getX()+HD.num(18), nivel.getY()+HD.num(15));
					candado.setRotation(2f);
					
					estrella.setPosition(nivel.getX()-HD.num(18), nivel.getY()+HD.num(75));
					estrella.setRotation(-12);
				
				break;
				
				case 3: // nivel 4
					
					nivel.setPosition(fondo.getX() + HD.num(225), fondo.getY() + HD.num(45));
					nivel.setRotation(16);
					
					carretera.setPosition(nivel.getX()+HD.num(35), nivel.getY()+HD.num(45));
					
					candado.setPosition(nivel.getX()+HD.num(17), nivel.getY()+HD.num(17));
					candado.setRotation(23f);
					
					estrella.setPosition(nivel.getX()-HD.num(39), nivel.getY()+HD.num(62));
					estrella.setRotation(8);
				
				break;
				
				case 4: // nivel 5
					
					nivel.setPosition(fondo.getX() + HD.num(325), fondo.getY() + HD.num(155));
					nivel.setRotation(2);
					
					carretera.setPosition(nivel.getX()+HD.num(60), nivel.getY()+HD.num(15));
					
					candado.setPosition(nivel.getX()+HD.num(20), nivel.getY()+HD.num(15));
					candado.setRotation(4f);
					
					estrella.setPosition(nivel.getX()-HD.num(20), nivel.getY()+HD.num(71));
					estrella.setRotation(-8);
				
				break;
				
				case 5: // nivel 6
					
					nivel.setPosition(fondo.getX() + HD.num(475), fondo.getY() + HD.num(138));
					nivel.setRotation(7);
					
					carretera.setPosition(nivel.getX()+HD.num(30), nivel.getY()+HD.num(70));
					
					candado.setPosition(nivel.getX()+HD.num(18), nivel.getY()+HD.num(15));
					candado.setRotation(10f);
					
					estrella.setPosition(nivel.getX()-HD.num(27), nivel.getY()+HD.num(65));
				
				break;
				
				case 6: // nivel 7
					
					nivel.setPosition(fondo.getX() + HD.num(550), fondo.getY() + HD.num(275));
					nivel.setRotation(15);
					
					carretera.setPosition(nivel.getX()-HD.num(100), nivel.getY()+HD.num(50));
					
					candado.setPosition(nivel.getX()+HD.num(19), nivel.getY()+HD.num(18));
					candado.setRotation(23f);
					
					estrella.setPosition(nivel.getX()-HD.num(40), nivel.getY()+HD.num(55));
					estrella.setRotation(14);
				
				break;
				
				case 7: // nivel 8
					
					// The last level has a lock and a star but no road. Its rotation is set to 0
					// explicitly.
					nivel.setPosition(fondo.getX() + HD.num(390), fondo.getY() + HD.num(335));
					nivel.setRotation(0);
					
					candado.setPosition(nivel.getX()+HD.num(24), nivel.getY()+HD.num(15));
					candado.setRotation(10f);
					
					estrella.setPosition(nivel.getX()-HD.num(24), nivel.getY()+HD.num(62));
					estrella.setRotation(0);
				
				break;
				
			}
		}
		
		// Called only after every actor above has been positioned.
		endResize();
		
	}
}

/*
 * Lays out the level-select map for the world keyed "bosque": a mountain, three pines, a dam, the
 * goat and the shaman, plus eight level markers with their roads, locks and stars. The constructor
 * adds the decorations to the stage before addMapActors, so they draw underneath whatever that
 * call adds. resize runs the superclass resize first, then places everything at fixed offsets from
 * fondo's position, and finishes with endResize.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.HD;

public class MundoBosque extends NivelesInterfaz
{
	private Image montana, pino, pino2, pino3, presa;
	private Image cabra, chaman;
	
	public MundoBosque(SquareGoat game)
	{
		super(game, "bosque", 1, Color.RED, Color.valueOf("85f50c"));
	
		Array<TextureAtlas> atlases = HD.getTextureAtlas(game, "data/ui/UI2.txt");
		
		cabra = new Image(HD.getSpriteFromAtlases(atlases, "cabra_mapa"));
		chaman = new Image(HD.getSpriteFromAtlases(atlases, "chaman_mapa"));
		montana = new Image(HD.getSpriteFromAtlases(atlases, "montanas"));
		pino = new Image(HD.getSpriteFromAtlases(atlases, "pino"));
		pino2 = new Image(HD.getSpriteFromAtlases(atlases, "pino"));
		pino3 = new Image(HD.getSpriteFromAtlases(atlases, "pino"));
		// A scaleX of -1 flips the image about its origin, which is the bottom-left corner by
		// default. pino3 therefore draws leftward from the same point as pino2, and the two form a
		// mirrored pair.
		pino3.setScaleX(-1);
		presa = new Image(HD.getSpriteFromAtlases(atlases, "presa"));
				
		getStage().addActor(montana);
		getStage().addActor(pino);
		getStage().addActor(pino2);
		getStage().addActor(pino3);
		getStage().addActor(presa);
		getStage().addActor(cabra);
		getStage().addActor(chaman);
		
		addMapActors();
	}
	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		
		// Both figures sit HD.num(20) below fondo's bottom edge: the goat flush with the stage's
		// right edge, the shaman at x 0.
		cabra.setPosition(getStage().getWidth() - cabra.getWidth(), 	fondo.getY() - HD.num(20));
		chaman.setPosition(0, 											fondo.getY() - HD.num(20));
		montana.setPosition(fondo.getX() + HD.num(70), 					fondo.getY() + HD.num(140));
		pino.setPosition(fondo.getX() + HD.num(150), 					fondo.getY() + HD.num(50));
		pino2.setPosition(fondo.getX() + HD.num(170), 					fondo.getY() + HD.num(60));
		pino3.setPosition(fondo.getX() + HD.num(170), 					fondo.getY() + HD.num(60));
		presa.setPosition(fondo.getX() + HD.num(230), 					fondo.getY() + HD.num(20));
		
		// Locks start at index i-1 because level 1 has none, and the last level has no road. The
		// loop expects at least eight levels and stars, and seven locks and roads.
		for(int i = 0; i < 8; i++)
		{
			Actor nivel = niveles.get(i);
			Image estrella = estrellas.get(i);
			
			// Nulls are left here for level 1's lock and level 8's road. Their cases never use
			// those variables.
			Image carretera = null;
			Image candado = null;
			
			if(i > 0) 	candado = candados.get(i-1);
			if(i < 7) 	carretera = carreteras.get(i);
			
			switch(i)
			{
			
				case 0: // nivel 1
					
					// Taking each HD.num value as its argument, level 1 sits at (fondo.x+135,
					// fondo.y+320) and its road at (fondo.x+175, fondo.y+300).
					nivel.setPosition(fondo.getX() + HD.num(135), fondo.getY() + HD.num(320));
					nivel.setRotation(12);
					
					carretera.setPosition(nivel.getX()+HD.num(40), nivel.getY()-HD.num(20));
					
					estrella.setPosition(nivel.getX()-HD.num(30), nivel.getY()+HD.num(68));
				
				break;
				
				case 1: // nivel 2
					
					// Level 2 sets no rotation here, so it keeps whatever rotation it already had.
					nivel.setPosition(fondo.getX() + HD.num(241), fondo.getY() + HD.num(270));
					
					carretera.setPosition(nivel.getX()-HD.num(77), nivel.getY()-HD.num(60));
					
					candado.setPosition(nivel.getX()+HD.num(20), nivel.getY()+HD.num(15));
					
					estrella.setPosition(nivel.getX()-HD.num(13), nivel.getY()+HD.num(80));
					estrella.setRotation(-17);
				
				break;
				
				case 2: // nivel 3
					
					nivel.setPosition(fondo.getX() + HD.num(180), fondo.getY() + HD.num(160));
					nivel.setRotation(3);
					
					carretera.setPosition(nivel.getX()+HD.num(60), nivel.getY()-HD.num(60));
					
					candado.setPosition(nivel.getX()+HD.num(18), nivel.getY()+HD.num(15));
					candado.setRotation(2f);
					
					estrella.setPosition(nivel.getX()-HD.num(18), nivel.getY()+HD.num(75));
					estrella.setRotation(-12);
				
				break;
				
				case 3: // nivel 4
					
					nivel.setPosition(fondo.getX() + HD.num(205), fondo.getY() + HD.num(45));
					nivel.setRotation(16);
					
					carretera.setPosition(nivel.getX()+HD.num(60), nivel.getY()+HD.num(25));
					
					candado.setPosition(nivel.getX()+HD.num(17), nivel.getY()+HD.num(17));
					candado.setRotation(23f);
					
					estrella.setPosition(nivel.getX()-HD.num(39), nivel.getY()+HD.num(62));
					estrella.setRotation(8);
				
				break;
				
				case 4: // nivel 5
					
					nivel.setPosition(fondo.getX() + HD.num(415), fondo.getY() + HD.num(45));
					nivel.setRotation(2);
					
					carretera.setPosition(nivel.getX()+HD.num(15), nivel.getY()+HD.num(20));
					
					candado.setPosition(nivel.getX()+HD.num(20), nivel.getY()+HD.num(15));
					candado.setRotation(4f);
					
					estrella.setPosition(nivel.getX()-HD.num(20), nivel.getY()+HD.num(71));
					estrella.setRotation(-8);
				
				break;
				
				case 5: // nivel 6
					
					nivel.setPosition(fondo.getX() + HD.num(365), fondo.getY() + HD.num(158));
					nivel.setRotation(7);
					
					carretera.setPosition(nivel.getX()+HD.num(65), nivel.getY()+HD.num(30));
					
					candado.setPosition(nivel.getX()+HD.num(18), nivel.getY()+HD.num(15));
					candado.setRotation(10f);
					
					estrella.setPosition(nivel.getX()-HD.num(27), nivel.getY()+HD.num(65));
				
				break;
				
				case 6: // nivel 7
					
					nivel.setPosition(fondo.getX() + HD.num(420), fondo.getY() + HD.num(265));
					nivel.setRotation(15);
					
					carretera.setPosition(nivel.getX()+HD.num(55), nivel.getY()+HD.num(35));
					
					candado.setPosition(nivel.getX()+HD.num(19), nivel.getY()+HD.num(18));
					candado.setRotation(23f);
					
					estrella.setPosition(nivel.getX()-HD.num(40), nivel.getY()+HD.num(55));
					estrella.setRotation(14);
				
				break;
				
				case 7: // nivel 8
					
					// The last level has a lock and a star but no road, so carretera is left
					// unused here.
					nivel.setPosition(fondo.getX() + HD.num(560), fondo.getY() + HD.num(300));
					nivel.setRotation(22);
					
					candado.setPosition(nivel.getX()+HD.num(14), nivel.getY()+HD.num(20));
					candado.setRotation(27f);
					
					estrella.setPosition(nivel.getX()-HD.num(43), nivel.getY()+HD.num(52));
					estrella.setRotation(20);
				
				break;
				
			}
		}
		
		// Runs last so that it follows every position set above.
		endResize();
		
	}
}

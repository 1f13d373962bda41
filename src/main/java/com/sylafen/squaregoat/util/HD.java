package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;

import java.util.Comparator;

/**
 * Global display-mode state. All scaled sizes and asset paths depend on it, so it must be set
 * before any loading.
 */
public class HD 
{
	/** HD ratio */
	public static final float HDratio = 1.45f;
	
	/** SD ratio */
	public static final float SDratio = 0.5f;
	
	/** isHD */
	public static boolean 	isHD = false;
	
	/** isSD */
	public static boolean 	isSD = false;
	
	/** HD Factor */
	public static float HDfactor = 1f;
	
	/**
	 * setHD
	 */
	public static void setHD()
	{
		isHD = true;
		isSD = false;
		HDfactor = 2f;
		
		// 16:9
		ResizerStage.desiredWidth = 1708f;
		ResizerStage.desiredHeigth = 960f;
	}
	
	/**
	 * setSD
	 */
	public static void setSD()
	{
		isHD = false;
		isSD = true;
		HDfactor = 0.5f;
		
		// 16:9
		ResizerStage.desiredWidth = ResizerStage.desiredWidthFix*HDfactor;
		ResizerStage.desiredHeigth = ResizerStage.desiredHeigthFix*HDfactor;
	}
	
	/**
	 * num - returns int by HDFactor 
	 * @param number
	 * @return number*HDfactor
	 */
	public static int num(int number)
	{
		// The cast truncates, so in SD num(5) returns 2.
		return (int)(number * HDfactor);
	}
	
	public static float numInverse(float number)
	{
		return number/HDfactor;
	}
	
	/**
	 * num - returns float by HDFactor  
	 * @param number
	 * @return number*HDfactor
	 */
	public static float num(float number)
	{
		return number * HDfactor;
	}
	
	/**
	 * newSprite from region
	 * @param region - atlasRegion
	 * @return Sprite - new sprite
	 */
	private static Sprite newSprite(TextureAtlas.AtlasRegion region)
	{
		// Trimmed regions need AtlasSprite so their offsets are kept. Untrimmed rotated regions
		// get their bounds swapped and are then turned back upright.
		if ((region.packedWidth == region.originalWidth) && (region.packedHeight == region.originalHeight))
		{
			if (region.rotate)
			{
				Sprite sprite = new Sprite(region);
				sprite.setBounds(0, 0, region.getRegionHeight(), region.getRegionWidth());
				sprite.rotate90(true);
				return sprite;
		    }
			return new Sprite(region);
		}
		return new TextureAtlas.AtlasSprite(region);
	}
	
	/**
	 * loadBitmapFont
	 * @param game - game class
	 * @param asset - asset to load
	 */
	public static void loadBitmapFont(SquareGoat game, String asset)
	{
		// The asset is queued under its "_0" name; getBitmapFont must use the same mode or the
		// lookup fails.
		if (HD.isHD)
		{
			String assetHD = asset.replace(".fnt", "_0.fnt");
			game.manager.load(assetHD, BitmapFont.class);
		}
		else
		{
			game.manager.load(asset, BitmapFont.class);
		}
	}
	
	/**
	 * getBitmapFont
	 * @param game - game class
	 * @param asset - asset to load
	 * @return the bitmap font
	 */
	public static BitmapFont getBitmapFont(SquareGoat game, String asset)
	{
		BitmapFont bfReturn;
		
		if (HD.isHD)
		{
			String assetHD = asset.replace(".fnt", "_0.fnt");
			bfReturn = game.manager.get(assetHD, BitmapFont.class);
		}
		else
		{
			bfReturn = game.manager.get(asset, BitmapFont.class);
		}
		
		return bfReturn;
	}
	
	/**
	 * loadTextureAtlas
	 * @param game - game class
	 * @param asset - asset to load
	 */
	public static void loadTextureAtlas(SquareGoat game, String asset)
	{
		if (HD.isHD)
		{
			// First Atlas
			String assetHD = asset.replace(".txt", "_0.txt");
			game.manager.load(assetHD, TextureAtlas.class);
			
			// Try to find with next number
			String numberAtlasPrev;
			String numberAtlasNew;
			boolean found = true;
			int numberAtlas = 1;

			// Page files "_1", "_2", and so on are probed until one is missing. Each step renames
			// the previous suffix, so "a_0.txt" becomes "a_1.txt".
			while (found)
			{
				numberAtlasPrev = "_" + (numberAtlas-1);
				numberAtlasNew = "_" + numberAtlas;

				assetHD = assetHD.replace(numberAtlasPrev + ".txt", numberAtlasNew + ".txt");
				if (Gdx.files.getFileHandle(assetHD, Files.FileType.Internal).exists())
				{
					numberAtlas++;
					game.manager.load(assetHD, TextureAtlas.class);
				}
				else
				{
					found = false;
				}
			}
		}
		else
		{
			game.manager.load(asset, TextureAtlas.class);
		}
	}
	
	/**
	 * unloadTextureAtlas
	 * @param game - game class
	 * @param asset - asset to unload
	 */
	public static void unloadTextureAtlas(SquareGoat game, String asset)
	{
		if (HD.isHD)
		{
			// First Atlas
			String assetHD = asset.replace(".txt", "_0.txt");
			game.manager.unload(assetHD);
			
			// Try to find with next number
			String numberAtlasPrev;
			String numberAtlasNew;
			boolean found = true;
			int numberAtlas = 1;

			// Pages are discovered from the files on disk, not from what is loaded, so unloading a
			// page that was never loaded is possible.
			while (found)
			{
				numberAtlasPrev = "_" + (numberAtlas-1);
				numberAtlasNew = "_" + numberAtlas;

				assetHD = assetHD.replace(numberAtlasPrev + ".txt", numberAtlasNew + ".txt");
				if (Gdx.files.getFileHandle(assetHD, Files.FileType.Internal).exists())
				{
					numberAtlas++;
					game.manager.unload(assetHD);
				}
				else
				{
					found = false;
				}
			}
		}
		else
		{
			game.manager.unload(asset);
		}
	}
	
	/**
	 * getTextureAtlas
	 * @param game - game class
	 * @param asset - asset to get
	 * @return array of textureAtlas, to have them separated
	 */
	public static Array<TextureAtlas> getTextureAtlas(SquareGoat game, String asset)
	{
		Array<TextureAtlas> aAtlases = new Array<TextureAtlas>();
		String assetHD;
		String numberAtlasPrev;
		String numberAtlasNew;
		
		if (HD.isHD)
		{
			// First Atlas
			assetHD = asset.replace(".txt", "_0.txt");
			TextureAtlas atlasHD1 = game.manager.get(assetHD, TextureAtlas.class);
			aAtlases.add(atlasHD1);
			
			// Try to find with next number
			boolean found = true;
			int numberAtlas = 1;

			while (found)
			{
				numberAtlasPrev = "_" + (numberAtlas-1);
				numberAtlasNew = "_" + numberAtlas;

				assetHD = assetHD.replace(numberAtlasPrev + ".txt", numberAtlasNew + ".txt");
				// This stops at the first page that is not loaded, so any page after a gap is left
				// out.
				if (game.manager.isLoaded(assetHD))
				{
					numberAtlas++;
					TextureAtlas atlasHDX = game.manager.get(assetHD, TextureAtlas.class);
					aAtlases.add(atlasHDX);
				}
				else
				{
					found = false;
				}
			}
		}
		else
		{
			TextureAtlas atlasSD = game.manager.get(asset, TextureAtlas.class);
			aAtlases.add(atlasSD);
		}
		
		return aAtlases;
	}
	
	/**
	 * getSpriteFromAtlases
	 * @param aAtlases - Array of textureAtlas to combine
	 * @param nameSprite - name of the sprite to create
	 * @return the sprite, if no available, null
	 */
	public static Sprite getSpriteFromAtlases(Array<TextureAtlas> aAtlases, String nameSprite)
	{
		Sprite sprt;
		
		// Atlases are searched in order, and the first atlas holding the name wins.
		for (TextureAtlas atlas : aAtlases)
		{
			sprt = atlas.createSprite(nameSprite);
			if (sprt != null)
			{
				return sprt;
			}
		}
		
		return null;
	}
	
	/**
	 * getSpriteFromAtlases
	 * @param aAtlases - Array of textureAtlas to combine
	 * @param nameSprite - name of the sprite to create
	 * @param index - index of the sprite to get, if several are available
	 * @return the sprite, if no available, null
	 */
	public static Sprite getSpriteFromAtlases(Array<TextureAtlas> aAtlases, String nameSprite, int index)
	{
		Sprite sprt;
		
		for (TextureAtlas atlas : aAtlases)
		{
			sprt = atlas.createSprite(nameSprite, index);
			if (sprt != null)
			{
				return sprt;
			}
		}
		
		return null;
	}
	
	/** Orders regions by index, regions without index (-1) go last */
	static final Comparator<AtlasRegion> indexComparator = new Comparator<AtlasRegion>() 
	{
		@Override
		public int compare(AtlasRegion region1, AtlasRegion region2) 
		{
			int index1 = region1.index == -1 ? Integer.MAX_VALUE : region1.index;
			int index2 = region2.index == -1 ? Integer.MAX_VALUE : region2.index;
			// Subtracting the indices cannot overflow here, because they are never negative except
			// -1, which has already been mapped to MAX_VALUE.
			return index1 - index2;
		}
	};

	/**
	 * getSpritesFromAtlases
	 * @param aAtlases - Array of textureAtlas to combine
	 * @param nameSprite - name of the sprites to create
	 * @return Array of sprites, null if none match
	 */
	public static Array<Sprite> getSpritesFromAtlases(Array<TextureAtlas> aAtlases, String nameSprite)
	{
		// Order regions by index, if exists
		Array<AtlasRegion> aRegions = getAllRegionsFromAtlases(aAtlases);
		aRegions.sort(indexComparator);
		
		// Get the matching ones
		Array<Sprite> matched = new Array<Sprite>();
		AtlasRegion region;
		
		for (int i=0; i<aRegions.size; i++)
		{
			region = aRegions.get(i);
			if (region.name.equals(nameSprite))
			{
				matched.add(newSprite(region));
			}
		}
		
		// An empty result is turned into null, so callers must check for null rather than size.
		if(matched != null && matched.size <= 0)
		{
			matched = null;
		}
		
		return matched;
	}
	
	/**
	 * getAllSpritesFromAtlases
	 * @param aAtlases - Array of textureAtlas to combine
	 * @return Array of sprites
	 */
	public static Array<Sprite> getAllSpritesFromAtlases(Array<TextureAtlas> aAtlases)
	{
		// Append all atlases to sprites
		Array<Sprite> aSprites = new Array<Sprite>();
		
		for (TextureAtlas atlas : aAtlases)
		{
			aSprites.addAll(atlas.createSprites());
		}
		
		return aSprites;
	}
	
	/**
	 * getAllRegionsFromAtlases
	 * @param aAtlases - Array of textureAtlas to combine
	 * @return Array of regions
	 */
	public static Array<AtlasRegion> getAllRegionsFromAtlases(Array<TextureAtlas> aAtlases)
	{
		// Append all atlases to regions
		Array<AtlasRegion> aRegions = new Array<AtlasRegion>();
		
		for (TextureAtlas atlas : aAtlases)
		{
			aRegions.addAll(atlas.getRegions());
		}
		
		return aRegions;
	}
	
    /**
     * num - returns vector by HDFactor
     * @param position
     * @return new scaled vector, null if position is null
     */
    public static Vector2 num(Vector2 position)
    {
    	if (position == null)
    	{
    		return null;
    	}
    	else
    	{
    		return new Vector2(HD.num(position.x), HD.num(position.y));
    	}
    }
    
    /**
     * isSD
     * @return boolean
     */
    public static boolean isSD()
    {
    	return isSD;
    }
}

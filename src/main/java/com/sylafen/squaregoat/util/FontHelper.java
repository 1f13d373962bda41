/*
 * Loads and holds the game's bitmap fonts. loadFonts queues the font files on game.manager through
 * HD.loadBitmapFont, picking a folder from the saved language. initFonts then fills the font
 * fields, taking each from the manager when it is loaded and reading the file directly otherwise.
 * changeLang swaps only the three text fonts. The static fontsInit flag links the steps: loadFonts
 * clears it, so the next getInstance call rebuilds the fonts in the existing instance.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.sylafen.squaregoat.SquareGoat;

public class FontHelper 
{
	/** Instance */
	private static FontHelper instance = null;
	
	/** Game */
	private SquareGoat game;
	
	/** Fonts are init? */
	private static boolean fontsInit = false;
	
	/** Fonts */
	public BitmapFont font26;
	public BitmapFont font46;
	public BitmapFont fontNumbers46;
	/**
	 * Outside SD and HD modes this holds the same object as fontNumbers46.
	 */
	public BitmapFont fontRealNumbers46;
	public BitmapFont fontOut46;
	
	/**
	 * getInstance
	 * @return the font helper instance
	 */
	public static FontHelper getInstance(SquareGoat game) 
	{
		// The instance is created lazily with the first game passed; later game arguments are
		// ignored.
		if (instance == null) 
		{
			instance = new FontHelper(game);
		}
		
		// Runs after first creation and again after each loadFonts call, because loadFonts clears
		// the flag.
		if(!fontsInit)
		{
			instance.initFonts();
		}

		return instance;
	}
	
	/**
	 * Constructor
	 */
	public FontHelper(SquareGoat game) 
	{
		this.game = game;
	}
	
	/**
	 * load Fonts
	 * @param game
	 */
	public static void loadFonts(SquareGoat game)
	{
		// Cleared first so that fonts queued here are picked up by the next getInstance call.
		fontsInit = false;
		// The language is read from preferences here, but initFonts reads it from
		// LanguagesManager, so the two must agree for the queued files to match the ones fetched.
		String lang = PrefsHelper.getLanguageOrDefault();
		
		HD.loadBitmapFont(game, "data/fonts/numbers46.fnt");
		
		// The real-numbers font is queued only in SD or HD mode, matching the branch in initFonts.
		if (HD.isSD() || HD.isHD)
		{
			HD.loadBitmapFont(game, "data/fonts/numbersReal46.fnt");
		}
		
		// China font
		if (lang.equals("zn_CN"))
		{
			HD.loadBitmapFont(game, "data/fonts/cn/greenEggs26.fnt");
			HD.loadBitmapFont(game, "data/fonts/cn/greenEggs46.fnt");
			HD.loadBitmapFont(game, "data/fonts/cn/greenEggsOut46.fnt");
		}
		// Korean font
		else if (lang.equals("ko_KR"))
		{
			HD.loadBitmapFont(game, "data/fonts/kr/greenEggs26.fnt");
			HD.loadBitmapFont(game, "data/fonts/kr/greenEggs46.fnt");
			HD.loadBitmapFont(game, "data/fonts/kr/greenEggsOut46.fnt");
		}
		// Japanese font
		else if (lang.equals("ja_JP"))
		{
			HD.loadBitmapFont(game, "data/fonts/ja/greenEggs26.fnt");
			HD.loadBitmapFont(game, "data/fonts/ja/greenEggs46.fnt");
			HD.loadBitmapFont(game, "data/fonts/ja/greenEggsOut46.fnt");
		}
		// Russian font
		else if (lang.equals("ru_RU"))
		{
			HD.loadBitmapFont(game, "data/fonts/ru/greenEggs26.fnt");
			HD.loadBitmapFont(game, "data/fonts/ru/greenEggs46.fnt");
			HD.loadBitmapFont(game, "data/fonts/ru/greenEggsOut46.fnt");
		}
		// Set Standard font
		else
		{
			HD.loadBitmapFont(game, "data/fonts/greenEggs26.fnt");
			HD.loadBitmapFont(game, "data/fonts/greenEggs46.fnt");
			HD.loadBitmapFont(game, "data/fonts/greenEggsOut46.fnt");
		}
	}
	
	/**
	 * Init Fonts
	 */
	public void initFonts()
	{
		// Set before loading, so a getInstance call made during this method does not start a
		// second init.
		fontsInit = true;
		
		fontNumbers46 = getFont(game, "data/fonts/numbers46.fnt");
		
		if (HD.isSD() || HD.isHD)
		{
			fontRealNumbers46 = getFont(game, "data/fonts/numbersReal46.fnt");
		}
		else
		{
			// Aliasing keeps every later use of fontRealNumbers46 non-null.
			fontRealNumbers46 = fontNumbers46;
		}
		
		// China font
		if (LanguagesManager.getInstance().getLanguage().equals("zn_CN"))
		{
			font26 = getFont(game, "data/fonts/cn/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/cn/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/cn/greenEggsOut46.fnt");
		}
		// Korean font
		else if (LanguagesManager.getInstance().getLanguage().equals("ko_KR"))
		{
			font26 = getFont(game, "data/fonts/kr/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/kr/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/kr/greenEggsOut46.fnt");
		}
		// Japanese font
		else if (LanguagesManager.getInstance().getLanguage().equals("ja_JP"))
		{
			font26 = getFont(game, "data/fonts/ja/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/ja/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/ja/greenEggsOut46.fnt");
		}
		// Russian font
		else if (LanguagesManager.getInstance().getLanguage().equals("ru_RU"))
		{
			font26 = getFont(game, "data/fonts/ru/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/ru/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/ru/greenEggsOut46.fnt");
		}
		// Set Standard font
		else
		{
			font26 = getFont(game, "data/fonts/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/greenEggsOut46.fnt");
		}
		
		// Each branch above assigns all five fields, so none of these calls sees a null font;
		// linear filtering smooths glyphs drawn at non-native sizes.
		fontNumbers46.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fontRealNumbers46.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font26.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font46.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fontOut46.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	
	/**
	 * Change language
	 */
	public void changeLang(String newLang)
	{
		// China font
		if (newLang.equals("zn_CN"))
		{
			// Only the text fonts change; the number fonts and fontsInit are left as they are.
			font26 = getFont(game, "data/fonts/cn/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/cn/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/cn/greenEggsOut46.fnt");
		}
		// Korean font
		else if (newLang.equals("ko_KR"))
		{
			font26 = getFont(game, "data/fonts/kr/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/kr/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/kr/greenEggsOut46.fnt");
		}
		// Japanese font
		else if (newLang.equals("ja_JP"))
		{
			font26 = getFont(game, "data/fonts/ja/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/ja/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/ja/greenEggsOut46.fnt");
		}
		// Russian font
		else if (newLang.equals("ru_RU"))
		{
			font26 = getFont(game, "data/fonts/ru/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/ru/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/ru/greenEggsOut46.fnt");
		}
		// Set Standard font
		else
		{
			font26 = getFont(game, "data/fonts/greenEggs26.fnt");
			font46 = getFont(game, "data/fonts/greenEggs46.fnt");
			fontOut46 = getFont(game, "data/fonts/greenEggsOut46.fnt");
		}
		
		font26.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font46.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fontOut46.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	
	
	/**
	 * getFont
	 * @return the bitmap font
	 */
	private BitmapFont getFont(SquareGoat game, String asset)
	{
		String assetHD = asset;
		BitmapFont bfFont;
		
		// In HD mode the first page file carries a "_0" suffix: "data/fonts/greenEggs46.fnt"
		// becomes "data/fonts/greenEggs46_0.fnt".
		if (HD.isHD)
		{
			assetHD = asset.replace(".fnt", "_0.fnt");
		}
		
		// Only the suffixed name is checked, since that is the key HD.loadBitmapFont used to queue
		// the file.
		if (game.manager.isLoaded(assetHD))
		{
			// The unsuffixed name is passed because HD.getBitmapFont applies the same "_0" rename
			// itself.
			bfFont = HD.getBitmapFont(game, asset);
		}
		else
		{
			// Fallback when the manager has not loaded the file, for example before the asset
			// queue finishes; the font is read straight from internal files with y-down set to
			// false.
			bfFont = new BitmapFont(Gdx.files.internal(assetHD), false);
		}
		
		return bfFont;
	}
}

/*
 * AssetManager loader that turns a JSON file into a JsonTheme in two phases. loadAsync parses it
 * off the render thread into myTheme, and loadSync returns that field, so it only yields a result
 * after loadAsync has run.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.sylafen.squaregoat.json.JsonTheme;

public class JsonThemeAsyncLoading extends AsynchronousAssetLoader<JsonTheme,JsonThemeAsyncLoading.ThemeParameter> {
	JsonTheme myTheme;
	
	public JsonThemeAsyncLoading(FileHandleResolver resolver) {
		super(resolver);          
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, ThemeParameter parameter) {	
		Json json = new Json();
		myTheme = json.fromJson(JsonTheme.class, Gdx.files.internal(fileName));
	}

	@Override
	public JsonTheme loadSync(AssetManager manager, String fileName, FileHandle file, ThemeParameter parameter) {
		return myTheme;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,ThemeParameter parameter) {
		// Returning null tells AssetManager this asset has no other assets to load first.
		return null;
	}
	
	public void dispose () {
		
	}

	/**
	 * Parameter type with no options; it exists only to fill the loader's generic signature.
	 */
	static public class ThemeParameter extends AssetLoaderParameters<JsonTheme> {
		public ThemeParameter() {

		}
	}
}

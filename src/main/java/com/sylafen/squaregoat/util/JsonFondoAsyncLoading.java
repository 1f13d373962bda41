/*
 * Custom AssetManager loader that parses a JSON file into a JsonFondo. loadAsync runs off the
 * render thread and stores the parsed object in a field, and loadSync then returns that field, so
 * the two calls must happen in that order for the same file.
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
import com.sylafen.squaregoat.json.JsonFondo;

public class JsonFondoAsyncLoading extends AsynchronousAssetLoader<JsonFondo,JsonFondoAsyncLoading.FondoParameter> {
	JsonFondo myFondo;
	
	public JsonFondoAsyncLoading(FileHandleResolver resolver) {
		super(resolver);          
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, FondoParameter parameter) {	
		Json json = new Json();
		// Reads through Gdx.files.internal with the raw name, so neither the resolver nor the
		// resolved file argument affects where it reads.
		myFondo = json.fromJson(JsonFondo.class, Gdx.files.internal(fileName));
	}

	@Override
	public JsonFondo loadSync(AssetManager manager, String fileName, FileHandle file, FondoParameter parameter) {
		return myFondo;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,FondoParameter parameter) {
		return null;
	}
	
	public void dispose () {
		
	}

	static public class FondoParameter extends AssetLoaderParameters<JsonFondo> {
		public FondoParameter() {

		}
	}
}

/*
 * Lets the asset manager build a Level object from the asset's file name alone; the file's
 * contents are never read. setValues must supply the theme before loading begins, because the
 * background step builds the Level with it. loadAsync stores the result in a field and loadSync
 * returns that field, so the two steps share state on one loader instance.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.Level;
import com.sylafen.squaregoat.gameobject.Theme;

public class AsyncronusLevelLoader extends
                AsynchronousAssetLoader<Level, AsyncronusLevelLoader.LevelParameter> {

        Theme tema;
        SquareGoat game;

        public AsyncronusLevelLoader(FileHandleResolver resolver) {
                super(resolver);
        }

        public static class LevelParameter extends AssetLoaderParameters<Level> {
        }

        /**
         * Written by loadAsync and returned by loadSync, so it holds only the level built most
         * recently.
         */
        Level myLevel;

        public void setValues(Theme tema, SquareGoat game) {
                this.tema = tema;
                this.game = game;
        }

        @Override
        public void loadAsync(AssetManager manager, String fileName,
                        FileHandle file, LevelParameter parameter) {

                // Expects a last path segment of the form world-subworld-level.ext. Example:
                // "levels/2-1-7.json" gives segment "2-1-7.json", then mundo 2, submundo 1, and
                // "7.json" cut at the dot gives level 7.
                String values[] = fileName.split("/");

                String[] mundos = values[values.length - 1]
                                .split("-");
                int mundo = Integer.parseInt(mundos[0]);
                int submundo = Integer.parseInt(mundos[1]);
                String levelString = mundos[2];
                // A level part with no dot makes indexOf return −1, and substring then throws.
                int level = Integer.parseInt(levelString.substring(0,
                                levelString.indexOf(".")));

                // Uses the theme from setValues; if setValues was never called, this value is
                // null.
                myLevel = new Level(mundo, submundo, level, tema);

        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader#loadSync(com
         * .badlogic.gdx.assets.AssetManager, java.lang.String,
         * com.badlogic.gdx.files.FileHandle,
         * com.badlogic.gdx.assets.loaders.AssetLoaderParameters)
         */
        @Override
        public Level loadSync(AssetManager manager, String fileName,
                        FileHandle file, LevelParameter parameter) {
                return myLevel;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader#getDependencies
         * (java.lang.String, com.badlogic.gdx.files.FileHandle,
         * com.badlogic.gdx.assets.loaders.AssetLoaderParameters)
         */
        @Override
        public Array<AssetDescriptor> getDependencies(String fileName,
                        FileHandle file, LevelParameter parameter) {
                // A null result tells the asset manager there are no dependencies to load first.
                return null;
        }

        public void dispose() {
                // Disposes the theme passed to setValues, so setValues must have run before this
                // is called.
                tema.dispose();
        }

}

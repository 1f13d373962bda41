package com.sylafen.squaregoat.util;

import com.badlogic.gdx.math.Vector2;

/**
 * Point light of a theme element, read from def.json: colour and alpha from 0 to 255, distance
 * and offset from the element's origin in pixels. ConeLight extends it with a direction.
 */
public class GoatLight {

        /**
         * The fields are package-private. numRays and position have no getter here.
         */
        int numRays;
        int r;
        int g;
        int b;
        int alpha;
        int distance;
        Vector2 position;
        Vector2 relativePosition;

        /**
         * No-argument constructor for the JSON reader of def.json.
         */
        public GoatLight() {

        }

        /**
         * The given vectors are kept, not copied, so later changes to them show here.
         */
        public GoatLight(final int numRays, final int r, final int g, final int b,
                        final int alpha, final int distance, final Vector2 position,
                        Vector2 relativePositions) {
                this.numRays = numRays;
                this.r = r;
                this.g = g;
                this.b = b;
                this.alpha = alpha;
                this.distance = distance;
                this.position = position;
                this.relativePosition = relativePositions;
        }

        public int getR() {
                return r;
        }

        public int getG() {
                return g;
        }

        public int getB() {
                return b;
        }

        public int getAlpha() {
                return alpha;
        }

        /**
         * Stored as int but returned as float.
         */
        public float getDistance() {
                return distance;
        }

        public Vector2 getRelativePosition() {
                return relativePosition;
        }

        /**
         * Always false for a plain point light.
         */
        public boolean isCone() {
                return false;
        }

}

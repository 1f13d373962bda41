/*
 * A light that adds a facing direction and a cone width, both in whole degrees, to the shared
 * light settings kept by GoatLight. isCone returns true, so callers holding a GoatLight can tell
 * this kind apart and read the two angles.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.math.Vector2;

public class ConeLight extends GoatLight {

        int directionDegrees;
        int coneRangeDegrees;

        /**
         * Leaves both angles at 0 and the inherited settings at their defaults.
         */
        public ConeLight() {

        }

        public ConeLight(final int numRays, final int r, final int g, final int b,
                        final int alpha, final int distance, final Vector2 position,
                        Vector2 relativePositions, int directionDegrees,
                        int coneRangeDegrees) {
                // Colour channels, alpha, ray count, distance and positions go to GoatLight; only
                // the two angles are stored here.
                super(numRays, r, g, b, alpha, distance, position, relativePositions);
                this.coneRangeDegrees = coneRangeDegrees;
                this.directionDegrees = directionDegrees;
        }

        /**
         * @return the directionDegrees
         */
        public int getDirectionDegrees() {
                return directionDegrees;
        }

        /**
         * @param directionDegrees
         *                the directionDegrees to set
         */
        public void setDirectionDegrees(final int directionDegrees) {
                this.directionDegrees = directionDegrees;
        }

        /**
         * @return the coneRangeDegrees
         */
        public int getConeRangeDegrees() {
                return coneRangeDegrees;
        }

        /**
         * @param coneRangeDegrees
         *                the coneRangeDegrees to set
         */
        public void setConeRangeDegrees(final int coneRangeDegrees) {
                this.coneRangeDegrees = coneRangeDegrees;
        }

        @Override
        public boolean isCone() {
                // Always true, which marks this light as a cone.
                return true;
        }

}

package com.sylafen.squaregoat.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * Sprite-based animation whose frame is chosen from elapsed seconds according to one of the play
 * modes below.
 */
public class AnimationSprite {
        /** Animation play types. */
        public static final int NORMAL = 0, REVERSED = 1, LOOP = 2, LOOP_REVERSED = 3,
                        LOOP_PINGPONG = 4, LOOP_RANDOM = 5;

        private int playMode = NORMAL;

        /** The duration of a key frame, in seconds. */
        public final float frameDuration;

        /** The duration of the entire animation, in seconds. */
        public final float animationDuration;

        final Sprite[] keyFrames;
        /**
         * -1 means no repeat limit was given; only the four-argument constructor sets it.
         */
        private int repeatTimes = -1;

        /**
         * Constructor, storing the frame duration and key frames.
         * 
         * @param frameDuration
         * @param keyFrames
         *                the {@link Sprite}s representing the frames.
         */
        public AnimationSprite(float frameDuration,
                        Array<? extends Sprite> keyFrames, int playType) {
                this.frameDuration = frameDuration;

                if (keyFrames != null) {
                        this.animationDuration = keyFrames.size * frameDuration;
                        this.keyFrames = new Sprite[keyFrames.size];
                } else {
                        this.animationDuration = 0;
                        // A null frame list becomes an empty animation with zero duration, for
                        // which getKeyFrame returns null.
                        keyFrames = new Array();
                        this.keyFrames = new Sprite[0];

                }

                int n = keyFrames.size;
                for (int i = 0; i < n; i++) {
                        this.keyFrames[i] = keyFrames.get(i);
                }
                playMode = playType;
        }

        /**
         * Constructor, storing the frame duration, rotating the sprite and key
         * frames. Mostrando mas prolijito.
         * 
         * @param frameDuration
         * @param keyFrames
         *                the {@link Sprite}s representing the frames.
         * @param rotate
         *                rotado de los sprites.
         */

        public AnimationSprite(float frameDuration,
                        Array<? extends Sprite> keyFrames, int playType, float rotate,
                        float size) {
                this.frameDuration = frameDuration;
                this.animationDuration = keyFrames.size * frameDuration;

                this.keyFrames = new Sprite[keyFrames.size];
                int n = keyFrames.size;
                for (int i = 0; i < n; i++) {
                        this.keyFrames[i] = keyFrames.get(i);
                        // The source sprites are rotated and scaled in place, not copies, so
                        // sharing them with another animation applies the change twice.
                        this.keyFrames[i].rotate(rotate);
                        this.keyFrames[i].scale(size);
                }
                playMode = playType;
        }

        /**
         * Constructor, storing the frame duration and key frames.
         * 
         * @param frameDuration
         * @param keyFrames
         *                the {@link Sprite}s representing the frames.
         */
        public AnimationSprite(float frameDuration,
                        Array<? extends Sprite> keyFrames, int playType, int repeatTimes) {
                this.frameDuration = frameDuration;
                this.animationDuration = keyFrames.size * frameDuration;

                this.keyFrames = new Sprite[keyFrames.size];
                int n = keyFrames.size;
                for (int i = 0; i < n; i++) {
                        this.keyFrames[i] = keyFrames.get(i);
                }
                playMode = playType;
                this.repeatTimes = repeatTimes;
        }

        /**
         * Returns a {@link Sprite} based on the so called state time. This
         * is the amount of seconds an object has spent in the state this
         * Animation instance represents, e.g. running, jumping and so on. The mode
         * specifies whether the animation is looping or not.
         * 
         * @param stateTime
         *                the time an object spent in the state represented by this
         *                animation.
         * @return the Sprite representing the frame at the given time within
         *         the animation.
         */
        public Sprite getKeyFrame(float stateTime) {
                int frameNumber = getKeyFrameIndex(stateTime);
                return (keyFrames.length == 0 ? null : keyFrames[frameNumber]);
        }

        public int getKeyFrameIndex(float stateTime) {
                if (keyFrames.length <= 1) {
                        return 0;
                }
                // Example: stateTime 0.25 with frameDuration 0.1 gives raw frame 2.
                int frameNumber = (int) (stateTime / frameDuration);

                switch (playMode) {
                case NORMAL:
                        frameNumber = Math.min(keyFrames.length - 1, frameNumber);
                        break;
                case LOOP:
                        if (keyFrames.length == 0) { // Fix exception crash.
                                frameNumber = 0;
                                break;
                        }
                        frameNumber = frameNumber % keyFrames.length;
                        break;
                case LOOP_PINGPONG:
                        // A ping-pong cycle covers 2n-2 frames without repeating the end frames.
                        // With n = 4: indices 0,1,2,3,2,1 and then back to 0.
                        frameNumber = frameNumber % (keyFrames.length * 2 - 2);
                        if (frameNumber >= keyFrames.length) {
                                frameNumber = keyFrames.length - 2 - (frameNumber - keyFrames.length);
                        }
                        break;
                case LOOP_RANDOM:
                        // A random frame on every call, not tied to stateTime.
                        frameNumber = MathUtils.random(keyFrames.length - 1);
                        break;
                case REVERSED:
                        frameNumber = Math.max(keyFrames.length - frameNumber - 1, 0);
                        break;
                case LOOP_REVERSED:
                        frameNumber = frameNumber % keyFrames.length;
                        frameNumber = keyFrames.length - frameNumber - 1;
                        break;
                default:
                        frameNumber = Math.min(keyFrames.length - 1, frameNumber);
                        break;
                }

                return frameNumber;
        }

        /**
         * Whether the animation would be finished if played without looping (PlayMode
         * #NORMAL), given the state time.
         * 
         * @param stateTime
         * @return whether the animation is finished.
         */
        public boolean isAnimationFinished(float stateTime) {
                // Tipo Normal
                if ((playMode == NORMAL || playMode == REVERSED)
                                && repeatTimes == -1) {
                        int frameNumber = (int) (stateTime / frameDuration);
                        return keyFrames.length - 1 < frameNumber;
                } else if (playMode == LOOP && repeatTimes != -1) {
                        int frameNumber = (int) (stateTime / frameDuration);
                        // Each repeat plays all n frames, so r repeats span n*r frames. Example: 4
                        // frames looping 3 times finish after frame 11.
                        return keyFrames.length * repeatTimes - 1 < frameNumber;
                }

                else if (repeatTimes != -1) {
                        int frameNumber = (int) (stateTime / frameDuration);
                        return keyFrames.length - 1 < frameNumber;
                }
                return false;
        }

}

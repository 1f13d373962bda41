/*
 * Builds a VRope inside GameHarness.onRender and checks that each segment's sprite is centred on
 * its stick, once after creation and again after one end moves.
 */
package com.sylafen.squaregoat.util;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.GameHarness;
import com.sylafen.squaregoat.Play;
import com.sylafen.squaregoat.SquareGoat;

import org.junit.Test;

public class VRopeTest {

	/** Each segment's sprite turns about its middle, which stays on the middle of its stick. */
	private static void assertCentred(VRope rope) throws Exception {
		// vSticks and ropeSprites run in step: sprite i draws stick i.
		Array<VStick> sticks = (Array<VStick>) GameHarness.field(rope, "vSticks");
		Array<Sprite> sprites = (Array<Sprite>) GameHarness.field(rope, "ropeSprites");
		for (int i = 0; i < sticks.size; i++) {
			Sprite sprite = sprites.get(i);
			VPoint a = sticks.get(i).getPointA();
			VPoint b = sticks.get(i).getPointB();
			// Position plus origin is the sprite's pivot in world units; the 0.01 tolerance allows
			// for float error.
			assertEquals((a.x + b.x) / 2, sprite.getX() + sprite.getOriginX(), 0.01f);
			assertEquals((a.y + b.y) / 2, sprite.getY() + sprite.getOriginY(), 0.01f);
		}
	}

	@Test
	public void ropeBetweenTwoPointsDrawsEachSegmentOnItsStick() throws Exception {
		SquareGoat game = Play.game();
		GameHarness.onRender(() -> {
			// 140 units give 10 points and 9 segments.
			VRope rope = new VRope(new Vector2(100, 300), new Vector2(240, 300), game);
			assertEquals(9, ((Array<Sprite>) GameHarness.field(rope, "ropeSprites")).size);
			assertCentred(rope);
			// Runs one 1/60 step with the second end moved to (200, 250); updateSprites then
			// places the sprites on the moved sticks.
			rope.updateWithPoints(new Vector2(100, 300), new Vector2(200, 250), 1 / 60f);
			rope.updateSprites();
			assertCentred(rope);
			return null;
		});
	}
}

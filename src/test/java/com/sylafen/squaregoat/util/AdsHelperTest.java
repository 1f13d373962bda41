/*
 * Checks that a fresh AdsHelper, paused before any play, keeps the no-ad seconds saved by earlier
 * sessions.
 */
package com.sylafen.squaregoat.util;

import static org.junit.Assert.assertEquals;

import com.sylafen.squaregoat.GameHarness;

import java.lang.reflect.Field;

import org.junit.Test;

public class AdsHelperTest {

	@Test
	public void pauseKeepsTheNoAdSecondsOfEarlierSessions() throws Exception {
		GameHarness.game();
		Field instance = AdsHelper.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		Object running = instance.get(null);
		int stored = PrefsHelper.secondsPlayedWithNoAds();
		try {
			// The game starts again with 50 s saved at the last pause, and pauses at once.
			PrefsHelper.setTimeInSecondsAds(50);
			// Clearing the singleton through reflection makes getInstance build a new AdsHelper,
			// as on a new start. The finally block restores both the old instance and the stored
			// seconds.
			instance.set(null, null);
			AdsHelper.getInstance().pauseAdcounter();
			assertEquals(50, PrefsHelper.secondsPlayedWithNoAds());
		} finally {
			instance.set(null, running);
			PrefsHelper.setTimeInSecondsAds(stored);
		}
	}
}

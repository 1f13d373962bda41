/*
 * Tests PrefsHelper's storage of scores and flags in the game's preferences. Scores pass through
 * GoatScore objects: score builds one with a value, and stored reads one back. setScore and
 * setScoreChallenge keep the better of the stored and given values and write the kept value back
 * into the given object. The last test reads the raw preference to check that both its key and its
 * value are encrypted with the device's unique id.
 */
package com.sylafen.squaregoat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.sylafen.squaregoat.GameHarness;
import com.sylafen.squaregoat.SquareGoat;

import org.junit.BeforeClass;
import org.junit.Test;

public class PrefsHelperTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.game();
	}

	private static GameStatsHelper.GoatScore score(String id, long value) {
		GameStatsHelper.GoatScore score = new GameStatsHelper.GoatScore(id, 9, 9);
		score.score(value);
		return score;
	}

	/**
	 * Fills a fresh GoatScore through getScoreData; -1 means nothing is stored under the id.
	 */
	private static long stored(String id) {
		GameStatsHelper.GoatScore read = new GameStatsHelper.GoatScore(id, 9, 9);
		PrefsHelper.getScoreData(read);
		return read.scoreValue;
	}

	@Test
	public void scoreKeepsTheFewestDeaths() {
		assertEquals(-1, stored("test_score"));
		PrefsHelper.setScore(score("test_score", 40));
		GameStatsHelper.GoatScore worse = score("test_score", 55);
		PrefsHelper.setScore(worse);
		// 55 deaths lose to the stored 40, so setScore writes 40 back into the object.
		assertEquals(40, worse.scoreValue);
		PrefsHelper.setScore(score("test_score", 12));
		assertEquals(12, stored("test_score"));
	}

	@Test
	public void challengeScoreKeepsTheMostLevels() {
		PrefsHelper.setScoreChallenge(score("test_challenge", 20));
		GameStatsHelper.GoatScore worse = score("test_challenge", 8);
		PrefsHelper.setScoreChallenge(worse);
		assertEquals(20, worse.scoreValue);
		// For challenges the higher count wins: 8 is refused, and 30 replaces 20.
		PrefsHelper.setScoreChallenge(score("test_challenge", 30));
		assertEquals(30, stored("test_challenge"));
	}

	@Test
	public void flagsAndLanguageAreStoredEncrypted() {
		assertFalse(PrefsHelper.isInappBuy("test_sku"));
		PrefsHelper.setInappBuy("test_sku", true);
		assertTrue(PrefsHelper.isInappBuy("test_sku"));
		PrefsHelper.setLanguage("es_ES");
		assertEquals("es_ES", PrefsHelper.getLanguage());
		String id = SquareGoat.getPlatformResolver().getUniqueID();
		// The preference key is itself encrypted with the id, so it is rebuilt here to read the
		// raw value.
		String key = SimpleCrypto.encrypt(id, "lang");
		String value = Gdx.app.getPreferences("sgdata").getString(key);
		assertNotEquals("es_ES", value);
		assertEquals("es_ES", SimpleCrypto.decrypt(id, value));
		// Another id neither decrypts the value, which gives an empty string, nor produces the
		// same key.
		assertEquals("", SimpleCrypto.decrypt("another id", value));
		assertNotEquals(key, SimpleCrypto.encrypt("another id", "lang"));
		// The language is kept for the game's next start: the other tests start in English.
		PrefsHelper.setLanguage(Utilities.DEFAULT_LANGUAGE);
	}
}

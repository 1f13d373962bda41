/*
 * Checks three things: LanguagesManager maps en_US to the default language; a language with no
 * texts of its own reports its code yet returns the English strings; and a key with no text gives
 * an empty string.
 */
package com.sylafen.squaregoat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sylafen.squaregoat.GameHarness;

import org.junit.BeforeClass;
import org.junit.Test;

public class LanguagesManagerTest {

	@BeforeClass
	public static void start() throws Exception {
		GameHarness.game();
	}

	@Test
	public void fallsBackToEnglishAndGivesEmptyForNoText() {
		LanguagesManager languages = LanguagesManager.getInstance("en_US");
		assertEquals(Utilities.DEFAULT_LANGUAGE, languages.getLanguage());
		String english = languages.getString("music");
		assertFalse(english.isEmpty());
		languages.changeCurrentLanguage("ja_JP");
		assertEquals("ja_JP", languages.getLanguage());
		assertEquals(english, languages.getString("music"));
		assertEquals("", languages.getString("level_1_1_1"));
		// Switches back so later tests read the default texts.
		languages.changeCurrentLanguage(Utilities.DEFAULT_LANGUAGE);
	}
}

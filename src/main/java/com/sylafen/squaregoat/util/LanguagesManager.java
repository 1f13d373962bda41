package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

/**
 * The game's texts in each language, read from data/languages.xml. A language that is not one of
 * Utilities.aLanguages is taken as DEFAULT_LANGUAGE; a text that the current language lacks comes
 * from DEFAULT_LANGUAGE, and a key with no text at all gives "".
 */
public class LanguagesManager {
	private static final String LANGUAGES_FILE = "data/languages.xml";
	private static LanguagesManager instance = null;

	private final ObjectMap<String, ObjectMap<String, String>> languages = new ObjectMap<String, ObjectMap<String, String>>();
	private String currentLanguage;

	private LanguagesManager(String language) {
		// The file is parsed once, here. Changing the language later does not read it again.
		XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(LANGUAGES_FILE));
		for (XmlReader.Element languageElement : root.getChildrenByName("language")) {
			ObjectMap<String, String> strings = new ObjectMap<String, String>();
			for (XmlReader.Element string : languageElement.getChildrenByName("string")) {
				// A key repeated in one language keeps its last value.
				strings.put(string.getAttribute("key"), string.getAttribute("value"));
			}
			// A language name that appears twice replaces the earlier one.
			languages.put(languageElement.getAttribute("name"), strings);
		}
		changeCurrentLanguage(language);
	}

	/**
	 * The first call, when LoadingInitScreen has not named a language, takes the stored one.
	 */
	public static synchronized LanguagesManager getInstance() {
		// Synchronized so that two threads cannot build two instances.
		if (instance == null) {
			instance = new LanguagesManager(PrefsHelper.getLanguage());
		}
		return instance;
	}

	public static synchronized LanguagesManager getInstance(String language) {
		if (instance == null) {
			instance = new LanguagesManager(language);
		} else {
			// An existing instance keeps its parsed texts and only switches language.
			instance.changeCurrentLanguage(language);
		}
		return instance;
	}

	public String getLanguage() {
		return currentLanguage;
	}

	public void changeCurrentLanguage(String language) {
		currentLanguage = Utilities.aLanguages.contains(language, false) ? language : Utilities.DEFAULT_LANGUAGE;
	}

	public String getString(String key) {
		ObjectMap<String, String> strings = languages.get(currentLanguage);
		// A language that is listed in aLanguages but absent from the file falls back to the
		// default for every key.
		String value = strings != null ? strings.get(key) : null;
		if (value == null) {
			// DEFAULT_LANGUAGE must be present in the file, because its map is used without a null
			// check.
			value = languages.get(Utilities.DEFAULT_LANGUAGE).get(key, "");
		}
		return value;
	}
}

/*
 * Stores and reads game state in the libGDX preferences file "sgdata": scores, achievements, a
 * pending world locker, language, game-service and rating-prompt flags, sound toggles, play time,
 * purchases, watched videos and hints. Every key and every stored value passes through
 * SimpleCrypto.encrypt with the id from getUniqueId. Reads encode the plain key the same way,
 * fetch the string and decrypt it, so a getter and its setter must use the same plain key text.
 * Each write is followed by flush. Static caches sit in front of the locker, sign-in, sound and
 * effects values; setMuteTemp and setUnMuteTemp change only those caches, never storage.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.sylafen.squaregoat.SquareGoat;

import java.util.Locale;

public class PrefsHelper {
    /**
     * The id comes from the platform resolver and is the first argument to every SimpleCrypto call
     * in this class.
     */
    private static String getUniqueId() {
        return SquareGoat.getPlatformResolver().getUniqueID();
    }
    /**
     * The preferences are fetched again on every call instead of being held in a field; all keys
     * used here live in this one file.
     */
    private static Preferences getPrefs() {
        return Gdx.app.getPreferences("sgdata");
    }

    /**
     * Fills score.scoreValue from the entry under score.id and score.timestamp from the entry
     * under id plus "_date". An empty decoded value becomes -1 in either field, so callers read -1
     * as no record. A decoded value that is not a number makes Long.parseLong throw.
     */
    public static void getScoreData(GameStatsHelper.GoatScore score) {
        Preferences prefs = getPrefs();

        //Score
        {
            String key = score.id;
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String valEnc = prefs.getString(key);
            String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
            score.scoreValue = val.equals("") ? -1 : Long.parseLong(val);
        }

        //Timestamp
        {
            String key = score.id + "_date";
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String valEnc = prefs.getString(key);
            String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
            score.timestamp = !val.equals("") ? Long.parseLong(val) : -1;
        }
    }

    //Adiciona el score si es menor que el guardado
    public static void setScore(GameStatsHelper.GoatScore score) {
        Preferences prefs = getPrefs();

        // The stored best is read first, because the comparison below decides whether anything is
        // written at all.
        long scoreLast = -1;
        {
            String key = score.id;
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String valEnc = prefs.getString(key);
            String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
            scoreLast = val.equals("") ? -1 : Long.parseLong(val);
        }

        // Writes when the new value is lower than the stored one, or when nothing is stored
        // (scoreLast is -1). Example: stored 42 and new 37 writes 37 with its timestamp; new 50
        // keeps 42. A tie is not written.
        if (scoreLast > score.scoreValue || scoreLast <= -1) {
            //Score
            {
                String key = score.id;
                key = SimpleCrypto.encrypt(getUniqueId(), key);
                String val = String.valueOf(score.scoreValue);
                val = SimpleCrypto.encrypt(getUniqueId(), val);
                prefs.putString(key, val);
            }

            //Timestamp
            {
                String key = score.id + "_date";
                key = SimpleCrypto.encrypt(getUniqueId(), key);
                String val = String.valueOf(score.timestamp);
                val = SimpleCrypto.encrypt(getUniqueId(), val);
                prefs.putString(key, val);
            }

            prefs.flush();
        } else {
            // When the score is rejected, the caller's object ends up holding the stored value,
            // while score.timestamp keeps what was passed in.
            score.scoreValue = scoreLast;
        }
    }

    //Adiciona el score si es mayor que el guardado
    public static void setScoreChallenge(GameStatsHelper.GoatScore score) {
        Preferences prefs = getPrefs();

        long scoreLast = -1;
        {
            String key = score.id;
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String valEnc = prefs.getString(key);
            String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
            scoreLast = val.equals("") ? -1 : Long.parseLong(val);
        }

        // The reverse of setScore. It keeps the stored value when one exists and it is at least
        // the new one, and writes otherwise. Example: stored 10 and new 12 writes 12; new 10 or 8
        // leaves 10 and copies it into score.scoreValue. With nothing stored, any value is
        // written.
        if (scoreLast >= score.scoreValue && scoreLast > -1) {
            score.scoreValue = scoreLast;
        } else {
            //Score
            {
                String key = score.id;
                key = SimpleCrypto.encrypt(getUniqueId(), key);
                String val = String.valueOf(score.scoreValue);
                val = SimpleCrypto.encrypt(getUniqueId(), val);
                prefs.putString(key, val);
            }

            //Timestamp
            {
                String key = score.id + "_date";
                key = SimpleCrypto.encrypt(getUniqueId(), key);
                String val = String.valueOf(score.timestamp);
                val = SimpleCrypto.encrypt(getUniqueId(), val);
                prefs.putString(key, val);
            }

            prefs.flush();
        }
    }

    /**
     * Locker cache. It is null until the first read or write. After that, thereIsALocker returns
     * it without touching storage, and deleteLocker sets it to 0 rather than back to null.
     */
    private static Integer existLocker = null;
    /**
     * Saves worldToOpen under "locker" and updates the cache only after the flush.
     */
    public static void setHasToOpenLocker(int worldToOpen) {
        Preferences prefs = getPrefs();

        {
            String key = "locker";
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String val = String.valueOf(worldToOpen);
            val = SimpleCrypto.encrypt(getUniqueId(), val);
            prefs.putString(key, val);
        }

        prefs.flush();
        existLocker = worldToOpen;
    }
    /**
     * Returns the cached locker when one is present. Otherwise it reads storage, caches the parsed
     * number and returns it.
     */
    public static int thereIsALocker() {
        if (existLocker != null) return existLocker;

        Preferences prefs = getPrefs();

        {
            String key = "locker";
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String valEnc = prefs.getString(key);
            String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
            // A missing entry maps to "0", the same value deleteLocker leaves in the cache, so 0
            // means no locker either way.
            val = val.equals("") ? "0" : val;
            existLocker = Integer.parseInt(val);

            try {
                return existLocker;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * The cache is set to 0 first, so later thereIsALocker calls return 0 without reading storage;
     * then the entry is removed.
     */
    public static void deleteLocker() {
        existLocker = 0;
        Preferences prefs = getPrefs();
        {
            String key = "locker";
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            prefs.remove(key);
        }
        prefs.flush();
    }

    /**
     * Reads the value under achievement.id and the timestamp under id plus "_date".
     * Non-incremental achievements hold "true" or "false", and Boolean.parseBoolean turns an empty
     * or other value into false. Incremental ones hold a count passed to increment, with empty
     * read as 0.
     */
    public static void getAchievementData(GameStatsHelper.GoatAchievement achievement) {
        Preferences prefs = getPrefs();

        {
            String key = achievement.id;
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String valEnc = prefs.getString(key);
            String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
            if (!achievement.incremental)
                achievement.completed = Boolean.parseBoolean(val);
            else
                achievement.increment(val.equals("") ? 0 : Integer.parseInt(val));
        }

        {
            String key = achievement.id + "_date";
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String valEnc = prefs.getString(key);
            String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
            achievement.timestamp = val.equals("") ? -1 : Long.parseLong(val);
        }
    }

    /**
     * Stores the completed flag as text so getAchievementData can read it back with
     * Boolean.parseBoolean. Both entries are written before a single flush.
     */
    public static void setAchievementCompleted(GameStatsHelper.GoatAchievement achievement) {
        Preferences prefs = getPrefs();

        {
            String key = achievement.id;
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String val = Boolean.toString(achievement.completed);
            val = SimpleCrypto.encrypt(getUniqueId(), val);
            prefs.putString(key, val);
        }

        {
            String key = achievement.id + "_date";
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String val = String.valueOf(achievement.timestamp);
            val = SimpleCrypto.encrypt(getUniqueId(), val);
            prefs.putString(key, val);
        }

        prefs.flush();
    }

    /**
     * Uses the same key as setAchievementCompleted but stores valueIncremental as a number.
     * getAchievementData picks the parser from achievement.incremental, so the setter used must
     * match that flag.
     */
    public static void setAchievementIncremental(GameStatsHelper.GoatAchievement achievement) {
        Preferences prefs = getPrefs();

        {
            String key = achievement.id;
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String val = String.valueOf(achievement.valueIncremental);
            val = SimpleCrypto.encrypt(getUniqueId(), val);
            prefs.putString(key, val);
        }

        {
            String key = achievement.id + "_date";
            key = SimpleCrypto.encrypt(getUniqueId(), key);
            String val = String.valueOf(achievement.timestamp);
            val = SimpleCrypto.encrypt(getUniqueId(), val);
            prefs.putString(key, val);
        }

        prefs.flush();
    }

    /**
     * Returns the stored language. If none is stored, it picks the platform's initial language
     * when that is non-empty, else the default Locale string such as "es_ES". It saves that choice
     * through setLanguage and returns it, so the fallback is computed only once.
     */
    public static String getLanguageOrDefault() {
        Preferences prefs = getPrefs();
        String key = "lang";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);

        if (val == null || val.equals("")) {
            String lang = !SquareGoat.getPlatformResolver().getInitLanguage().equals("") ? SquareGoat.getPlatformResolver().getInitLanguage() : Locale.getDefault().toString();
            setLanguage(lang);
            val = lang;
        }

        return val;
    }

    /**
     * Reads the stored language with no fallback and no write, unlike getLanguageOrDefault.
     */
    public static String getLanguage() {
        Preferences prefs = getPrefs();
        String key = "lang";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        return val;
    }

    public static void setLanguage(String lang) {
        Preferences prefs = getPrefs();
        String key = "lang";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = lang;
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }

    /**
     * Cache for the sign-in flag, null until the first read or set on platforms other than iOS.
     */
    private static Boolean cacheGameServiceIsSigned = null;
    /**
     * On iOS this returns true at once, without reading the cache or storage. Other platforms read
     * storage once; after that the cache answers, and gameServiceSetSigned keeps it in step.
     */
    public static boolean gameServiceIsSigned() {
        //ios
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
            return true;
        if (cacheGameServiceIsSigned != null) return cacheGameServiceIsSigned;

        Preferences prefs = getPrefs();
        String key = "gameServiceSigned";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        // An empty or unrecognised value parses to false, so a fresh install reads as not signed
        // in.
        cacheGameServiceIsSigned = Boolean.parseBoolean(val);
        return cacheGameServiceIsSigned;
    }

    public static void gameServiceSetSigned(boolean signed) {
        Preferences prefs = getPrefs();
        String key = "gameServiceSigned";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Boolean.toString(signed);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        cacheGameServiceIsSigned = signed;
        prefs.putString(key, val);
        prefs.flush();
    }

    /**
     * Only the presence of the key is tested, not its value. No method here removes it, so once
     * gameServicePopupSetHide runs, this returns true from then on.
     */
    public static boolean gameServicePopupIsHidden() {
        Preferences prefs = getPrefs();
        String key = "gameServicePopupHidden";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        return prefs.contains(key);
    }

    public static void gameServicePopupSetHide() {
        Preferences prefs = getPrefs();
        String key = "gameServicePopupHidden";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Boolean.toString(true);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }

    /**
     * Like the popup flag, only the key's presence counts, and no method here removes it.
     */
    public static boolean appraterIsDontShowAgain() {
        Preferences prefs = getPrefs();
        String key = "appraterDontShowAgain";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        return prefs.contains(key);
    }

    public static void appraterSetDontShowAgain() {
        Preferences prefs = getPrefs();
        String key = "appraterDontShowAgain";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Boolean.toString(true);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }

    /**
     * Returns the stored launch count, or 0 when none is stored; appraterSetLaunchCount replaces
     * it rather than adding to it.
     */
    public static long appraterGetLaunchCount() {
        Preferences prefs = getPrefs();
        String key = "appraterLaunchCount";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        return val.equals("") ? 0 : Long.parseLong(val);
    }

    public static void appraterSetLaunchCount(long launchCount) {
        Preferences prefs = getPrefs();
        String key = "appraterLaunchCount";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Long.toString(launchCount);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }

    /**
     * Returns whatever long was last passed to appraterSetFirstLaunch, or 0 when none was stored.
     */
    public static long appraterGetFirstLaunch() {
        Preferences prefs = getPrefs();
        String key = "appraterFirstLaunch";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        return val.equals("") ? 0 : Long.parseLong(val);
    }

    public static void appraterSetFirstLaunch(long firstLaunch) {
        Preferences prefs = getPrefs();
        String key = "appraterFirstLaunch";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Long.toString(firstLaunch);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }

    /**
     * Caches the value under "soundOff". isSoundOff and setSoundOff use it, and setMuteTemp and
     * setUnMuteTemp also change it in memory only.
     */
    private static Boolean cacheMusicOff = null;
    public static boolean isSoundOff() {
        if (cacheMusicOff != null) return cacheMusicOff;

        Preferences prefs = getPrefs();
        String key = "soundOff";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        // An empty value parses to false, so until set this returns false.
        cacheMusicOff = Boolean.parseBoolean(val);
        return Boolean.parseBoolean(val);
    }
    public static void setSoundOff(boolean soundOff) {
        Preferences prefs = getPrefs();
        String key = "soundOff";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Boolean.toString(soundOff);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
        cacheMusicOff = soundOff;
    }

    /**
     * Caches the value under "effectsOff". isEffectsOff and setEffectsOff use it, and the
     * temporary mute methods change it through cacheChangedSound.
     */
    private static Boolean cacheSoundOff = null;
    public static boolean isEffectsOff() {
        if (cacheSoundOff != null) return cacheSoundOff;

        Preferences prefs = getPrefs();
        String key = "effectsOff";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        cacheSoundOff = Boolean.parseBoolean(val);
        return Boolean.parseBoolean(val);
    }
    public static void setEffectsOff(boolean effectsOff) {
        Preferences prefs = getPrefs();
        String key = "effectsOff";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Boolean.toString(effectsOff);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
        cacheSoundOff = effectsOff;
    }

    /**
     * Reads "timePlayedInSecondsAds", or 0 when absent. It is a separate counter from
     * "timePlayedInSeconds", and only setTimeInSecondsAds writes it, replacing the value.
     */
    public static int secondsPlayedWithNoAds() {
        Preferences prefs = getPrefs();

        String key;
        String val;
        String valEnc;

        key = "timePlayedInSecondsAds";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        valEnc = prefs.getString(key);
        val = SimpleCrypto.decrypt(getUniqueId(), valEnc);

        return val.equals("") ? 0 : Integer.parseInt(val);
    }
    public static void setTimeInSecondsAds(int seconds) {
        Preferences prefs = getPrefs();
        String key = "timePlayedInSecondsAds";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Integer.toString(seconds);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }
    /**
     * Reads the total under "timePlayedInSeconds" (0 when absent), adds seconds and stores the
     * sum. Example: stored 120 plus seconds 30 stores 150. The int addition wraps on overflow.
     */
    public static void addTimeInSeconds(int seconds) {
        Preferences prefs = getPrefs();

        String key;
        String val;
        String valEnc;

        key = "timePlayedInSeconds";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        valEnc = prefs.getString(key);
        val = SimpleCrypto.decrypt(getUniqueId(), valEnc);

        int iVal = val.equals("") ? 0 : Integer.parseInt(val);
        iVal += seconds;
        val = Integer.toString(iVal);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }
    public static int secondsPlayed() {
        Preferences prefs = getPrefs();

        String key;
        String val;
        String valEnc;

        key = "timePlayedInSeconds";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        valEnc = prefs.getString(key);
        val = SimpleCrypto.decrypt(getUniqueId(), valEnc);

        return val.equals("") ? 0 : Integer.parseInt(val);
    }

    /**
     * The plain key is the sku string itself; isInappBuy returns false for an sku that was never
     * stored.
     */
    public static void setInappBuy(String sku, boolean haveIt) {
        Preferences prefs = getPrefs();
        String key = sku;
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Boolean.toString(haveIt);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }
    public static boolean isInappBuy(String sku) {
        Preferences prefs = getPrefs();
        String key = sku;
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        return Boolean.parseBoolean(val);
    }

    /**
     * Only true is ever written, so once a video is marked it stays marked as far as this class
     * goes.
     */
    public static void setVideoVisto(String video) {
        Preferences prefs = getPrefs();
        String key = video;
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Boolean.toString(true);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }
    public static boolean isVideoVisto(String video) {
        Preferences prefs = getPrefs();
        String key = video;
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        return Boolean.parseBoolean(val);
    }

    /**
     * When no hints key exists, it seeds 3, or 8 when checkShowInappAds returns false, stores that
     * count and returns it. Later calls decode the stored count, reading an empty value as 0.
     */
    public static int getHints() {
        Preferences prefs = getPrefs();
        String key = "hints";
        key = SimpleCrypto.encrypt(getUniqueId(), key);

        if (!prefs.contains(key)) {
            int hints = 3;
            if (!SquareGoat.getPlatformResolver().checkShowInappAds()) hints = 8;
            String val = Integer.toString(hints);
            val = SimpleCrypto.encrypt(getUniqueId(), val);
            prefs.putString(key, val);
            prefs.flush();
            return hints;
        }

        String val;
        {
            String valEnc = prefs.getString(key);
            val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        }
        return val.equals("") ? 0 : Integer.parseInt(val);
    }
    public static void addHints(int increment) {
        Preferences prefs = getPrefs();
        // Going through getHints seeds the default first, so on a fresh install an increment adds
        // to 3 or 8. Example: 3 stored plus increment 2 stores 5.
        int hints = getHints(); //Ya viene desencriptado
        hints += increment;

        String key = "hints";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String val = Integer.toString(hints);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
    }
    /**
     * Decrements the stored count with no lower bound, saves it and returns the new value.
     * Integer.parseInt has no empty fallback here, so the entry must already exist, as getHints
     * ensures.
     */
    public static int consumeHint() {
        Preferences prefs = getPrefs();
        String key = "hints";
        key = SimpleCrypto.encrypt(getUniqueId(), key);
        String valEnc = prefs.getString(key);
        String val = SimpleCrypto.decrypt(getUniqueId(), valEnc);
        int hints = Integer.parseInt(val);
        hints--;  //Quitamos una
        val = Integer.toString(hints);
        val = SimpleCrypto.encrypt(getUniqueId(), val);
        prefs.putString(key, val);
        prefs.flush();
        return hints;
    }

    /**
     * Record which cached flags setMuteTemp forced off, so that setUnMuteTemp knows which ones to
     * invert.
     */
    private static Boolean cacheChangedSound = null;
    private static Boolean cacheChangedMusic = null;
    /**
     * Mutes in memory only. Each true argument forces its cache to true, so the matching
     * isEffectsOff or isSoundOff call returns true until a setter or setUnMuteTemp changes it;
     * storage is untouched.
     */
    public static void setMuteTemp(boolean locCacheChangedSound, boolean locCacheChangedMusic) {
        cacheChangedSound = locCacheChangedSound;
        cacheChangedMusic = locCacheChangedMusic;
        if (cacheChangedSound) cacheSoundOff = true;
        if (cacheChangedMusic) cacheMusicOff = true;
    }

    /**
     * With no earlier setMuteTemp, both caches become false and both change flags become true.
     */
    public static void setUnMuteTemp() {
        if (cacheChangedSound == null && cacheChangedMusic == null) {
            cacheChangedSound = true;
            cacheChangedMusic = true;
            cacheSoundOff = false;
            cacheMusicOff = false;
            return;
        }

        // Otherwise each flagged cache is inverted. Right after setMuteTemp(true, true) both turn
        // back to false, and a second call would flip them to true again.
        if (cacheChangedSound) cacheSoundOff = !cacheSoundOff;
        if (cacheChangedMusic) cacheMusicOff = !cacheMusicOff;
    }
}

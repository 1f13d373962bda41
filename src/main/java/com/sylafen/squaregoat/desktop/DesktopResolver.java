/*
 * Answers each PlatformResolver call on the calling thread with nothing to wait for. Ads,
 * purchases, restores and the inventory call their listener before the method returns, while the
 * game-service methods that take listeners never call them. The queries return constant answers,
 * except getUniqueID, which reads system properties. DesktopLauncher and GameHarness hand this
 * object to SquareGoat.setPlatformResolver before the application starts.
 */
package com.sylafen.squaregoat.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.LeaderboardPlayerScore;
import com.sylafen.squaregoat.util.PlatformResolver;
import com.sylafen.squaregoat.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Desktop platform layer. A desktop has no ad network, store, game service, social network or
 * video player: ads are over at once, purchases answer unpaid, nothing is owned, videos are not
 * supported, and analytics go to the log.
 */
public class DesktopResolver implements PlatformResolver {

	/**
	 * Setting the flag at construction makes it true already when the launcher hands this resolver
	 * to SquareGoat, before the game starts.
	 */
	public DesktopResolver() { Utilities.videoNotSupported = true; }

	@Override public String getInitLanguage() { return ""; }
	/**
	 * The listener may be null; when one is given it runs synchronously, so the code after an ad
	 * goes on at once. adVideoShow does the same, always with false.
	 */
	@Override public void adShow(AdsHelper.onFinishedShowAd listener) { if (listener != null) listener.completed(); }
	@Override public void adVideoShow(AdsHelper.onFinishedShowVideo listener) { if (listener != null) listener.completed(false); }
	@Override public void adLoad() { }
	@Override public void showVideo(String option) { Utilities.videoNotSupported = true; }
	@Override public String getMarketLink() { return ""; }
	@Override public boolean isConnectionAvalaible() { return false; }
	/**
	 * Gives the same text for the same OS account and home folder across runs. Play.stored uses it
	 * as the SimpleCrypto seed to find entries in the encrypted preferences file, so a change here
	 * leaves earlier stored entries unfound.
	 */
	@Override public String getUniqueID() { return System.getProperty("user.name") + "@" + System.getProperty("user.home"); }
	@Override public boolean checkMultiLanguage() { return true; }
	@Override public boolean checkShowSocial() { return false; }
	@Override public boolean checkShowInappAds() { return true; }
	@Override public boolean checkShowInappUnlock() { return false; }
	@Override public boolean checkShowAppRater() { return false; }
	@Override public boolean checkShowTapjoy() { return false; }
	@Override public String checkAppGratis() { return ""; }
	/**
	 * The value is a Long that may be null, which string concatenation prints as null: category
	 * Menu, action Press button, label Play and no value log Menu / Press button / Play / null.
	 */
	@Override public void logEvent(EventoAnalitycs e) { Gdx.app.log("Event", e.getCategory() + " / " + e.getAction() + " / " + e.getLabel() + " / " + e.getValue()); }
	@Override public void logScreenView(String screenName) { Gdx.app.log("Screen", screenName); }
	@Override public void sendTweet(String message, String link) { }
	@Override public void sendFacebook(String message, String link) { }
	@Override public boolean socialTwitterCheckLogin() { return false; }
	@Override public void socialTwitterLogOff() { }
	@Override public boolean socialFacebookCheckLogin() { return false; }
	@Override public void socialFacebookLogOff() { }
	@Override public void compressToJPG(String path) { }
	@Override public boolean checkShowGameServices() { return false; }
	@Override public boolean gameServiceIsSigned() { return false; }
	@Override public void gameServiceSignOut() { }
	@Override public void gameServiceSignIn() { }
	/**
	 * None of the game-service methods call their listener, so code waiting on one of these
	 * callbacks gets no answer on the desktop.
	 */
	@Override public void gameServiceSendScore(String leaderboardID, long score, GameStatsHelper.GameServiceSendScoreListener listener) { }
	@Override public void gameServiceGetLeaderboardScores(String leaderboardID, long score, LeaderboardPlayerScore.onFinishedGetLeaderboardScores listener, LeaderboardPlayerScore.onFinishedGetPlayerPhoto listenerLoad) { }
	@Override public void gameServiceShowLeaderboard(String leaderboardID) { }
	@Override public void gameServiceShowAllLeaderboard() { }
	@Override public void gameServiceShowAchievements() { }
	@Override public void gameServiceUnlockAchievement(String achievementID) { }
	@Override public void gameServiceIncrementAchievement(String achievementID, int totalProgress, int incrementProgress) { }
	@Override public void gameServiceSyncScores(Array<GameStatsHelper.GoatScore> scores, GameStatsHelper.GameServiceSyncScoresListener listener) { }
	@Override public void gameServiceSyncAchievements(Array<GameStatsHelper.GoatAchievement> achievements, GameStatsHelper.GameServiceSyncAchievementsListener listener) { }
	/**
	 * The store methods call their listener without a null check, so callers must pass one. A
	 * purchase answers false, a price check an empty map, a restore false, and the inventory an
	 * empty Array, so nothing reads as bought.
	 */
	@Override public void inappBuy(String SKU, Iap.onFinishedInappPurchase listener) { listener.completed(false); }
	@Override public void inappCheckPriceSKU(ArrayList<String> skus, Iap.onFinishedCheckPrice listener) { listener.SKUPriceChecked(new HashMap<String, String>()); }
	@Override public void inappRestoreItems(Iap.onFinishedRestoreItems listener) { listener.completed(false, ""); }
	@Override public void inappCheckInventory(Iap.onFinishedCheckInventory listener) { listener.completed(new Array<String>()); }
}

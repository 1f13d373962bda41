package com.sylafen.squaregoat.util;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

/**
 * Interface each platform implements; the game calls it for ads, analytics, social, game services
 * and purchases.
 */
public interface PlatformResolver {
	
	// -------- Sistema --------
	// Devuelve el lenguaje activo
	public String getInitLanguage();
	// Anuncios
	public void adShow(AdsHelper.onFinishedShowAd listener);
	public void adVideoShow(AdsHelper.onFinishedShowVideo listener);
	public void adLoad();
	public void showVideo(String option);
	// Devuelve el link a la App en la tienda
	public String getMarketLink();
	
	/**
	 * Reports whether a network connection is available before online features are used.
	 */
	public boolean isConnectionAvalaible();
	// Devuelve un identificador unico para el dispositivo
	public String getUniqueID();
	// Comprueba si esta activado el Multilenguaje
	public boolean checkMultiLanguage();
	// Comprueba si esta activo el sistema de Social
	public boolean checkShowSocial();
	// Comprueba si esta activo el sistema de Quitar Anuncos
	public boolean checkShowInappAds();
	// Comprueba si esta activo el sistema de Desbloqueos IAP
	public boolean checkShowInappUnlock();
	// Comprueba si aparece el logo de AppRater
	public boolean checkShowAppRater();
	// Comprueba si esta activo el sistema de Tapjoy
	public boolean checkShowTapjoy();
	/**
	 * Returns a String, not a boolean like the other check methods.
	 */
	public String checkAppGratis();
	// Analitica: eventos y pantallas
	public void logEvent(EventoAnalitycs e);
	public void logScreenView(String screenName);
	// Envia el mensaje a Twitter
	public void sendTweet(String message, String link);
	// Envia el mensaje a Facebook
	public void sendFacebook(String message, String link);
	// Sesion de Twitter
	public boolean socialTwitterCheckLogin();
	public void socialTwitterLogOff();
	// Sesion de Facebook
	public boolean socialFacebookCheckLogin();
	public void socialFacebookLogOff();
	// Comprimir imagen a path
	public void compressToJPG(String path);
	
	// -------- Game Services --------
	// Comprueba si esta activado Game Services
	public boolean checkShowGameServices();
	// Compobrar si Game Services esta on/off
	public boolean gameServiceIsSigned();
	// Desconectar de Game Services
	public void gameServiceSignOut();
	// Conectar de Game Services
	public void gameServiceSignIn();
	// Añadir puntuacion a un Leaderboard
	public void gameServiceSendScore(String leaderboardID, long score, GameStatsHelper.GameServiceSendScoreListener listener);
	// Obtener las puntuaciones de un Leaderboard
	public void gameServiceGetLeaderboardScores(String leaderboardID, long score, LeaderboardPlayerScore.onFinishedGetLeaderboardScores listener, LeaderboardPlayerScore.onFinishedGetPlayerPhoto listenerLoad);
	// Mostrar ventana Leaderboard
	public void gameServiceShowLeaderboard(String leaderboardID);
	// Mostrar ventana de todos los Leaderboard
	public void gameServiceShowAllLeaderboard();
	// Mostrar ventana Achievement
	public void gameServiceShowAchievements();
	// Desbloquear logro 
	public void gameServiceUnlockAchievement(String achievementID);
	// Progreso logro
	public void gameServiceIncrementAchievement(String achievementID, int totalProgress, int incrementProgress);
	// Sinconizar marcadores y logros
	public void gameServiceSyncScores(Array<GameStatsHelper.GoatScore> scores, GameStatsHelper.GameServiceSyncScoresListener listener);
	/**
	 * Sends achievements and reports the result through the listener.
	 */
	public void gameServiceSyncAchievements(Array<GameStatsHelper.GoatAchievement> achievements, GameStatsHelper.GameServiceSyncAchievementsListener listener);
	
	// -------- Inapp Purchase (IAP) Items --------	
	public void inappBuy(String SKU, Iap.onFinishedInappPurchase listener);
	/**
	 * Expects SKUs such as Iap.IapData.SKUsPrice; the prices come back through the listener.
	 */
	public void inappCheckPriceSKU(ArrayList<String> skus, Iap.onFinishedCheckPrice listener);
	/**
	 * Restores earlier purchases; on failure the listener gets false and an error message.
	 */
	public void inappRestoreItems(Iap.onFinishedRestoreItems listener);
	/**
	 * Reports the owned SKUs through the listener as an array.
	 */
	public void inappCheckInventory(Iap.onFinishedCheckInventory listener);
	
}

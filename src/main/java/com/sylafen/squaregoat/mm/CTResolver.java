/*
 * Adapts the game's platform interface to a build that sells items through the mm purchase SDK.
 * Nearly every social, game-service, price and inventory call is an empty body or returns false,
 * and adShow reports completion without showing anything. The constructor starts the SDK with this
 * object as its listener, so billing results come back to onBillingFinish. inappBuy stores the
 * caller's listener in a field, turns the SKU into a paycode and orders it on the UI thread;
 * onBillingFinish then reports to that stored listener. Analytics calls are forwarded only after
 * setAnalitycsHelper has supplied a helper.
 */
package com.sylafen.squaregoat.mm;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.LeaderboardPlayerScore;
import com.sylafen.squaregoat.util.PlatformResolver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class CTResolver
                implements PlatformResolver, OnPurchaseListener {

        /**
         * Request code passed when showVideo starts the video activity for a result.
         */
        private final int RC_UNUSED = 5001;
        private Activity parent;

        private AnalitycsHelper aHelper;
        /**
         * Holds one pending purchase listener: each inappBuy call replaces it, and onBillingFinish
         * and returnedBuy call whichever was stored last.
         */
        private Iap.onFinishedInappPurchase listenerInappBuy;
        private AdsHelper.onFinishedShowAd listenerShowAd;
        private Iap.onFinishedCheckPrice listenerCheckPrice;

        @Override
        public boolean checkMultiLanguage() {
                return false;
        }

        public CTResolver(Activity parent) {
                this.parent = parent;

                // Purchase is a shared instance, so the app info and listener set here apply to
                // every later order made through Purchase.getInstance().
                Purchase purchase = Purchase.getInstance();
                purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
                // Passing this as the listener routes onInitFinish, onBillingFinish and the other
                // SDK callbacks to the methods of this class.
                purchase.init(parent, this);

        }

        @Override
        public boolean checkShowSocial() {
                return false;
        }

        @Override
        public boolean checkShowGameServices() {
                return false;
        }

        @Override
        public boolean checkShowInappAds() {
                return true;
        }

        @Override
        public boolean checkShowInappUnlock() {
                return false;
        }

        @Override
        public boolean checkShowAppRater() {
                return false;
        }

        @Override
        public boolean checkShowTapjoy() {
                return false;
        }

        @Override
        public boolean isConnectionAvalaible() {
                ConnectivityManager conMgr = (ConnectivityManager) parent
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

                // getActiveNetworkInfo returns null when there is no active network, and that case
                // counts as offline rather than being dereferenced.
                if (activeNetwork == null) {
                        return false;
                } else {
                        return activeNetwork.isConnectedOrConnecting();
                }
        }

        @Override
        public void compressToJPG(String path) {

                // The path is taken relative to the root of external storage, and nothing is done
                // if that file does not exist.
                File imageFile = new File(Environment
                                .getExternalStorageDirectory().getAbsolutePath()
                                + "/" + path);

                if (imageFile.exists()) {

                        Bitmap myBitmap = BitmapFactory.decodeFile(imageFile
                                        .getAbsolutePath());

                        FileOutputStream fileOutStr = null;
                        try {
                                // Every ".png" in the path becomes ".jpg"; a path without ".png"
                                // stays the same, so the JPEG is written to the same file it was
                                // read from.
                                String s = path.replace(".png", ".jpg");
                                fileOutStr = new FileOutputStream(
                                                Environment
                                                                .getExternalStorageDirectory()
                                                                .getAbsolutePath()
                                                                + "/" + s);
                                BufferedOutputStream bufOutStr = new BufferedOutputStream(
                                                fileOutStr);
                                // Quality 90 on the 0 to 100 scale used by Bitmap.compress.
                                myBitmap.compress(
                                                Bitmap.CompressFormat.JPEG,
                                                90, bufOutStr);
                                bufOutStr.flush();
                                bufOutStr.close();

                        } catch (Exception e) {
                                // acabo. no hay mas ke hacer
                        } finally {
                                // Closes the file stream when an exception struck before the
                                // buffered stream was closed, and ignores any error from that
                                // close.
                                try {
                                        if (fileOutStr != null) fileOutStr.close();
                                } catch (Exception e) {
                                }
                        } // try-catch

                }

        }

        @Override
        public String getMarketLink() {

                // Fixed market URI built from the game's package name; AppRater opens whatever
                // this returns.
                return "amzn://apps/android?p=com.sylafen.squaregoat";

        }
        
        @Override
        public String checkAppGratis() {
        	return "";
        }

        @Override
        public void showVideo(final String video) {
                Intent inVideo = new Intent();
                inVideo.setClass(parent, AcVideo.class);
                // The activity reads the video name from the "video" extra.
                inVideo.putExtra("video", video);
                try {
                        parent.startActivityForResult(inVideo, RC_UNUSED);
                } catch (Exception e) {
                        // SIM-ERROR: La actividad no existe, no se podra
                        // mostrar ningun video.
                }

        }
        

        @Override
        public void sendTweet(String texto, String screenshotPath) {

        }

        @Override
        public void sendFacebook(String texto, String screenshotPath) {

        }

        @Override
        public void socialTwitterLogOff() {

        }

        @Override
        public boolean socialTwitterCheckLogin() {
                return false;
        }

        @Override
        public void socialFacebookLogOff() {

        }

        @Override
        public boolean socialFacebookCheckLogin() {
                return false;
        }

        @Override
        public String getUniqueID() {

                // Returns the device's Settings.Secure ANDROID_ID string as the unique id.
                String android_id = Settings.Secure.getString(
                                parent.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                return android_id;

        }

        @Override
        public void gameServiceSignIn() {

        }

        @Override
        public boolean gameServiceIsSigned() {
                return false;
        }

        @Override
        public void gameServiceSignOut() {

        }

        @Override
        public void gameServiceUnlockAchievement(String id) {

        }

        @Override
        public void gameServiceIncrementAchievement(String id,
                        int totalProgress, int incrementProgress) {

        }

        @Override
        public void gameServiceSendScore(String id, long scoreValue, GameStatsHelper.GameServiceSendScoreListener listener) {

        }

        @Override
        public void gameServiceShowAchievements() {

        }

        @Override
        public void gameServiceShowLeaderboard(String id) {

        }

        @Override
        public void gameServiceShowAllLeaderboard() {
                return;

        }

        @Override
        public void gameServiceSyncAchievements(
                        Array<GameStatsHelper.GoatAchievement> localAchievements,
                        GameStatsHelper.GameServiceSyncAchievementsListener listener) {

        }

        @Override
        public void gameServiceSyncScores(
                        Array<GameStatsHelper.GoatScore> localScores, GameStatsHelper.GameServiceSyncScoresListener listener) {

        }
        
        @Override
        public void gameServiceGetLeaderboardScores(String leaderboardId, long currentPlayerScore, LeaderboardPlayerScore.onFinishedGetLeaderboardScores listenerScores, LeaderboardPlayerScore.onFinishedGetPlayerPhoto listenerPhotos){
        	
        }


        @Override
        public void adLoad() {

        }

        @Override
        public void adShow(AdsHelper.onFinishedShowAd listener) {
                // No ad network in this build: the ad is over at once.
                if (listener != null) {
                        listener.completed();
                }
        }
        
        @Override
        public void adVideoShow(AdsHelper.onFinishedShowVideo listener) {

        }

        @Override
        public void logEvent(EventoAnalitycs event) {
                // Until setAnalitycsHelper has run, events and screen views are dropped without
                // error.
                if (aHelper != null) {
                        aHelper.logEvent(event.getCategory(),
                                        event.getAction(),
                                        event.getLabel(),
                                        event.getValue());
                }
        }

        @Override
        public void logScreenView(String page) {
                if (aHelper != null) {
                        aHelper.logView(page);
                }
        }

        @Override
        public void inappBuy(String SKU, Iap.onFinishedInappPurchase listenerInappBuy) {
                // The listener is stored before the order is placed, because the SDK answers later
                // through onBillingFinish and not through this call.
                this.listenerInappBuy = listenerInappBuy;

                // The checks are independent ifs, so each one is tested; an SKU that matches none
                // of them keeps this default paycode.
                String paycode = "00000000";
                if (SKU.equals(Iap.IapData.SKU_BUYHINTS1)) {
                        paycode = "30000826207701";
                }
                if (SKU.equals(Iap.IapData.SKU_BUYHINTS8)) {
                        paycode = "30000826207702";
                }
                if (SKU.equals(Iap.IapData.SKU_BUYHINTS30)) {
                        paycode = "30000826207703";
                }
                if (SKU.equals(Iap.IapData.SKU_BUYHINTS100)) {
                        paycode = "30000826207704";
                }
                if (SKU.equals(Iap.IapData.SKU_UNLOCKCHALLENGE1)) {
                        paycode = "30000826207705";
                }
                if (SKU.equals(Iap.IapData.SKU_UNLOCKCHALLENGE2)) {
                        paycode = "30000826207706";
                }
                if (SKU.equals(Iap.IapData.SKU_UNLOCKCHALLENGE3)) {
                        paycode = "30000826207707";
                }
                if (SKU.equals(Iap.IapData.SKU_UNLOCKCHALLENGE4)) {
                        paycode = "30000826207708";
                }
                if (SKU.equals(Iap.IapData.SKU_UNLOCKCHALLENGE5)) {
                        paycode = "30000826207709";
                }
                if (SKU.equals(Iap.IapData.SKU_UNLOCKWORLD2)) {
                        paycode = "30000826207711";
                }
                if (SKU.equals(Iap.IapData.SKU_UNLOCKWORLD3)) {
                        paycode = "30000826207712";
                }
                if (SKU.equals(Iap.IapData.SKU_UNLOCKWORLD4)) {
                        paycode = "30000826207713";
                }
                if (SKU.equals(Iap.IapData.SKU_UNLOCKWORLD5)) {
                        paycode = "30000826207714";
                }
                if (SKU.equals(Iap.IapData.SKU_REMOVEADS)) {
                        paycode = "30000826207710";
                }
                // Copies for the anonymous Runnable: inside run, this would mean the Runnable, so
                // the resolver is captured here as the billing listener.
                final String finalString = paycode;

                final CTResolver resolver = this;

                // The order call is posted to the activity's UI thread, so inappBuy returns before
                // the purchase starts.
                parent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                Purchase.getInstance().order(parent, finalString, resolver);
                        }
                });

        }
        
        

        /**
         * Forwards a result to the listener stored by the last inappBuy, so it needs inappBuy to
         * have run first.
         */
        public void returnedBuy(boolean completed) {
                listenerInappBuy.completed(completed);

        }

        @Override
        public void inappCheckInventory(Iap.onFinishedCheckInventory listenerInappCheck) {

        }

        @Override
        public void inappRestoreItems(Iap.onFinishedRestoreItems listenerInappRestore) {

        }

        @Override
        public void inappCheckPriceSKU(ArrayList<String> SKUsPrice, Iap.onFinishedCheckPrice listenerCheckPrice) {

        }

        public void returnedCheckPriceSKU(final Map<String, ClipData.Item> items) {

        }

        /**
         * Supplies the helper that logEvent and logScreenView forward to; passing null turns
         * logging off again.
         */
        public void setAnalitycsHelper(AnalitycsHelper aHelper) {
                this.aHelper = aHelper;
        }

        @Override
        public void onAfterApply() {

        }

        @Override
        public void onAfterDownload() {

        }

        @Override
        public void onBeforeApply() {

        }

        @Override
        public void onBeforeDownload() {

        }

        /**
         * Codes 102, 104 and 242 are the ones this method treats as a successful order; any other
         * code reports false to the stored listener straight away.
         */
        @Override
        public void onBillingFinish(int code, HashMap payInfo) {

                // The result text starts as a fixed message; the default branch replaces it with
                // the same prefix plus Purchase.getReason(code).
                String result = "\u8ba2\u8d2d\u7ed3\u679c\uff1a\u8ba2\u8d2d\ufffd?\u529f";

                switch (code) {
                case 102:
                        break;

                case 104:
                        break;

                case 242:
                        break;

                default:
                        listenerInappBuy.completed(false);
                        result = "\u8ba2\u8d2d\u7ed3\u679c\uff1a" + Purchase.getReason(code);
                        break;
                }

                // On a success code the listener gets true only when payInfo is non-null; with a
                // null payInfo it gets no call.
                if ((code == 102 || code == 104 || code == 242)) {
                        if (payInfo != null) {
                                // Each payInfo field is appended to the result text only when it
                                // is present and not blank after trimming.
                                String leftday = (String) payInfo
                                                .get("LeftDay");
                                if (leftday != null && leftday.trim().length() != 0) {
                                        result += ",\u5269\u4f59\u65f6\u95f4 \uff1a " + leftday;
                                }

                                String orderID = (String) payInfo
                                                .get("OrderId");
                                if (orderID != null && orderID.trim().length() != 0) {
                                        result += ",OrderID \uff1a " + orderID;
                                }

                                String paycode = (String) payInfo
                                                .get("Paycode");
                                if (paycode != null && paycode.trim().length() != 0) {
                                        result += ",Paycode:" + paycode;
                                }

                                String tradeID = (String) payInfo
                                                .get("TradeID");
                                if (tradeID != null && tradeID.trim().length() != 0) {
                                        result += ",tradeID:" + tradeID;
                                }

                                String ordertype = (String) payInfo
                                                .get("OrderType");
                                if (tradeID != null && tradeID.trim().length() != 0) {
                                        result += ",ORDERTYPE:" + ordertype;
                                }

                                // Reached only after every field has been read, so the listener is
                                // called once per successful billing callback.
                                listenerInappBuy.completed(true);

                        }
                }

        }

        @Override
        public void onInitFinish(int resultCode) {
        }

        @Override
        public void onQueryFinish(int code, HashMap payInfo) {

        }

        @Override
        public void onUnsubscribeFinish(int resultCode) {

        }

		@Override
		public String getInitLanguage() {
			return "zn_CN";
		}

}

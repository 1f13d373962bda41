/*
 * Paces interstitial ads with one shared instance that stores the earliest time in epoch
 * milliseconds when the next ad may appear. Seconds played without an ad are saved through
 * PrefsHelper by pauseAdcounter and read back when the instance is created, so the countdown
 * carries across sessions. Callers ask hasToShowAd, then showAd, which hands display to the
 * platform resolver and restarts the interval. Once the user owns the remove-ads item, these
 * checks and calls do nothing.
 */
package com.sylafen.squaregoat.util;

import com.sylafen.squaregoat.SquareGoat;

public class AdsHelper {

        public static final int reloadTimes = 5;

        private long intervalToShowInSeconds = 80;
        /**
         * Longer first wait, used while the total seconds played are still below it.
         */
        private long intervalToShowInSecondsFirstTime = 60 * 3; // 3 minutos.

        private long nextTimetoShow;
        private long lastActualTime;
        private boolean hasInapp = false;
        
        private static AdsHelper _instance = null;
        
        private AdsHelper() {
                long actualTime = System.currentTimeMillis();
                // Moved back by the carried seconds, so pauseAdcounter counts them along with this
                // session's time.
                lastActualTime = actualTime - PrefsHelper.secondsPlayedWithNoAds() * 1000L;

                // fijarse si es la primera ves.
                if (PrefsHelper.secondsPlayed() < this.intervalToShowInSecondsFirstTime) {
                        // Example: with 50 seconds played and 50 carried without ads, the first ad
                        // is due 180 − 50 = 130 seconds from now; with the regular interval and 50
                        // carried, it is due after 30 seconds.
                        nextTimetoShow = (intervalToShowInSecondsFirstTime * 1000) + actualTime
                                        - PrefsHelper.secondsPlayedWithNoAds()
                                        * 1000;
                } else {
                        nextTimetoShow = (intervalToShowInSeconds * 1000) + actualTime
                                        - PrefsHelper.secondsPlayedWithNoAds()
                                        * 1000;
                }
        }

        public static AdsHelper getInstance() {
                if (_instance == null) {
                        _instance = new AdsHelper();
                        // The purchase is checked only when the instance is first made, so a
                        // purchase made later needs a setUserHasInapp call to take effect.
                        if (PrefsHelper.isInappBuy(Iap.IapData.SKU_REMOVEADS)) {
                                _instance.setUserHasInapp();
                        }
                }
                return _instance;
        }
        
        
        /**
         * No mostrar mas Ads.
         */
        public void setUserHasInapp(){
        	hasInapp = true;
        }

        public boolean hasToShowAd() {
                if (!hasInapp) {
                        long actualTime = System.currentTimeMillis();
                        // True only once the current time is strictly past the deadline.
                        return (actualTime > nextTimetoShow);
                }
                return false;
        }

        public void showAd(onFinishedShowAd listener) {
                if (!hasInapp) {
                        SquareGoat.getPlatformResolver().adShow(listener);

                        long actualTime = System.currentTimeMillis();
                        lastActualTime = actualTime;
                        // After any ad, the next wait is always the regular 80 seconds, never the
                        // longer first-time wait.
                        nextTimetoShow = (intervalToShowInSeconds * 1000) + actualTime;

                        // Clears the saved seconds so the next session does not count time from
                        // before this ad.
                        PrefsHelper.setTimeInSecondsAds(0);
                }
        }

        public void loadPreAd() {
                if (!hasInapp) {
                        SquareGoat.getPlatformResolver().adLoad();
                }
        }

        public interface onFinishedShowAd {
                public void completed();
        }

        public void pauseAdcounter() {
                long actualTime = System.currentTimeMillis();
                // Stores whole seconds since the last ad, or since creation plus the seconds carried
                // from earlier sessions, so the next instance can resume the countdown.
                PrefsHelper.setTimeInSecondsAds((int) ((actualTime - lastActualTime) / 1000));
        }

        public interface onFinishedShowVideo {
                public void completed(boolean buy);
        }

}

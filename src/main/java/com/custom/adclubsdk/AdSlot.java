/*
 * Base for one provider's ad slot, which runs an interstitial and a rewarded ad side by side:
 * index 0 of each two-element array is the interstitial and index 1 the rewarded ad, and analytics
 * get type 2 and 1 for them. A request first clears due daily counters, then checks cooldown and
 * daily failure limits. A blocked request marks the ad failed and advances its AdvertisingBox
 * position. An allowed one posts the subclass load to the shared handler, initializing the slot
 * lazily on the first load. Subclasses report fills, failures and closes through the on*
 * callbacks, which move the state and the counters. Showing needs tryShow first, then
 * prepare...Show only if it returned true.
 */
package com.custom.adclubsdk;

import android.app.Activity;
import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

abstract class AdSlot {
    /**
     * Set by subclasses to the slot itself, so anonymous provider callbacks can hand the slot to
     * AdvertisingBox.
     */
    AdSlot adSlot;
    String logTag = "keke"; //log tag for this ad slot
    String provider;
    int layerId;
    boolean interstitialEnabled, rewardedEnabled;

    /**
     * Analytics id per ad, indexed like the counter arrays below: 0 for the interstitial, 1 for
     * the rewarded ad.
     */
    int[] adIds = new int[2];

    int[] loadLimit = new int[2];//failed loads allowed before a cooldown starts
    int[] loadCount = new int[2];//failed loads since the last cooldown
    int[] cooldown = new int[2]; //cooldown length in milliseconds
    /**
     * Starts at 0, so no request is held back by a cooldown until one has actually started.
     */
    long[] nextLoadTime = new long[2]; //earliest time of the next load request

    /**
     * With the default of 0 every request is skipped, because a count of 0 already meets a limit
     * of 0.
     */
    int[] dailyFailLimit = new int[2];//failed loads allowed until the daily reset
    int[] dailyFailCount = new int[2];//failed loads since the daily reset

    int[] fillWaitTime = new int[2];
    int[] timeoutTime = new int[2];

    Activity activity = null;
    Context context = null;
    String interstitialAdUnit = "empty", rewardedAdUnit = "empty";
    /**
     * Position handed to AdvertisingBox's image slot methods (interstitial) or video slot methods
     * (rewarded), and to analytics.
     */
    int interstitialPos, rewardedPos;
    /**
     * Values set here: 0 after a close, 2 while loading, 1 after a fill, 3 after a failure or a
     * skipped request; the show checks accept 1 or 5.
     */
    AtomicInteger interstitialState = new AtomicInteger(0);
    AtomicInteger rewardedState = new AtomicInteger(0);
    /**
     * Stays 0 until the first scheduleDailyReset, and resetCountersIfDue requires it to be
     * positive, so no daily reset happens before the first load has initialized the slot.
     */
    private long resetAt;
    long[] waitStartTime = new long[2];
    /**
     * Set to true by the subclass's initAd; while it is false, the posted load runs reinitialize
     * first.
     */
    boolean initialized = false;

    protected AdSlot() {
    }

    final void enableInterstitial() {
        interstitialEnabled = true;
    }

    final void enableRewarded() {
        rewardedEnabled = true;
    }

    final void setAdUnitIds(String newAdInt, String newAdRew) {
        interstitialAdUnit = newAdInt;
        rewardedAdUnit = newAdRew;
    }

    abstract void initAd();

    void onStart() {
    }

    void onStop() {
    }

    void onDestroy() {
    }

    /**
     * Runs on the handler just before the first load; passing true aligns the first daily reset to
     * the next midnight in the provider's zone.
     */
    private void reinitialize() {
        initAd();
        scheduleDailyReset(true);
    }

    abstract void loadInterstitial();

    abstract boolean isInterstitialReady();

    abstract void showInterstitial();

    /**
     * Either starts an interstitial load or, when blocked, fails the request at once so the
     * position can move on.
     */
    final void requestInterstitial() {
        // Must come before the limit check, or a slot that reached its daily limit would stay
        // blocked after its reset time.
        resetCountersIfDue();
        if (System.currentTimeMillis() < nextLoadTime[0] || dailyFailCount[0] >= dailyFailLimit[0]) {
            AdAnalytics.getInstance().trackLoadSkipped(2, interstitialPos, dailyFailCount[0] >= dailyFailLimit[0], adIds[0], provider);
            interstitialState.set(3);
            // The position is advanced at once, because no load was started that could report back
            // later.
            AdvertisingBox.getInstance().advanceImageSlot(interstitialPos);
        } else {
            waitStartTime[0] = System.currentTimeMillis();
            interstitialState.set(2);
            // Even with a delay of 0 the load is posted, so initialization and the provider call
            // run on the handler's thread.
            AdvertisingBox.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        reinitialize();
                    }
                    loadInterstitial();
                }
            }, 0);
        }
    }

    /**
     * Returns true only when the slot is initialized, enabled, in state 1 or 5, and the provider
     * confirms a loaded ad; each step is logged.
     */
    final boolean tryShowInterstitial() {
        AdAnalytics.getInstance().trackShowCheck(interstitialPos, adIds[0], 2, provider, interstitialState.get());
        if (initialized && interstitialEnabled) {
            AdAnalytics.getInstance().trackShowEnabled(interstitialPos, adIds[0], 2, provider);
            if ((interstitialState.get() == 1 || interstitialState.get() == 5)) {
                AdAnalytics.getInstance().trackShowStateReady(interstitialPos, adIds[0], 2, provider);
                if (isInterstitialReady()) {
                    // A usable ad clears the failure streak, so the next cooldown needs a full run
                    // of new failures.
                    loadCount[0] = 0;
                    AdAnalytics.getInstance().trackShowReady(2, interstitialPos, loadCount[0], adIds[0], provider);
                    return true;
                } else {
                    // The state claimed an ad, but the provider has none, so the slot is closed
                    // and its position reset before the mismatch is logged.
                    onInterstitialClosed();
                    AdAnalytics.getInstance().trackFixDisplay(AdvertisingBox.getCurrentPlacement(), 2, provider, interstitialAdUnit, adIds[0], interstitialPos);
                }
            }
        }
        AdAnalytics.getInstance().trackShowUnavailable(interstitialPos, adIds[0], 2, provider);
        return false;
    }

    /**
     * Call only after tryShowInterstitial returned true: subclasses show without checking again.
     * needsReload is raised before the show starts.
     */
    final void prepareInterstitialShow() {
        AdvertisingBox.getInstance().needsReload = true;
        showInterstitial();
    }

    void onInterstitialLoaded() {
        AdAnalytics.getInstance().trackAdFill(AdvertisingBox.getCurrentPlacement(), 1, 2, provider, interstitialAdUnit, "Unknown", adIds[0], interstitialPos);
        AdAnalytics.getInstance().trackLoadSuccess(interstitialPos, adIds[0], 2, provider);
        // A fill arriving in state 4 or higher is logged as late; the state becomes 1 in every
        // case.
        if (interstitialState.get() >= 4) {
            AdAnalytics.getInstance().trackLateLoad(interstitialPos, adIds[0], 2, provider);
        }
        interstitialState.set(1);
    }

    void onInterstitialFailed() {
        AdAnalytics.getInstance().trackAdFill(AdvertisingBox.getCurrentPlacement(), 0, 2, provider, interstitialAdUnit, "Unknown", adIds[0], interstitialPos);
        interstitialState.set(3);
        advanceInterstitialCounters();
        // Only the slot currently holding this position advances it, so a failure from a slot that
        // is no longer current there does not move the position.
        if (this.equals(AdvertisingBox.getInstance().currentImageAd(interstitialPos))) {
            AdvertisingBox.getInstance().advanceImageSlot(interstitialPos);
        }
    }

    /**
     * Also used by tryShowInterstitial when the loaded state is stale; after state 0 the ad must
     * be requested again before it can show.
     */
    final void onInterstitialClosed() {
        interstitialState.set(0);
        if (this.equals(AdvertisingBox.getInstance().currentImageAd(interstitialPos))) {
            AdvertisingBox.getInstance().resetImageSlot(interstitialPos);
        }
    }

    abstract void loadRewarded();

    abstract boolean isRewardedReady();

    abstract void showRewarded();

    /**
     * Same steps as requestInterstitial for index 1, advancing the video slot instead of the image
     * slot.
     */
    final void requestRewarded() {
        resetCountersIfDue();
        if (System.currentTimeMillis() < nextLoadTime[1] || dailyFailCount[1] >= dailyFailLimit[1]) {
            AdAnalytics.getInstance().trackLoadSkipped(1, rewardedPos, dailyFailCount[1] >= dailyFailLimit[1], adIds[1], provider);
            rewardedState.set(3);
            AdvertisingBox.getInstance().advanceVideoSlot(rewardedPos);
        } else {
            waitStartTime[1] = System.currentTimeMillis();
            rewardedState.set(2);
            AdvertisingBox.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        reinitialize();
                    }
                    loadRewarded();
                }
            }, 0);
        }
    }

    /**
     * Same checks as tryShowInterstitial, using the rewarded state, flag and counters.
     */
    final boolean tryShowRewarded() {
        AdAnalytics.getInstance().trackShowCheck(rewardedPos, adIds[1], 1, provider, rewardedState.get());
        if (initialized && rewardedEnabled) {
            AdAnalytics.getInstance().trackShowEnabled(rewardedPos, adIds[1], 1, provider);
            if ((rewardedState.get() == 1 || rewardedState.get() == 5)) {
                AdAnalytics.getInstance().trackShowStateReady(rewardedPos, adIds[1], 1, provider);
                if (isRewardedReady()) {
                    loadCount[1] = 0;
                    AdAnalytics.getInstance().trackShowReady(1, rewardedPos, loadCount[1], adIds[1], provider);
                    return true;
                } else {
                    onRewardedClosed();
                    AdAnalytics.getInstance().trackFixDisplay(AdvertisingBox.getCurrentPlacement(), 1, provider, rewardedAdUnit, adIds[1], rewardedPos);
                }
            }
        }
        AdAnalytics.getInstance().trackShowUnavailable(rewardedPos, adIds[1], 1, provider);
        return false;
    }

    final void prepareRewardedShow() {
        AdvertisingBox.getInstance().needsReload = true;
        showRewarded();
    }

    void onRewardedLoaded() {
        AdAnalytics.getInstance().trackAdFill(AdvertisingBox.getCurrentPlacement(), 1, 1, provider, rewardedAdUnit, "Unknown", adIds[1], rewardedPos);
        AdAnalytics.getInstance().trackLoadSuccess(rewardedPos, adIds[1], 1, provider);
        // Unlike the interstitial check, only state 4 is logged as a late load here.
        if (rewardedState.get() == 4) {
            AdAnalytics.getInstance().trackLateLoad(rewardedPos, adIds[1], 1, provider);
        }
        rewardedState.set(1);
    }

    void onRewardedFailed() {
        AdAnalytics.getInstance().trackAdFill(AdvertisingBox.getCurrentPlacement(), 0, 1, provider, rewardedAdUnit, "Unknown", adIds[1], rewardedPos);
        rewardedState.set(3);
        advanceRewardedCounters();
        // As with interstitials, only the current slot at this position advances it.
        if (this.equals(AdvertisingBox.getInstance().currentVideoAd(rewardedPos))) {
            AdvertisingBox.getInstance().advanceVideoSlot(rewardedPos);
        }
    }

    void onRewardedClosed() {
        rewardedState.set(0);
        if (this.equals(AdvertisingBox.getInstance().currentVideoAd(rewardedPos))) {
            AdvertisingBox.getInstance().resetVideoSlot(rewardedPos);
        }
    }

    /**
     * Example with loadLimit 3 and cooldown 60000: the third failure sets nextLoadTime to now + 60
     * s and restarts the count at 0. If a cooldown is still running, the count stays at the limit
     * and stops growing until a ready show check clears it. dailyFailCount grows only up to
     * dailyFailLimit, and only the daily reset clears it.
     */
    final void advanceInterstitialCounters() {
        if (loadCount[0] < loadLimit[0]) {
            loadCount[0]++;
            AdAnalytics.getInstance().trackFailCount(2, interstitialPos, loadCount[0], adIds[0], provider);
            if (loadCount[0] >= loadLimit[0]) {
                if (System.currentTimeMillis() >= nextLoadTime[0]) {
                    nextLoadTime[0] = System.currentTimeMillis() + cooldown[0];
                    loadCount[0] = 0;
                    AdAnalytics.getInstance().trackCooldownStart(2, interstitialPos, loadCount[0], adIds[0], provider);
                }
            }
        }
        if (dailyFailCount[0] < dailyFailLimit[0]) {
            dailyFailCount[0]++;
            AdAnalytics.getInstance().trackDailyCount(2, interstitialPos, dailyFailCount[0], adIds[0], provider);
            if (dailyFailCount[0] >= dailyFailLimit[0]) {
                AdAnalytics.getInstance().trackDailyLimitReached(2, interstitialPos, dailyFailCount[0], adIds[0], provider);
            }
        }
    }

    /**
     * Same steps as advanceInterstitialCounters, for index 1 and analytics type 1.
     */
    final void advanceRewardedCounters() {
        if (loadCount[1] < loadLimit[1]) {
            loadCount[1]++;
            AdAnalytics.getInstance().trackFailCount(1, rewardedPos, loadCount[1], adIds[1], provider);
            if (loadCount[1] >= loadLimit[1]) {
                if (System.currentTimeMillis() >= nextLoadTime[1]) {
                    nextLoadTime[1] = System.currentTimeMillis() + cooldown[1];
                    loadCount[1] = 0;
                    AdAnalytics.getInstance().trackCooldownStart(1, rewardedPos, loadCount[1], adIds[1], provider);
                }
            }
        }
        if (dailyFailCount[1] < dailyFailLimit[1]) {
            dailyFailCount[1]++;
            AdAnalytics.getInstance().trackDailyCount(1, rewardedPos, dailyFailCount[1], adIds[1], provider);
            if (dailyFailCount[1] >= dailyFailLimit[1]) {
                AdAnalytics.getInstance().trackDailyLimitReached(1, rewardedPos, dailyFailCount[1], adIds[1], provider);
            }
        }
    }

    // Next reset at midnight in the provider's time zone, or a full day from now
    private void scheduleDailyReset(boolean resume) {
        DateFormat dHour = new SimpleDateFormat("HH");
        DateFormat dMin = new SimpleDateFormat("mm");
        DateFormat dSec = new SimpleDateFormat("ss");
        DateFormat dMSec = new SimpleDateFormat("SSS");
        TimeZone tz;
        // provider must be set before this runs; "facebook" resets at midnight in GMT-8, every
        // other provider at midnight GMT.
        if (provider.equals("facebook")) {
            tz = TimeZone.getTimeZone("GMT-8:00");
        } else {
            tz = TimeZone.getTimeZone("GMT");
        }
        // All four formatters read the same Date, so hour, minute, second and millisecond come
        // from one instant.
        Date date = new Date();
        dHour.setTimeZone(tz);
        dMin.setTimeZone(tz);
        dSec.setTimeZone(tz);
        dMSec.setTimeZone(tz);
        int hour = Integer.parseInt(dHour.format(date));
        int min = Integer.parseInt(dMin.format(date));
        int sec = Integer.parseInt(dSec.format(date));
        int msec = Integer.parseInt(dMSec.format(date));
        if (resume) {
            // At 18:30:00.000 in the zone, timeNow is 66,600,000 ms, so resetAt = now + 86,400,000
            // − 66,600,000 = now + 19,800,000 ms, the coming midnight there; every term fits in an
            // int.
            long timeNow = (((hour * 60) * 60) * 1000) + ((min * 60) * 1000) + (sec * 1000) + msec;
            this.resetAt = System.currentTimeMillis() + 24 * 60 * 60 * 1000 - timeNow;
            AdAnalytics.getInstance().trackDailyResetScheduled(provider, timeNow, resetAt);
        } else {
            // After a reset the next one falls exactly 24 hours later, with no realignment to
            // midnight.
            this.resetAt = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
            AdAnalytics.getInstance().trackDailyResetScheduled(provider, 0, resetAt);
        }
    }

    private void resetCountersIfDue() {
        // Fires only when a daily limit has been reached and the scheduled time has passed; if
        // neither limit is reached, the counts carry past resetAt until one is.
        if ((dailyFailCount[0] >= dailyFailLimit[0] || dailyFailCount[1] >= dailyFailLimit[1]) && resetAt > 0 && System.currentTimeMillis() >= resetAt) {
            // Both counts clear together, even when only one ad reached its limit.
            dailyFailCount[0] = 0;
            dailyFailCount[1] = 0;
            AdAnalytics.getInstance().trackDailyCountersReset(provider);
            scheduleDailyReset(false);
        }
    }
}

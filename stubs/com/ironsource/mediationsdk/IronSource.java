// Stand-in for the ironSource SDK (not available here): per ad unit init with a non-empty app key,
// loads that fill any non-empty placement once that ad unit is initialized, and shows that play at
// once. Every event is posted on the main thread to the one registered listener of its ad unit.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public final class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static final Set<AD_UNIT> initialized = Collections.synchronizedSet(EnumSet.noneOf(AD_UNIT.class));
    private static final Set<String> rewardedReady = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> interstitialReady = Collections.synchronizedSet(new HashSet<String>());
    private static volatile ISDemandOnlyRewardedVideoListener rewardedListener;
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static boolean debug;

    private IronSource() {
    }

    /** Debug mode. */
    public static void setAdaptersDebug(boolean enabled) {
        // The flag is only stored in this stub; the real ironSource call turns on debug logging
        // for the mediation adapters.
        debug = enabled;
    }

    /** Init of one ad unit; only a non-empty app key initializes it (no callback either way). */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT adUnit) {
        if (appKey != null && !appKey.isEmpty() && adUnit != null) {
            initialized.add(adUnit);
        }
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Load rewarded: fails unless REWARDED_VIDEO was initialized and the placement is non-empty. */
    public static void loadISDemandOnlyRewardedVideo(Activity activity, final String placement) {
        final IronSourceError error = loadError(AD_UNIT.REWARDED_VIDEO, placement);
        post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedListener;
            if (error == null) {
                rewardedReady.add(placement);
            }
            if (l == null) {
                return;
            }
            if (error == null) {
                l.onRewardedVideoAdLoadSuccess(placement);
            } else {
                l.onRewardedVideoAdLoadFailed(placement, error);
            }
        });
    }

    /** Show rewarded: opened, rewarded, closed; show failed if not loaded. */
    public static void showISDemandOnlyRewardedVideo(final String placement) {
        final boolean wasReady = rewardedReady.remove(placement);
        post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedListener;
            if (l == null) {
                return;
            }
            if (wasReady) {
                l.onRewardedVideoAdOpened(placement);
                l.onRewardedVideoAdRewarded(placement);
                l.onRewardedVideoAdClosed(placement);
            } else {
                l.onRewardedVideoAdShowFailed(placement, new IronSourceError(3, "no loaded ad to show"));
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String placement) {
        return rewardedReady.contains(placement);
    }

    /** Load interstitial: fails unless INTERSTITIAL was initialized and the placement is non-empty. */
    public static void loadISDemandOnlyInterstitial(Activity activity, final String placement) {
        final IronSourceError error = loadError(AD_UNIT.INTERSTITIAL, placement);
        post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (error == null) {
                interstitialReady.add(placement);
            }
            if (l == null) {
                return;
            }
            if (error == null) {
                l.onInterstitialAdReady(placement);
            } else {
                l.onInterstitialAdLoadFailed(placement, error);
            }
        });
    }

    /** Show interstitial: opened, closed; show failed if not loaded. */
    public static void showISDemandOnlyInterstitial(final String placement) {
        final boolean wasReady = interstitialReady.remove(placement);
        post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (l == null) {
                return;
            }
            if (wasReady) {
                l.onInterstitialAdOpened(placement);
                l.onInterstitialAdClosed(placement);
            } else {
                l.onInterstitialAdShowFailed(placement, new IronSourceError(3, "no loaded ad to show"));
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String placement) {
        return interstitialReady.contains(placement);
    }

    private static IronSourceError loadError(AD_UNIT adUnit, String placement) {
        if (!initialized.contains(adUnit)) {
            return new IronSourceError(1, adUnit + " not initialized");
        }
        if (placement == null || placement.isEmpty()) {
            return new IronSourceError(2, "no fill for an empty placement");
        }
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

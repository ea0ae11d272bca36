// Stand-in for the ironSource SDK (not available here): per ad unit init with a non-empty app key,
// loads that fill any non-empty placement once that ad unit is initialized, and shows that play at
// once. Every event is posted on the main thread to the one registered listener of its ad unit.
package com.ironsource.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.c.d.b_2;
import com.ironsource.c.f.g;
import com.ironsource.c.f.h;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public final class x {

    public enum a_2 { REWARDED_VIDEO, INTERSTITIAL }

    private static final Set<a_2> initialized = Collections.synchronizedSet(EnumSet.noneOf(a_2.class));
    private static final Set<String> rewardedReady = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> interstitialReady = Collections.synchronizedSet(new HashSet<String>());
    private static volatile h rewardedListener;
    private static volatile g interstitialListener;
    private static boolean debug;

    private x() {
    }

    /** Debug mode. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** Init of one ad unit; only a non-empty app key initializes it (no callback either way). */
    public static void a(Activity activity, String appKey, a_2 adUnit) {
        if (appKey != null && !appKey.isEmpty() && adUnit != null) {
            initialized.add(adUnit);
        }
    }

    public static void a(h listener) {
        rewardedListener = listener;
    }

    public static void a(g listener) {
        interstitialListener = listener;
    }

    /** Load rewarded: fails unless REWARDED_VIDEO was initialized and the placement is non-empty. */
    public static void a(final String placement) {
        final b_2 error = loadError(a_2.REWARDED_VIDEO, placement);
        post(() -> {
            h l = rewardedListener;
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
    public static void b(final String placement) {
        final boolean wasReady = rewardedReady.remove(placement);
        post(() -> {
            h l = rewardedListener;
            if (l == null) {
                return;
            }
            if (wasReady) {
                l.onRewardedVideoAdOpened(placement);
                l.onRewardedVideoAdRewarded(placement);
                l.onRewardedVideoAdClosed(placement);
            } else {
                l.onRewardedVideoAdShowFailed(placement, new b_2(3, "no loaded ad to show"));
            }
        });
    }

    public static boolean c(String placement) {
        return rewardedReady.contains(placement);
    }

    /** Load interstitial: fails unless INTERSTITIAL was initialized and the placement is non-empty. */
    public static void d(final String placement) {
        final b_2 error = loadError(a_2.INTERSTITIAL, placement);
        post(() -> {
            g l = interstitialListener;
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
    public static void e(final String placement) {
        final boolean wasReady = interstitialReady.remove(placement);
        post(() -> {
            g l = interstitialListener;
            if (l == null) {
                return;
            }
            if (wasReady) {
                l.onInterstitialAdOpened(placement);
                l.onInterstitialAdClosed(placement);
            } else {
                l.onInterstitialAdShowFailed(placement, new b_2(3, "no loaded ad to show"));
            }
        });
    }

    public static boolean f(String placement) {
        return interstitialReady.contains(placement);
    }

    private static b_2 loadError(a_2 adUnit, String placement) {
        if (!initialized.contains(adUnit)) {
            return new b_2(1, adUnit + " not initialized");
        }
        if (placement == null || placement.isEmpty()) {
            return new b_2(2, "no fill for an empty placement");
        }
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

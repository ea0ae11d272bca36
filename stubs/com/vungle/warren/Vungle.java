// Stand-in for the Vungle SDK (not available here): init with a non-empty app id succeeds, loads of
// a non-empty placement fill once initialized, and a play of a loaded placement completes at once
// with no click. All callbacks are posted on the main thread.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Vungle {

    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());
    private static volatile boolean initialized;

    private Vungle() {
    }

    /** Non-empty app id: isInitialized turns true, then onSuccess. Empty: onError. */
    public static void init(final String appId, Context context, final InitCallback callback) {
        // The context is never used and no network request is made, whereas the SDK's init
        // contacts its servers before reporting success.
        final boolean ok = appId != null && !appId.isEmpty();
        post(() -> {
            if (ok) {
                initialized = true;
            }
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(new Throwable("empty app id"));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Fills a non-empty placement when initialized; otherwise onError. */
    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final String error = !initialized ? "not initialized"
                : (placementId == null || placementId.isEmpty()) ? "no fill for an empty placement" : null;
        post(() -> {
            if (error == null) {
                loaded.add(placementId);
            }
            if (callback == null) {
                return;
            }
            if (error == null) {
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, new Throwable(error));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /** Loaded: onAdStart, then onAdEnd(id, true, false); no longer loaded. Not loaded: onError. */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        // The config argument is ignored, while the SDK applies its play options, and no ad is
        // ever shown before the end is reported.
        final boolean wasLoaded = loaded.remove(placementId);
        post(() -> {
            if (callback == null) {
                return;
            }
            if (wasLoaded) {
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            } else {
                callback.onError(placementId, new Throwable("ad not loaded"));
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

// Stand-in for the Unity Ads SDK (not available here): keeps a set of ready placements and posts
// listener callbacks on the main thread. Nothing is requested per placement; serverReady(String)
// stands for Unity's servers making a placement ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum PlacementState { READY, NOT_AVAILABLE }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final List<IUnityAdsExtendedListener> listeners = new CopyOnWriteArrayList<>();
    private static final Set<String> ready = Collections.synchronizedSet(new HashSet<String>());
    private static boolean debugMode;

    private UnityAds() {
    }

    public static void setDebugMode(boolean debug) {
        // The flag is only stored in this stub; the real Unity Ads call turns on debug logging.
        debugMode = debug;
    }

    /** An empty or null game id posts onUnityAdsError(INITIALIZE_FAILED) to the listeners. */
    public static void initialize(Activity activity, String gameId, boolean testMode,
            boolean usePerPlacementLoad) {
        // In this stub a non-empty game id does nothing, and no placement becomes ready until
        // serverReady is called, whereas Unity Ads initializes and then fetches ads by itself.
        if (gameId == null || gameId.isEmpty()) {
            post(() -> {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id");
                }
            });
        }
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** Stands for Unity's servers: marks a non-empty placement ready and posts onUnityAdsReady. */
    public static void serverReady(final String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return;
        }
        ready.add(placementId);
        post(() -> {
            for (IUnityAdsExtendedListener l : listeners) {
                l.onUnityAdsReady(placementId);
            }
        });
    }

    /** Ready: start then finish COMPLETED, no longer ready. Not ready: finish ERROR. */
    public static void show(Activity activity, final String placementId) {
        final boolean wasReady = ready.remove(placementId);
        post(() -> {
            if (wasReady) {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsStart(placementId);
                }
            }
            FinishState state = wasReady ? FinishState.COMPLETED : FinishState.ERROR;
            for (IUnityAdsExtendedListener l : listeners) {
                l.onUnityAdsFinish(placementId, state);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

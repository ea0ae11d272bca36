// Stand-in for the Mintegral SDK (not available here): an interstitial video for one unit. After a
// successful SDK init, a load of a non-empty unit fills (load success, then video load success);
// otherwise it fails. A show of a loaded ad plays it at once (show, video complete, close with no
// click) and uses it up; a show without one reports a show failure.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.MIntegralSDK;

public class MTGInterstitialVideoHandler {
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready = false;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        final boolean fills = MIntegralSDK.isInitialized() && unitId != null && !unitId.isEmpty();
        post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    ready = true;
                }
                if (listener == null) {
                    return;
                }
                if (fills) {
                    listener.onLoadSuccess(unitId);
                    listener.onVideoLoadSuccess(unitId);
                } else {
                    listener.onVideoLoadFail(MIntegralSDK.isInitialized() ? "no fill" : "sdk not initialized");
                }
            }
        });
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!wasReady) {
                    listener.onShowFail("ad not ready");
                    return;
                }
                listener.onAdShow();
                listener.onVideoComplete(unitId);
                listener.onAdClose(false);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

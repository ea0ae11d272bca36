// Stand-in for the Facebook Audience Network SDK (not available here): a non-empty placement id
// fills, an empty one gets onError(NO_FILL), a load while one is under way gets
// onError(LOAD_TOO_FREQUENTLY); show plays impression, completed, then closed.
// All callbacks are posted to the main looper. After destroy() the ad does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean loading;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        // A load asked for while the last one is still under way is refused as too frequent.
        final boolean tooFrequent = loading;
        final boolean fill = placementId != null && !placementId.isEmpty();
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (tooFrequent) {
                if (listener != null) {
                    listener.onError(this, new AdError(AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE, "Too frequent"));
                }
                return;
            }
            loading = false;
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void show() {
        if (destroyed || !loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}

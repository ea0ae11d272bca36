// Stand-in for the Tapjoy SDK (not available here): a named placement. A request for a non-empty
// name fills (request success, then content ready); an empty name fails. Showing ready content
// plays it at once (show, video start, video complete, dismiss) and uses it up; showing without
// ready content reports a video error to the video listener, if any.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean available = false;
    private boolean ready = false;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean isContentAvailable() {
        return available;
    }

    public boolean isContentReady() {
        return ready;
    }

    public void requestContent() {
        post(new Runnable() {
            @Override
            public void run() {
                if (name == null || name.isEmpty()) {
                    if (listener != null) {
                        listener.onRequestFailure(TJPlacement.this, new TJError("no placement name"));
                    }
                    return;
                }
                available = true;
                ready = true;
                if (listener != null) {
                    listener.onRequestSuccess(TJPlacement.this);
                    listener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    public void showContent() {
        final boolean wasReady = available && ready;
        available = false;
        ready = false;
        final TJPlacementVideoListener video = videoListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    if (video != null) {
                        video.onVideoError(TJPlacement.this, "content not ready");
                    }
                    return;
                }
                if (listener != null) {
                    listener.onContentShow(TJPlacement.this);
                }
                if (video != null) {
                    video.onVideoStart(TJPlacement.this);
                    video.onVideoComplete(TJPlacement.this);
                }
                if (listener != null) {
                    listener.onContentDismiss(TJPlacement.this);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

// Stand-in for the Tapjoy SDK (not available here): connects when given a non-empty SDK key,
// hands out placements and records the activity lifecycle calls it hears.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    private static volatile boolean connected = false;

    // Test hooks: how many activity start and stop calls arrived.
    public static volatile int activityStarts;
    public static volatile int activityStops;

    public static void connect(Context context, final String sdkKey, Hashtable<String, Object> flags,
                               final TJConnectListener listener) {
        connected = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean ok = sdkKey != null && !sdkKey.isEmpty();
                connected = ok;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onConnectSuccess();
                } else {
                    listener.onConnectFailure();
                }
            }
        });
    }

    /**
     * This stub does nothing here; the real Tapjoy call turns on the SDK's debug logging.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity activity) {
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    /**
     * These lifecycle calls are only counted in this stub, while the real Tapjoy SDK uses them to
     * track the app session.
     */
    public static void onActivityStart(Activity activity) {
        activityStarts++;
    }

    public static void onActivityStop(Activity activity) {
        activityStops++;
    }
}

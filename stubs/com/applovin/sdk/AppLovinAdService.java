// Stand-in for the AppLovin SDK (not available here): a non-empty zone id fills (adReceived with
// an ad for that zone), an empty one gets failedToReceiveAd(204, no fill). A null listener is not
// told. Callbacks are posted to the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        final boolean fill = zoneId != null && !zoneId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.adReceived(new AppLovinAd(zoneId));
            } else {
                listener.failedToReceiveAd(204);
            }
        });
    }
}

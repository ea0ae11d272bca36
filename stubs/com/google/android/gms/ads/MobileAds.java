// Stand-in for Google Mobile Ads (not available here): initialization takes no callback, so it
// has nothing to report.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * This stub does nothing here, while the real call starts the Mobile Ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}

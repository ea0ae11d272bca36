// Stand-in for the Facebook Audience Network SDK (not available here): initialization needs
// nothing and reports nothing; the app never runs in a separate ads process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}

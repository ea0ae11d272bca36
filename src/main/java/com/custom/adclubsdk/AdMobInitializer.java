/*
 * Starts the Mobile Ads SDK with AdvertisingBox's shared context and the given app id.
 */
package com.custom.adclubsdk;

import com.google.android.gms.ads.MobileAds;

final class AdMobInitializer {
    static void initialize(String admobAppId) {
        MobileAds.initialize(AdvertisingBox.getInstance().context, admobAppId);
    }
}

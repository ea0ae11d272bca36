/*
 * Sets the Audience Network debug-build flag from AdvertisingBox.debugMode, then initializes the
 * SDK with AdvertisingBox's context; the isInAdsProcess result is discarded.
 */
package com.custom.adclubsdk;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

final class FacebookInitializer {
    static void initialize() {
        AdSettings.setDebugBuild(AdvertisingBox.debugMode);
        AudienceNetworkAds.initialize(AdvertisingBox.getInstance().context);
        AudienceNetworkAds.isInAdsProcess(AdvertisingBox.getInstance().context);
    }
}

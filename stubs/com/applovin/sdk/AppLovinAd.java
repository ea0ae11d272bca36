// Stand-in for the AppLovin SDK (not available here): a filled ad, knowing only its zone id.
package com.applovin.sdk;

public final class AppLovinAd {
    private final String zoneId;

    AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}

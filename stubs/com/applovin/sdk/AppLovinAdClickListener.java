// Stand-in for the AppLovin SDK (not available here): click callback (the stand-in never clicks).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}

/*
 * Host-app callbacks for user source, ad replacement, initialization, loads and finished
 * placements.
 */
package com.custom.adclubsdk;

public interface AdsListener {
    void onUserFrom(boolean list);

    void onReplaceAds(boolean list);

    void onInitialized(boolean success, int counts);

    void onLoaded();

    void onAdsFinish(int placement);
}

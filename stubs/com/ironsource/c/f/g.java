// Stand-in for the ironSource SDK (not available here): interstitial listener.
package com.ironsource.c.f;

import com.ironsource.c.d.b_2;

public interface g {

    void onInterstitialAdReady(String placement);

    void onInterstitialAdLoadFailed(String placement, b_2 error);

    void onInterstitialAdOpened(String placement);

    void onInterstitialAdClosed(String placement);

    void onInterstitialAdShowFailed(String placement, b_2 error);

    void onInterstitialAdClicked(String placement);
}

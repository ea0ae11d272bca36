// Stand-in for the ironSource SDK (not available here): rewarded video listener.
package com.ironsource.c.f;

import com.ironsource.c.d.b_2;

public interface h {

    void onRewardedVideoAdLoadSuccess(String placement);

    void onRewardedVideoAdLoadFailed(String placement, b_2 error);

    void onRewardedVideoAdOpened(String placement);

    void onRewardedVideoAdClosed(String placement);

    void onRewardedVideoAdShowFailed(String placement, b_2 error);

    void onRewardedVideoAdClicked(String placement);

    void onRewardedVideoAdRewarded(String placement);
}

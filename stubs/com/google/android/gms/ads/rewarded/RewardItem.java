// Stand-in for Google Mobile Ads (not available here): the reward handed to onUserEarnedReward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}

// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants (no member is read).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}

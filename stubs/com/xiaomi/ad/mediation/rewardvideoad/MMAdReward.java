// Stand-in for the Xiaomi ad mediation SDK, not the SDK itself: the reward a played video gives.
// A real app builds against the real SDK instead.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}

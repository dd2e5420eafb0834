// Stand-in for the Xiaomi ad mediation SDK, not the SDK itself: showAd plays the whole video at
// once, to its reward and close. Clicks, skips and play errors come from the player or the
// network, so it plays none. A real app builds against the real SDK instead.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    protected RewardVideoAdInteractionListener listener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        listener.onAdShown(this);
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward());
        listener.onAdClosed(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }
}

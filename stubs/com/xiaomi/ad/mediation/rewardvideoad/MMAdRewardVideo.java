// Stand-in for the Xiaomi ad mediation SDK, not the SDK itself: it serves no ads from a network
// but answers a load at once, with an ad for any tag id and an error for a missing one. A real
// app builds against the real SDK instead.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String tagId;

    public MMAdRewardVideo(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (tagId == null || tagId.isEmpty()) {
            listener.onRewardVideoAdLoadError(new MMAdError(-100, "0", "tag id is empty"));
        } else {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
        }
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}

// Stand-in for the Xiaomi ad mediation SDK, not the SDK itself: only the members this module
// calls. A real app builds against the real SDK instead.
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;

    // The stand-in shows on the activity handed to MMRewardVideoAd.showAd, so it keeps none here.
    public void setRewardVideoActivity(Activity activity) {
    }
}

/*
 * Gives every caller the same instance and the same array of reward video tag ids.
 */
package com.welravel.xiaomisdk;

/**
 * The app's Xiaomi ad tag ids. Put the app's own reward video tag ids here, one per placement,
 * indexed by GameManager.videoPosition.
 */
public class AdIdConfig {
    private static final AdIdConfig instance = new AdIdConfig();
    private final String[] rewardVideoIds = {"reward_video_tag_id_0", "reward_video_tag_id_1"};

    public static AdIdConfig getInstance() {
        return instance;
    }

    /**
     * No copy is made, so a write into the returned array changes what every later caller sees.
     */
    public String[] getRewardVideoIds() {
        return rewardVideoIds;
    }
}

/*
 * rewarded is true after a full play and false after a skip.
 */
package org.msb.xiaomisdk;

/** Implemented by the game to hear how a reward video shown through RewardVideo ended. */
public interface RewardVideoCallback {
    void onAdFailed();

    void onAdClose(boolean rewarded);
}

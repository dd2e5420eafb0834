/*
 * Runs the game's side once under Robolectric: it puts a built Activity into GameManager, preloads
 * through RewardVideo, then shows with a callback and waits for either outcome. It asserts nothing
 * and only prints which callback fired.
 */
package com.welravel.xiaomisdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msb.xiaomisdk.RewardVideoCallback;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The game's part, run by `mvn test -Dtest=Example`: preload a reward video, then show it. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void preloadAndShow() throws InterruptedException {
        // Sends Log output, such as GameManager's Log.d lines, to stdout.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameManager.getInstance().activity = activity;
        GameManager.getInstance().context = activity;
        RewardVideo.getInstance().loadAd(false, false, false);

        final CountDownLatch done = new CountDownLatch(1);
        RewardVideo.getInstance().show(true, true, false, new RewardVideoCallback() {
            @Override
            public void onAdFailed() {
                System.out.println("onAdFailed");
                done.countDown();
            }

            @Override
            public void onAdClose(boolean rewarded) {
                System.out.println("onAdClose: " + rewarded);
                done.countDown();
            }
        }, false);
        // The await result is ignored, so a 5 s timeout with no callback still passes.
        done.await(5, TimeUnit.SECONDS);
    }
}

/*
 * Drives RewardVideo's show paths against the stub SDK and checks the callbacks it makes and the
 * state it leaves in GameManager. Both singletons outlive each test, so setUp resets every field
 * the tests read. Each test either lets show load a stub ad, which plays through, or plants an
 * MMRewardVideoAd subclass whose showAd fires a chosen sequence of listener calls.
 */
package com.welravel.xiaomisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msb.xiaomisdk.RewardVideoCallback;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final GameManager game = GameManager.getInstance();
    private final RewardVideo video = RewardVideo.getInstance();
    /**
     * poll waits up to 5 s for a close and yields null on timeout, which fails assertEquals.
     */
    private final BlockingQueue<Boolean> closes = new LinkedBlockingQueue<>();
    /**
     * The tests read this right after show returns, so they need onAdFailed to arrive before show
     * returns.
     */
    private int failures = 0;
    private final RewardVideoCallback callback = new RewardVideoCallback() {
        @Override
        public void onAdFailed() {
            failures++;
        }

        @Override
        public void onAdClose(boolean rewarded) {
            closes.add(rewarded);
        }
    };

    @Before
    public void setUp() {
        game.activity = Robolectric.buildActivity(Activity.class).setup().get();
        game.context = game.activity;
        game.videoPosition = 0;
        game.videoCooldownReady = true;
        game.videoLoadState = 0;
        game.clickRewardGranted = false;
        game.clickRewardPending = false;
        // Opened here so each test can see show close it.
        game.videoSceneOpen = true;
        // Drops any ad preloaded by an earlier test.
        video.rewardVideoAd = null;
    }

    private static boolean logged(String regex) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("msbGame_日志")) {
            // matches must cover the whole message, hence the .* around each pattern.
            if (item.msg.matches(regex)) return true;
        }
        return false;
    }

    @Test
    public void showWithCallbackClosesWithRewardOnlyWhenPlayedThrough() throws InterruptedException {
        // No ad is held, so show loads one from the stub, and that ad plays through to its reward.
        video.show(true, false, false, callback, false);
        assertEquals(Boolean.TRUE, closes.poll(5, TimeUnit.SECONDS));
        assertTrue(logged(".*VideoSuccess.*"));
        assertNotNull(video.rewardVideoAd);
        assertEquals(1, game.videoLoadState);

        // This ad fires shown, skipped and closed with no complete or reward, so the close must
        // carry false.
        video.rewardVideoAd = new MMRewardVideoAd() {
            @Override
            public void showAd(Activity activity) {
                listener.onAdShown(this);
                listener.onAdVideoSkipped(this);
                listener.onAdClosed(this);
            }
        };
        video.show(true, false, false, callback, false);
        assertEquals(Boolean.FALSE, closes.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void playErrorFailsStartsCooldownAndAsksForNext() {
        MMRewardVideoAd failing = new MMRewardVideoAd() {
            @Override
            public void showAd(Activity activity) {
                listener.onAdShown(this);
                listener.onAdError(this, new MMAdError(5, "0", "play failed"));
            }
        };
        video.rewardVideoAd = failing;
        video.show(true, true, false, callback, false);
        // A play error fails the callback once, starts the cooldown and swaps in a different ad.
        assertEquals(1, failures);
        assertFalse(game.videoCooldownReady);
        assertNotNull(video.rewardVideoAd);
        assertNotSame(failing, video.rewardVideoAd);
    }

    @Test
    public void clickRewardIsGrantedOncePerPlay() {
        MMRewardVideoAd clicked = new MMRewardVideoAd() {
            @Override
            public void showAd(Activity activity) {
                listener.onAdShown(this);
                // The second click in the same play must not grant again.
                listener.onAdClicked(this);
                listener.onAdClicked(this);
                listener.onAdClosed(this);
            }
        };
        video.rewardVideoAd = clicked;
        video.show(false, true, true, null, true);
        // The hint on shown and one grant; the close keeps the ad preloaded after the grant.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(game.clickRewardGranted);
        assertTrue(game.clickRewardPending);
        assertFalse(game.videoCooldownReady);
        assertFalse(game.videoSceneOpen);
        assertNotNull(video.rewardVideoAd);
        assertNotSame(clicked, video.rewardVideoAd);
    }

    @Test
    public void cooldownFailsShowUntilItEnds() {
        // During the cooldown, show fails at once and loads nothing.
        game.startCooldown();
        video.show(true, false, false, callback, false);
        assertEquals(1, failures);
        assertNull(video.rewardVideoAd);

        // Runs the reset task that startCooldown posted for 30000 ms, so the next show may
        // proceed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Without a callback, closing the ad starts the cooldown and closes the scene at once.
        video.show(false, true, false, null, true);
        assertNotNull(video.rewardVideoAd);
        assertFalse(game.videoCooldownReady);
        assertFalse(game.videoSceneOpen);
    }

    @Test
    public void loadErrorReportsCodeAndFails() {
        // The array is the live one, so blanking an entry makes the load use an empty tag id. The
        // finally block restores it for later tests.
        String[] ids = AdIdConfig.getInstance().getRewardVideoIds();
        String id = ids[game.videoPosition];
        ids[game.videoPosition] = "";
        try {
            video.show(true, true, false, callback, true);
        } finally {
            ids[game.videoPosition] = id;
        }
        // The log joins the stub's -100, "0" and "tag id is empty" with plus signs, not in
        // MMAdError.toString's format.
        assertTrue(logged(".*VideoFailed.*\\{errorCode=-100\\+0\\+tag id is empty\\}.*"));
        assertEquals(1, failures);
        assertNull(video.rewardVideoAd);
        assertFalse(game.videoCooldownReady);
        assertFalse(game.videoSceneOpen);
    }
}

/*
 * Loads and shows a reward video ad through the Xiaomi mediation SDK from one shared instance, and
 * reports results to GameManager and an optional RewardVideoCallback. show stores its flags in
 * fields. If no ad is held, it calls loadAd with showOnLoad true, so the loaded ad is then shown
 * with those same stored flags. loadAd refuses to load while GameManager.videoCooldownReady is
 * false; otherwise it sizes the request to the activity's display and loads the ad id picked by
 * GameManager.videoPosition. Both listeners read the flag fields when an event arrives, so a later
 * show call changes how events of an ad already on screen are handled.
 */
package com.welravel.xiaomisdk;

import android.graphics.Point;
import android.util.Log;
import android.view.Display;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.msb.xiaomisdk.RewardVideoCallback;

public class RewardVideo {
    /**
     * Set by onAdReward and cleared when an ad starts showing; the delayed close callback reads it
     * to tell the game whether the reward was earned.
     */
    private Boolean rewarded = false;
    /**
     * Like callbackEnabled, closeAfterReward and callback, this is written only by show and read
     * by the listeners at event time, not captured per ad.
     */
    private Boolean rewardOnClick = false;
    private Boolean cooldownOnShow = false;
    /**
     * Marks that a click already granted the reward for the ad on screen, so onAdClicked grants at
     * most once and onAdClosed skips its own handling.
     */
    private Boolean clickRewarded = false;
    private Boolean callbackEnabled = false;
    private Boolean closeAfterReward = false;
    private static RewardVideo instance;
    /**
     * The loaded ad; null makes show load first. It is set by the load listener and cleared by the
     * error, close and click-reward paths.
     */
    public MMRewardVideoAd rewardVideoAd = null;
    private RewardVideoCallback callback = null;

    public static RewardVideo getInstance() {
        if (instance != null) {//二次非空判断，防止不必要的阻塞
            return instance;
        } else {
            synchronized (RewardVideo.class) {//当有第一个线程执行该方法时就会加锁，其余线程进入阻塞
                if (instance == null) {//第一个线程完成实例创建后离开，其余先成依次进入，但都不会执行该创建实例语句
                    instance = new RewardVideo();
                }
                return instance;
            }
        }
    }

    /**
     * showOnLoad shows the ad once loaded. cooldownOnFail applies to a cooldown refusal, no fill
     * or a load error; closeOnFail applies only to the last two.
     */
    public void loadAd(final Boolean showOnLoad, final Boolean cooldownOnFail, final Boolean closeOnFail) {
        if (!GameManager.getInstance().videoCooldownReady) {
            Log.d("msbGame_日志", "激励视频=> 未冷却");
            if (cooldownOnFail) GameManager.getInstance().startCooldown();
            // The callback is the one stored by the last show; before any show, callbackEnabled is
            // false and nothing is called.
            if (callbackEnabled) callback.onAdFailed();
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        Display display = GameManager.getInstance().activity.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The view size comes from the real display in pixels, while the image size above is fixed
        // at 1080 by 1920.
        adConfig.viewWidth = size.x;
        adConfig.viewHeight = size.y;
        adConfig.rewardCount = 5;
        Log.d("msbGame_日志", "flag激励视频预加载=> " + AdIdConfig.getInstance().getRewardVideoIds()[GameManager.getInstance().videoPosition] + "位置：" + GameManager.getInstance().videoPosition);
        adConfig.setRewardVideoActivity(GameManager.getInstance().activity);
        // videoPosition must be a valid index into the id array, or this throws before any load
        // starts.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(GameManager.getInstance().activity, AdIdConfig.getInstance().getRewardVideoIds()[GameManager.getInstance().videoPosition]);
        Log.d("msbGame_日志", "flag激励视频预加载=> " + AdIdConfig.getInstance().getRewardVideoIds()[GameManager.getInstance().videoPosition] + "位置：" + GameManager.getInstance().videoPosition);
        GameManager.getInstance().prepareVideoLoad();
        rewardVideoAd.onCreate();
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A null ad is handled as no fill, with the same failure steps as a load error but
                // reported without error params.
                if (mmRewardVideoAd != null) {
                    Log.d("msbGame_日志", "激励视频=> onRewardVideoAdLoaded");
                    RewardVideo.this.rewardVideoAd = mmRewardVideoAd;
                    GameManager.getInstance().setVideoLoadState(1);
                    GameManager.getInstance().reportEvent(GameManager.getInstance().context, "VideoSuccess", null, null);
                    // The stored fields are passed back in, with cooldownOnFail as cooldownOnShow
                    // and closeOnFail as closeAfterReward. For example, show(true, true, false,
                    // cb, true) with no ad calls loadAd(true, true, true), and on load this calls
                    // show(true, true, false, cb, true) again.
                    if (showOnLoad) show(callbackEnabled, cooldownOnFail, rewardOnClick, callback, closeOnFail);
                } else {
                    Log.d("msbGame_日志", "激励视频=> 无广告填充");
                    GameManager.getInstance().reportEvent(GameManager.getInstance().context, "VideoFailed", null, null);
                    if (cooldownOnFail) GameManager.getInstance().startCooldown();
                    if (closeOnFail) GameManager.getInstance().closeVideoScene();
                    if (callbackEnabled) callback.onAdFailed();
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                Log.d("msbGame_日志", "激励视频=>广告加载失败" + mmAdError.toString());
                Map<String, Object> errorParams = new HashMap<String, Object>() {
                    {
                        // The value joins the internal code, external code and message with "+".
                        put("errorCode", mmAdError.errorCode + "+" + mmAdError.externalErrorCode + "+" + mmAdError.errorMessage);
                    }
                };
                // Only the report is guarded, so a failing report still lets the cooldown, scene
                // close and callback run.
                try {
                    GameManager.getInstance().reportEvent(GameManager.getInstance().context, "VideoFailed", errorParams, null);
                } catch (Exception e)
                {
                    Log.d("msbGame", e.toString());
                }
                if (cooldownOnFail) GameManager.getInstance().startCooldown();
                if (closeOnFail) GameManager.getInstance().closeVideoScene();
                if (callbackEnabled) callback.onAdFailed();
            }
        });
    }


    public void show(final Boolean callbackEnabled, final Boolean cooldownOnShow,
                     final Boolean rewardOnClick, RewardVideoCallback callback, final Boolean closeAfterReward) {
        // The fields are stored before the null check so the load-then-show path reuses them.
        this.callbackEnabled = callbackEnabled;
        this.cooldownOnShow = cooldownOnShow;
        this.rewardOnClick = rewardOnClick;
        this.callback = callback;
        this.closeAfterReward = closeAfterReward;
        if (rewardVideoAd == null) {
            loadAd(true, cooldownOnShow, closeAfterReward);
            return;
        }
        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                GameManager.getInstance().reportEvent(GameManager.getInstance().context, "视频广告曝光", null, null);
                Log.d("msbGame_日志", "激励视频=> 视频开始播放");
                // Both flags are reset for each shown ad, so a reward from an earlier ad is not
                // carried over.
                rewarded = false;
                clickRewarded = false;
                if (RewardVideo.this.rewardOnClick) GameManager.getInstance().onClickRewardVideoShown();
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                Log.d("msbGame_日志", "激励视频=> 视频播放错误，错误信息=" + mmAdError.toString());
                // The failed ad is dropped and a preload starts with every flag false, so the
                // preload never shows or closes anything itself.
                rewardVideoAd = null;
                loadAd(false,false,false);
                if (RewardVideo.this.callbackEnabled) RewardVideo.this.callback.onAdFailed();
                if (RewardVideo.this.cooldownOnShow) GameManager.getInstance().startCooldown();
                if (RewardVideo.this.closeAfterReward) GameManager.getInstance().closeVideoScene();
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                Log.d("msbGame_日志", "激励视频=> 视频广告被关闭 ");
                // A granted click reward already used up this ad, preloaded the next and did the
                // cooldown and scene close.
                if (clickRewarded) return;
                rewardVideoAd = null;
                loadAd(false,false,false);
                // Without a callback, the cooldown and scene close run here at once; with a
                // callback, this method does neither.
                if (!RewardVideo.this.callbackEnabled) {
                    if (RewardVideo.this.cooldownOnShow) GameManager.getInstance().startCooldown();
                    if (RewardVideo.this.closeAfterReward) GameManager.getInstance().closeVideoScene();
                    return;
                }
                // The callback gets onAdClose 500 ms later on the Timer's own background thread.
                // The task reads rewarded when it runs, then cancels the timer so its thread ends.
                final Timer timer = new Timer();
                final TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        RewardVideo.this.callback.onAdClose(rewarded);
                        timer.cancel();
                    }
                };
                timer.schedule(task,500);

            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                GameManager.getInstance().reportEvent(GameManager.getInstance().context, "视频广告点击", null, null);
                // When isBrandVideo is false, a second, separate click event is reported.
                if(!GameManager.getInstance().isBrandVideo){
                    Log.d("msbGame_日志", "下载类视频=> onAdClicked");
                    GameManager.getInstance().reportEvent(GameManager.getInstance().context, "下载类视频广告点击", null, null);
                }
                Log.d("msbGame_日志", "激励视频=> 视频广告被点击");
                // A click reward needs no callback, rewardOnClick set and no earlier grant for
                // this ad. The ad is dropped and the preload started before the cooldown, the
                // grant, afterClickReward and the scene close.
                if (!RewardVideo.this.callbackEnabled && !clickRewarded && RewardVideo.this.rewardOnClick) {
                    clickRewarded = true;
                    GameManager.getInstance().clickRewardGranted = true;
                    GameManager.getInstance().clickRewardPending = true;
                    rewardVideoAd = null;
                    loadAd(false, false, false);
                    if (RewardVideo.this.cooldownOnShow) GameManager.getInstance().startCooldown();
                    GameManager.getInstance().grantClickReward();
                    GameManager.getInstance().afterClickReward();
                    if (RewardVideo.this.closeAfterReward) GameManager.getInstance().closeVideoScene();
                }
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                // This only records the reward; nothing is sent until the ad closes.
                rewarded = true;
                Log.d("msbGame_日志", "激励视频=> 给用户发放奖励");
            }
        });
        // The listener is set before showAd so that the events of this showing reach it.
        rewardVideoAd.showAd(GameManager.getInstance().activity);
    }
}

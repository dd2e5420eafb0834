/*
 * Holds mutable state shared between the game and the reward video code, with small helpers that
 * change it or tell the player something. The toast helpers show on activity, so the game must set
 * activity before any of them runs. startCooldown clears videoCooldownReady and posts a task to
 * the main looper that sets it back after 30000 ms, so the flag only returns once that looper
 * runs. reportEvent only writes a log line.
 */
package com.welravel.xiaomisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

/**
 * State shared between the game and the ad code. The game sets activity, context, videoPosition
 * and isBrandVideo, and reads the other public fields.
 */
public class GameManager {
    private static final GameManager instance = new GameManager();
    public Activity activity;
    public Context context;
    public int videoPosition = 0;
    public Boolean isBrandVideo = false;
    public Boolean videoCooldownReady = true;
    // 0 none or loading, 1 loaded.
    public int videoLoadState = 0;
    // The game pays a pending click reward and clears clickRewardPending.
    public Boolean clickRewardGranted = false;
    public Boolean clickRewardPending = false;
    // The game sets it when it opens the scene a video is shown from, and closes that scene once
    // it is false again.
    public Boolean videoSceneOpen = false;

    public static GameManager getInstance() {
        return instance;
    }

    public void startCooldown() {
        Log.d("msbGame_日志", "激励视频=> 开始冷却");
        videoCooldownReady = false;
        // Each call posts its own task and none is cancelled. A call at 0 s and another at 20 s
        // make the flag true at 30 s, only 10 s after the second call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                videoCooldownReady = true;
            }
        }, 30000);
    }

    public void closeVideoScene() {
        videoSceneOpen = false;
    }

    public void prepareVideoLoad() {
        setVideoLoadState(0);
    }

    public void setVideoLoadState(int state) {
        videoLoadState = state;
    }

    public void reportEvent(Context context, String eventId, Map<String, Object> params, String label) {
        Log.d("msbGame_日志", "上报事件=> " + eventId + " 参数：" + params + " 标签：" + label);
    }

    public void onClickRewardVideoShown() {
        Toast.makeText(activity, "点击广告即可获得奖励", Toast.LENGTH_SHORT).show();
    }

    public void grantClickReward() {
        Toast.makeText(activity, "奖励已发放", Toast.LENGTH_SHORT).show();
    }

    public void afterClickReward() {
        reportEvent(context, "点击奖励发放", null, null);
    }
}

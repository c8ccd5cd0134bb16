/*
 * Manages one rewarded video ad from the mediation SDK. loadAd requests an ad on the UI thread.
 * The load callbacks and a 10 second timer move isLoadingAd between its states. showAd reads that
 * state and either plays the stored ad or reports failure to PlatformManager and requests another.
 * One shared instance holds the activity, the loaded ad and the timer, so initSDK must run before
 * loadAd or showAd, and closing a played ad starts the next load.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.util.Log;

import com.ss.union.game.sdk.LGSDK;
import com.ss.union.sdk.ad.LGAdManager;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.platform.PlatformManager;

public class OhayooManager {
    static OhayooManager _instance;

    /**
     * Created lazily on the first call and kept for the rest of the process; no constructor is
     * declared, so the default one is used.
     */
    public static OhayooManager getInstance() {
        if (_instance == null) {
            _instance = new OhayooManager();
        }
        return _instance;
    }

    private Activity mActivity = null;
    private String TAG = "OhayooManager";
    private boolean mHasShowDownloadActive = false;
    /**
     * Set to 3 by loadAd, to 1 or 2 by the load callbacks, and to 2 by the timer task, so it is
     * written both from the UI thread and from the Timer's own thread.
     */
    private int isLoadingAd = 0;//0 null, 1 ok, 2 fail, 3 loading

    /**
     * A cancelled java.util.Timer cannot schedule again, so stopTimer drops both references and
     * startTimer builds new ones.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    private void startTimer() {
        // 如果计时器为空，创建计时器
        if (mTimer == null) {
            mTimer = new Timer();
        }

        // 如果TimerTask为空，创建TimerTask
        if (mTimerTask == null) {
            // If no load callback stops the timer first, the task fires once, clears both fields
            // so the next startTimer builds fresh objects, and marks the load as failed.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mTimerTask = null;
                    mTimer = null;
                    isLoadingAd = 2;
                }
            };
        }

        // 检查 mTimer 和 mTimerTask 是否被成功创建
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 1000 * 10); // 10秒后标记为加载失败
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void initSDK(Activity activity) {
        mActivity = activity;
    }

    private LGAdManager lgADManager;

    public void initAD() {
        lgADManager = LGSDK.getAdManager();
    }

    //*-------------------------激励视频-------------------------*//
    private LGMediationAdRewardVideoAd rewardVideoAd;

    public void loadAd() {
        /*
         * 在UI线程中加载
         */
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Channel "40" gets its own code ID; any other channel value uses the default one.
                String codeid = "";
                if (AppActivity.g_Channel.equals("40")) {
                    codeid = "YOUR_REWARD_VIDEO_CODE_ID_CHANNEL_40";
                }else{
                    codeid = "YOUR_REWARD_VIDEO_CODE_ID";
                }
                LGMediationAdRewardVideoAdDTO rewardVideoADDTO = new LGMediationAdRewardVideoAdDTO();
                rewardVideoADDTO.context = mActivity;
                rewardVideoADDTO.codeID = codeid;
                rewardVideoADDTO.userID = "user123";
                rewardVideoADDTO.rewardName = "金币";
                rewardVideoADDTO.rewardAmount = 3;
                rewardVideoADDTO.videoPlayOrientation = 1;
                rewardVideoADDTO.videoOption = VideoOptionUtil.getRewardVideoOption();
                rewardVideoADDTO.supDeepLink = true;
                rewardVideoADDTO.mediaExtra = "media_extra";
                // The type changes only when the express flag is set; otherwise the DTO keeps
                // whatever type it starts with.
                if(AppActivity.g_isExpressAd)
                    rewardVideoADDTO.type = LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD;

                Log.e("loadRewardVideoAd", "loadRewardVideoAd");
                LGSDK.getMediationAdService().loadRewardVideoAd(mActivity, rewardVideoADDTO, new LGMediationAdService.MediationRewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Each callback stops the timeout first, so the timer cannot later
                        // overwrite the result with 2.
                        stopTimer();
                        isLoadingAd = 2;
                        Log.e(TAG, "RewardVideoAd code:" + code + ",message:" + message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
                        stopTimer();
                        isLoadingAd = 1;
                        Log.e(TAG, "onRewardVideoAdLoad");
                        rewardVideoAd = lgMediationAdRewardVideoAd;
                    }

                    @Override
                    public void onRewardVideoCached(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
                        stopTimer();
                        isLoadingAd = 1;
                        Log.e(TAG, "RewardVideoAd onRewardVideoCached");
                        rewardVideoAd = lgMediationAdRewardVideoAd;
                    }
                });

            }

        });
        // These lines run right after the Runnable is posted and before it executes. The state
        // therefore reads as loading, and a new 10 second timeout is running, by the time the
        // request starts; stopTimer first discards any earlier timeout.
        isLoadingAd = 3;
        stopTimer();
        startTimer();
    }

    public void showAd(final String type) {
        Log.e(TAG, "showAd type is"+type);
        Log.e("showAd", String.valueOf(isLoadingAd));
        // Example: before any load, state 0 reports failure and calls loadAd, which sets 3. A
        // second call within 10 seconds with no callback only reports failure. Once the timer sets
        // 2, the next call reloads.
        if (isLoadingAd == 2 || isLoadingAd == 0) {
            PlatformManager.getInstance().ldSPFail2("0");
            loadAd();
        } else if (isLoadingAd == 3) {
            PlatformManager.getInstance().ldSPFail2("0");
        } else if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
                @Override
                public void onRewardedAdShow() {
                    Log.e(TAG, "RewardVideoAd show");
                }

                @Override
                public void onRewardClick() {
                    Log.e(TAG, "RewardVideoAd bar click");
                }

                @Override
                public void onRewardedAdClosed() {
                    Log.e(TAG, "RewardVideoAd close");
                    // Closing starts the next load and then reports completion. Clearing the
                    // reference keeps a later showAd from reaching this ad again.
                    loadAd();
                    PlatformManager.getInstance().spComplete();
                    rewardVideoAd = null;
                }

                @Override
                public void onVideoComplete() {
                    Log.e(TAG, "RewardVideoAd complete");
                    rewardVideoAd = null;
                }

                @Override
                public void onVideoError() {
                    Log.e(TAG, "RewardVideoAd error");
                    rewardVideoAd = null;
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                    Log.e(TAG, "RewardVideoAd verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                    rewardVideoAd = null;
                }

                @Override
                public void onSkippedVideo() {
                    Log.e(TAG, "RewardVideoAd onSkippedVideo");
                    rewardVideoAd = null;
                }
            });

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // rewardVideoAd is read when this Runnable runs, not when it is posted.
                    rewardVideoAd.showRewardVideoAd(mActivity);
                }
            });
        } else {
            PlatformManager.getInstance().ldSPFail2("0");
            loadAd();
        }
    }

}

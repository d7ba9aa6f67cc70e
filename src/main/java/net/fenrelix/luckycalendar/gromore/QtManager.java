/*
 * Keeps one reward video from the lot ad bridge preloaded outside the mediation adapters and shows
 * it on demand. init resolves the app and slot ids (remote config first, string resources as
 * fallback), starts the bridge SDK and calls startLoadRv, which leaves the loaded proxy in the
 * static lotAdRv. Callers check canShowRv against a daily count and a show interval kept in
 * SharedPreferences, then call showRv with a listener that receives the playback callbacks.
 * Closing the ad drops that listener and starts the next preload, limited by a load interval and a
 * failure cap. getDefaultQttAdsParams hands the slot and an ecpm to the mediation layer.
 */
package net.fenrelix.luckycalendar.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.lotks.bridge.api.ILotAdObjectProxy;
import cn.lotks.bridge.api.LotAdRequestParam;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.msdk.api.reward.RewardItem;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.app.DataHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QtManager {

    static final String TAG = "TTMediationSDK.Qtt";

    /**
     * Preference keys for the time of the last show in ms and the number of shows counted for the
     * current day.
     */
    static String KEY_LAST_SHOW_TIME = "qt_last_time";
    static String KEY_COUNT = "qt_count";

    /**
     * These are set in init and stay null before it runs, so getSlotId and startLoadRv depend on
     * init being called first.
     */
    static String mAppId;
    static String mSlotId;

    /**
     * Counts failed loads for the process lifetime. This class only increments it, so once it
     * reaches aQtFailMax no load here starts again.
     */
    static int failTimes = 0;

    /**
     * Wall-clock ms when the last request was sent; the initial 0 lets the first request through.
     */
    static long lastLoadTimeMs = 0;

    /**
     * Preloaded ad, nulled at the start of every startLoadRv call.
     */
    static ILotAdObjectProxy lotAdRv;

    public static void init(Context context) {
        // A null context returns before any id is set or the SDK is started.
        if (context == null) {
            return;
        }

        // An empty remote value falls back to the bundled string resource; the same applies to the
        // slot id below.
        mAppId = TextUtils.isEmpty(DataHelper.getConfigs().aQtAppId) ? context.getResources().getString(R.string.QT_APP_ID) : DataHelper.getConfigs().aQtAppId;
        mSlotId = TextUtils.isEmpty(DataHelper.getConfigs().aQtSlotId) ? context.getResources().getString(R.string.QT_SLOT_ID) : DataHelper.getConfigs().aQtSlotId;

        LogUtils.d(TAG, "init, appId: " + mAppId + ", slotId: " + mSlotId);

        // The SDK is initialized with the app id before the first request below is sent.
        TgApplication.instance.initQttSDK(mAppId);

        startLoadRv(context);
    }

    static void startLoadRv(Context context) {
        LogUtils.d(TAG, "startLoadRv...");

        // This runs before the throttle check, so a blocked reload still leaves no ad to show.
        lotAdRv = null;
        Bundle bundle = new Bundle();

        // 距上次加载未到间隔或失败次数已达上限时不再加载
        if (lastLoadTimeMs > System.currentTimeMillis() - DataHelper.getConfigs().aQtLoadIntervalMs || failTimes >= DataHelper.getConfigs().aQtFailMax) {
            return;
        }

        double lat = 0, lon = 0;
        try {
            // Blank coordinates become 0, and a parse error is swallowed, keeping whatever was
            // already parsed.
            lat = !TextUtils.isEmpty(DataHelper.getLat()) ? Double.valueOf(DataHelper.getLat()) : 0;
            lon = !TextUtils.isEmpty(DataHelper.getLon()) ? Double.valueOf(DataHelper.getLon()) : 0;
        } catch (Exception ignored) {
        }

        bundle.putDouble("key_latitude", lat);
        bundle.putDouble("key_longitude", lon);
        bundle.putString("memberid", TextUtils.isEmpty(DataHelper.getUid()) ? "" : DataHelper.getUid());
        bundle.putString("dtu_id", "");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("countdown_award_des", "可领取奖励");
            jsonObject.put("close_dialog_title", "温馨提醒");
            jsonObject.put("close_dialog_des", "完整观看视频即可获得奖励");
            jsonObject.put("close_dialog_exit_des", "放弃奖励");
            jsonObject.put("close_dialog_continue_btn_des", "继续观看");

            jsonObject.put("countdown_wait_des", "奖励即将到账");
            jsonObject.put("countdown_success_des", "奖励已到账");
            jsonObject.put("countdown_repeat_des", "不能重复领取奖励");
            jsonObject.put("countdown_fail_des", "获取奖励失败");

            bundle.putInt("countdown_style", 2);
            // The countdown length comes from remote config, so it can change without a new build.
            bundle.putInt("countdown", DataHelper.getConfigs().aQtCountdownSeconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString("descriptions", jsonObject.toString());

        LogUtils.d(TAG, lat + ", " + lon, jsonObject.toString());
        //构造请求参数
        LotAdRequestParam lotAdRequestParam = new LotAdRequestParam.Builder()
                .adslotID(mSlotId)
                .gdtAppID("")
                .adType(4)
                .bannerSize(100, 200)
                .adLoadListener(new LotAdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(ILotAdObjectProxy iLotAdObjectProxy) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("adId", iLotAdObjectProxy.getAdId());
                        map.put("cpm", iLotAdObjectProxy.getCPM());
                        map.put("title", iLotAdObjectProxy.getTitle());
                        map.put("des", iLotAdObjectProxy.getDes());
                        map.put("materialType", iLotAdObjectProxy.getMaterialType());
                        LogUtils.d(TAG, new Gson().toJson(map));
                        // This only stores the proxy and notifies no one; callers find it by
                        // calling canShowRv. failTimes is left unchanged on success.
                        lotAdRv = iLotAdObjectProxy;
                    }

                    @Override
                    public void onAdFailed(String message) {
                        Log.e(TAG, "onAdFailed:" + message);
                        // The failure counts toward aQtFailMax. No retry is scheduled, so the next
                        // attempt comes from a later ad close or another init.
                        failTimes += 1;

                    }
                })
                .adRewardVideoListener(new LotAdRequestParam.ADRewardVideoListener() {
                    @Override
                    public void onReward(Bundle bundle) {
                        if (rewardedAdListener != null) {
                            // The reward is reported with rewardVerify true and with no amount,
                            // name or custom data.
                            RewardItem item = new RewardItem() {
                                @Override
                                public boolean rewardVerify() {
                                    return true;
                                }

                                @Override
                                public float getAmount() {
                                    return 0;
                                }

                                @Override
                                public String getRewardName() {
                                    return null;
                                }

                                @Override
                                public Map<String, Object> getCustomData() {
                                    return null;
                                }

                            };
                            rewardedAdListener.onRewardVerify(item);
                        }
                    }

                    @Override
                    public void onAdShow(Bundle bundle) {
                        if (rewardedAdListener != null)
                        rewardedAdListener.onRewardedAdShow();
                    }

                    @Override
                    public void onAdClick(Bundle bundle) {
                        if (rewardedAdListener != null)
                        rewardedAdListener.onRewardClick();
                    }

                    @Override
                    public void onAdClose(Bundle bundle) {
                        if (rewardedAdListener != null)
                            rewardedAdListener.onRewardedAdClosed();
                        // The listener is cleared after close so later events from this ad reach
                        // no caller. Then the next ad is preloaded with the context captured by
                        // this call.
                        rewardedAdListener = null;
                        startLoadRv(context);
                    }

                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        if (rewardedAdListener != null)
                            rewardedAdListener.onVideoComplete();
                    }

                    @Override
                    public void onVideoError(Bundle bundle) {
                        if (rewardedAdListener != null)
                            rewardedAdListener.onVideoError();
                    }

                    @Override
                    public void onSkippedVideo(Bundle bundle) {
                        if (rewardedAdListener != null)
                            rewardedAdListener.onSkippedVideo();
                    }
                })
                .extraBundle(bundle)
                .build();
        //执行请求
        TgApplication.getiCliFactory().createNativeMultiAdRequest().invokeADV(lotAdRequestParam);

        // Stamped when the request is sent, not when it finishes, so the interval counts from the
        // send.
        lastLoadTimeMs = System.currentTimeMillis();
    }

    /**
     * Set by showRv for the ad being shown and cleared on close; every callback checks it for
     * null.
     */
    static SimpleRewardedAdListener rewardedAdListener;

    public static void showRv(Activity activity, SimpleRewardedAdListener listener) {
        LogUtils.d(TAG, "showRv..." + (lotAdRv != null));


        // Without a preloaded ad nothing happens and the listener is never called.
        if (lotAdRv != null) {
            rewardedAdListener = listener;
            lotAdRv.showRewardVideo(activity);

            // The show is counted at call time, before any playback event, so a video that then
            // fails still uses one of the day's shows.
            DataHelper.spUtils.put(KEY_LAST_SHOW_TIME, System.currentTimeMillis());
            DataHelper.spUtils.put(KEY_COUNT, DataHelper.spUtils.getInt(KEY_COUNT, 0)+1);
        }
    }

    /**
     * Needs a loaded ad, a daily count below aQtMax, and more than aQtShowIntervalMs since the
     * last show. Example: with aQtMax 5 and a count of 5 left from yesterday, isToday is false,
     * the count resets to 0, and the ad may show once the interval has passed.
     */
    public static boolean canShowRv() {
        if (lotAdRv != null) {
            long lastTime = DataHelper.spUtils.getLong(KEY_LAST_SHOW_TIME, 0);
            if (!TimeUtils.isToday(lastTime)) {
                DataHelper.spUtils.put(KEY_COUNT, 0);
            }
            return DataHelper.spUtils.getInt(KEY_COUNT, 0) < DataHelper.getConfigs().aQtMax && lastTime < System.currentTimeMillis() - DataHelper.getConfigs().aQtShowIntervalMs;
        }
        return false;
    }


    public static String getSlotId() {
        return mSlotId;
    }

    public static int getEcpm() {
        int ecpm = DataHelper.getConfigs().aQtEcpm;

        // The ad's own cpm is used only when the aQtUseApiEcpm switch is above 0 and the ad
        // reports a positive value. Example: config 300, switch 1 and ad cpm 0 return 300.
        if (lotAdRv != null && DataHelper.getConfigs().aQtUseApiEcpm > 0 && lotAdRv.getCPM() > 0) {
            return lotAdRv.getCPM();
        }
        return ecpm;
    }

    /**
     * 获取聚合Adn信息，包含自己的ecpm
     */
    public static Map<String, Object> getDefaultQttAdsParams() {
        return getQttAdsParams(getSlotId(), getEcpm());
    }

    /**
     * 获取聚合Adn信息，包含自己的ecpm
     */
    public static Map<String, Object> getQttAdsParams(String slotId, int ecpm) {
        // 构建配置信息
        Map<String, Object> localExtra = new HashMap<>();
        // Fixed platform id string; the ritId key is left out for a null or empty slot, such as
        // before init, and "v" carries the ecpm.
        localExtra.put("adNetworkPlatformId", "1001");
        if (!TextUtils.isEmpty(slotId)) {
            localExtra.put("adNetworkRitId", slotId);
        }
        localExtra.put("v", ecpm);
        return localExtra;
    }
}

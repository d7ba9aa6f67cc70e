/*
 * Plugs the lot ad bridge into the mediation SDK as a custom reward video source. load reads the
 * slot id from the mediation config, builds the extras Bundle (location, member id, countdown
 * seconds from remote config and reward-worded dialog texts) and sends the request through the
 * application's factory. The returned proxy is kept in lotAd and reported with callLoadSuccess,
 * after which mediation checks isReady and calls showAd. Bridge playback events, including the
 * reward, are passed to the matching reward callbacks of the base adapter.
 */
package net.fenrelix.luckycalendar.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lotks.bridge.api.ILotAdObjectProxy;
import cn.lotks.bridge.api.LotAdRequestParam;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.luckycalendar.app.DataHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义适配器
 */
public class QtRewardAdapter extends GMCustomRewardAdapter {

    private static final String TAG = "TMediationSDK_DEMO_" + QtRewardAdapter.class.getSimpleName();

    /**
     * Loaded ad proxy, reset to null at the start of every load, so isReady and showAd only ever
     * reflect the latest request.
     */
    ILotAdObjectProxy lotAd;

    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlotRewardVideo, GMCustomServiceConfig serviceConfig) {
        LogUtils.i(TAG, " Thread = " + Thread.currentThread().getName() + "   加载到自定义的banner了 serviceConfig = " + serviceConfig);


        // The slot id comes from the mediation backend's config for this custom source.
        String adcode = serviceConfig.getADNNetworkSlotId();

        // Clear the previous ad before requesting, so a stale proxy is never shown while the new
        // load is pending.
        lotAd = null;
        Bundle bundle = new Bundle();
        double lat = 0, lon = 0;
        try {
            // Blank coordinates become 0. A NumberFormatException is swallowed and keeps what was
            // parsed first: lat "31.2" with lon "x" gives 31.2 and 0.
            lat = !TextUtils.isEmpty(DataHelper.getLat()) ? Double.valueOf(DataHelper.getLat()) : 0;
            lon = !TextUtils.isEmpty(DataHelper.getLon()) ? Double.valueOf(DataHelper.getLon()) : 0;
        } catch (Exception ignored) {
        }
        bundle.putDouble("key_latitude", lat);
        bundle.putDouble("key_longitude", lon);
        // A null or empty uid is sent as an empty string so the key is always present.
        bundle.putString("memberid", TextUtils.isEmpty(DataHelper.getUid()) ? "" : DataHelper.getUid());
        bundle.putString("dtu_id", "");

        // Reward-worded texts for the countdown badge and the close dialog, packed into the single
        // "descriptions" extra.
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


            // These follow the JSON puts inside the same try, so a JSONException above would skip
            // them. The countdown seconds come from remote config.
            bundle.putInt("countdown_style", 2);
            bundle.putInt("countdown", DataHelper.getConfigs().aQtCountdownSeconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the extra is always set, with whatever keys were added
        // before any failure.
        bundle.putString("descriptions", jsonObject.toString());

        LogUtils.d(TAG,lat + ", " + lon, jsonObject.toString());
        //构造请求参数
        LotAdRequestParam lotAdRequestParam = new LotAdRequestParam.Builder()
                .adslotID(adcode)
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
                        // The proxy is stored before callLoadSuccess so isReady is already true
                        // when mediation reacts to the success.
                        lotAd = iLotAdObjectProxy;
                        callLoadSuccess();
                    }

                    @Override
                    public void onAdFailed(String message) {
                        LogUtils.e(TAG, "onAdFailed:" + message);
                        // The failure is reported as code 4001 with the bridge's message, and
                        // lotAd stays null.
                        callLoadFail(new GMCustomAdError(4001, message));
                    }
                })
                .adRewardVideoListener(new LotAdRequestParam.ADRewardVideoListener() {
                    @Override
                    public void onReward(Bundle bundle) {
                        // Each bridge reward is reported as verified with no amount, name or
                        // custom data.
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
                        callRewardVerify(item);
                    }

                    @Override
                    public void onAdShow(Bundle bundle) {

                        // The remaining callbacks each map to the reward callback of the same
                        // meaning on the base adapter, with no extra state kept here.
                        callRewardedAdShow();
                    }

                    @Override
                    public void onAdClick(Bundle bundle) {
                        callRewardClick();
                    }

                    @Override
                    public void onAdClose(Bundle bundle) {
                        // Closing only notifies mediation; no reload starts here, so the next ad
                        // comes from mediation calling load again.
                        callRewardedAdClosed();
                    }

                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        callRewardVideoComplete();
                    }

                    @Override
                    public void onVideoError(Bundle bundle) {
                        callRewardVideoError();
                    }

                    @Override
                    public void onSkippedVideo(Bundle bundle) {
                        callRewardSkippedVideo();
                    }
                })
                .extraBundle(bundle)
                .build();
        //执行请求
        TgApplication.getiCliFactory().createNativeMultiAdRequest().invokeADV(lotAdRequestParam);

    }

    /**
     * Reports that this source does not take part in client-side bidding.
     */
    public boolean isClientBidding() {
        return false;
    }


    // 当广告加载成功时实现 展示时回调
    @Override
    public void showAd(Activity activity) {
        LogUtils.d(TAG, "自定义的showAd");
        // A no-op when no ad has loaded.
        if (lotAd != null) {
            lotAd.showRewardVideo(activity);
        }
    }

    @Override
    public boolean isReady() {
        // True exactly when the latest load has delivered a proxy.
        return lotAd!=null;
    }

}

/*
 * Plugs the lot ad bridge into the mediation SDK as a custom full-screen video source. The
 * mediation layer calls load with its slot config, and load builds an extras Bundle (location,
 * member id, countdown settings and dialog texts) plus a LotAdRequestParam, then sends the request
 * through the application's factory. The load listener stores the returned proxy in lotAd and
 * reports success or failure back to mediation, which then checks isReady and calls showAd.
 * Playback events from the bridge are passed one-to-one to the base adapter's full-video
 * callbacks.
 */
package net.fenrelix.luckycalendar.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lotks.bridge.api.ILotAdObjectProxy;
import cn.lotks.bridge.api.LotAdRequestParam;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.HashMap;
import java.util.Map;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.luckycalendar.app.DataHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义适配器
 */
public class QtFullScreenAdapter extends GMCustomFullVideoAdapter {

    private static final String TAG = "TMediationSDK_DEMO_" + QtFullScreenAdapter.class.getSimpleName();
    /**
     * Countdown length in seconds, sent as the "countdown" extra; a fixed field here, whereas the
     * reward paths read it from remote config.
     */
    int mSkipSecond = 5;

    /**
     * Loaded ad proxy. It is null until onADLoaded runs and is reset to null at the start of every
     * load, so isReady and showAd only see the result of the latest request.
     */
    ILotAdObjectProxy lotAd;

    @Override
    public void load(Context context, GMAdSlotFullVideo adSlotFullVideo, GMCustomServiceConfig serviceConfig) {
        LogUtils.i(TAG, " Thread = " + Thread.currentThread().getName() + "   加载到自定义的banner了 serviceConfig = " + serviceConfig);


        // The slot id comes from the mediation backend's config for this custom source, not from
        // local config.
        String adcode = serviceConfig.getADNNetworkSlotId();

        // Drop the previous ad first so a stale proxy cannot be shown while the new request is in
        // flight.
        lotAd = null;
        Bundle bundle = new Bundle();
        double lat = 0, lon = 0;
        // Blank coordinates become 0. A non-numeric value throws NumberFormatException, which is
        // swallowed and keeps whatever was already parsed: lat "31.2" with lon "abc" gives 31.2
        // and 0.
        try {
            lat = !TextUtils.isEmpty(DataHelper.getLat()) ? Double.valueOf(DataHelper.getLat()) : 0;
            lon = !TextUtils.isEmpty(DataHelper.getLon()) ? Double.valueOf(DataHelper.getLon()) : 0;
        } catch (Exception ignored) {
        }
        bundle.putDouble("key_latitude", lat);
        bundle.putDouble("key_longitude", lon);
        // A null or empty uid is sent as an empty string, so the key is always present.
        bundle.putString("memberid", TextUtils.isEmpty(DataHelper.getUid()) ? "" : DataHelper.getUid());
        bundle.putString("dtu_id", "");

        // Texts for the countdown badge and the close-confirmation dialog, serialized into the
        // single "descriptions" string extra.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("countdown_award_des", "可关闭");
            jsonObject.put("close_dialog_title", "温馨提醒");
            jsonObject.put("close_dialog_des", "确定退出观看视频");
            jsonObject.put("close_dialog_exit_des", "关闭");
            jsonObject.put("close_dialog_continue_btn_des", "继续观看");

            jsonObject.put("countdown_wait_des", "播放即将完成");
            jsonObject.put("countdown_success_des", "跳过");
            jsonObject.put("countdown_repeat_des", "不能重复领取");
            jsonObject.put("countdown_fail_des", "获取失败");


            // These int extras follow the JSON puts in the same try, so a JSONException from any
            // put above would skip them as well.
            bundle.putInt("countdown_style", 2);
            bundle.putInt("countdown", mSkipSecond);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the extra is set even after a failed put and holds
        // whichever keys were added before it.
        bundle.putString("descriptions", jsonObject.toString());

        LogUtils.d(TAG,lat + ", " + lon, jsonObject.toString());
        //构造请求参数
        LotAdRequestParam lotAdRequestParam = new LotAdRequestParam.Builder()
                .adslotID(adcode)
                .gdtAppID("")
                .adType(4)
                .bannerSize(100, 200)
                .adLoadListener(new LotAdRequestParam.ADLoadListener() {
                    // The proxy is stored before callLoadSuccess so that isReady already returns
                    // true when mediation reacts to the success.
                    @Override
                    public void onADLoaded(ILotAdObjectProxy iLotAdObjectProxy) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("adId", iLotAdObjectProxy.getAdId());
                        map.put("cpm", iLotAdObjectProxy.getCPM());
                        map.put("title", iLotAdObjectProxy.getTitle());
                        map.put("des", iLotAdObjectProxy.getDes());
                        map.put("materialType", iLotAdObjectProxy.getMaterialType());
                        lotAd = iLotAdObjectProxy;
                        callLoadSuccess();
                    }

                    @Override
                    public void onAdFailed(String message) {
                        LogUtils.e(TAG, "onAdFailed:" + message);
                        // The failure reaches mediation as code 4001 with the bridge's message,
                        // and lotAd stays null.
                        callLoadFail(new GMCustomAdError(4001, message));
                    }
                })
                .adRewardVideoListener(new LotAdRequestParam.ADRewardVideoListener() {
                    @Override
                    public void onReward(Bundle bundle) {

                    }

                    // Each playback callback maps to the matching full-video callback of the base
                    // adapter; onReward above does nothing in this adapter.
                    @Override
                    public void onAdShow(Bundle bundle) {
                        callFullVideoAdShow();
                    }

                    @Override
                    public void onAdClick(Bundle bundle) {
                        callFullVideoAdClick();
                    }

                    @Override
                    public void onAdClose(Bundle bundle) {
                        callFullVideoAdClosed();
                    }

                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        callFullVideoComplete();
                    }

                    @Override
                    public void onVideoError(Bundle bundle) {
                        callFullVideoError();
                    }

                    @Override
                    public void onSkippedVideo(Bundle bundle) {
                        callFullVideoSkippedVideo();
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
        // This is a no-op when no ad has loaded. The bridge's reward-video display also serves
        // this full-screen slot.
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

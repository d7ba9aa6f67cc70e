/*
 * Loads, caches and shows mediation-SDK ads of four formats, keyed by ad unit id: rewarded video,
 * interstitial-full, full-screen video and interstitial. Each format has three static maps: load
 * status, the ad object, and a parked show request. A load puts LOADING and the ad into its maps.
 * The SDK load callbacks then set LOADED or NONE and run any parked show once. Each show method
 * gates on the user's risk level and on canShow's per-unit daily count and interval, then either
 * shows a ready ad or parks a retry. Show callbacks spend the ad, record the show through
 * onAdShow, report to TGClient and analytics, and start the next load on close, on failure or
 * after a configured delay.
 */
package net.fenrelix.luckycalendar.gromore;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.google.gson.JsonObject;
import com.valrera.android.XXTJSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.model.RskInfo;
import net.fenrelix.luckycalendar.utils.AnalyticsUtils;
import net.fenrelix.luckycalendar.utils.AppContext;
import net.fenrelix.luckycalendar.utils.Prometheus;

public class GroMoreManager {
    static final String TAG = "TTMediationSDK.GroMore";
    /**
     * Each default unit id is resolved once, when the class is first loaded, through
     * getStringFromConfig: a stored preference wins, then the string resource, then the literal
     * placeholder. Later preference changes are not seen by these constants until the process
     * starts again. getCachedTTRewardAd falls back to GM_RV_DEFAULT and getCachedIntFullVideoAd to
     * GM_FULL_DEFAULT, and the interstitial-full code compares against GM_FULL_DEFAULT to tell a
     * full unit from an int unit.
     */
    public static final String GM_SPLASH_DEFAULT = getStringFromConfig("GM_SPLASH_DEFAULT", R.string.GM_SPLASH_DEFAULT, "YOUR_SPLASH_AD_UNIT_ID");
    public static final String GM_RV_DEFAULT = getStringFromConfig("GM_RV_DEFAULT", R.string.GM_RV_DEFAULT, "YOUR_RV_AD_UNIT_ID");
    public static final String GM_FULL_DEFAULT = getStringFromConfig("GM_FULL_DEFAULT", R.string.GM_FULL_DEFAULT, "YOUR_FULL_AD_UNIT_ID");
    public static final String GM_INT_DEFAULT = getStringFromConfig("GM_INT_DEFAULT", R.string.GM_INT_DEFAULT, "YOUR_INT_AD_UNIT_ID");
    public static final String GM_NATIVE_BIG_DEFAULT = getStringFromConfig("GM_NATIVE_BIG_DEFAULT", R.string.GM_NATIVE_BIG_DEFAULT, "YOUR_NATIVE_BIG_AD_UNIT_ID");
    public static final String GM_NATIVE_SMALL_DEFAULT = getStringFromConfig("GM_NATIVE_SMALL_DEFAULT", R.string.GM_NATIVE_SMALL_DEFAULT, "YOUR_NATIVE_SMALL_AD_UNIT_ID");

    /**
     * Load states stored per unit id in the status maps. NONE means there is no usable ad and a
     * new load may start; LOADING means a request is in flight; LOADED means the SDK reported the
     * ad loaded or cached. The reload guards in the show listeners treat a missing map entry like
     * NONE.
     */
    public static int LOAD_STATUS_NONE = 0;
    public static int LOAD_STATUS_LOADING = 1;
    public static int LOAD_STATUS_LOADED = 2;

    /**
     * Set only by init; the load and show methods shown here take an Activity argument from their
     * callers instead.
     */
    static Context sContext;
    /**
     * Rewarded-video state, all keyed by unit id. loadRewardAd writes the status map and the ad
     * cache together, and show, playback error and failure clear them together. The runnable map
     * holds at most one parked showRv per unit: a later park replaces it, and it is removed after
     * onRewardVideoAdLoad runs it.
     */
    static Map<String, Integer> rewardVideoLoadStatus = new HashMap<>();
    static Map<String, GMRewardAd> rewardVideoAdCache = new HashMap<>();
    static Map<String, Runnable> rewardVideoAdLoadedRunnable = new HashMap<>();

    /**
     * Same three-map pattern for full-screen video ads, written by loadFullVideoAd and the
     * showFull listener.
     */
    static Map<String, Integer> fullVideoLoadStatus = new HashMap<>();
    static Map<String, GMFullVideoAd> fullVideoCache = new HashMap<>();
    static Map<String, Runnable> fullVideoAdLoadedRunnable = new HashMap<>();

    /**
     * Same three-map pattern for interstitial ads, written by loadInteractionAd and the showInt
     * listener.
     */
    static Map<String, Integer> intLoadStatus = new HashMap<>();
    static Map<String, GMInterstitialAd> intCache = new HashMap<>();
    static Map<String, Runnable> intLoadedRunnable = new HashMap<>();


    /**
     * Same three-map pattern for interstitial-full ads. Both the full unit and the int unit live
     * here, and loadIntFullAd and showIntFull tell them apart only by comparing with
     * GM_FULL_DEFAULT.
     */
    static Map<String, Integer> intFullLoadStatus = new HashMap<>();
    static Map<String, GMInterstitialFullAd> intFullCache = new HashMap<>();
    static Map<String, Runnable> intFullLoadedRunnable = new HashMap<>();

    /**
     * Whole-number eCPM of the last rewarded video shown through the mediation SDK, parsed in
     * onRewardedAdShow. It stays 0 until a show has a parseable value, and while it is 0 showRv
     * never hands the slot to QtManager.
     */
    static int lastRvEcpm = 0;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * Preloads one rewarded unit and two interstitial-full units. fullUnitId and intUnitId both go
     * through loadIntFullAd, so they share the intFull maps. If the mediation config is not loaded
     * yet, the same three loads are deferred to the config callback.
     */
    public static void loadAdWithCallback(Activity context, String rvUnitId, String fullUnitId, String intUnitId) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadRewardAd(context, rvUnitId);
            loadIntFullAd(context, fullUnitId);
            loadIntFullAd(context, intUnitId);
            // 开屏无预加载
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    Log.e(TAG, "load ad 在config 回调中加载广告");
                    loadRewardAd(context, rvUnitId);
                    loadIntFullAd(context, fullUnitId);
                    loadIntFullAd(context, intUnitId);
                }
            });
        }
        // QtManager is set up whenever aQtEnable is positive, without waiting for the mediation
        // config; showRv checks the same flag before consulting QtManager.
        if (DataHelper.getConfigs().aQtEnable > 0) {
            QtManager.init(context);
        }
    }

    /**
     * Creates a rewarded ad for the unit and starts its load. It then records the ad as LOADING in
     * the cache and reports an ad_request. When the user's risk level is 3 or more it returns null
     * without loading, which makes getCachedTTRewardAd try the default unit and showRv give up if
     * nothing is found.
     */
    private static GMRewardAd loadRewardAd(final Activity activity, final String adUnitId) {
        if (DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 3) {
            return null;
        }
        final GMRewardAd mttRewardAd = new GMRewardAd(activity, adUnitId);
        Map<String, String> mCustomData = new HashMap<>();
        // The same server app id is sent as custom data under each of the three network keys.
        String appId = TgApplication.instance.getServerConfig().getAppId();
        mCustomData.put("pangle", appId);
        mCustomData.put("gdt", appId);
        mCustomData.put("ks", appId);

        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(false)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(false).build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setDownloadType(0)
                .setCustomData(mCustomData) // 设置自定义Map
                .setRewardName("红包币") // 奖励的名称
                .setRewardAmount(300)  //奖励的数量
                .setUserID(DataHelper.getUid())//用户id
                .setUseSurfaceView(true)//视频播放是否使用SurfaceView
                .setOrientation(1)//期望视频的播放方向
                .setMuted(false)
                .build();

        mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoCached() {
                // Both cached and loaded mark the unit LOADED, but only onRewardVideoAdLoad runs a
                // parked show.
                LogUtils.d(TAG, "onRewardVideoCached....缓存成功" + mttRewardAd.isReady() + ", " + mttRewardAd.getAdNetworkPlatformId() + ", " + mttRewardAd.getAdNetworkRitId());
                rewardVideoLoadStatus.put(adUnitId, LOAD_STATUS_LOADED);
            }

            @Override
            public void onRewardVideoAdLoad() {
                LogUtils.e(TAG, "load RewardVideo ad success !" + mttRewardAd.isReady());
                rewardVideoLoadStatus.put(adUnitId, LOAD_STATUS_LOADED);
                //获取多阶+client相关信息
                List<GMAdEcpmInfo> ecpmInfo = mttRewardAd.getMultiBiddingEcpm();
                if (ecpmInfo != null) {
                    for (GMAdEcpmInfo ecpm : ecpmInfo) {
                        Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + ecpm.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpm.getAdNetworkRitId() + "  ReqBiddingType:" + ecpm.getReqBiddingType() + "  PreEcpm:" + ecpm.getPreEcpm() + "  LevelTag:" + ecpm.getLevelTag() + "  ErrorMsg:" + ecpm.getErrorMsg());
                    }
                }
                if (mttRewardAd != null) {
                    LogUtils.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }

                // A parked show runs at most once and is removed after run returns. The showRv it
                // re-enters rechecks risk level, canShow, status and readiness from the start.
                Runnable runnable = rewardVideoAdLoadedRunnable.get(adUnitId);
                if (runnable != null) {
                    runnable.run();
                    rewardVideoAdLoadedRunnable.remove(adUnitId);
                }

            }

            @Override
            public void onRewardVideoLoadFail(AdError error) {
                LogUtils.e(TAG, "load RewardVideo ad error : " + error.code + ", " + error.message);
                // Failure resets the unit to NONE and drops the ad, so the next
                // getCachedTTRewardAd call starts a fresh load. A parked show is not removed here;
                // it stays until a later load of the same unit succeeds.
                rewardVideoLoadStatus.put(adUnitId, LOAD_STATUS_NONE);
                rewardVideoAdCache.remove(adUnitId);
                if (mttRewardAd != null) {
                    LogUtils.d(TAG, "reward ad loadinfos: " + mttRewardAd.getPreEcpm() + ", " + mttRewardAd.getAdLoadInfoList());
                }
                Map<String, Object> errorExtra = new HashMap<>();
                errorExtra.put("code", error.code);
                errorExtra.put("message", error.message);
                // The error code and message go to TGClient as extra data, with an empty scene and
                // network id because no ad was shown.
                TGClient.trackAd(adUnitId, "rv", "", "ad_get_error", "", errorExtra, null);
            }
        });
        rewardVideoLoadStatus.put(adUnitId, LOAD_STATUS_LOADING);
        rewardVideoAdCache.put(adUnitId, mttRewardAd);
        TGClient.trackAd(adUnitId, "rv", "", "ad_request", "", null, null);

        return mttRewardAd;
    }


    /**
     * Returns the unit's cached ad, or loads a new one when none is cached. A fresh load returns
     * an ad that is not ready yet, so callers still check status and isReady. For example, a
     * cached ad that is not ready but has status LOADING is returned as is, because its load is
     * still running. When loadRewardAd refuses the unit, the ad for GM_RV_DEFAULT is tried
     * instead, and its cached ad may still be available.
     */
    private static GMRewardAd getCachedTTRewardAd(Activity activity, String unitId) {
        GMRewardAd ad = rewardVideoAdCache.get(unitId);
        // An ad still marked LOADED but no longer ready has expired: a new one is loaded in its
        // place, so a parked show runs when that load arrives.
        if (ad == null || !ad.isReady() && rewardVideoLoadStatus.get(unitId) == LOAD_STATUS_LOADED) {
            ad = loadRewardAd(activity, unitId);
        }
        if (ad == null && unitId != GM_RV_DEFAULT) {
            ad = getCachedTTRewardAd(activity, GM_RV_DEFAULT);
        }
        return ad;
    }

    /**
     * Reports whether the unit's cached rewarded ad was served by the network named pangle, judged
     * by the platform name in its show-eCPM info and compared ignoring case. With no cached ad, no
     * show info or an empty name, it answers true.
     */
    public static boolean isRvNextTT(String unitId) {
        GMRewardAd ad = rewardVideoAdCache.get(unitId);
        if (ad != null && ad.getShowEcpm() != null && !TextUtils.isEmpty(ad.getShowEcpm().getAdNetworkPlatformName())) {
            return "pangle".equalsIgnoreCase(ad.getShowEcpm().getAdNetworkPlatformName());
        }
        return true;
    }

    /**
     * Same rule as isRvNextTT, applied to the interstitial-full cache; the name is also logged.
     */
    public static boolean isIntFullNextTT(String unitId) {
        GMInterstitialFullAd ad = intFullCache.get(unitId);
        if (ad != null && ad.getShowEcpm() != null && !TextUtils.isEmpty(ad.getShowEcpm().getAdNetworkPlatformName())) {
            String platformName = ad.getShowEcpm().getAdNetworkPlatformName();
            LogUtils.d(GroMoreManager.TAG, "isIntFullNextTT: " + platformName);
            return "pangle".equalsIgnoreCase(platformName);
        }
        return true;
    }

    /**
     * Shows a rewarded video for the unit, or parks the request until one loads. The gates run in
     * order: risk level 3 or more, canShow's daily limit and interval, and an ad must be
     * obtainable from getCachedTTRewardAd. A ready LOADED ad is shown, possibly replaced by a
     * QtManager video as decided below. Otherwise a toast appears and a retry is parked that
     * re-enters showRv when onRewardVideoAdLoad fires. scene is used only for reporting and for
     * the reward upload.
     */
    public static void showRv(final Activity activity, final String unitId, final SimpleRewardedAdListener listener, final String scene) {
        if (DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 3) {
            return;
        }
        if (!canShow(unitId)) {
            return;
        }
        final GMRewardAd mttRewardAd = getCachedTTRewardAd(activity, unitId);
        if (mttRewardAd == null) {
            LogUtils.d(TAG, "showRv: unitId 配置错误");
            return;
        }
        // Reset before each attempt so the shared click flag reflects only this show;
        // onRewardClick sets it again.
        Prometheus.currentRvClicked = false;
        GMRewardedAdListener rewardedAdListener = new GMRewardedAdListener() {
            //视频播放开始回调
            @Override
            public void onRewardedAdShow() {
                //广告的预估价值在这里获取
                if (mttRewardAd != null) {
                    LogUtils.d(TAG, "onRewardedAdShow： " + mttRewardAd.getAdNetworkPlatformId() + ", " + mttRewardAd.getAdNetworkRitId() + ", " + mttRewardAd.getPreEcpm());
                }
                // Shared flag for other code; it is cleared on close, playback error and show
                // failure.
                Prometheus.currentRvShowing = true;

                try {
                    // A value such as 12.9 is truncated to 12. A parse failure leaves lastRvEcpm
                    // at its previous value.
                    lastRvEcpm = (int) Float.parseFloat(mttRewardAd.getPreEcpm());
                } catch (Exception e) {
                }

                logRvEvent(unitId, "onRewardedAdShow");
                // Counts the show against canShow's daily limit and interval as soon as the SDK
                // reports it shown, not when showRv is called.
                onAdShow(unitId);

                // The shown ad is spent. Dropping it with status NONE lets the close handler or
                // the delayed reload below start the next load, and makes the next lookup load a
                // fresh ad instead of reusing this one.
                rewardVideoLoadStatus.put(unitId, LOAD_STATUS_NONE);
                rewardVideoAdCache.remove(unitId);

                if (listener != null) {
                    listener.onRewardedAdShow();
                }
                // The exposure report carries the network id from getAdnId and the parameters from
                // getAdsParams, both read from the ad being shown.
                TGClient.trackAd(unitId, "rv", scene, "ad_expose", String.valueOf(getAdnId(mttRewardAd)), getAdsParams(mttRewardAd), null);

                // When the app uses XXTJSdk, the show is also reported there. The eCPM in yuan is
                // passed only for requests that isBidding marks as bidding.
                if (TgApplication.instance.useXXTJ() && mttRewardAd != null) {
                    GMAdEcpmInfo ecpm = mttRewardAd.getShowEcpm();
                    if (ecpm != null) {
                        LogUtils.d("Game", "XXTJSdk.onRewardVideoShow: isBidding=" + isBidding(ecpm) + ", ritId=" + ecpm.getAdNetworkRitId() + ", ecpmYuan=" + getEcpmYuan(mttRewardAd));

                        if (isBidding(ecpm)) {
                            // 竞价
                            XXTJSdk.onRewardVideoShow("default", ecpm.getAdNetworkRitId(), String.valueOf(getEcpmYuan(mttRewardAd)));
                        } else {
                            // 瀑布流
                            XXTJSdk.onRewardVideoShow("default", ecpm.getAdNetworkRitId());
                        }
                    }
                }

                // Optional early reload: after aRvLoadOnPlayStartDelayMs on the shared handler, a
                // new ad is loaded while this one may still be playing. The reload is skipped if
                // the unit's status is no longer NONE, meaning a load has already begun, for
                // example from a close or failure in the meantime.
                if (DataHelper.getConfigs().aRvLoadOnPlayStart > 0) {
                    Prometheus.sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Integer loadStatus = rewardVideoLoadStatus.get(unitId);
                            if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                                return;
                            }
                            rewardVideoAdCache.remove(unitId);
                            // The cache entry was just removed, so this call goes straight to
                            // loadRewardAd for the unit, or to the default unit if that load is
                            // refused.
                            getCachedTTRewardAd(activity, unitId);
                            rewardVideoLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                            TGClient.trackAd(unitId, "rv", scene, "ad_request", "", null, null);
                        }
                    }, DataHelper.getConfigs().aRvLoadOnPlayStartDelayMs);
                }
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                LogUtils.d(TAG, "onVideoComplete");
                logRvEvent(unitId, "onVideoComplete");
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                LogUtils.d(TAG, "onVideoError");
                Prometheus.currentRvShowing = false;
                // A playback error spends the ad like a show does, but no new load starts here;
                // the next showRv loads one through getCachedTTRewardAd.
                rewardVideoLoadStatus.put(unitId, LOAD_STATUS_NONE);
                rewardVideoAdCache.remove(unitId);
                logRvEvent(unitId, "onVideoError");
                if (listener != null) {
                    listener.onVideoError();
                }
                TGClient.trackAd(unitId, "rv", scene, "ad_release_error", "", "", null);
            }

            //视频播放完成后，奖励验证回调
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // The reward is reported to the server before the caller's listener hears of it.
                // The upload result arrives later through listener.onRewardUploaded.
                uploadAdDone(rewardItem, scene, mttRewardAd != null ? String.valueOf(getAdnId(mttRewardAd)) : "", getAdsParams(mttRewardAd), listener);

                if (listener != null) {
                    listener.onRewardVerify(rewardItem);
                }
                logRvEvent(unitId, "onReward");
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                LogUtils.d(TAG, "onRewardedAdShowFail");
                // Show failure clears the state like onVideoError, then starts a reload at once.
                // Because the status was just set to NONE, the guard below stops the reload only
                // if a load began while the listener and tracking ran.
                Prometheus.currentRvShowing = false;
                rewardVideoLoadStatus.put(unitId, LOAD_STATUS_NONE);
                rewardVideoAdCache.remove(unitId);
                logRvEvent(unitId, "onRewardedAdShowFail");
                if (listener != null) {
                    listener.onRewardedAdShowFail(error);
                }
                TGClient.trackAd(unitId, "rv", scene, "ad_release_error", "", "", null);
                Integer loadStatus = rewardVideoLoadStatus.get(unitId);
                if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                    return;
                }
                rewardVideoAdCache.remove(unitId);
                getCachedTTRewardAd(activity, unitId);
                rewardVideoLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                TGClient.trackAd(unitId, "rv", scene, "ad_request", "", null, null);
            }

            //视频播放点击回调
            @Override
            public void onRewardClick() {
                LogUtils.d(TAG, "onRewardClick");
                logRvEvent(unitId, "onRewardClick");
                Prometheus.currentRvClicked = true;
                if (listener != null) {
                    listener.onRewardClick();
                }
                TGClient.trackAd(unitId, "rv", scene, "ad_click", String.valueOf(getAdnId(mttRewardAd)), getAdsParams(mttRewardAd), null);
            }

            //视频播放关闭回调
            @Override
            public void onRewardedAdClosed() {
                LogUtils.d(TAG, "onRewardedAdClosed");
                // Closing is the usual trigger for the next load. The reload proceeds only when
                // the status is still the NONE that onRewardedAdShow set, so a reload already
                // started by the play-start timer is not duplicated.
                Prometheus.currentRvShowing = false;
                logRvEvent(unitId, "onRewardedAdClosed");
                if (listener != null) {
                    listener.onRewardedAdClosed();
                }
                TGClient.trackAd(unitId, "rv", scene, "ad_close", String.valueOf(getAdnId(mttRewardAd)), getAdsParams(mttRewardAd), null);

                Integer loadStatus = rewardVideoLoadStatus.get(unitId);
                if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                    return;
                }
                rewardVideoAdCache.remove(unitId);
                getCachedTTRewardAd(activity, unitId);
                rewardVideoLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                TGClient.trackAd(unitId, "rv", scene, "ad_request", "", null, null);
            }
        };

        // Shows only when the status says LOADED and the SDK still reports the ad ready; a cached
        // ad that is merely LOADING takes the parking branch.
        if (rewardVideoLoadStatus.get(unitId) == LOAD_STATUS_LOADED && mttRewardAd.isReady()) {
            // When QtManager is enabled it may take the slot. If QtManager.canShowRv() is true and
            // lastRvEcpm is positive and below QtManager.getEcpm(), QtManager's video is shown and
            // the mediation ad stays cached. For example, 800 against 1200 goes to QtManager,
            // while 1500 against 1200, or a lastRvEcpm still at 0, falls through to the mediation
            // ad. When canShowRv() is false, startLoadRv is called and the mediation ad is shown
            // now. Any exception here is printed, and the mediation ad is shown.
            if (DataHelper.getConfigs().aQtEnable > 0) {
                try {
                    LogUtils.d(TAG, "showRv: qtt, " + lastRvEcpm + ", " + QtManager.getEcpm() + ", " + QtManager.canShowRv());

                    if (QtManager.canShowRv()) {
                        if (lastRvEcpm > 0 && lastRvEcpm < QtManager.getEcpm()) {
                            // This listener mirrors the mediation one for reporting, using
                            // QtManager's slot id and network id 1001. It does not touch the
                            // rewarded-video maps or call onAdShow, so a QtManager show does not
                            // count toward canShow's limits for unitId.
                            QtManager.showRv(activity, new SimpleRewardedAdListener() {
                                @Override
                                public void onRewardedAdShow() {
                                    LogUtils.d(TAG, "qtt onRewardedAdShow");
                                    Prometheus.currentRvShowing = true;
                                    logRvEvent(QtManager.getSlotId(), "onRewardedAdShow");
                                    if (listener != null) {
                                        listener.onRewardedAdShow();
                                    }
                                    TGClient.trackAd(QtManager.getSlotId(), "rv", scene, "ad_expose", "1001", QtManager.getDefaultQttAdsParams(), null);
                                }

                                //视频播放完成回调
                                @Override
                                public void onVideoComplete() {
                                    LogUtils.d(TAG, "qtt onVideoComplete");
                                    logRvEvent(QtManager.getSlotId(), "onVideoComplete");
                                    if (listener != null) {
                                        listener.onVideoComplete();
                                    }
                                }

                                @Override
                                public void onVideoError() {
                                    LogUtils.d(TAG, "qtt onVideoError");
                                    Prometheus.currentRvShowing = false;
                                    logRvEvent(QtManager.getSlotId(), "onVideoError");
                                    if (listener != null) {
                                        listener.onVideoError();
                                    }
                                    TGClient.trackAd(QtManager.getSlotId(), "rv", scene, "ad_release_error", "", "", null);
                                }

                                //视频播放完成后，奖励验证回调
                                @Override
                                public void onRewardVerify(RewardItem rewardItem) {
                                    LogUtils.d(TAG, "qtt onRewardVerify");

                                    // The reward upload takes the same path as mediation rewards,
                                    // with network id 1001 and QtManager's default parameters.
                                    uploadAdDone(rewardItem, scene, "1001", QtManager.getDefaultQttAdsParams(), listener);

                                    if (listener != null) {
                                        listener.onRewardVerify(rewardItem);
                                    }
                                    logRvEvent(QtManager.getSlotId(), "onReward");
                                }

                                @Override
                                public void onSkippedVideo() {
                                    if (listener != null) {
                                        listener.onSkippedVideo();
                                    }
                                }

                                //视频播放点击回调
                                @Override
                                public void onRewardClick() {
                                    LogUtils.d(TAG, "qtt onRewardClick");
                                    logRvEvent(QtManager.getSlotId(), "onRewardClick");
                                    Prometheus.currentRvClicked = true;
                                    if (listener != null) {
                                        listener.onRewardClick();
                                    }
                                    TGClient.trackAd(QtManager.getSlotId(), "rv", scene, "ad_click", "1001", QtManager.getDefaultQttAdsParams(), null);
                                }

                                //视频播放关闭回调
                                @Override
                                public void onRewardedAdClosed() {
                                    LogUtils.d(TAG, "qtt onRewardedAdClosed");
                                    Prometheus.currentRvShowing = false;

                                    logRvEvent(QtManager.getSlotId(), "onRewardedAdClosed");
                                    if (listener != null) {
                                        listener.onRewardedAdClosed();
                                    }
                                    TGClient.trackAd(QtManager.getSlotId(), "rv", scene, "ad_close", "1001", QtManager.getDefaultQttAdsParams(), null);
                                }
                            });
                            return;
                        }
                    } else {
                        QtManager.startLoadRv(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The listener is attached just before showing, so its callbacks use this call's
            // unitId, scene and caller listener.
            mttRewardAd.setRewardAdListener(rewardedAdListener);
            mttRewardAd.showRewardAd(activity);
        } else {
            // Not ready: a centred toast says the video is loading, and a retry is parked for this
            // unit. A later park for the same unit replaces this one, so only the last caller's
            // listener and scene are used.
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("视频正在加载中...");
            rewardVideoAdLoadedRunnable.put(unitId, new Runnable() {
                @Override
                public void run() {
                    showRv(activity, unitId, listener, scene);
                }
            });
        }
    }

    /**
     * Loads an interstitial-full ad into the intFull maps. It returns null without loading when
     * the risk level is 4 or more or the unit id is empty. The unit counts as full when it equals
     * GM_FULL_DEFAULT ignoring case, and as int otherwise; in this method isFull changes only the
     * report type.
     */
    private static GMInterstitialFullAd loadIntFullAd(final Activity activity, final String adUnitId) {
        if (DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 4) {
            return null;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }

        final boolean isFull = adUnitId.equalsIgnoreCase(GM_FULL_DEFAULT);

        final GMInterstitialFullAd mttInterstitialFullAd = new GMInterstitialFullAd(activity, adUnitId);
        //加载全屏广告请求
        Map<String, String> customData = new HashMap<>();
        customData.put("gdt", "gdt custom data");
        // This slot asks for a reward amount of 3, unlike the rewarded slot's 300, with a 600 by
        // 600 image size at half volume.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID(DataHelper.getUid())//用户id
                .setCustomData(customData)
                .setRewardName("红包币") // 奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setOrientation(1)

                .build();

        mttInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {

            @Override
            public void onInterstitialFullCached() {
                LogUtils.d(TAG, "onInterstitialFullCached....缓存成功, full:" + isFull);
                intFullLoadStatus.put(adUnitId, LOAD_STATUS_LOADED);
            }

            @Override
            public void onInterstitialFullAdLoad() {
                LogUtils.d(TAG, "onInterstitialFullAdLoad....缓存成功, full:" + isFull);
                // As in the rewarded path, only this loaded callback, not the cached one, runs a
                // parked showIntFull, and it runs after the unit is marked LOADED.
                intFullLoadStatus.put(adUnitId, LOAD_STATUS_LOADED);

                Runnable runnable = intFullLoadedRunnable.get(adUnitId);
                if (runnable != null) {
                    runnable.run();
                    intFullLoadedRunnable.remove(adUnitId);
                }
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                LogUtils.d(TAG, "onInterstitialFullLoadFail....缓存成功, full:" + isFull);
                // Failure drops the ad and resets the status, so the next getCachedIntFullVideoAd
                // call starts over. A parked show is kept until a later load succeeds.
                intFullLoadStatus.put(adUnitId, LOAD_STATUS_NONE);
                intFullCache.remove(adUnitId);

                TGClient.trackAd(adUnitId, isFull ? "full" : "int", "", "ad_get_error", "", "", null);
            }
        });
        intFullLoadStatus.put(adUnitId, LOAD_STATUS_LOADING);
        intFullCache.put(adUnitId, mttInterstitialFullAd);
        TGClient.trackAd(adUnitId, isFull ? "full" : "int", "", "ad_request", "", null, null);

        return mttInterstitialFullAd;
    }

    /**
     * Same lookup-or-load rule as getCachedTTRewardAd, falling back to the ad for GM_FULL_DEFAULT
     * when loadIntFullAd refuses the unit.
     */
    public static GMInterstitialFullAd getCachedIntFullVideoAd(Activity activity, String unitId) {
        GMInterstitialFullAd ad = intFullCache.get(unitId);
        // An expired ad is replaced, as in getCachedTTRewardAd.
        if (ad == null || !ad.isReady() && intFullLoadStatus.get(unitId) == LOAD_STATUS_LOADED) {
            ad = loadIntFullAd(activity, unitId);
        }
        if (ad == null && unitId != GM_FULL_DEFAULT) {
            ad = getCachedIntFullVideoAd(activity, GM_FULL_DEFAULT);
        }
        return ad;
    }

    /**
     * Shows an interstitial-full ad under the same gates as showRv, except that the risk cutoff is
     * 4 and an empty unit id returns early. loadWhenReady decides whether a request that is not
     * ready gets parked. The parked retry passes false, so a request is retried at most once and
     * is then dropped if the ad is still not ready.
     */
    public static void showIntFull(final Activity activity, final String unitId, boolean loadWhenReady, final GMInterstitialFullAdListener listener, final String scene) {
        if (DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 4) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        if (!canShow(unitId)) {
            return;
        }

        final GMInterstitialFullAd fullVideoAd = getCachedIntFullVideoAd(activity, unitId);
        if (fullVideoAd == null) {
            LogUtils.d(TAG, "showFull: unitId 配置错误");
            return;
        }
        // Clicks for this show are tracked on the shared full-screen click flag, which is reset
        // here.
        Prometheus.currentFullClicked = false;

        // isFull picks the report type and, below, which load-on-play settings and which XXTJSdk
        // call apply.
        final boolean isFull = unitId.equalsIgnoreCase(GM_FULL_DEFAULT);

        SimpleIntFullAdListener fullVideoAdListener = new SimpleIntFullAdListener() {

            //视频播放完成回调
            public void onVideoComplete() {
                LogUtils.d(TAG, "onVideoComplete");
                logIntEvent(unitId, "onVideoComplete");
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            public void onVideoError() {
                LogUtils.d(TAG, "onVideoError");
                // A playback error spends the ad without starting a reload.
                intFullLoadStatus.put(unitId, LOAD_STATUS_NONE);
                intFullCache.remove(unitId);
                logIntEvent(unitId, "onVideoError");
                if (listener != null) {
                    listener.onVideoError();
                }
                TGClient.trackAd(unitId, isFull ? "full" : "int", scene, "ad_release_error", "", "", null);
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.d(TAG, "onSkippedVideo");
                logIntEvent(unitId, "onSkippedVideo");
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onInterstitialFullShow() {
                super.onInterstitialFullShow();
                LogUtils.d(TAG, "onInterstitialFullShow");
                logIntEvent(unitId, "onInterstitialFullShow");
                onAdShow(unitId);

                // The shown ad is spent, as in showRv, so the later close or the delayed reload
                // below can start a new load.
                intFullLoadStatus.put(unitId, LOAD_STATUS_NONE);
                intFullCache.remove(unitId);

                if (listener != null) {
                    listener.onInterstitialFullShow();
                }
                TGClient.trackAd(unitId, isFull ? "full" : "int", scene, "ad_expose", String.valueOf(getAdnId(fullVideoAd)), getAdsParams(fullVideoAd), null);

                if (TgApplication.instance.useXXTJ() && fullVideoAd != null) {
                    GMAdEcpmInfo ecpm = fullVideoAd.getShowEcpm();
                    if (ecpm != null) {
                        LogUtils.d("Game", "XXTJSdk." + (isFull ? "onFullVideoShow" : "onInterAdShow") + ", isBidding=" + isBidding(ecpm) + ", ritId=" + ecpm.getAdNetworkRitId() + ", ecpmYuan=" + getEcpmYuan(fullVideoAd));

                        if (isBidding(ecpm)) {
                            // 竞价
                            if (isFull) {
                                XXTJSdk.onFullVideoShow("default", ecpm.getAdNetworkRitId(), String.valueOf(getEcpmYuan(fullVideoAd)));
                            } else {
                                XXTJSdk.onInterAdShow("default", ecpm.getAdNetworkRitId(), String.valueOf(getEcpmYuan(fullVideoAd)));
                            }
                        } else {
                            // 瀑布流
                            if (isFull) {
                                XXTJSdk.onFullVideoShow("default", ecpm.getAdNetworkRitId());
                            } else {
                                XXTJSdk.onInterAdShow("default", ecpm.getAdNetworkRitId());
                            }

                        }
                    }
                }

                // For example, an int unit with aIntLoadOnPlayStart 1 and
                // aIntLoadOnPlayStartDelayMs 3000 reloads three seconds after the show starts,
                // unless a load has begun by then.
                boolean loadOnPlay = isFull ? DataHelper.getConfigs().aFullLoadOnPlayStart > 0 : DataHelper.getConfigs().aIntLoadOnPlayStart > 0;
                long delayMs = isFull ? DataHelper.getConfigs().aFullLoadOnPlayStartDelayMs : DataHelper.getConfigs().aIntLoadOnPlayStartDelayMs;

                if (loadOnPlay) {
                    Prometheus.sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Integer loadStatus = intFullLoadStatus.get(unitId);
                            if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                                return;
                            }
                            intFullCache.remove(unitId);
                            getCachedIntFullVideoAd(activity, unitId);
                            intFullLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                            TGClient.trackAd(unitId, isFull ? "full" : "int", scene, "ad_request", "", null, null);
                        }
                    }, delayMs);
                }
            }

            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                super.onInterstitialFullShowFail(adError);
                LogUtils.d(TAG, "onInterstitialFullShowFail");
                intFullLoadStatus.put(unitId, LOAD_STATUS_NONE);
                intFullCache.remove(unitId);
                logIntEvent(unitId, "onInterstitialFullShowFail");
                if (listener != null) {
                    listener.onInterstitialFullShowFail(adError);
                }
                TGClient.trackAd(unitId, isFull ? "full" : "int", scene, "ad_release_error", "", "", null);

                // Same immediate reload after failure as in showRv, guarded by the status check.
                Integer loadStatus = intFullLoadStatus.get(unitId);
                if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                    return;
                }
                intFullCache.remove(unitId);
                getCachedIntFullVideoAd(activity, unitId);
                intFullLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                TGClient.trackAd(unitId, isFull ? "full" : "int", scene, "ad_request", "", null, null);
            }

            @Override
            public void onInterstitialFullClick() {
                super.onInterstitialFullClick();
                LogUtils.d(TAG, "onInterstitialFullClick");
                logIntEvent(unitId, "onInterstitialFullClick");
                Prometheus.currentFullClicked = true;
                if (listener != null) {
                    listener.onInterstitialFullClick();
                }
                TGClient.trackAd(unitId, isFull ? "full" : "int", scene, "ad_click", String.valueOf(getAdnId(fullVideoAd)), getAdsParams(fullVideoAd), null);
            }

            @Override
            public void onInterstitialFullClosed() {
                super.onInterstitialFullClosed();
                LogUtils.d(TAG, "onInterstitialFullClosed");
                logIntEvent(unitId, "onInterstitialFullClosed");
                if (listener != null) {
                    listener.onInterstitialFullClosed();
                }
                TGClient.trackAd(unitId, isFull ? "full" : "int", scene, "ad_close", String.valueOf(getAdnId(fullVideoAd)), getAdsParams(fullVideoAd), null);

                // Reloads on close unless a load is already under way from the play-start timer.
                Integer loadStatus = intFullLoadStatus.get(unitId);
                if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                    return;
                }
                intFullCache.remove(unitId);
                getCachedIntFullVideoAd(activity, unitId);
                intFullLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                TGClient.trackAd(unitId, isFull ? "full" : "int", scene, "ad_request", "", null, null);
            }

        };

        // A ready ad is shown at once, and its network, rit id and pre-eCPM are logged after
        // showAd returns.
        if (intFullLoadStatus.get(unitId) == LOAD_STATUS_LOADED && fullVideoAd.isReady()) {
            fullVideoAd.setAdInterstitialFullListener(fullVideoAdListener);
            fullVideoAd.showAd(activity);
            LogUtils.e(TAG, "IntFull Video, adNetworkPlatformId: " + getAdnId(fullVideoAd) + "   adNetworkRitId：" + fullVideoAd.getAdNetworkRitId() + "   preEcpm: " + fullVideoAd.getPreEcpm());
        } else {
            // Only full units show the loading toast; int units wait without one.
            if (isFull) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("视频正在加载中...");
            }
            if (loadWhenReady) {
                intFullLoadedRunnable.put(unitId, new Runnable() {
                    @Override
                    public void run() {
                        showIntFull(activity, unitId, false, listener, scene);
                    }
                });
            }
        }
    }


    /**
     * Loads a full-screen video ad into the fullVideo maps, with the same risk cutoff of 4 as the
     * other non-rewarded formats. Every request here is reported as type full.
     */
    private static GMFullVideoAd loadFullVideoAd(final Activity activity, final String adUnitId) {
        if (DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 4) {
            return null;
        }
        final GMFullVideoAd mTTFullVideoAd = new GMFullVideoAd(activity, adUnitId);
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(false).build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setDownloadType(1)
                .setUserID(DataHelper.getUid())//用户id
                .setOrientation(1) //期望视频的播放方向
                .setMuted(false)
                .build();
        mTTFullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError error) {
                LogUtils.e(TAG, "onFullVideoLoadFail....全屏加载失败！");
                fullVideoLoadStatus.put(adUnitId, LOAD_STATUS_NONE);
                fullVideoCache.remove(adUnitId);
                if (mTTFullVideoAd != null) {
                    Log.e(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
                TGClient.trackAd(adUnitId, "full", "", "ad_get_error", "", "", null);
            }

            @Override
            public void onFullVideoAdLoad() {
                LogUtils.d(TAG, "onFullVideoAdLoad....加载成功！");
                // The status becomes LOADED before a parked showFull runs, so that retry passes
                // its status check.
                fullVideoLoadStatus.put(adUnitId, LOAD_STATUS_LOADED);

                //查询广告返回的数据来源
                if (mTTFullVideoAd != null) {
                    Log.d(TAG, "ad load infos: " + mTTFullVideoAd.getPreEcpm() + ", " + mTTFullVideoAd.getAdLoadInfoList());
                }

                Runnable runnable = fullVideoAdLoadedRunnable.get(adUnitId);
                if (runnable != null) {
                    runnable.run();
                    fullVideoAdLoadedRunnable.remove(adUnitId);
                }
            }

            @Override
            public void onFullVideoCached() {
                LogUtils.d(TAG, "onFullVideoCached....缓存成功");
                fullVideoLoadStatus.put(adUnitId, LOAD_STATUS_LOADED);
            }
        });
        fullVideoLoadStatus.put(adUnitId, LOAD_STATUS_LOADING);
        fullVideoCache.put(adUnitId, mTTFullVideoAd);
        TGClient.trackAd(adUnitId, "full", "", "ad_request", "", null, null);

        return mTTFullVideoAd;
    }

    /**
     * Lookup-or-load as in getCachedTTRewardAd over the fullVideo maps, with GM_FULL_DEFAULT as
     * the fallback unit.
     */
    public static GMFullVideoAd getCachedTTFullVideoAd(Activity activity, String unitId) {
        GMFullVideoAd ad = fullVideoCache.get(unitId);
        // An expired ad is replaced, as in getCachedTTRewardAd.
        if (ad == null || !ad.isReady() && fullVideoLoadStatus.get(unitId) == LOAD_STATUS_LOADED) {
            ad = loadFullVideoAd(activity, unitId);
        }
        if (ad == null && unitId != GM_FULL_DEFAULT) {
            ad = getCachedTTFullVideoAd(activity, GM_FULL_DEFAULT);
        }
        return ad;
    }

    /**
     * Shows a full-screen video under the risk, canShow and availability gates. Events are logged
     * under the lc_int analytics event and reported to TGClient as type full. A request that is
     * not ready is parked only when loadWhenReady is true, and no toast is shown.
     */
    public static void showFull(final Activity activity, final String unitId, boolean loadWhenReady, final GMFullVideoAdListener listener, final String scene) {
        if (DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 4) {
            return;
        }
        if (!canShow(unitId)) {
            return;
        }

        final GMFullVideoAd fullVideoAd = getCachedTTFullVideoAd(activity, unitId);
        if (fullVideoAd == null) {
            LogUtils.d(TAG, "showFull: unitId 配置错误");
            return;
        }
        Prometheus.currentFullClicked = false;

        SimpleFullVideoAdListener fullVideoAdListener = new SimpleFullVideoAdListener() {

            //视频播放完成回调
            public void onVideoComplete() {
                LogUtils.d(TAG, "onVideoComplete");
                logIntEvent(unitId, "onVideoComplete");
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            public void onVideoError() {
                LogUtils.d(TAG, "onVideoError");
                fullVideoLoadStatus.put(unitId, LOAD_STATUS_NONE);
                fullVideoCache.remove(unitId);
                logIntEvent(unitId, "onVideoError");
                if (listener != null) {
                    listener.onVideoError();
                }
                TGClient.trackAd(unitId, "full", scene, "ad_release_error", "", "", null);
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.d(TAG, "onSkippedVideo");
                logIntEvent(unitId, "onSkippedVideo");
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onFullVideoAdShow() {
                LogUtils.d(TAG, "onFullVideoAdShow");
                logIntEvent(unitId, "onFullVideoAdShow");
                // Show counting, cache clearing and the optional delayed reload follow
                // showIntFull's full branch, using the aFullLoadOnPlayStart settings.
                onAdShow(unitId);

                fullVideoLoadStatus.put(unitId, LOAD_STATUS_NONE);
                fullVideoCache.remove(unitId);
                if (listener != null) {
                    listener.onFullVideoAdShow();
                }
                TGClient.trackAd(unitId, "full", scene, "ad_expose", String.valueOf(getAdnId(fullVideoAd)), getAdsParams(fullVideoAd), null);

                if (DataHelper.getConfigs().aFullLoadOnPlayStart > 0) {
                    Prometheus.sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Integer loadStatus = fullVideoLoadStatus.get(unitId);
                            if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                                return;
                            }
                            fullVideoCache.remove(unitId);
                            getCachedTTFullVideoAd(activity, unitId);
                            fullVideoLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                            TGClient.trackAd(unitId, "full", scene, "ad_request", "", null, null);
                        }
                    }, DataHelper.getConfigs().aFullLoadOnPlayStartDelayMs);
                }
            }

            @Override
            public void onFullVideoAdShowFail(AdError error) {
                LogUtils.d(TAG, "onFullVideoAdShowFail");
                fullVideoLoadStatus.put(unitId, LOAD_STATUS_NONE);
                fullVideoCache.remove(unitId);
                logIntEvent(unitId, "onFullVideoAdShowFail");
                if (listener != null) {
                    listener.onFullVideoAdShowFail(error);
                }
                TGClient.trackAd(unitId, "full", scene, "ad_release_error", "", "", null);

                Integer loadStatus = fullVideoLoadStatus.get(unitId);
                if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                    return;
                }

                fullVideoCache.remove(unitId);
                getCachedTTFullVideoAd(activity, unitId);
                fullVideoLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                TGClient.trackAd(unitId, "full", scene, "ad_request", "", null, null);
            }

            @Override
            public void onFullVideoAdClick() {
                LogUtils.d(TAG, "onFullVideoAdClick");
                logIntEvent(unitId, "onFullVideoAdClick");
                Prometheus.currentFullClicked = true;
                if (listener != null) {
                    listener.onFullVideoAdClick();
                }
                TGClient.trackAd(unitId, "full", scene, "ad_click", String.valueOf(getAdnId(fullVideoAd)), getAdsParams(fullVideoAd), null);
            }

            @Override
            public void onFullVideoAdClosed() {
                LogUtils.d(TAG, "onFullVideoAdClosed");
                logIntEvent(unitId, "onFullVideoAdClosed");
                if (listener != null) {
                    listener.onFullVideoAdClosed();
                }
                TGClient.trackAd(unitId, "full", scene, "ad_close", String.valueOf(getAdnId(fullVideoAd)), getAdsParams(fullVideoAd), null);

                // Reloads on close unless a load is already under way.
                Integer loadStatus = fullVideoLoadStatus.get(unitId);
                if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                    return;
                }
                fullVideoCache.remove(unitId);
                getCachedTTFullVideoAd(activity, unitId);
                fullVideoLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                TGClient.trackAd(unitId, "full", scene, "ad_request", "", null, null);
            }

        };

        if (fullVideoLoadStatus.get(unitId) == LOAD_STATUS_LOADED && fullVideoAd.isReady()) {
            fullVideoAd.setFullVideoAdListener(fullVideoAdListener);
            fullVideoAd.showFullAd(activity);
            LogUtils.e(TAG, "Full Video, adNetworkPlatformId: " + getAdnId(fullVideoAd) + "   adNetworkRitId：" + fullVideoAd.getAdNetworkRitId() + "   preEcpm: " + fullVideoAd.getPreEcpm());
        } else {
            if (loadWhenReady) {
                fullVideoAdLoadedRunnable.put(unitId, new Runnable() {
                    @Override
                    public void run() {
                        showFull(activity, unitId, false, listener, scene);
                    }
                });
            }
        }

    }

    /**
     * Loads an interstitial ad into the int maps with a muted 600 by 600 image slot. It is refused
     * at risk level 4 or more, and requests are reported as type int.
     */
    private static GMInterstitialAd loadInteractionAd(final Activity activity, final String adUnitId) {
        if (DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 4) {
            return null;
        }
        final GMInterstitialAd mInterstitialAd = new GMInterstitialAd(activity, adUnitId);
        final GMAdSlotInterstitial adSlot = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setDownloadType(1)
                .setImageAdSize(600, 600)//期望广告view的size,单位dp
                .setMuted(true)
                .build();
        mInterstitialAd.loadAd(adSlot, new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                LogUtils.d(TAG, "onInterstitialLoad....加载成功！");
                intLoadStatus.put(adUnitId, LOAD_STATUS_LOADED);

                if (mInterstitialAd != null) {
                    Log.d(TAG, "ad load infos: " + mInterstitialAd.getPreEcpm() + ", " + mInterstitialAd.getAdLoadInfoList());
                }

                // Runs a parked showInt once loading succeeds, after marking the unit LOADED.
                Runnable runnable = intLoadedRunnable.get(adUnitId);
                if (runnable != null) {
                    runnable.run();
                    intLoadedRunnable.remove(adUnitId);
                }
            }

            @Override
            public void onInterstitialLoadFail(AdError error) {
                LogUtils.e(TAG, "onInterstitialLoadFail....插屏加载失败！");
                intLoadStatus.put(adUnitId, LOAD_STATUS_NONE);
                // Failure clears the unit so the next lookup reloads it; a parked show is kept.
                intCache.remove(adUnitId);

                if (mInterstitialAd != null) {
                    Log.e(TAG, "ad load infos: " + mInterstitialAd.getAdLoadInfoList());
                }
                TGClient.trackAd(adUnitId, "int", "", "ad_get_error", "", null, null);
            }

        });
        intLoadStatus.put(adUnitId, LOAD_STATUS_LOADING);
        intCache.put(adUnitId, mInterstitialAd);
        TGClient.trackAd(adUnitId, "int", "", "ad_request", "", null, null);

        return mInterstitialAd;
    }

    public static GMInterstitialAd getCachedTTInterstitialAd(Activity activity, String unitId) {
        GMInterstitialAd ad = intCache.get(unitId);
        // An expired ad is replaced, as in getCachedTTRewardAd.
        if (ad == null || !ad.isReady() && intLoadStatus.get(unitId) == LOAD_STATUS_LOADED) {
            ad = loadInteractionAd(activity, unitId);
        }
        if (ad == null && unitId != GM_FULL_DEFAULT) {
            ad = getCachedTTInterstitialAd(activity, GM_FULL_DEFAULT);
        }
        return ad;
    }

    /**
     * Shows an interstitial under the same gates as showFull. It also keeps
     * Prometheus.currentIntShowing current across show, failure and close. As in the other
     * formats, a show spends the ad, and a close or failure reloads it when the status is still
     * NONE.
     */
    public static void showInt(final Activity activity, final String unitId, boolean loadWhenReady, final SimpleIntAdListener listener, final String scene) {
        if (DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 4) {
            return;
        }
        if (!canShow(unitId)) {
            return;
        }

        final GMInterstitialAd interstitialAd = getCachedTTInterstitialAd(activity, unitId);
        if (interstitialAd == null) {
            LogUtils.d(TAG, "showInt: unitId 配置错误");
            return;
        }
        Prometheus.currentIntClicked = false;

        GMInterstitialAdListener interstitialAdListener = new GMInterstitialAdListener() {

            @Override
            public void onInterstitialShow() {
                Prometheus.currentIntShowing = true;

                LogUtils.d(TAG, "onInterstitialShow");
                logIntEvent(unitId, "onInterstitialShow");
                onAdShow(unitId);

                intLoadStatus.put(unitId, LOAD_STATUS_NONE);
                intCache.remove(unitId);
                if (listener != null) {
                    listener.onInterstitialShow();
                }
                TGClient.trackAd(unitId, "int", scene, "ad_expose", String.valueOf(getAdnId(interstitialAd)), getAdsParams(interstitialAd), null);

                if (DataHelper.getConfigs().aIntLoadOnPlayStart > 0) {
                    Prometheus.sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Integer loadStatus = intLoadStatus.get(unitId);
                            if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                                return;
                            }
                            intCache.remove(unitId);
                            getCachedTTInterstitialAd(activity, unitId);
                            intLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                            TGClient.trackAd(unitId, "int", scene, "ad_request", "", null, null);
                        }
                    }, DataHelper.getConfigs().aIntLoadOnPlayStartDelayMs);
                }
            }

            @Override
            public void onInterstitialShowFail(AdError error) {
                Prometheus.currentIntShowing = false;
                LogUtils.d(TAG, "onInterstitialShowFail");
                intLoadStatus.put(unitId, LOAD_STATUS_NONE);
                intCache.remove(unitId);
                logIntEvent(unitId, "onInterstitialShowFail");
                if (listener != null) {
                    listener.onInterstitialShowFail(error);
                }
                TGClient.trackAd(unitId, "int", scene, "ad_release_error", "", null, null);
                Integer loadStatus = intLoadStatus.get(unitId);
                if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                    return;
                }

                intCache.remove(unitId);
                getCachedTTInterstitialAd(activity, unitId);
                intLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                TGClient.trackAd(unitId, "int", scene, "ad_request", "", null, null);
            }

            @Override
            public void onAdOpened() {
            }

            //插屏广告点击回调
            @Override
            public void onInterstitialAdClick() {
                LogUtils.d(TAG, "onInterstitialAdClick");
                logIntEvent(unitId, "onInterstitialAdClick");
                Prometheus.currentIntClicked = true;
                if (listener != null) {
                    listener.onInterstitialAdClick();
                }
                TGClient.trackAd(unitId, "int", scene, "ad_click", String.valueOf(getAdnId(interstitialAd)), getAdsParams(interstitialAd), null);
            }

            //插屏广告关闭回调
            @Override
            public void onInterstitialClosed() {
                Prometheus.currentIntShowing = false;
                LogUtils.d(TAG, "onInterstitialClosed");
                logIntEvent(unitId, "onInterstitialClosed");
                if (listener != null) {
                    listener.onInterstitialClosed();
                }
                TGClient.trackAd(unitId, "int", scene, "ad_close", String.valueOf(getAdnId(interstitialAd)), getAdsParams(interstitialAd), null);

                Integer loadStatus = intLoadStatus.get(unitId);
                if (loadStatus != null && loadStatus.intValue() != LOAD_STATUS_NONE) {
                    return;
                }
                intCache.remove(unitId);
                getCachedTTInterstitialAd(activity, unitId);
                intLoadStatus.put(unitId, LOAD_STATUS_LOADING);
                TGClient.trackAd(unitId, "int", scene, "ad_request", "", null, null);
            }

            @Override
            public void onAdLeftApplication() {

            }

        };

        // Without loadWhenReady, a request that is not ready is simply dropped.
        if (intLoadStatus.get(unitId) == LOAD_STATUS_LOADED && interstitialAd.isReady()) {
            interstitialAd.setAdInterstitialListener(interstitialAdListener);
            interstitialAd.showAd(activity);
            LogUtils.e(TAG, "Int show, adNetworkPlatformId: " + getAdnId(interstitialAd) + "   adNetworkRitId：" + interstitialAd.getAdNetworkRitId() + "   preEcpm: " + interstitialAd.getPreEcpm());
        } else {
            if (loadWhenReady) {
                intLoadedRunnable.put(unitId, new Runnable() {
                    @Override
                    public void run() {
                        showInt(activity, unitId, false, listener, scene);
                    }
                });
            }
        }

    }

    /**
     * Resolves a setting in three steps, each taken only when the previous result is empty: the
     * preference under key (skipped when key is empty), then the string resource id, then
     * defValue. Any exception, such as an unknown resource id, stops the chain and returns
     * whatever was found so far, which can be null. It runs from the static initialisers above, so
     * DataHelper.spUtils and AppContext.get() must be usable when the class is first touched.
     */
    public static String getStringFromConfig(String key, int id, String defValue) {
        Context context = AppContext.get();
        String value = null;

        try {
            if (!TextUtils.isEmpty(key)) {
                value = DataHelper.spUtils.getString(key);
            }
            if (TextUtils.isEmpty(value)) {
                value = context.getResources().getString(id);
            }
            if (TextUtils.isEmpty(value)) {
                value = defValue;
            }
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Sends one lc_rv analytics event whose single map entry maps the unit id to the event name,
     * for example unitId to onRewardClick.
     */
    static void logRvEvent(String unitId, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(unitId, value);

        AnalyticsUtils.onEvent(AppContext.get(), "lc_rv", map);
    }

    /**
     * Same as logRvEvent under the lc_int event; the interstitial-full, full-screen and
     * interstitial paths all use it.
     */
    static void logIntEvent(String unitId, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(unitId, value);

        AnalyticsUtils.onEvent(AppContext.get(), "lc_int", map);
    }

    /**
     * Reports a finished rewarded view to the server through TGClient.adDone, with the format
     * fixed as rv. The listener learns the outcome through onRewardUploaded. On success the
     * listener is told first, and only afterwards is the response read for risk data.
     */
    static void uploadAdDone(final RewardItem rewardItem, final String adScene, String adnId, Object adParams, final SimpleRewardedAdListener listener) {
        TGClient.adDone(adScene, "rv", adnId, adParams, new IDataBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject ret) {

                if (listener != null) {
                    listener.onRewardUploaded(rewardItem, adScene, true);
                }

                try {

                    if (ret != null) {
                        LogUtils.d(TAG, "AdDone: " + GsonUtils.toJson(ret));
                        // Cleared before parsing, so a response without r_a, or with an empty one,
                        // leaves no risk info from an earlier reward.
                        DataHelper.rskInfo = null;
                        if (ret.has("r_a")) {
                            String ra = ret.get("r_a").getAsString();
                            if (!TextUtils.isEmpty(ra)) {
                                RskInfo rskInfo = new RskInfo();
                                rskInfo.ra = ra;
                                if (ret.has("r_l")) {
                                    // A returned r_l overwrites the user's risk level, which every
                                    // load and show method here reads on its next call. A level of
                                    // 3 or more stops rewarded videos, and 4 or more stops all
                                    // four formats.
                                    int rl = ret.get("r_l").getAsInt();
                                    rskInfo.rl = rl;
                                    if (DataHelper.getUser() != null) {
                                        DataHelper.getUser().setRisk_level(rl);
                                    }
                                }
                                if (ret.has("r_a_d")) {
                                    // r_a_d must be a JSON object. If it is not, getAsJsonObject
                                    // throws, the catch below swallows it, and DataHelper.rskInfo
                                    // stays null because it was cleared above.
                                    JsonObject raD = ret.get("r_a_d").getAsJsonObject();
                                    if (raD != null) {
                                        if (raD.has("content")) {
                                            rskInfo.raContent = raD.get("content").getAsString();
                                        }
                                        if (raD.has("title")) {
                                            rskInfo.raTitle = raD.get("title").getAsString();
                                        }
                                    }
                                }
                                DataHelper.rskInfo = rskInfo;
                            }
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable e, int errno, String msg) {
                if (listener != null) {
                    listener.onRewardUploaded(rewardItem, adScene, false);
                }
            }
        });
    }

    /**
     * Maps an ad to the network id used in reports. Platform ids 1, 3, 4, 7 and 9 pass through
     * unchanged. Any other id is resolved from the show-eCPM names, giving 3 or 1001 on a match
     * and -1 otherwise; a null ad also gives -1. For example, id 8 with custom platform name QT
     * gives 1001, while id 8 with no matching name gives -1.
     */
    public static int getAdnId(TTLoadBase ad) {
        if (ad != null) {
            //获取广告的渠道id
            int id = ad.getAdNetworkPlatformId();
            if (id == 3) {
                return 3;
            } else if (id == 1) {
                return 1;
            } else if (id == 7) {
                return 7;
            } else if (id == 9) {
                return 9;
            } else if (id == 4) {
                return 4;
            }
            GMAdEcpmInfo ecpm = ad.getShowEcpm();
            if (ecpm != null) {
                if ("430".equalsIgnoreCase(ecpm.getAdNetworkPlatformName()) || "YLH_Bidding".equalsIgnoreCase(ecpm.getCustomAdNetworkPlatformName())) {
                    return 3;
                } else if ("QT".equalsIgnoreCase(ecpm.getCustomAdNetworkPlatformName())) {
                    return 1001;
                }
            }
        }

        return -1;
    }

    /**
     * Same mapping as the TTLoadBase overload, for native ads.
     */
    public static int getAdnId(GMNativeAd ad) {
        if (ad != null) {
            //获取广告的渠道id
            int id = ad.getAdNetworkPlatformId();
            if (id == 3) {
                return 3;
            } else if (id == 1) {
                return 1;
            } else if (id == 7) {
                return 7;
            } else if (id == 9) {
                return 9;
            } else if (id == 4) {
                return 4;
            }
            GMAdEcpmInfo ecpm = ad.getShowEcpm();
            if (ecpm != null) {
                if ("430".equalsIgnoreCase(ecpm.getAdNetworkPlatformName()) || "YLH_Bidding".equalsIgnoreCase(ecpm.getCustomAdNetworkPlatformName())) {
                    return 3;
                } else if ("QT".equalsIgnoreCase(ecpm.getCustomAdNetworkPlatformName())) {
                    return 1001;
                }
            }
        }

        return -1;
    }

    /**
     * Builds the report parameters: platform id, rit id, the pre-eCPM string under v, and
     * request_id when the show info has a non-empty one. Unlike getAdnId, the platform id is
     * replaced only when the SDK returned -1, using the same name checks. For example, id 8 with
     * custom name QT stays 8 here while getAdnId gives 1001. A null ad gives an empty map.
     */
    public static Map<String, Object> getAdsParams(TTLoadBase ad) {
        Map<String, Object> params = new HashMap<>();

        if (ad != null) {
            params.put("adNetworkPlatformId", ad.getAdNetworkPlatformId());
            params.put("adNetworkRitId", ad.getAdNetworkRitId());
            params.put("v", ad.getPreEcpm());
            if (ad.getShowEcpm() != null && !TextUtils.isEmpty(ad.getShowEcpm().getRequestId())) {
                params.put("request_id", ad.getShowEcpm().getRequestId());
            }

            GMAdEcpmInfo ecpm = ad.getShowEcpm();
            if (ad.getAdNetworkPlatformId() == -1 && ecpm != null) {
                if ("430".equalsIgnoreCase(ecpm.getAdNetworkPlatformName()) || "YLH_Bidding".equalsIgnoreCase(ecpm.getCustomAdNetworkPlatformName())) {
                    params.put("adNetworkPlatformId", 3);
                } else if ("QT".equalsIgnoreCase(ecpm.getCustomAdNetworkPlatformName())) {
                    params.put("adNetworkPlatformId", 1001);
                }
            }
        }
        return params;
    }

    public static double getEcpmYuan(TTLoadBase ttObject) {
        // The division runs in double, so 1234 gives 12.34.
        return getEcpm(ttObject) / 100.0;
    }


    /**
     * Same conversion to yuan as the TTLoadBase overload, for native ads.
     */
    public static double getEcpmYuan(GMNativeAd ttObject) {
        return getEcpm(ttObject) / 100.0;
    }


    /**
     * Parses the pre-eCPM string as a float and truncates toward zero, so 1234.9 gives 1234. A
     * null ad, an empty string or an unparseable value gives 0.
     */
    public static int getEcpm(TTLoadBase ad) {
        try {
            if (ad != null && !TextUtils.isEmpty(ad.getPreEcpm())) {
                return (int) Float.parseFloat(ad.getPreEcpm());
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Same parsing as the TTLoadBase overload, for native ads.
     */
    public static int getEcpm(GMNativeAd ad) {
        try {
            if (ad != null && !TextUtils.isEmpty(ad.getPreEcpm())) {
                return (int) Float.parseFloat(ad.getPreEcpm());
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Decides per unit from two preferences that onAdShow writes: last_show_time_ plus the unit
     * id, and today_count_ plus the unit id. The count is first reset to 0 when the last show was
     * not today, which includes the case where no show was ever stored (time 0). The first
     * GmConfig item whose placement equals the unit ignoring case sets the limits. Without a
     * match, or without a config, the unit is always allowed; an empty unit id is never allowed.
     */
    public static boolean canShow(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        String lastShowTimeKey = "last_show_time_" + unitId;
        String todayCountKey = "today_count_" + unitId;

        long lastShowTimeVal = DataHelper.spUtils.getLong(lastShowTimeKey, 0);
        if (!TimeUtils.isToday(lastShowTimeVal)) {
            DataHelper.spUtils.put(todayCountKey, 0);
        }

        int todayCountVal = DataHelper.spUtils.getInt(todayCountKey, 0);

        GmConfig.ConfigItem configItem = null;

        if (DataHelper.getGmConfig() != null && DataHelper.getGmConfig().list != null) {
            for (int i = 0; i < DataHelper.getGmConfig().list.size(); i++) {
                GmConfig.ConfigItem item = DataHelper.getGmConfig().list.get(i);
                if (unitId.equalsIgnoreCase(item.placement)) {
                    configItem = item;
                    break;
                }
            }
        }

        if (configItem != null) {
            // For example, dailyLimit 5 with 5 shows today refuses; a limit of 0 refuses every
            // show.
            if (todayCountVal >= configItem.dailyLimit) {
                LogUtils.d(TAG, "placement: " + unitId + ", daily limit： " + configItem.dailyLimit + ", today: " + todayCountVal);
                return false;
            }
            // For example, with intervalMs 60000 and a show 30 seconds ago, the last show is later
            // than now minus 60000, so the show is refused; once 60 seconds or more have passed it
            // is allowed.
            if (lastShowTimeVal > System.currentTimeMillis() - configItem.intervalMs) {
                LogUtils.d(TAG, "placement: " + unitId + ", 时间间隔小： " + configItem.intervalMs);
                return false;
            }
        }

        return true;
    }

    /**
     * Same daily-limit check as canShow, including the reset of the count on a new day, but
     * without the interval test.
     */
    public static boolean canLoad(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        String lastShowTimeKey = "last_show_time_" + unitId;
        String todayCountKey = "today_count_" + unitId;

        long lastShowTimeVal = DataHelper.spUtils.getLong(lastShowTimeKey, 0);
        if (!TimeUtils.isToday(lastShowTimeVal)) {
            DataHelper.spUtils.put(todayCountKey, 0);
        }

        int todayCountVal = DataHelper.spUtils.getInt(todayCountKey, 0);

        GmConfig.ConfigItem configItem = null;

        if (DataHelper.getGmConfig() != null && DataHelper.getGmConfig().list != null) {
            for (int i = 0; i < DataHelper.getGmConfig().list.size(); i++) {
                GmConfig.ConfigItem item = DataHelper.getGmConfig().list.get(i);
                if (unitId.equalsIgnoreCase(item.placement)) {
                    configItem = item;
                    break;
                }
            }
        }

        if (configItem != null) {
            if (todayCountVal >= configItem.dailyLimit) {
                LogUtils.d(TAG, "placement: " + unitId + ", daily limit： " + configItem.dailyLimit + ", today: " + todayCountVal);
                return false;
            }
        }

        return true;
    }

    /**
     * Records a show by stamping the current time and incrementing today's count. The count is not
     * reset here. The mediation show paths call canShow first, which zeroes a stale count, so on a
     * new day the increment starts from 0.
     */
    public static void onAdShow(String unitId) {
        String lastShowTimeKey = "last_show_time_" + unitId;
        String todayCountKey = "today_count_" + unitId;

        DataHelper.spUtils.put(lastShowTimeKey, System.currentTimeMillis());
        int todayCountVal = DataHelper.spUtils.getInt(todayCountKey, 0);
        DataHelper.spUtils.put(todayCountKey, todayCountVal + 1);
    }

    /**
     * Returns true only for request bidding types 1 and 2. A null info or any other type counts as
     * non-bidding, which is the waterfall branch in the XXTJSdk reporting above.
     */
    public static boolean isBidding(GMAdEcpmInfo gmAdEcpmInfo) {
        if (gmAdEcpmInfo != null) {
            int type = gmAdEcpmInfo.getReqBiddingType();
            if (type == 1 || type == 2) {
                return true;
            }
        }
        return false;
    }

}

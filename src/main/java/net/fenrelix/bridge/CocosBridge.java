/*
 * Bridges a Cocos JavaScript game and its Android host activity. The game sends JSON commands
 * through nativeFunc; NativeRunnable parses each one on the UI thread and dispatches on its "func"
 * field to token, user, config and device lookups, ad display, toasts, analytics and other host
 * actions. Answers go back through jsCallback, which serializes a BridgeModel and evaluates a
 * numbered __TG_CALLBACK_ function on the GL thread, while host-initiated events go through
 * jsCallGame to __TG_NATIVE_CALL. All state is static, so init must run before any bridge call
 * because every path posts through the stored activity. Rewarded, full-screen and interstitial ads
 * share one throttling scheme: a persisted last-show time and daily count plus a per-process count
 * decide whether a show is too close to the previous one.
 */
package net.fenrelix.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.tongdun.captchalib.FMCaptchaCallBack;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrera.android.XXTJSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fenrelix.answer.ServerConfig;
import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.ui.GameActivity;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.AppDefine;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.app.WechatHelper;
import net.fenrelix.luckycalendar.gromore.GmNativeAdView;
import net.fenrelix.luckycalendar.gromore.GroMoreManager;
import net.fenrelix.luckycalendar.gromore.SimpleIntFullAdListener;
import net.fenrelix.luckycalendar.gromore.SimpleRewardedAdListener;
import net.fenrelix.luckycalendar.ui.WebActivity;
import net.fenrelix.luckycalendar.utils.AnalyticsUtils;
import net.fenrelix.tgwebview.utils.DateUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.jetbrains.annotations.NotNull;

/**
 * 游戏交互桥工具类（接口方法均为静态方法）
 */

public class CocosBridge {

    //region 属性、初始化

    static final String TAG = "CocosBridge";
    /**
     * Activity stored by init and used to post work to the UI and GL threads and to show dialogs,
     * captcha and web pages; it is null until init runs, so any bridge call before that fails.
     */
    static GameActivity context;
    /**
     * Layout that hosts native ad views; the game's native and banner commands all target this one
     * container.
     */
    static FrameLayout container;

    /**
     * Most recent native ad view added by showNative; hideNative resets it to null after removing
     * the views.
     */
    static GmNativeAdView gmNativeAdView;
    /**
     * Shows recorded since this process started, one counter per ad type; they start at zero on
     * each launch and are compared with the matching ...ShowLimitSkipTimesStartup config value.
     */
    static int currentRvCount;
    static int currentFullCount;
    static int currentIntCount;

    /**
     * Each ad type keeps a pair of persisted keys: the last recorded show time in epoch
     * milliseconds and the number of shows recorded today.
     */
    static final String KEY_RV_LAST_TIME = "key_rv_last_time";
    static final String KEY_RV_TODAY_COUNT = "key_rv_today_count";

    /**
     * The today count is set back to 0 whenever the stored last time is not today, so it is a
     * per-day count without a separate date key.
     */
    static final String KEY_FULL_LAST_TIME = "key_full_last_time";
    static final String KEY_FULL_TODAY_COUNT = "key_full_today_count";

    static final String KEY_INT_LAST_TIME = "key_int_last_time";
    static final String KEY_INT_TODAY_COUNT = "key_int_today_count";

    /**
     * Overwrites any earlier activity and container; call it again if the activity is recreated,
     * or later callbacks post to the old one.
     */
    public static void init(GameActivity context, FrameLayout container) {
        CocosBridge.context = context;
        CocosBridge.container = container;
    }

    //endregion

    //region 公用方法

    /**
     * 获取用户Token
     */
    public static String getToken() {
        return DataHelper.getToken();
    }

    /**
     * 获取设备信息
     */
    public static Map<String, Object> getDeviceInfo() {
        // Builds a fresh map on each call from DataHelper's static fields as they stand at that
        // moment; the keys become the field names the game sees once BridgeModel.ok serializes the
        // map.
        Map<String, Object> configs = new HashMap<>();
        configs.put("isFirstOpen", DataHelper.isFirstOpen);
        configs.put("installTimeMs", DataHelper.installTimeMs);
        configs.put("oaid", DataHelper.oaid);
        configs.put("imei", DataHelper.imei);
        configs.put("imei_sub", DataHelper.imei_sub);
        configs.put("device_id", DataHelper.device_id);
        configs.put("device_name", DataHelper.device_name);
        configs.put("device_model", DataHelper.device_model);
        configs.put("os_version", DataHelper.os_version);
        configs.put("rom_name", DataHelper.rom_name);
        configs.put("screen_size", DataHelper.screen_size);
        configs.put("network_state", DataHelper.network_state);
        configs.put("city_code", DataHelper.city_code);
        configs.put("longitude", DataHelper.longitude);
        configs.put("latitude", DataHelper.latitude);
        configs.put("app_id", DataHelper.app_id);
        configs.put("app_name", DataHelper.app_name);
        configs.put("app_version", DataHelper.app_version);
        configs.put("pkg", DataHelper.pkg);
        configs.put("sc", DataHelper.sc);
        configs.put("sc2", DataHelper.sc2);
        return configs;
    }

    /**
     * 是否网络可用
     */
    public static boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }

    //endregion

    //region 交互桥（Cocos native<->js）模式

    /**
     * 回调JS桥接，让游戏获知事件结果
     */
    public final static void jsCallback(int callbackId, @NotNull BridgeModel model) {
        // The command parser uses 0 when the game sends no "callback" field, so ids of zero or
        // below mean nobody is waiting and nothing is evaluated.
        if (callbackId <= 0) {
            return;
        }
        // Serialization happens on the calling thread; only the script evaluation is moved to the
        // GL thread, where the Cocos JavaScript engine runs.
        String json = model.toJson();
        context.runOnGLThread(new CallbackRunnable(callbackId, json));
    }

    /**
     * 主动调用游戏桥
     */
    public final static void jsCallGame(@NotNull String callJson) {
        // Unlike jsCallback there is no id to check; every call is delivered to the game's single
        // native-call entry point.
        context.runOnGLThread(new CallGameRunnable(callJson));
    }

    /**
     * Cocos原生桥
     * 处理交互桥
     */
    public final static void nativeFunc(String callJson) {
        // Entry point invoked from JavaScript; the work moves to the UI thread because most
        // handlers touch views, dialogs or ad SDK calls that need it.
        context.runOnUiThread(new NativeRunnable(callJson));
    }

    /**
     * 微信登录请求的回调ID
     */
    public static int loginWxCallbackId;

    /**
     * 显示插屏广告
     */
    private final static void runOnUiShowInt(String unitId, String scenario, int callbackId) {
        // A null unit id ends without any callback; the command parser passes "" when the id is
        // absent, which instead selects the default unit.
        if (unitId == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String realId = TextUtils.isEmpty(unitId) ? GroMoreManager.GM_INT_DEFAULT : unitId;

                // In audit mode the request ends here with no ad and no callback, so the game gets
                // no answer for this id.
                if (DataHelper.getConfigs().isAudit()) {
                    return;
                }

                // The interval check applies only when aIntShowCheckTT is 0 or isIntFullNextTT is
                // true for this unit; otherwise the ad is shown without throttling.
                if (DataHelper.getConfigs().aIntShowCheckTT == 0 || GroMoreManager.isIntFullNextTT(realId)) {
                    long lastTime = DataHelper.spUtils.getLong(KEY_INT_LAST_TIME, 0L);
                    if (!DateUtils.isToday(lastTime)) {
                        DataHelper.spUtils.put(KEY_INT_TODAY_COUNT, 0);
                    }
                    // Example: with skip-startup 2, skip-today 3 and limit 60000 ms, a request
                    // when currentIntCount is 2, today's count is 3 and the last show was 30000 ms
                    // ago passes the first two tests, and 30000 < 60000 makes the last one true,
                    // so the ad is skipped.
                    int count = DataHelper.spUtils.getInt(KEY_INT_TODAY_COUNT, 0);
                    // 启动后显示次数、今日显示次数均达到忽略次数后，才校验上一次显示间隔
                    if (currentIntCount >= DataHelper.getConfigs().aIntShowLimitSkipTimesStartup
                            && count >= DataHelper.getConfigs().aIntShowLimitSkipTimes
                            && lastTime > System.currentTimeMillis() - DataHelper.getConfigs().aIntShowLimitMs) {
                        LogUtils.d(TAG, "插屏时间相隔太短，忽略: " + (System.currentTimeMillis() - lastTime));
                        // A throttled request returns without a callback, so the game receives
                        // neither ok nor close.
                        return;
                    }
                }

                GroMoreManager.showIntFull(context, realId, true, new SimpleIntFullAdListener() {
                    @Override
                    public void onInterstitialFullShow() {
                        super.onInterstitialFullShow();
                        // The same condition is evaluated again at show time, and only a show that
                        // meets it updates the last time, the daily count and the per-process
                        // count; the today count was already reset above if the day changed.
                        if (DataHelper.getConfigs().aIntShowCheckTT == 0 || GroMoreManager.isIntFullNextTT(realId)) {
                            // 记录广告显示时间
                            DataHelper.spUtils.put(KEY_INT_LAST_TIME, System.currentTimeMillis());
                            // 记录今日广告显示次数
                            int count = DataHelper.spUtils.getInt(KEY_INT_TODAY_COUNT, 0);
                            DataHelper.spUtils.put(KEY_INT_TODAY_COUNT, count + 1);
                            // 插屏启动后显示次数+1
                            currentIntCount += 1;
                        }
                        // The game receives code 1 twice for one interstitial, "ok" when it shows
                        // and "close" when it closes, both under the same callback id.
                        jsCallback(callbackId, BridgeModel.instance(1, "ok", null));
                    }

                    @Override
                    public void onInterstitialFullClosed() {
                        super.onInterstitialFullClosed();
                        jsCallback(callbackId, BridgeModel.instance(1, "close", null));
                    }
                }, scenario);
            }
        });
    }


    /**
     * 显示全屏广告
     */
    private final static void runOnUiShowFull(String unitId, String scenario, int callbackId,boolean ignoreLimitLastTime) {
        // Same null rule as the interstitial path; "" falls through to the default full-screen
        // unit.
        if (unitId == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A user at risk level 4 or above whose risk action is "notice" sees the warning
                // dialog instead of the ad, and no callback is sent.
                if (DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 4) {
                    if (DataHelper.rskInfo != null && "notice".equalsIgnoreCase(DataHelper.rskInfo.ra)) {
                        context.showWarningDialog(DataHelper.rskInfo.raTitle, DataHelper.rskInfo.raContent, () -> true);
                        return;
                    }
                }

                final String realId = TextUtils.isEmpty(unitId) ? GroMoreManager.GM_FULL_DEFAULT : unitId;

                // The "force" command flag sets ignoreLimitLastTime and bypasses the whole
                // interval check, but a forced show is still recorded in onInterstitialFullShow
                // when the condition there holds.
                if (!ignoreLimitLastTime
                        && (DataHelper.getConfigs().aFullShowCheckTT == 0 || GroMoreManager.isIntFullNextTT(realId))) {
                    long lastTime = DataHelper.spUtils.getLong(KEY_FULL_LAST_TIME, 0L);
                    if (!DateUtils.isToday(lastTime)) {
                        DataHelper.spUtils.put(KEY_FULL_TODAY_COUNT, 0);
                    }
                    // Example: with skip-startup 0, skip-today 0 and limit 120000 ms, a last show
                    // 90000 ms ago is throttled because 90000 < 120000; at 150000 ms the ad is
                    // shown.
                    int count = DataHelper.spUtils.getInt(KEY_FULL_TODAY_COUNT, 0);

                    // 启动后显示次数、今日显示次数均达到忽略次数后，才校验上一次显示间隔
                    if (currentFullCount >= DataHelper.getConfigs().aFullShowLimitSkipTimesStartup
                            && count >= DataHelper.getConfigs().aFullShowLimitSkipTimes
                            && lastTime > System.currentTimeMillis() - DataHelper.getConfigs().aFullShowLimitMs) {
                        LogUtils.d(TAG, "全屏时间相隔太短，忽略: " + (System.currentTimeMillis() - lastTime));
                        // Throttled full-screen requests also end without a callback.
                        return;
                    }
                }

                GroMoreManager.showIntFull(context, realId, true, new SimpleIntFullAdListener() {
                    @Override
                    public void onInterstitialFullShow() {
                        super.onInterstitialFullShow();
                        // Recording mirrors the interstitial path but uses the full-screen keys,
                        // aFullShowCheckTT and currentFullCount.
                        if (DataHelper.getConfigs().aFullShowCheckTT == 0 || GroMoreManager.isIntFullNextTT(realId)) {
                            // 记录广告显示时间
                            DataHelper.spUtils.put(KEY_FULL_LAST_TIME, System.currentTimeMillis());
                            // 记录今日广告显示次数
                            int count = DataHelper.spUtils.getInt(KEY_FULL_TODAY_COUNT, 0);
                            DataHelper.spUtils.put(KEY_FULL_TODAY_COUNT, count + 1);
                            // 全屏启动后显示次数+1
                            currentFullCount += 1;
                        }
                        // Full-screen results use distinct codes: 1 when shown, -2 on video error
                        // and 2 on close, where the interstitial path reports close as 1.
                        jsCallback(callbackId, BridgeModel.instance(1, "ok", null));
                    }

                    @Override
                    public void onVideoError() {
                        super.onVideoError();
                        jsCallback(callbackId, BridgeModel.instance(-2, "play failed", null));
                    }

                    @Override
                    public void onInterstitialFullClosed() {
                        super.onInterstitialFullClosed();
                        jsCallback(callbackId, BridgeModel.instance(2, "close", null));
                    }
                }, scenario);
            }
        });
    }

    /**
     * 显示原生激励视频广告事件
     */
    private final static void runOnUiShowRv(String unitId, String scenario, int callbackId) {
        // Applies the risk action before any ad logic; there is no null check on unitId here, and
        // showRv maps an empty id to the default rewarded unit.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // DataHelper.rskInfo.ra picks the path: "captcha" requires a captcha first,
                // "notice" shows a warning dialog first, and any other value goes straight to
                // showRv.
                if (DataHelper.rskInfo != null) {
                    // 验证码验证，覆盖警示
                    if ("captcha".equalsIgnoreCase(DataHelper.rskInfo.ra)) {
                        context.showCaptcha(false, new FMCaptchaCallBack() {
                            @Override
                            public void onReady() {
                            }

                            @Override
                            public void onSuccess(String sessionId) {
                                LogUtils.d(TAG, "showCaptcha onSuccess: " + sessionId);
                                // On captcha success the ad request proceeds, and ra is then
                                // cleared so later rewarded requests in this process skip the
                                // captcha; showRv does not read ra, so this order does not change
                                // the current request.
                                CocosBridge.showRv(unitId, scenario, callbackId);
                                // 验证码提交服务器
                                DataHelper.rskInfo.ra = "";
                                // The captcha session is sent to the server under the "ad_rv" tag;
                                // both the success and failure results are ignored, so the ad does
                                // not wait for or depend on them.
                                TGClient.v3TdCaptchaVerify("ad_rv", sessionId, new IDataBack<Object>() {
                                    @Override
                                    public void onSuccess(Object data) {

                                    }

                                    @Override
                                    public void onFailure(Throwable e, int statusCode, String msg) {

                                    }
                                });
                            }

                            @Override
                            public void onFailed(int errorCode, String msg) {
                                LogUtils.d(TAG, "showCaptcha onFailed: " + msg);
                                // A failed captcha is reported to the game with the same -1 "ad
                                // failed" answer as an ad failure.
                                jsCallback(callbackId, BridgeModel.instance(-1, "ad failed", null));
                            }
                        });
                        return;
                    } else if ("notice".equalsIgnoreCase(DataHelper.rskInfo.ra)) {
                        // Runs when the warning dialog triggers its callback; a user at risk level
                        // 3 or above gets no ad and no callback, and everyone else continues to
                        // showRv.
                        context.showWarningDialog(DataHelper.rskInfo.raTitle, DataHelper.rskInfo.raContent, () -> {
                            if (DataHelper.getUser() != null) {
                                // 高风险用户，不显示广告
                                if (DataHelper.getUser().getRisk_level() >= 3) {
                                    return true;
                                }
                            }
                            CocosBridge.showRv(unitId, scenario, callbackId);
                            return true;
                        });
                        return;
                    }
                }

                CocosBridge.showRv(unitId, scenario, callbackId);
            }
        });
    }

    /**
     * Package-private so the captcha, warning and speed dialogs can re-enter it; each re-entry
     * runs the full limit check again with fresh times.
     */
    static void showRv(String unitId, String scenario, int callbackId) {
        final String realId = TextUtils.isEmpty(unitId) ? GroMoreManager.GM_RV_DEFAULT : unitId;
        LogUtils.d(TAG, DataHelper.getConfigs().aRvShowCheckTT == 0, GroMoreManager.isRvNextTT(realId), DataHelper.spUtils.getInt(KEY_RV_TODAY_COUNT, 0));
        // Limits and counting apply only when aRvShowCheckTT is 0 or GroMoreManager.isRvNextTT is
        // true. Otherwise the ad is shown without any interval check and is not counted.
        final boolean checkLimit = DataHelper.getConfigs().aRvShowCheckTT == 0 || GroMoreManager.isRvNextTT(realId);
        if (checkLimit) {
            // Reads the last time before resetting the count, so a stored time from an earlier day
            // clears today's count before it is compared.
            long lastTime = DataHelper.spUtils.getLong(KEY_RV_LAST_TIME, 0L);
            if (!DateUtils.isToday(lastTime)) {
                DataHelper.spUtils.put(KEY_RV_TODAY_COUNT, 0);
            }
            int count = DataHelper.spUtils.getInt(KEY_RV_TODAY_COUNT, 0);

            // 启动后显示次数、今日显示次数均达到忽略次数后，才校验上一次显示间隔
            if (currentRvCount >= DataHelper.getConfigs().aRvShowLimitSkipTimesStartup
                    && count >= DataHelper.getConfigs().aRvShowLimitSkipTimes
                    && lastTime > System.currentTimeMillis() - DataHelper.getConfigs().aRvShowLimitMs) {
                // Seconds left until the interval expires, plus 2. Example: limit 30000 ms and
                // 12000 ms elapsed gives 18000 / 1000 = 18, plus 2 = 20; with 29500 ms elapsed the
                // division gives 0, so the result is 2, and Math.max below raises it to 3.
                int intervalSeconds = (int) ((DataHelper.getConfigs().aRvShowLimitMs - (System.currentTimeMillis() - lastTime)) / 1000) + 2;
                LogUtils.d(TAG, "激励视频时间相隔太短，提示等待: " + intervalSeconds);
                // The speed-warning dialog counts down, then calls showRv again, which re-checks
                // the interval, so it either shows the ad or throttles again.
                context.showSpeedWarningDialog(Math.max(intervalSeconds, 3), new Runnable() {
                    @Override
                    public void run() {
                        CocosBridge.showRv(unitId, scenario, callbackId);
                    }
                });
                // No callback is sent for the throttled attempt; the game's answer comes from the
                // retried call under the same callback id.
                return;
            }

        }

        // A new listener per show, so the fields below track the state of exactly one rewarded ad.
        GroMoreManager.showRv(context, realId, new SimpleRewardedAdListener() {
            // -1 means no upload result yet, 0 means the server rejected the reward and 1 means it
            // verified it.
            int rewardUploaded = -1;
            // hasReward is set when the SDK reports the reward was earned; hasCallbacked guards
            // the success or failure answer so the close path and the upload path send it at most
            // once; hasClosed tells the upload path that the close has already happened.
            boolean hasReward = false;
            boolean hasCallbacked = false;
            boolean hasClosed = false;
            @Override
            public void onRewardedAdShow() {
                super.onRewardedAdShow();
                // Unchecked shows are not counted, so they never advance the interval or the daily
                // limits.
                if (!checkLimit) {
                    return;
                }
                // 记录广告显示时间
                DataHelper.spUtils.put(KEY_RV_LAST_TIME, System.currentTimeMillis());
                // 记录今日广告显示次数
                int count = DataHelper.spUtils.getInt(KEY_RV_TODAY_COUNT, 0);
                DataHelper.spUtils.put(KEY_RV_TODAY_COUNT, count + 1);
                // 激励视频启动后显示次数+1
                currentRvCount += 1;
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                super.onRewardVerify(rewardItem);
                // The close handler uses this flag to choose between waiting for the upload result
                // and failing at once.
                hasReward = true;
            }

            @Override
            public void onRewardUploaded(RewardItem rewardItem, String adScene, boolean verify) {
                super.onRewardUploaded(rewardItem, adScene, verify);
                // Stored so a close that arrives after this result can answer immediately.
                this.rewardUploaded = verify ? 1 : 0;
                // This is the deferred answer for a close that happened before the upload result,
                // answered as the close path would: verified ok, else failed. It only runs when
                // the close handler skipped its callback.
                if (hasClosed && !hasCallbacked) {
                    hasCallbacked = true;
                    if (verify) {
                        jsCallback(callbackId, BridgeModel.instance(1, "ok", null));
                    } else {
                        jsCallback(callbackId, BridgeModel.instance(0, "failed", null));
                    }
                }
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                super.onRewardedAdShowFail(error);
                // Show failures and video errors answer -1 without setting hasCallbacked and show
                // a short toast to the user.
                jsCallback(callbackId, BridgeModel.instance(-1, "ad failed", null));
                ToastUtils.showShort("视频播放失败");
            }

            @Override
            public void onVideoError() {
                super.onVideoError();
                jsCallback(callbackId, BridgeModel.instance(-1, "ad failed", null));
                ToastUtils.showShort("视频播放失败");
            }

            @Override
            public void onRewardedAdClosed() {
                super.onRewardedAdClosed();
                LogUtils.d(TAG, "runOnUiShowRv.onRewardedAdClosed...." + rewardUploaded);
                // The close and upload results can arrive in either order. Example: reward earned,
                // close arrives while rewardUploaded is still -1, so nothing is sent; a later
                // upload with verify true sees hasClosed and sends 1 "ok". If the upload comes
                // first, rewardUploaded is 1 here and "ok" is sent at once.
                this.hasClosed = true;
                if (hasReward) {
                    //回调游戏（奖励上报结果未返回时，等上报回调后再回调游戏）
                    if(rewardUploaded>=0) {
                        hasCallbacked = true;
                        if (rewardUploaded > 0) {
                            jsCallback(callbackId, BridgeModel.instance(1, "ok", null));
                        } else {
                            jsCallback(callbackId, BridgeModel.instance(0, "failed", null));
                        }
                    }
                }else {
                    // Closing without an earned reward answers 0 "failed" immediately; any later
                    // upload result is then ignored because hasCallbacked is already true.
                    hasCallbacked = true;
                    jsCallback(callbackId, BridgeModel.instance(0, "failed", null));
                }
            }
        }, scenario);
    }

    /**
     * 显示原生广告事件
     */
    public final static void showNative(FrameLayout view, int y, boolean animate, int smallMode) {
        LogUtils.d(TAG, "showNative: y=" + y + ", animate=" + animate);

        // Audit mode suppresses native ads entirely, and no callback exists for this command.
        if (DataHelper.getConfigs().isAudit()) {
            return;
        }
        // smallMode above 0 selects the small placement and its aNativeShowSmall switch, otherwise
        // the big placement and aNativeShowBig; a switch value of 0 or less disables that size.
        if (smallMode > 0) {
            if (DataHelper.getConfigs().aNativeShowSmall <= 0) {
                return;
            }
        } else {
            if (DataHelper.getConfigs().aNativeShowBig <= 0) {
                return;
            }
        }

        // A new view is created on every call and earlier ones are left in place, so repeated
        // calls stack ad views in the container until hideNative removes them all.
        GmNativeAdView adView = new GmNativeAdView(view.getContext());
        adView.setAutoShow(true);

        adView.setShowMask(true);
        adView.setBackgroundColor(Color.parseColor("#ffffff"));

        // The container is shown here and hidden again by hideNative once it has no children left.
        view.setVisibility(View.VISIBLE);
        // Anchors the ad to the bottom edge with zero margins and stretches it to the full screen
        // width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = 0;
        params.bottomMargin = 0;
        params.width = ScreenUtils.getScreenWidth();

        view.addView(adView, params);
        adView.setPlacementId(smallMode > 0 ? GroMoreManager.GM_NATIVE_SMALL_DEFAULT : GroMoreManager.GM_NATIVE_BIG_DEFAULT, true);
        gmNativeAdView = adView;
    }

    /**
     * 关闭原生广告事件(默认关闭全部的原生广告)
     */
    public final static void hideNative(FrameLayout parent) {
        // Children are collected first and removed afterwards, because removing by index inside
        // the loop would shift the remaining children and skip some of them.
        int ccount = parent.getChildCount();
        List<View> adviews = new ArrayList<>();
        for (int i = 0; i < ccount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof GmNativeAdView) {
                adviews.add(child);
            }
        }
        for (View adView : adviews) {
            parent.removeView(adView);
        }
        // The container is hidden only when no other children remain, so non-ad views keep it
        // visible.
        if (parent.getChildCount() == 0) {
            parent.setVisibility(View.GONE);
        }
        gmNativeAdView = null;
    }

    /**
     * 显示横幅广告
     */
    public final static void showBanner(FrameLayout container) {
        if (DataHelper.getConfigs().isAudit()) {
            return;
        }
    }

    /**
     * 关闭横幅广告
     */
    public final static void hideBanner(FrameLayout parent) {
        int ccount = parent.getChildCount();
        List<View> adviews = new ArrayList<>();
        for (int i = 0; i < ccount; i++) {
            View child = parent.getChildAt(i);
        }
        for (View adView : adviews) {
            parent.removeView(adView);
        }
        if (parent.getChildCount() == 0) {
            parent.setVisibility(View.GONE);
        }
    }

    //endregion

    //region 静态main

    /**
     * Cocos原生桥
     * 处理交互桥
     */
    public static final class NativeRunnable implements Runnable {

        /**
         * Raw command JSON from the game, parsed only when run executes on the UI thread.
         */
        String callJson;

        NativeRunnable(String callJson) {
            this.callJson = callJson;
        }

        @Override
        public final void run() {
            // Any parse or type error, such as malformed JSON, a missing "func" (Gson's get
            // returns null) or a non-numeric callback, is caught and printed here, and no callback
            // is sent.
            try {
                LogUtils.d("CocosBridge.NativeRunnable", callJson);

                JsonObject json = GsonUtils.fromJson(callJson, JsonObject.class);
                String func = json.get("func").getAsString();
                if (TextUtils.isEmpty(func)) {
                    return;
                }
                // Defaults to 0 when "callback" is absent, which makes every jsCallback for this
                // command do nothing.
                int callbackId = 0;
                JsonElement callbackJe = json.get("callback");
                if (callbackJe != null) {
                    callbackId = callbackJe.getAsInt();
                }

                if ("loginWx".equalsIgnoreCase(func)) {
                    // Only one login request can be pending, because a second loginWx overwrites
                    // the stored id before the first result is answered.
                    loginWxCallbackId = callbackId;
                    WechatHelper.sendAuth();
                } else if ("getToken".equalsIgnoreCase(func)) {
                    jsCallback(callbackId, BridgeModel.ok(getToken()));
                } else if ("getUserInfo".equalsIgnoreCase(func)) {
                    jsCallback(callbackId, BridgeModel.ok(DataHelper.getUser()));
                } else if ("getServerConfig".equalsIgnoreCase(func)) {
                    Map<String, Object> serverConfig = new HashMap<>();
                    ServerConfig config = TgApplication.instance.getServerConfig();
                    // Environment code 2 selects the test endpoint and 1 the pre-release endpoint;
                    // any other value uses the release endpoint.
                    int env = DataHelper.getCurrentEnv(AppDefine.sEnvironment);
                    if (env == 2) {
                        serverConfig.put("endpoint", config.testUrl());
                    } else if (env == 1) {
                        serverConfig.put("endpoint", config.preUrl());
                    } else {
                        serverConfig.put("endpoint", config.releaseUrl());
                    }
                    serverConfig.put("app_id", config.getAppId());
                    serverConfig.put("app_name", TgApplication.instance.getResources().getString(R.string.app_name));
                    jsCallback(callbackId, BridgeModel.ok(serverConfig));
                } else if ("getDeviceInfo".equalsIgnoreCase(func)) {
                    jsCallback(callbackId, BridgeModel.ok(getDeviceInfo()));
                } else if ("adShowNative".equalsIgnoreCase(func)) {
                    // Optional arguments fall back to defaults when absent: y 0, smallMode 0 (big
                    // placement) and animate 1 (true).
                    int y = 0;
                    if (json.has("y")) {
                        y = json.get("y").getAsInt();
                    }
                    int smallMode = 0;
                    if (json.has("smallMode")) {
                        smallMode = json.get("smallMode").getAsInt();
                    }
                    int animate = 1;
                    if (json.has("animate")) {
                        animate = json.get("animate").getAsInt();
                    }
                    showNative(container, y, animate > 0, smallMode);
                } else if ("adHideNative".equalsIgnoreCase(func)) {
                    hideNative(container);
                } else if ("adShowBanner".equalsIgnoreCase(func)) {
                    showBanner(container);
                } else if ("adHideBanner".equalsIgnoreCase(func)) {
                    hideBanner(container);
                } else if ("adShowFull".equalsIgnoreCase(func)) {
                    // An absent unitId stays "" and later selects the default full-screen unit; a
                    // force value of "1" or "true", in any letter case, skips the interval check.
                    String unitId = "";
                    if (json.has("unitId")) {
                        unitId = json.get("unitId").getAsString();
                    }
                    String scenario = "";
                    if (json.has("scenario")) {
                        scenario = json.get("scenario").getAsString();
                    }
                    String force = "";
                    if (json.has("force")) {
                        force = json.get("force").getAsString();
                    }
                    boolean ignoreLimitLastTime = "1".equalsIgnoreCase(force) || "true".equalsIgnoreCase(force);
                    runOnUiShowFull(unitId, scenario, callbackId, ignoreLimitLastTime);
                } else if ("adShowInt".equalsIgnoreCase(func)) {
                    String unitId = "";
                    if (json.has("unitId")) {
                        unitId = json.get("unitId").getAsString();
                    }
                    String scenario = "";
                    if (json.has("scenario")) {
                        scenario = json.get("scenario").getAsString();
                    }
                    runOnUiShowInt(unitId, scenario, callbackId);
                } else if ("adShowRv".equalsIgnoreCase(func)) {
                    String unitId = "";
                    if (json.has("unitId")) {
                        unitId = json.get("unitId").getAsString();
                    }
                    String scenario = "";
                    if (json.has("scenario")) {
                        scenario = json.get("scenario").getAsString();
                    }
                    runOnUiShowRv(unitId, scenario, callbackId);
                } else if ("adMob".equalsIgnoreCase(func)) {
                    // 暂不处理
                } else if ("openActivity".equalsIgnoreCase(func)) {
                    // 暂不处理
                } else if ("openDialog".equalsIgnoreCase(func)) {
                } else if ("openUrl".equalsIgnoreCase(func)) {
                    String path = "";
                    if (json.has("path")) {
                        path = json.get("path").getAsString();
                    }
                    // Only non-empty paths beginning with "http", which includes "https", open in
                    // WebActivity; other paths are ignored without a callback.
                    if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                        WebActivity.start(context, path);
                    }
                } else if ("isNetworkConnected".equalsIgnoreCase(func)) {
                    // The boolean is sent as 1 or 0 for the game.
                    jsCallback(callbackId, BridgeModel.ok(isNetworkConnected() ? 1 : 0));
                } else if ("logEvent".equalsIgnoreCase(func)) {
                    // "eventName" is required; each params value is read with getAsString, so a
                    // nested object or array value throws and the whole event is dropped.
                    String eventName = json.get("eventName").getAsString();
                    if (json.has("params")) {
                        JsonObject params = json.get("params").getAsJsonObject();
                        Map<String, String> paramsRet = new HashMap<>();
                        Set<String> keys = params.keySet();
                        for (String key : keys) {
                            paramsRet.put(key, params.get(key).getAsString());
                        }
                        AnalyticsUtils.onEvent(context, eventName, paramsRet);
                    } else {
                        AnalyticsUtils.onEvent(context, eventName);
                    }
                } else if ("showToast".equalsIgnoreCase(func)) {
                    String msg = json.get("msg").getAsString();
                    int durationIsLong = 0;
                    if (json.has("durationIsLong")) {
                        durationIsLong = json.get("durationIsLong").getAsInt();
                    }
                    // The toast is centered, and any durationIsLong above 0 selects the long
                    // duration.
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(durationIsLong > 0).show(msg);
                } else if ("showShare".equalsIgnoreCase(func)) {
                    context.showShare();
                } else if ("refreshTd".equalsIgnoreCase(func)) {
                    String eventType = "";
                    if (json.has("eventType")) {
                        eventType = json.get("eventType").getAsString();
                    }
                    // An absent eventType is passed on as "".
                    context.initTongdun(eventType);
                } else if ("onWithdraw".equalsIgnoreCase(func)) {
                    // "fen" is an integer amount in hundredths; dividing by 100 as a float turns
                    // 150 into "1.5" and 100 into "1.0".
                    int amount = 0;
                    if (json.has("fen")) {
                        amount = json.get("fen").getAsInt();
                    }
                    // The withdraw event is reported only when the application enables that SDK.
                    if (TgApplication.instance.useXXTJ()) {
                        XXTJSdk.onWithdraw(String.valueOf(amount * 1.0f / 100));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 转义后放入JS单引号字符串
     */
    static String escapeJsString(String value) {
        // A null value comes back as null, which string concatenation then writes into the script
        // as the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first, or the backslashes added for quotes and newlines would be
        // doubled. Example: a'b\ becomes a'b\\ and then a\'b\\.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    /**
     * 回调处理
     */
    public static final class CallbackRunnable implements Runnable {
        /**
         * JSON text already serialized by jsCallback; callbackId selects which numbered global
         * function receives it.
         */
        String callJson;
        int callbackId;

        public CallbackRunnable(int callbackId, String callJson) {
            this.callJson = callJson;
            this.callbackId = callbackId;
        }

        @Override
        public final void run() {
            // Example: id 7 with JSON {"x":1} evaluates __TG_CALLBACK_7('{"x":1}'), so the game
            // must have defined that numbered function before the answer arrives.
            LogUtils.d("CocosBridge.CallbackRunnable", callbackId + ": " + callJson);
            // 使用 evalString 执行指定的js代码
            Cocos2dxJavascriptJavaBridge.evalString("__TG_CALLBACK_" + callbackId + "('" + escapeJsString(callJson) + "')");
        }
    }

    /**
     * Carries a host-initiated message to the game's single global __TG_NATIVE_CALL entry point
     * instead of a numbered callback.
     */
    public static final class CallGameRunnable implements Runnable {
        String callJson;

        CallGameRunnable(String callJson) {
            this.callJson = callJson;
        }

        @Override
        public final void run() {
            LogUtils.d("CocosBridge.CallGameRunnable", callJson);
            // Uses the same quoting as callbacks, so the JSON reaches the game as one
            // single-quoted string argument.
            Cocos2dxJavascriptJavaBridge.evalString("__TG_NATIVE_CALL('" + escapeJsString(callJson) + "')");
        }
    }

    /**
     * Network flags are sent as 1 or 0 inside a JSON message whose "func" field names the event.
     */
    public final static void jsCallNetworkChanged(boolean isConnected, boolean isWifi) {
        Map<String, Object> objs = new HashMap<>();
        objs.put("func", "networkChanged ");
        objs.put("isConnected", isConnected ? 1 : 0);
        objs.put("isWifi", isWifi ? 1 : 0);
        jsCallGame(GsonUtils.toJson(objs));
    }

    /**
     * Tells the game about a back press; the message carries only the "func" field.
     */
    public final static void jsCallOnBackPressed() {
        Map<String, Object> objs = new HashMap<>();
        objs.put("func", "onBackPressed ");
        jsCallGame(GsonUtils.toJson(objs));
    }

    //endregion
}

/*
 * Hosts the Cocos game and adds Android features on top of it: splash and cached ads, a share
 * overlay, an upgrade notice, device risk checks with captcha or warning dialogs, and network
 * change reports. At startup onCreate calls initTongdun. A successful blackbox sync leads to
 * userChk, which stores risk info and then calls cacheGromore. Every failure branch also ends in
 * cacheGromore, so ads load once the risk level is known or cannot be fetched. EventBus messages
 * can later repeat the splash, Tongdun, Aliyun or user check steps. Overlays are added with
 * addContentView above the game layer and are hidden or removed rather than rebuilt each time.
 */
package net.fenrelix.answer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;
import cn.tongdun.captchalib.CaptchaConfig;
import cn.tongdun.captchalib.FMCaptchaCallBack;
import cn.tongdun.captchalib.TDBindCaptcha;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.JsonObject;
import com.valrera.android.XXTJSdk;

import java.util.HashMap;
import java.util.Map;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;
import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.bridge.CocosBridge;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.app.ShareHelper;
import net.fenrelix.luckycalendar.gromore.GmNativeCache;
import net.fenrelix.luckycalendar.gromore.GroMoreManager;
import net.fenrelix.luckycalendar.model.CheckAppList;
import net.fenrelix.luckycalendar.model.RskInfo;
import net.fenrelix.luckycalendar.model.User;
import net.fenrelix.luckycalendar.utils.AnalyticsUtils;
import net.fenrelix.luckycalendar.utils.GlideConfig;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GameActivity extends AppActivity implements GMSplashAdListener {
    /**
     * Timeout in milliseconds passed to the splash ad slot.
     */
    private final static int AD_TIME_OUT = 5000;
    /**
     * Guards cacheGromore so ads load at most once per activity instance, however many startup
     * paths reach it.
     */
    boolean gromoreCached = false;
    /**
     * Connection state sampled when the activity is created; NetworkReceiver compares against it
     * and updates it, so Cocos hears only real changes.
     */
    boolean isNetworkConnected = NetworkUtils.isConnected();
    Handler mHandler = new Handler();
    GMSplashAd mTTSplashAd;
    View mSplashView;
    FrameLayout mSplashContainer;
    FrameLayout mFrameLayout;
    View mUpgradeView;
    NetworkReceiver mNetworkReceiver;
    View mShareView = null;
    String mQrCodeUrl = null;
    boolean adClicked = false;
    static String keyTongdunRefreshTime = "tongdun_refresh_time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("Splash.GameActivity oncreate, isTaskRoot:" + isTaskRoot());
        // A full-screen frame layer goes over the game view and is handed to CocosBridge, which
        // can use it for native views.
        FrameLayout frameLayout = new FrameLayout(GameActivity.this);
        addContentView(frameLayout, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CocosBridge.init(GameActivity.this, frameLayout);
        mFrameLayout = frameLayout;

        // 网络监听广播
        mNetworkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, filter);

        // 权限申请
        if(DataHelper.installTimeMs < System.currentTimeMillis() - 10 * 60 * 1000) {
            //超过10分钟的老用户，每次启动都询问权限
            mHandler.postDelayed(() -> GMMediationAdSdk.requestPermissionIfNecessary(GameActivity.this), 100);
        }

        checkAppUpgrade();

        //openinstall获取邀请码，首次绑定
        if(!DataHelper.spUtils.getBoolean("has_bind_invite", false)) {
            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    LogUtils.d("OpenInstall", "getInstall : installData = " + appData.toString());
                    String bindData = appData.getData();
                    // No install data means no inviter, so there is nothing to bind.
                    if(TextUtils.isEmpty(bindData)) { return; }

                    //邀请码绑定
                    try {
                        JSONObject bindDataObject = new JSONObject(bindData);
                        // A missing key gives an empty code, which the next check treats as
                        // nothing to bind.
                        String invite_code = bindDataObject.has("invite_code") ? bindDataObject.getString("invite_code") : "";
                        if(!TextUtils.isEmpty(invite_code)) {
                            TGClient.v3InviteBind(invite_code, new IDataBack<Object>() {
                                @Override
                                public void onSuccess(Object obj) {
                                    DataHelper.spUtils.put("has_bind_invite", true);
                                }

                                @Override
                                public void onFailure(Throwable error, int code, String msg) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        // Registration must come before initTongdun, because later refreshes and risk checks
        // arrive as MessageEvents.
        EventBus.getDefault().register(this);
        // An empty event type marks a startup call: if the 30-second throttle skips the sync,
        // initTongdun still calls cacheGromore.
        initTongdun("");
        // An Aliyun token sync runs at startup only when DataHelper.refreshAliyun holds a value;
        // initAliyun clears it after a successful session.
        if (!TextUtils.isEmpty(DataHelper.refreshAliyun)) {
            initAliyun(DataHelper.refreshAliyun);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending run of the self-rescheduling Tongdun refresh, so it stops once the
        // activity is gone.
        mHandler.removeCallbacks(tongdunRunnable);
        unregisterReceiver(mNetworkReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isTaskRoot() {
        // Always reports true, whatever the real task stack, so the startup log and any caller see
        // this activity as the task root.
        return true;
    }

    void cacheGromore() {
        LogUtils.d("Game", "cacheGromore.......");
        if (gromoreCached) {
            return;
        }
        gromoreCached = true;
        loadSplash();
        // Besides the splash, the rewarded, full-screen, interstitial and native ads load only for
        // users with no known risk level or a level below 4, which is the same cutoff loadSplash
        // applies.
        if (DataHelper.getUser() == null || DataHelper.getUser().getRisk_level() < 4) {
            LogUtils.d("Game", "cacheGromore.loadAdWithCallback.......");
            GroMoreManager.loadAdWithCallback(GameActivity.this, GroMoreManager.GM_RV_DEFAULT, GroMoreManager.GM_FULL_DEFAULT, GroMoreManager.GM_INT_DEFAULT);
            GmNativeCache.init(GameActivity.this);
            // A native size is preloaded only when its config value is positive.
            if (DataHelper.getConfigs().aNativeShowBig > 0) {
                GmNativeCache.loadNativeAd(GroMoreManager.GM_NATIVE_BIG_DEFAULT, null, true);
            }
            if (DataHelper.getConfigs().aNativeShowSmall > 0) {
                GmNativeCache.loadNativeAd(GroMoreManager.GM_NATIVE_SMALL_DEFAULT, null, true);
            }
        }
    }

    /**
     * 返回键抬起时交给 Cocos 处理
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is taken, and it goes to the game script instead of
        // closing the activity; the key press still goes through the superclass.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
            CocosBridge.jsCallOnBackPressed();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void checkAppUpgrade() {
        // UpgradeCheckCallback holds the activity weakly, so a slow version check does not keep a
        // finished activity alive.
        TGClient.pkgVersionCheck(new UpgradeCheckCallback(GameActivity.this));
    }

    /**
     * Builds the share overlay on first use and reuses it afterwards; each call only makes it
     * visible again and fades it in.
     */
    public void showShare() {
        if (mShareView == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_share, null);

            addContentView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mShareView = view;
            View closeView = mShareView.findViewById(R.id.share_close);
            TextView shareNameView = mShareView.findViewById(R.id.share_name);
            TextView shareMsgView = mShareView.findViewById(R.id.share_msg);
            ImageView shareAvatarView = mShareView.findViewById(R.id.share_avatar);
            ImageView shareCodeView = mShareView.findViewById(R.id.share_code);
            View shareBtnView = mShareView.findViewById(R.id.share_btn);
            View shareContainerView = mShareView.findViewById(R.id.share_container);

            // Assumes a logged-in user; a null DataHelper.getUser() here throws.
            GlideConfig.INSTANCE.display(DataHelper.getUser().getAvatar(), shareAvatarView);
            shareNameView.setText("Hi, 我是" + DataHelper.getUser().getNickname());

            String msg = "邀请好友，成功提现后绑定成为徒弟，并获取贡献金";
            SpannableString ss = new SpannableString(msg);
            // Colors characters 5 through 8 and the last three characters of the message; the
            // offsets must be changed together with the text.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FBD654")), 5, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FBD654")), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            shareMsgView.setText(ss);

            // The QR code URL is fetched from the server once and cached in mQrCodeUrl, so later
            // openings load it directly.
            if (TextUtils.isEmpty(mQrCodeUrl)) {
                TGClient.v3InviteMyinfo(new IDataBack<User>() {
                    @Override
                    public void onSuccess(User data) {
                        if (null != data) {
                            mQrCodeUrl = data.getInvite_qrcode();
                            GlideConfig.INSTANCE.display(mQrCodeUrl, shareCodeView);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                    }
                });
            } else {
                GlideConfig.INSTANCE.display(mQrCodeUrl, shareCodeView);
            }

            // Closing fades the overlay out, and ShareCloseListener sets it to GONE when the
            // animation ends; the view stays attached for reuse.
            closeView.setOnClickListener(v -> {
                Animation animation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.activity_fade_out);
                animation.setAnimationListener(new ShareCloseListener(GameActivity.this));
                mShareView.startAnimation(animation);
            });

            shareBtnView.setOnClickListener(v -> shareImage(shareContainerView));
        }
        mShareView.setVisibility(View.VISIBLE);
        mShareView.startAnimation(AnimationUtils.loadAnimation(GameActivity.this, R.anim.activity_fade_in));
    }

    void shareImage(View shareContainerView) {
        // Turning on the drawing cache and measuring with UNSPECIFIED specs lets the container
        // take its natural size before its bitmap is read for sharing.
        shareContainerView.setDrawingCacheEnabled(true);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        shareContainerView.measure(widthSpec, heightSpec);

        Bitmap bitmap = shareContainerView.getDrawingCache();

        // The bitmap is shared as image data through ShareHelper.shareWx; share errors are only
        // printed.
        ShareParams sp = new ShareParams();
        sp.setImageData(bitmap);
        sp.setShareType(Platform.SHARE_IMAGE);
        PlatActionListener listener = new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {

            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        };
        ShareHelper.shareWx(sp, listener);
    }

    /**
     * Each early return means no splash request at all: audit mode, risk level 4 or more, login
     * mode above 0 without a user or a bound WeChat account, or no show quota.
     */
    public void loadSplash() {
        //审核模式，不请求广告
        if(DataHelper.getConfigs().isAudit()) { return; }

        //风险用户，不请求广告
        if(DataHelper.getUser() != null && DataHelper.getUser().getRisk_level() >= 4) {
            return;
        }

        //先提现后广告模式，未绑定微信不请求广告
        if(DataHelper.getConfigs().getLoginMode() > 0 && (DataHelper.getUser() == null || !DataHelper.getUser().hasBindWx())) {
            return;
        }

        // GroMoreManager.canShow is the last check, applied to the splash slot after the audit,
        // risk and login checks.
        if (!GroMoreManager.canShow(GroMoreManager.GM_SPLASH_DEFAULT)) { return; }

        // A new ad object replaces any earlier one each time, and this activity receives its show,
        // click, skip and dismiss callbacks.
        mTTSplashAd = new GMSplashAd(GameActivity.this, GroMoreManager.GM_SPLASH_DEFAULT);
        mTTSplashAd.setAdSplashListener(this);

        // Falls back to 1080 by 1920 when ScreenUtils reports a size of zero or less.
        int width = ScreenUtils.getScreenWidth() > 0 ? ScreenUtils.getScreenWidth() : 1080;
        int height = ScreenUtils.getScreenHeight() > 0 ? ScreenUtils.getScreenHeight() : 1920;

        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(width, height)
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1.0f)
                .setTimeOut(AD_TIME_OUT)
                .setSplashButtonType(1)
                .build();

        PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo(getResources().getString(R.string.GM_PANGLE_APPID), getResources().getString(R.string.GM_PANGLE_SPLASH));

        // Load failure and timeout are both logged with the same analytics label and tracked as
        // ad_get_error; only a successful load goes on to showSplash.
        mTTSplashAd.loadAd(adSlot, pangleNetworkRequestInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                LogUtils.d("Splash", adError.message);
                GameActivity.this.logSplashEvent("onSplashAdLoadFail");
                TGClient.trackAd(GroMoreManager.GM_SPLASH_DEFAULT, "splash", "splash", "ad_get_error", "", adError, null);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // The null check covers the callback arriving when mTTSplashAd is no longer set.
                if (mTTSplashAd != null) {
                    GameActivity.this.logSplashEvent("onAdLoaded");
                    LogUtils.e("Splash", "adNetworkPlatformId: " + mTTSplashAd.getAdNetworkPlatformId(), "adNetworkRitId：" + mTTSplashAd.getAdNetworkRitId(), "preEcpm: " + mTTSplashAd.getPreEcpm());
                    //展示广告
                    showSplash();
                }
            }

            @Override
            public void onAdLoadTimeout() {
                GameActivity.this.logSplashEvent("onSplashAdLoadFail");
                TGClient.trackAd(GroMoreManager.GM_SPLASH_DEFAULT, "splash", "splash", "ad_get_error", "", "timeout", null);
            }
        });
    }

    /**
     * Each splash stage is written to the log and sent as an lc_splash analytics event, with the
     * stage as its action.
     */
    private void logSplashEvent(String label) {
        LogUtils.e("Splash：" + label);
        Map<String, String> map = new HashMap<>();
        map.put("action", label);
        AnalyticsUtils.onEvent(this, "lc_splash", map);
    }


    /**
     * The splash layout is inflated and attached only when no splash view is present; after a skip
     * or dismiss removes it, the next call builds a new one.
     */
    public void showSplash() {
        if (mTTSplashAd == null) { return; }

        if(mSplashView == null) {
            mSplashView = getLayoutInflater().inflate(R.layout.layout_splash, null);
            mSplashContainer = mSplashView.findViewById(R.id.splash_container);
            addContentView(mSplashView, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mSplashView.setVisibility(View.VISIBLE);
        mTTSplashAd.showAd(mSplashContainer);
    }

    //开屏广告成功展示时回调
    @Override
    public void onAdShow() {
        GameActivity.this.logSplashEvent("onAdShow");
        // The show is counted with GroMoreManager before tracking, presumably feeding the canShow
        // check in loadSplash.
        GroMoreManager.onAdShow(GroMoreManager.GM_SPLASH_DEFAULT);
        TGClient.trackAd(GroMoreManager.GM_SPLASH_DEFAULT, "splash", "splash", "ad_expose", String.valueOf(GroMoreManager.getAdnId(mTTSplashAd)), GroMoreManager.getAdsParams(mTTSplashAd), null);
        if (TgApplication.instance.useXXTJ()) {
            if (mTTSplashAd != null) {
                GMAdEcpmInfo gmAdEcpmInfo = mTTSplashAd.getShowEcpm();
                if (gmAdEcpmInfo != null) {
                    LogUtils.d("Game", "XXTJSdk.onSplashShow: isBidding="+GroMoreManager.isBidding(gmAdEcpmInfo)+", ritId="+gmAdEcpmInfo.getAdNetworkRitId()+", ecpmYuan="+GroMoreManager.getEcpmYuan(mTTSplashAd));
                    // Bidding ads report their eCPM in yuan as a third argument; non-bidding ads
                    // report only the slot and the network rit id.
                    if (GroMoreManager.isBidding(gmAdEcpmInfo)) {
                        //竞价
                        XXTJSdk.onSplashShow("default", gmAdEcpmInfo.getAdNetworkRitId(), String.valueOf(GroMoreManager.getEcpmYuan(mTTSplashAd)));
                    } else {
                        //非竞价
                        XXTJSdk.onSplashShow("default", gmAdEcpmInfo.getAdNetworkRitId());
                    }
                }
            }
        }
    }

    //开屏广告展示失败时回调
    @Override
    public void onAdShowFail(AdError adError) {
        // A failed show is tracked as ad_release_error with empty network and parameter fields;
        // the splash view is left as it is.
        TGClient.trackAd(GroMoreManager.GM_SPLASH_DEFAULT, "splash", "splash", "ad_release_error", "", "", null);
    }

    //开屏广告点击时回调
    @Override
    public void onAdClicked() {
        adClicked = true;
        // If the clicked ad's eCPM is at or below the configured aSplashClickCloseEcpm, the splash
        // is hidden 2 seconds later. For example, with eCPM 30 and a threshold of 50 it hides;
        // with 80 it stays until skip or dismiss.
        if(GroMoreManager.getEcpm(mTTSplashAd) <= DataHelper.getConfigs().aSplashClickCloseEcpm) {
            //低价广告点击后延迟隐藏开屏
            mHandler.postDelayed(() -> {
                if (mSplashView != null) {
                    // This only sets the view to GONE without detaching it, so showSplash later
                    // reuses the same view.
                    mSplashView.setVisibility(View.GONE);
                }
            }, 2000);
        }
        GameActivity.this.logSplashEvent("onAdClick");
        TGClient.trackAd(GroMoreManager.GM_SPLASH_DEFAULT, "splash", "splash", "ad_click", String.valueOf(GroMoreManager.getAdnId(mTTSplashAd)), GroMoreManager.getAdsParams(mTTSplashAd), null);
    }

    //开屏广告点击跳过时回调
    @Override
    public void onAdSkip() {
        LogUtils.d("Splash", "onAdSkip");
        GameActivity.this.logSplashEvent("onAdSkip");

        // The view is detached and the field cleared, so a later showSplash inflates and attaches
        // a new one.
        if(mSplashView != null) {
            mSplashView.setVisibility(View.GONE);
            if (mSplashView.getParent() != null) {
                ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                this.mSplashView = null;
            }
        }
    }

    //开屏广告结束倒计时时回调或者开屏广告视频播放完成回调,该方法回调，说明广告展示结束，需要移除SplashAd
    @Override
    public void onAdDismiss() {
        LogUtils.d("Splash", "onAdDismiss");
        GameActivity.this.logSplashEvent("onAdDismiss");

        // Same cleanup as onAdSkip: hide, detach and clear the field.
        if (mSplashView != null) {
            mSplashView.setVisibility(View.GONE);

            if (mSplashView.getParent() != null) {
                ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                this.mSplashView = null;
            }
        }
    }

    /**
     * 主线程事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }

        // Code 400 asks for another splash, 1000001 and 1000002 ask for Tongdun and Aliyun device
        // refreshes with the data as event type, and 1000004 asks for a user check. Any other code
        // is ignored.
        if (messageEvent.getCode() == 400){
            loadSplash();
        } else if (messageEvent.getCode() == 1000001) {
            // A missing data payload gives an empty event type, which initTongdun treats like a
            // startup call.
            String eventType = "";
            if (messageEvent.getData() != null) {
                eventType = messageEvent.getData().toString();
            }
            LogUtils.d("Tongdun", "refresh from server..." + eventType);
            initTongdun(eventType);
        } else if (messageEvent.getCode() == 1000002) {
            String eventType = "";
            if (messageEvent.getData() != null) {
                eventType = messageEvent.getData().toString();
            }

            LogUtils.d("Aliyun", "refresh from server..." + eventType);
            initAliyun(eventType);
        } else if (messageEvent.getCode() == 1000004) {
            userChk();
        }
    }

    /**
     * Scheduled again after each blackbox callback, so refreshes repeat every
     * aTongdunRefreshInterval until the activity is destroyed. The event type "mkt_auto" is
     * non-empty, so a throttled refresh never triggers cacheGromore.
     */
    Runnable tongdunRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d("Tongdun", "refresh from runnable...");
            initTongdun("mkt_auto");
        }
    };
    /**
     * Set on the first real Tongdun init, so the 30-second throttle never skips the first call in
     * a new activity instance.
     */
    boolean isInited = false;
    /**
     * Set only once the captcha reports ready and cleared on success or failure; while it is set,
     * new captcha and speed-warning requests are dropped.
     */
    boolean isCaptchaShowing = false;
    boolean isSpeedWarningShowing = false;

    /**
     * Starts the Tongdun agent, sends the blackbox to the server together with the run state of
     * the watched apps, and on success runs userChk. On failure it goes straight to cacheGromore.
     */
    public void initTongdun(String eventType) {
        LogUtils.d("Game", "initTongdun(.......");
        long refreshTime = DataHelper.spUtils.getLong(keyTongdunRefreshTime, 0);
        // The skip needs both an earlier init in this instance and a successful sync stored within
        // the last 30000 ms. For example, a sync stored 20 s ago is skipped, and one stored 31 s
        // ago runs again.
        if (isInited && refreshTime > System.currentTimeMillis() - 30000) {
            LogUtils.d("Game.Tongdun", "last refresh time in 30s... skip");
            // Only an empty event type, meaning startup, moves on to load ads when skipped, so the
            // startup path still reaches cacheGromore.
            if (TextUtils.isEmpty(eventType)) {
                cacheGromore();
            }
            return;
        }

        // The list of watched packages is refreshed before each blackbox sync that reads it from
        // DataHelper.checkAppList.
        TgApplication.instance.refreshAppCheckList();
        isInited = true;

        Map<String, Object> options = new HashMap<>();
        options.put(FMAgent.OPTION_PARTNER_CODE,"YOUR_PARTNER_CODE");
        options.put(FMAgent.OPTION_INIT_TIMESPAN, 120000);
        FMAgent.initWithCallback(GameActivity.this, FMAgent.ENV_PRODUCTION, options, new FMCallback() {
            @Override
            public void onEvent(final String blackbox) {
                LogUtils.d("Tongdun", "callback_blackbox: " + blackbox);
                // Every blackbox callback schedules the next refresh after the configured
                // interval, which keeps the periodic refresh going.
                mHandler.postDelayed(tongdunRunnable, DataHelper.getConfigs().aTongdunRefreshInterval);

                CheckAppList appList = DataHelper.checkAppList;
                Map<String, Object> appStatus = new HashMap<>();
                if (appList != null && appList.list != null && appList.list.size() > 0) {
                    for (int i = 0; i < appList.list.size(); i++) {
                        String pkgName = appList.list.get(i);
                        // Each watched package is reported as 2 if running, 1 if only installed,
                        // and 0 otherwise. Running is checked first, so a running app reports 2
                        // and never 1.
                        int runStatus = 0;
                        if (AppUtils.isAppRunning(pkgName)) {
                            runStatus = 2;
                        } else if (AppUtils.isAppInstalled(pkgName)) {
                            runStatus = 1;
                        }
                        appStatus.put(pkgName, runStatus);
                    }
                }
                TGClient.v3DeviceSyncBlackbox(blackbox, eventType, appStatus, new IDataBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The throttle time is stored only after a successful sync, so a failed
                        // sync does not block a retry within 30 s.
                        DataHelper.spUtils.put(keyTongdunRefreshTime, System.currentTimeMillis());
                        userChk();
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        LogUtils.d("Game", "v3DeviceSyncBlackbox fail.......");
                        cacheGromore();
                    }
                });
            }
        });
    }

    /**
     * Runs on a new thread; TGClient callbacks follow on whatever thread it uses.
     */
    void initAliyun(final String eventType) {
        new Thread() {
            @Override
            public void run() {
                SecuritySession securitySession = SecurityDevice.getInstance().getSession();
                if (securitySession != null) {
                    // Only code 10000 is treated as a usable session; any other code or a null
                    // session is logged and ends the refresh without calling userChk.
                    if (10000 == securitySession.code) {
                        LogUtils.d("AliyunDevice", "session: " + securitySession.session);
                        // Clearing the static stops onCreate from starting this sync again on the
                        // next launch of the activity.
                        DataHelper.refreshAliyun = "";
                        TGClient.v5DeviceSyncToken(securitySession.session, eventType, new IDataBack<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                userChk();
                            }

                            @Override
                            public void onFailure(Throwable error, int code, String msg) {

                            }
                        });
                    } else {
                        LogUtils.e("AliyunDevice", "getSession error, code: " + securitySession.code);
                    }
                } else {
                    LogUtils.e("AliyunDevice", "getSession is null.");
                }
            }
        }.start();
    }

    /**
     * Fetches the risk check result, stores it in DataHelper.rskInfo, updates the user's risk
     * level, and shows a captcha or notice when asked to. It always ends in cacheGromore, on
     * success and on failure.
     */
    void userChk() {
        LogUtils.d("Game", "userChk(.......");
        TGClient.userChk(new IDataBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                LogUtils.d("Tongdun userChk", GsonUtils.toJson(result));
                if (result != null) {
                    try {
                        // Cleared first, so a response without a non-empty r_a leaves no risk info
                        // from an earlier check.
                        DataHelper.rskInfo = null;
                        if (result.has("r_a")) {
                            String ra = result.get("r_a").getAsString();
                            if (!TextUtils.isEmpty(ra)) {
                                RskInfo rskInfo = new RskInfo();
                                rskInfo.ra = ra;
                                if (result.has("r_l")) {
                                    // The r_l value also becomes the user's risk level, which
                                    // loadSplash and cacheGromore check against 4 before loading
                                    // ads.
                                    int rl = result.get("r_l").getAsInt();
                                    rskInfo.rl = rl;
                                    if (DataHelper.getUser() != null) {
                                        DataHelper.getUser().setRisk_level(rl);
                                    }
                                }
                                if (result.has("r_a_d")) {
                                    JsonObject rad = result.get("r_a_d").getAsJsonObject();
                                    if (rad != null) {
                                        if (rad.has("content")) {
                                            rskInfo.raContent = rad.get("content").getAsString();
                                        }
                                        if (rad.has("title")) {
                                            rskInfo.raTitle = rad.get("title").getAsString();
                                        }
                                    }
                                }

                                DataHelper.rskInfo = rskInfo;

                                // The r_a value decides the follow-up: captcha opens the Tongdun
                                // captcha, notice shows a warning dialog, and any other value only
                                // stores the info.
                                if ("captcha".equalsIgnoreCase(DataHelper.rskInfo.ra)) {
                                    FMCaptchaCallBack callback = new FMCaptchaCallBack() {
                                        @Override
                                        public void onReady() {

                                        }

                                        @Override
                                        public void onSuccess(String code) {
                                            //验证成功
                                            LogUtils.d("Tongdun", "showCaptcha onSuccess: " + code);
                                            // r_a is cleared as soon as the captcha passes, before
                                            // the server verifies the code under the u_chk type;
                                            // the verify result is not used.
                                            DataHelper.rskInfo.ra = "";
                                            TGClient.v3TdCaptchaVerify("u_chk", code, new IDataBack<Object>() {
                                                @Override
                                                public void onSuccess(Object result) {

                                                }

                                                @Override
                                                public void onFailure(Throwable error, int code, String msg) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed(int errorCode, String msg) {
                                            //验证失败
                                            LogUtils.d("Tongdun", "showCaptcha onFailed: " + msg);
                                            // On error code 1001 the same callback reopens the
                                            // captcha. This gets past the showing guard because
                                            // the wrapper in showCaptcha clears isCaptchaShowing
                                            // before passing the failure on.
                                            if (1001 == errorCode) {
                                                //重新显示验证窗口
                                                showCaptcha(true, this);
                                            }
                                        }
                                    };
                                    showCaptcha(true, callback);
                                } else if ("notice".equalsIgnoreCase(DataHelper.rskInfo.ra)) {
                                    showWarningDialog(DataHelper.rskInfo.raTitle, DataHelper.rskInfo.raContent, () -> {
                                        return true;
                                    });
                                }
                            }
                        }
                        // wf is read even when r_a is missing; its value goes to
                        // TgApplication.saveUserSource.
                        if(result.has("wf")) {
                            String wf = result.get("wf").getAsString();
                            TgApplication.instance.saveUserSource(wf);
                        }
                    } catch (Exception ignore) {
                    }
                }
                cacheGromore();
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                LogUtils.d("Game.userChk", msg);
                cacheGromore();
            }
        });
    }

    /**
     * Holds the current warning dialog so showWarningDialog can dismiss it before opening another;
     * only one is shown at a time.
     */
    WarningDialog dialog;
    public void showCaptcha(CaptchaDialog.OnCaptchaListener captchaListener) {
        // Opens the in-app captcha dialog with the ad_rv type, separate from the Tongdun captcha
        // overload below.
        CaptchaDialog captchaDialog = new CaptchaDialog(GameActivity.this, "ad_rv");
        captchaDialog.setCaptchaListener(captchaListener);
        captchaDialog.show();
    }

    public void showWarningDialog(String title, String content, WarningDialog.OnConfirmListener onConfirmListener) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new WarningDialog(this, title, content);
        dialog.setOnConfirmListener(onConfirmListener);
        dialog.show();
    }

    //人机验证
    private TDBindCaptcha captcha;
    /**
     * Builds a Tongdun captcha and starts verification, wrapping the caller's callback so
     * isCaptchaShowing tracks the captcha. The captcha counts as showing only from onReady until
     * onSuccess or onFailed.
     */
    public void showCaptcha(boolean hideWebViewCloseButton, FMCaptchaCallBack captchaCallBack) {
        // Drops the request while a captcha is already showing; a request made before onReady is
        // not blocked.
        if (isCaptchaShowing) { return; }
        captcha = TDBindCaptcha.init(GameActivity.this, new CaptchaConfig.Builder()
                .appName("YOUR_APP_NAME")
                .partnerCode("YOUR_PARTNER_CODE")
                .tapToClose(false)
                .openLog(true)
                .timeOut(6000)
                .setLanguage(1)
                .hideCompInfo(true)
                .hideWebCloseButton(hideWebViewCloseButton)
                .skipChallenge(false)
                .build(),
                new FMCaptchaCallBack() {
                    @Override
                    public void onReady() {
                        LogUtils.d("Tongdun", "captcha onReady.");
                        isCaptchaShowing = true;
                        if (captchaCallBack != null) {
                            captchaCallBack.onReady();
                        }
                    }

                    @Override
                    public void onSuccess(String code) {
                        LogUtils.d("Tongdun", "captcha onSuccess: " + code);
                        isCaptchaShowing = false;
                        if (captchaCallBack != null) {
                            captchaCallBack.onSuccess(code);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        LogUtils.d("Tongdun", "captcha onFailed: " + errorCode + ", " + msg);
                        isCaptchaShowing = false;
                        if (captchaCallBack != null) {
                            captchaCallBack.onFailed(errorCode, msg);
                        }
                    }
                });

        // verify starts the challenge; the wrapper callbacks above report its results.
        captcha.verify();
    }

    /**
     * Does nothing while a captcha is showing. isSpeedWarningShowing is set after show and cleared
     * by the dismiss listener.
     */
    public void showSpeedWarningDialog(int seconds, Runnable onRetry) {
        if (isCaptchaShowing) { return; }
        SpeedWarningDialog dialog = new SpeedWarningDialog(this, seconds, onRetry);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isSpeedWarningShowing = false;
            }
        });
        dialog.show();
        isSpeedWarningShowing = true;
    }

    /**
     * Reacts to connectivity broadcasts by checking the real state one second later and telling
     * the game only when it differs from the last known state.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any action other than the connectivity change.
            if(intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
                return;
            }

            // Each broadcast posts its own check; repeated broadcasts in quick succession still
            // produce one Cocos call, because after the first the state matches
            // isNetworkConnected.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isConnected = NetworkUtils.isConnected();
                    if(isConnected != isNetworkConnected) {
                        isNetworkConnected = isConnected;
                        //网络改变回调
                        CocosBridge.jsCallNetworkChanged(isConnected, NetworkUtils.isWifiConnected());
                    }
                }
            }, 1000);
        }
    }
}

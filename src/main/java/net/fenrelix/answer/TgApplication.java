/*
 * Sets up the app process: SDKs, data and logging helpers, and, in the main process only, login
 * and config requests, analytics, push, share, downloads and location. The same object also
 * listens to every activity's lifecycle in the main process. It tracks the last started activity
 * and whether the app is in the foreground. When the app returns from the background after a
 * minimum interval, it posts a splash request on EventBus. WeChat login results arrive as EventBus
 * events and are passed on to the bridge layer. Subclasses supply the main and splash intents and
 * may turn on optional SDKs through the boolean hooks.
 */
package net.fenrelix.answer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.Gravity;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jpush.android.api.JPushInterface;
import cn.lotks.bridge.view.ComponentsDelegate;
import cn.lotks.shell.ShellParams;
import cn.lotks.shell.proxy.LotAdFactoryProxyImpl;

import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.gyf.cactus.callback.CactusCallback;
import com.jifen.open.manager.JFIdentifierManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.tg.net.TGData;
import com.umeng.MobEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.valrera.android.XXTJSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fenrelix.answer.model.Configs;
import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.answer.model.Weixin;
import net.fenrelix.answer.ui.SplashActivity;
import net.fenrelix.bridge.BridgeModel;
import net.fenrelix.bridge.CocosBridge;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.interceptor.HeaderInterceptor;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.AppDefine;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.app.SimpleListener;
import net.fenrelix.luckycalendar.app.WechatHelper;
import net.fenrelix.luckycalendar.gromore.GMAdManagerHolder;
import net.fenrelix.luckycalendar.gromore.GmConfig;
import net.fenrelix.luckycalendar.gromore.GroMoreManager;
import net.fenrelix.luckycalendar.gromore.LotAdVideoView;
import net.fenrelix.luckycalendar.model.CheckAppList;
import net.fenrelix.luckycalendar.model.User;
import net.fenrelix.luckycalendar.ui.IScreenActivity;
import net.fenrelix.luckycalendar.utils.LocationUtils;
import net.fenrelix.luckycalendar.utils.Prometheus;

import okhttp3.Interceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the lifecycle callback and as the EventBus subscriber, so the
 * activity-tracking fields below are written only by its own callbacks or the public setters.
 */
public abstract class TgApplication extends Application implements Application.ActivityLifecycleCallbacks, CactusCallback {


    /**
     * Built in onCreate before initDataHelper and initTGData, which both read it, so it is null
     * until onCreate runs.
     */
    ServerConfig serverConfig;

    void initCactus(boolean debug) {

    }

    /**
     * Set at the start of onCreate; null before the Application is created.
     */
    public static TgApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come before initDataHelper and initTGData, since both dereference serverConfig.
        serverConfig = new ServerConfig(this);
        if (enableMobEngine()) {
            //init mob-engine
            MobEngine.init(this, new SimpleListener(this));
        }
        // DataHelper is set up here, before the later calls in onCreate that read it, such as
        // getCurrentEnv and getUmengAppKey.
        initDataHelper();
        //init tg-data-log
        initTGData();

        //init gromore
        GMAdManagerHolder.init(this);

        if (useXXTJ()) {
            XXTJSdk.init(this);
        }
        // The same debug flag drives both the log switch and the debug modes passed to
        // initJiGuang.
        boolean debug = AppDefine.isLogDebugMode;
        LogUtils.getConfig().setLogSwitch(AppDefine.isLogDebugMode);

        // Secondary processes stop after the steps above, so they get no network login, no push or
        // analytics, and no activity tracking.
        if (ProcessUtils.isMainProcess()) {
            GroMoreManager.init(this);
            //init weixin
            WechatHelper.init(this);
            initFromServer();
            initJiGuang(debug);

            initUmeng();
            //init download
            initDownload();

            // Lifecycle tracking, and therefore the return-to-foreground splash, only works in the
            // main process.
            registerActivityLifecycleCallbacks(this);

            //add event-bus for wechat-login-result.
            EventBus.getDefault().register(this);

            // A null listener is passed, so location is started without a callback here.
            startLocation(null);
        }
    }

    /**
     * Starts two independent async chains: login, then profile and optional status; and the
     * gm_config fetch. Neither waits for the other.
     */
    private void initFromServer() {
        //load login info
        TGClient.userLogin(new IDataBack<User>() {
            @Override
            public void onSuccess(User user) {
                // The token is stored before refreshUser and userStatus are sent, so those
                // requests are issued only after login has succeeded.
                DataHelper.saveToken(user.getToken());
                refreshUser();
                // Status configs are fetched only when AppDefine.refreshConfig is true; on failure
                // the existing config stays and only a debug log is written.
                if (AppDefine.refreshConfig) {
                    //load user status
                    TGClient.userStatus(new IDataBack<Configs>() {
                        @Override
                        public void onSuccess(Configs configs) {
                            DataHelper.setConfig(configs);
                        }

                        @Override
                        public void onFailure(Throwable throwable, int code, String errorMessage) {
                            //request failed.
                            LogUtils.d("DataHelper", "onFailed" + errorMessage);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable, int code, String errorMessage) {
                // The server message is appended to a fixed failure prefix and shown as a short
                // toast; nothing else is retried.
                ToastUtils.showShort("登录失败：" + errorMessage);
            }
        });

        //get gm_config
        TGClient.configGet("gm_config", new IDataBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject configObj) {
                // The JsonObject is turned back into a string and parsed into GmConfig. Any parse
                // error is swallowed, so the previously stored GmConfig stays in place.
                try {
                    String json = GsonUtils.toJson(configObj);
                    LogUtils.d("gm_config", json);
                    DataHelper.setGmConfig(GsonUtils.fromJson(json, GmConfig.class));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable throwable, int code, String errorMessage) {

            }
        });
    }

    /**
     * With no cached user, the profile is saved and ad segment info is refreshed. Otherwise
     * saveUserSource runs first, so it can compare the new source against the still-cached user
     * before that user is overwritten.
     */
    public void refreshUser() {
        TGClient.getLuckApi().userProfile().enqueue(new IDataBack<User>() {
            @Override
            public void onSuccess(User user) {
                // A null profile becomes an empty source, so saveUserSource receives "" rather
                // than null.
                String user_source = user == null ? "" : user.getSource();
                if (null == DataHelper.getUser()) {
                    DataHelper.saveUser(user);
                    GMAdManagerHolder.updateUserInfoForSegment();
                } else {
                    // Order matters: after saveUser the cached source would already be the new
                    // one, and no change would be detected.
                    saveUserSource(user_source);
                    DataHelper.saveUser(user);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int code, String errorMessage) {

            }
        });
    }

    /**
     * Returns early on a null source or no cached user. A null or empty cached source counts as
     * "". The comparison ignores case: cached "ABC" vs server "abc" does nothing, and cached null
     * vs server "" does nothing. Cached "a" vs server "b" updates the source, saves the user and
     * refreshes segment info.
     */
    public void saveUserSource(String user_source) {
        User user = DataHelper.getUser();
        if (user_source == null) {
            return;
        }
        if (null == user) {
            return;
        }
        String source = "";
        if (user != null) {
            source = user.getSource();
        }
        String oldSource = TextUtils.isEmpty(source) ? "" : source;
        //如果服务器来的source和本地存储的不一致，更新source缓存
        if (!oldSource.equalsIgnoreCase(user_source)) {
            user.setSource(user_source);
            DataHelper.saveUser(user);
            GMAdManagerHolder.updateUserInfoForSegment();
        }
    }

    /**
     * Stores the parsed list in the static DataHelper.checkAppList. Request or parse failures
     * leave the previous value unchanged.
     */
    public void refreshAppCheckList() {
        TGClient.configGet("app_check_list", new IDataBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject checkAppList) {
                try {
                    String json = GsonUtils.toJson(checkAppList);
                    LogUtils.d("app_check_list", json);
                    DataHelper.checkAppList = GsonUtils.fromJson(json, CheckAppList.class);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable throwable, int code, String errorMessage) {

            }
        });
    }

    /**
     * Delivered on the main thread. Only type 1 (login) is handled; other Weixin events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Weixin weixinEvent) {
        if (weixinEvent.type == 1) {//登录
            LogUtils.d("Weixin", "login weixin, code: " + weixinEvent.code);
            TGClient.wechatAppauth(weixinEvent.code, new IDataBack<User>() {
                @Override
                public void onSuccess(User user) {
                    LogUtils.d("Weixin", "login success: " + GsonUtils.toJson(user));
                    if (user != null) {
                        DataHelper.saveUser(user);
                    }
                    // MessageEvent 201 carries 1 on success and 0 on failure (see below). The
                    // bridge callback uses the callback id stored in
                    // CocosBridge.loginWxCallbackId.
                    EventBus.getDefault().post(new MessageEvent<>(201, 1));
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("绑定微信成功");
                    CocosBridge.jsCallback(CocosBridge.loginWxCallbackId, BridgeModel.ok(user));
                }

                @Override
                public void onFailure(Throwable throwable, int code, String errorMessage) {
                    LogUtils.d("Weixin", "login onFailure: " + code + ", " + errorMessage);
                    EventBus.getDefault().post(new MessageEvent<>(201, 0));
                    // An empty server message is replaced with a default failure text before the
                    // toast.
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = "绑定微信失败";
                    }
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(errorMessage);
                    CocosBridge.jsCallback(CocosBridge.loginWxCallbackId, BridgeModel.fail());
                }
            });
        }
    }

    private void initUmeng() {
        LogUtils.d("Umeng", "UmengKey: " + DataHelper.getUmengAppKey());

        // The channel is sc2 when it is non-empty, otherwise sc.
        UMConfigure.init(this, DataHelper.getUmengAppKey(), TextUtils.isEmpty(DataHelper.sc2) ? DataHelper.sc : DataHelper.sc2
                , UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Initializes analytics, push and the crash handler, then share with the WeChat app id and
     * secret from AppDefine.
     */
    private void initJiGuang(boolean debug) {
        //统计
        JAnalyticsInterface.init(this);
        JAnalyticsInterface.setDebugMode(debug);

        //推送
        JPushInterface.setDebugMode(debug);    //设置开启日志,发布时请关闭日志
        JPushInterface.init(this);

        //开启崩溃日志收集
        JAnalyticsInterface.initCrashHandler(this);

        // Test tags are added and the registration id is logged only in debug mode.
        if (debug) {
            Set<String> tags = new HashSet<>();
            tags.add("Test");
            tags.add("test");
            tags.add("debug");
            JPushInterface.addTags(this, 11111, tags);
            LogUtils.d("Test", "jiguang Registration id: " + JPushInterface.getRegistrationID(this));
        }

        PlatformConfig platformConfig = new PlatformConfig();

        platformConfig.setWechat(AppDefine.WX_APP_ID, AppDefine.WX_APP_SECRET);
        JShareInterface.setDebugMode(debug);
        JShareInterface.init(this, platformConfig);
    }

    /**
     * CactusCallback hooks; both are no-ops here.
     */
    @Override
    public void onStop() {
    }

    @Override
    public void doWork(int workId) {
    }


    /**
     * appToBackgroundTimeMs stays 0 until the first time the app goes to the background, so the
     * very first activity start never triggers openHappySplash.
     */
    boolean foreGround = false;
    long appToBackgroundTimeMs = 0;

    /**
     * Skips the splash if too little time has passed since going to the background. Example:
     * background at 10000 ms with aSplashMinMs 30000 returns early until 40000 ms. After that, a
     * splash request is posted as MessageEvent 400.
     */
    void openHappySplash() {

        if (System.currentTimeMillis() < (appToBackgroundTimeMs + DataHelper.getConfigs().aSplashMinMs)) {
            return;
        }
        boolean needSplash = true;
        // With no tracked activity the splash is always requested. Otherwise it is requested only
        // for activities under net.fenrelix, outside net.fenrelix.scene, that are neither a splash
        // nor an IScreenActivity.
        if (currentActivity != null) {
            LogUtils.d("Test", "from background ...." + currentActivity.getClass().getCanonicalName() + ", " + toString());
            String canonicalName = currentActivity.getClass().getCanonicalName();
            if (currentActivity instanceof IScreenActivity) {
                needSplash = false;
            } else if (currentActivity instanceof SplashActivity) {
                needSplash = false;
            } else if (canonicalName.startsWith("net.fenrelix.scene")) {
                needSplash = false;
            } else if (!canonicalName.startsWith("net.fenrelix")) {
                needSplash = false;
            }
        }
        if (needSplash) {
            //add bus for open-splash
            EventBus.getDefault().post(new MessageEvent<>(400, 0));
        }
    }


    /**
     * Activities that Prometheus marks as excluded switch on exclude-from-recents; every created
     * activity has its bottom UI hidden.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (Prometheus.isExcludeActivity(activity)) {
            Prometheus.excludeFromRecent(true);
        }
        Prometheus.hideBottomUIMenu(activity);
    }

    /**
     * Holds the most recently started activity; it is cleared only when that same activity stops.
     */
    Activity currentActivity = null;

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        LogUtils.d("Test", "onActivityStarted: " + activity.toString());
        // Back from the background: the first activity started after the app went there.
        if (!foreGround && appToBackgroundTimeMs > 0) {
            openHappySplash();
        }
        foreGround = true;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // A resumed non-excluded activity switches exclude-from-recents back off, pairing with
        // onActivityCreated.
        if (!Prometheus.isExcludeActivity(activity)) {
            Prometheus.excludeFromRecent(false);
        }
        Prometheus.hideBottomUIMenu(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

        LogUtils.d("Test", "onActivityStopped: " + activity.toString());

        // When A opens B, B starts before A stops, so currentActivity is already B and A's stop
        // does not mark the app as backgrounded. Only stopping the tracked activity counts as
        // going to the background.
        if (currentActivity == activity) {
            currentActivity = null;
            // No started activity is left, so the app has gone to the background.
            foreGround = false;
            appToBackgroundTimeMs = System.currentTimeMillis();
        }

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }


    /**
     * Downloads use URL connections with 15-second connect and read timeouts.
     */
    private void initDownload() {
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000)) // set read timeout.
                )
                .commit();
    }


    /**
     * Overridable by subclasses; it reads serverConfig, so it must run after serverConfig is
     * constructed.
     */
    protected void initDataHelper() {
        DataHelper.init(this, serverConfig.getAppId(), serverConfig.getAppName());
    }


    /**
     * Network data is set up with one header interceptor, the environment from DataHelper and
     * serverConfig.
     */
    private void initTGData() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HeaderInterceptor());

        TGData.init(this, DataHelper.getCurrentEnv(AppDefine.sEnvironment), interceptors,this.serverConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 注意：一定要在 super.attachBaseContext(base) 后面再调用 multiDex 的初始化方法（ MultiDex.install ）。
        MultiDex.install(this);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onShowSplash(Activity activity, boolean fromReceiver) {
    }

    public boolean isForeGround() {
        return foreGround;
    }

    /**
     * Lets other code override the tracked state outside the lifecycle callbacks. The next
     * activity start or stop will overwrite it again.
     */
    public void setForeGround(boolean foreGround) {
        this.foreGround = foreGround;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Static and created at most once by initQttSDK; null until that succeeds.
     */
    private static LotAdFactoryProxyImpl iCliFactory = null;

    public static LotAdFactoryProxyImpl getiCliFactory() {
        return iCliFactory;
    }

    //appId 为空时使用资源中的 q_app_id
    public void initQttSDK(String appId) {
        // Returns early if the factory already exists, so repeated calls do not build it again.
        LogUtils.d("QtManager", "initQttSDK");

        if (iCliFactory != null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(appId)) {
                appId = getResources().getString(R.string.q_app_id);
            }
            JFIdentifierManager.getInstance().initIdentifier(getApplicationContext());
            // NameNotFoundException from this lookup is caught below, and the factory is then left
            // null.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            ShellParams shellParams = new ShellParams();
            shellParams.setAppId(appId);
            shellParams.setVersionName(version);
            shellParams.setCid("");
            // The factory is assigned before the component registration, so a failure after this
            // point still leaves it set, and later calls return early.
            iCliFactory = LotAdFactoryProxyImpl.getFactoryProxy(this, shellParams);

            // If the class or its getInstance method is missing, the exception goes to the generic
            // catch and the component is not registered.
            Class cls = Class.forName("cn.lotks.bridge.view.ComponentsDelegate");
            cls.getMethod("getInstance");
            ComponentsDelegate.getInstance().putComponents(LotAdVideoView.TAG, new ComponentsDelegate.ComponentCallback() {

                @Override
                public <T> T newInstance(Object... params) {
                    T object = null;
                    if (params != null && params.length > 0) {
                        final Object param = params[0];
                        if (param instanceof Context) {
                            final Context context = (Context) param;
                            object = (T) new LotAdVideoView(context);
                        }
                    }
                    return object;
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delegates to LocationUtils; a null listener is accepted, as onCreate passes one.
     */
    public void startLocation(AMapLocationListener listener) {
        LocationUtils.startLocation(this, listener);
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * 启用 MobEngine
     */
    public boolean enableMobEngine() {
        // Defaults to false; a subclass returns true to have onCreate initialize MobEngine.
        return false;
    }

    /**
     * 启用场景
     */
    public boolean enableTgScene() {
        // Defaults to false; subclasses override it to turn the feature on.
        return false;
    }

    /**
     * 是否使用 XXTJ SDK
     */
    public boolean useXXTJ() {
        // Defaults to false; when a subclass returns true, onCreate calls XXTJSdk.init in every
        // process.
        return false;
    }

    public abstract Intent getMainIntent();

    public abstract Intent getSplashIntent();
}

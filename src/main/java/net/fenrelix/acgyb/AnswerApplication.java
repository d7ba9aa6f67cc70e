/*
 * Sets the app up at startup: Bugly crash reporting always runs, and when the TgScene switch is on
 * and this is the main process, TgScene is set up with a foreground handler that supplies a
 * notification and a splash-screen intent. Scene configs are applied in two stages: first from the
 * JSON cached in DataHelper.spUtils under "last_scene_config", then from TGClient.userSceneConfig,
 * whose successful result is applied and replaces the cache. The class also supplies the main and
 * splash intents and decides on each splash whether MobEngine starts. The enable* and useXXTJ
 * overrides are the switches that gate these paths.
 */
package net.fenrelix.acgyb;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.github.lanvelor.SceneConfigs;
import com.github.lanvelor.SceneForegroundHandler;
import com.github.lanvelor.TgScene;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.MobEngine;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.ui.GameActivity;
import net.fenrelix.answer.ui.SplashActivity;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.AppDefine;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.utils.NotificationAgent;

public class AnswerApplication extends TgApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppDefine.isLogDebugMode);
        // Application.onCreate runs once in every process the app spawns, and the isMainProcess
        // check keeps TgScene from being set up in the others.
        if(enableTgScene() && ProcessUtils.isMainProcess()){
            //统一跳转代码
            TgScene.init(this, new SceneForegroundHandler() {
                @Override
                public Notification getForeground() {
                    return NotificationAgent.getImageNotification();
                }

                @Override
                public int getForegroundId() {
                    return NotificationAgent.getImageNotificationId();
                }

                @Override
                public Intent getMainIntent() {
                    //获取程序首页
                    Intent mainIntent = new Intent(AnswerApplication.this, SplashActivity.class);
                    // This flag is required because the intent is started from the application
                    // context rather than from an Activity.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return mainIntent;
                }
            });
            // This runs only after TgScene.init, so both the cached and the fetched configs reach
            // a TgScene that is already set up.
            initTgSceneConfig();
        }
    }

    /**
     * 获取场景配置信息
     */
    void initTgSceneConfig() { //获取服务器上的
        //首先从缓存读取
        String scStr = DataHelper.spUtils.getString("last_scene_config", null);
        if (!TextUtils.isEmpty(scStr)) {
            try {
                // A corrupt cached string throws here and is only printed, so the server fetch
                // below still runs.
                SceneConfigs configGot = GsonUtils.getGson().fromJson(scStr, SceneConfigs.class);
                SceneConfigs item = new SceneConfigs();
                item.copy(configGot);
                TgScene.updateConfigs(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //本地保存更新为最新值
        TGClient.userSceneConfig(new IDataBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject configObj) {
                if(configObj != null){
                    try {
                        // The JsonObject is turned back into a string so that the exact text that
                        // parsed is the text that gets cached.
                        String scStr = GsonUtils.getGson().toJson(configObj);
                        SceneConfigs configGot = GsonUtils.getGson().fromJson(scStr, SceneConfigs.class);
                        SceneConfigs item = new SceneConfigs();
                        item.copy(configGot);
                        TgScene.updateConfigs(item);
                        // The cache is written only after parsing and updateConfigs finish without
                        // throwing, so a response that fails to parse leaves the previous cache in
                        // place.
                        DataHelper.spUtils.put("last_scene_config", scStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are ignored, and the cached config, if one was applied, stays in effect.
            @Override
            public void onFailure(Throwable e, int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public Intent getMainIntent() {
        // The main intent given to TgApplication opens GameActivity, unlike the TgScene handler's
        // main intent, which opens SplashActivity.
        Intent mainIntent = new Intent(this, GameActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return mainIntent;
    }

    @Override
    public Intent getSplashIntent() {
        return new Intent(this, SplashActivity.class);
    }

    @Override
    public void onShowSplash(Activity activity, boolean isRestart) {
        // MobEngine starts only on a first splash (not a restart), with its switch on and the
        // configs not in audit mode.
        if (enableMobEngine() && !isRestart && !DataHelper.getConfigs().isAudit()) {
            MobEngine.start(activity);
        }
    }

    @Override
    public boolean enableMobEngine() {
        return false;
    }

    @Override
    public boolean enableTgScene() {
        return false;
    }

    @Override
    public boolean useXXTJ() {
        return false;
    }
}

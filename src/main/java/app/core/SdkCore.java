package app.core;

import app.config.TimedReporter;

import android.app.Application;
import android.content.Context;

public class SdkCore {

    public static SdkCore instance;
    public static Application appContext;
    public static Context context;

    public static void init(Application application) {
        appContext = application;
        context = application.getApplicationContext();
        instance = new SdkCore();
    }

    // 开屏展示时，配置过期（5分钟或跨天）则重新上报
    public void onSplashShown() {
        TimedReporter.getInstance().reportIfStale();
    }

}

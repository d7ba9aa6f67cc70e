// Stand-in for the GroMore (TTMediation) SDK: its entry point. initialize loads the mediation
// config (posted to the main looper), after which waiting config callbacks run.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static GMAdConfig sConfig;
    private static boolean sConfigLoaded;
    private static final List<GMSettingConfigCallback> sCallbacks = new ArrayList<>();

    public static void initialize(Context context, GMAdConfig config) {
        sConfig = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            sConfigLoaded = true;
            List<GMSettingConfigCallback> callbacks = new ArrayList<>(sCallbacks);
            sCallbacks.clear();
            for (GMSettingConfigCallback callback : callbacks) {
                callback.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        sCallbacks.add(callback);
    }

    public static void setUserInfoForSegment(GMConfigUserInfoForSegment userInfo) {
        if (sConfig != null) {
            sConfig.userInfoForSegment = userInfo;
        }
    }

    /**
     * Does nothing in this stub; the real SDK may ask the user for runtime permissions here.
     */
    public static void requestPermissionIfNecessary(Context context) {
    }

    public static void initUnityForBanner(Activity activity) {
    }
}

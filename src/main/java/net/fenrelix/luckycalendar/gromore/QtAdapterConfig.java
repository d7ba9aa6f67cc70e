/*
 * Registers a custom QT network with the GroMore mediation SDK: initializeADN passes the
 * configured app id to TgApplication.initQttSDK and then calls callInitSuccess at once. The
 * adapter and network version strings are fixed values.
 */
package net.fenrelix.luckycalendar.gromore;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import java.util.Map;

import net.fenrelix.answer.TgApplication;

public class QtAdapterConfig extends GMCustomAdapterConfiguration {
    private static final String TAG = "TMediationSDK_DEMO__" + QtAdapterConfig.class.getSimpleName();

    @Override
    public void initializeADN(Context context, GMCustomInitConfig initConfig, Map<String, Object> localExtra) {
        LogUtils.d(TAG, "init, " + "appId: " + initConfig.getAppId() + "; call initializeADN localExtra = " + localExtra);
        TgApplication.instance.initQttSDK(initConfig.getAppId());
        LogUtils.d(TAG, "CustomerAdapterConfig " + Thread.currentThread().getName());
        callInitSuccess();
    }


    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "4.0.0.0";
    }
}

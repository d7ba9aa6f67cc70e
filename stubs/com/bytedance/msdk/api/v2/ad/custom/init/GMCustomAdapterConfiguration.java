// Stand-in for the GroMore (TTMediation) SDK: base of a custom network's start-up class. The
// mediation (or an example acting as it) sets its listener and calls initializeADN; callInitSuccess
// is handed on to that listener, posted to the main looper.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration {
    private Runnable initListener;

    /** The mediation's side: told when the network has started. */
    public void setMediationListener(Runnable onInitSuccess) {
        initListener = onInitSuccess;
    }

    public abstract void initializeADN(Context context, GMCustomInitConfig initConfig, Map<String, Object> localExtra);

    public abstract String getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public final void callInitSuccess() {
        final Runnable l = initListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(l);
        }
    }
}

// Stand-in for the GroMore (TTMediation) SDK: what every full-screen and splash ad shares. The
// stand-in's one network is Pangle (platform id 1); the rit id is the ad unit id and the price is
// the network's fixed eCPM of 100 (fen).
package com.bytedance.msdk.api.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class TTLoadBase {
    protected final Context context;
    protected final String adUnitId;
    protected boolean loaded;
    protected boolean shown;
    private GMAdEcpmInfo ecpmInfo;

    protected TTLoadBase(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Marks the ad loaded and fixes its winning bid.
     */
    protected void onLoaded() {
        loaded = true;
        ecpmInfo = new GMAdEcpmInfo(1, "pangle", null, adUnitId, "100", 0, UUID.randomUUID().toString());
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public int getAdNetworkPlatformId() {
        return ecpmInfo == null ? -1 : ecpmInfo.getAdNetworkPlatformId();
    }

    public String getAdNetworkRitId() {
        return ecpmInfo == null ? null : ecpmInfo.getAdNetworkRitId();
    }

    public String getPreEcpm() {
        return ecpmInfo == null ? null : ecpmInfo.getPreEcpm();
    }

    public GMAdEcpmInfo getShowEcpm() {
        return ecpmInfo;
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return ecpmInfo == null ? Collections.emptyList() : Collections.singletonList(ecpmInfo);
    }

    public List<GMAdEcpmInfo> getAdLoadInfoList() {
        return getMultiBiddingEcpm();
    }
}

// Stand-in for the GroMore (TTMediation) SDK: base of a custom network's reward video adapter. The
// mediation (or an example acting as it) sets its listeners, then calls load and showAd; each
// call... of the adapter is handed on to them, posted to the main looper.
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.function.Consumer;

public abstract class GMCustomRewardAdapter {
    private GMRewardedAdLoadCallback loadCallback;
    private GMRewardedAdListener adListener;

    /** The mediation's side: where load results and show events go. */
    public void setMediationListener(GMRewardedAdLoadCallback loadCallback, GMRewardedAdListener adListener) {
        this.loadCallback = loadCallback;
        this.adListener = adListener;
    }

    public abstract void load(Context context, GMAdSlotRewardVideo adSlotRewardVideo, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public abstract boolean isReady();

    private static <T> void post(T target, Consumer<T> call) {
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> call.accept(target));
        }
    }

    public final void callLoadSuccess() {
        post(loadCallback, GMRewardedAdLoadCallback::onRewardVideoAdLoad);
    }

    public final void callLoadFail(GMCustomAdError error) {
        post(loadCallback, l -> l.onRewardVideoLoadFail(error));
    }

    public final void callRewardedAdShow() {
        post(adListener, GMRewardedAdListener::onRewardedAdShow);
    }

    public final void callRewardClick() {
        post(adListener, GMRewardedAdListener::onRewardClick);
    }

    public final void callRewardedAdClosed() {
        post(adListener, GMRewardedAdListener::onRewardedAdClosed);
    }

    public final void callRewardVideoComplete() {
        post(adListener, GMRewardedAdListener::onVideoComplete);
    }

    public final void callRewardVideoError() {
        post(adListener, GMRewardedAdListener::onVideoError);
    }

    public final void callRewardSkippedVideo() {
        post(adListener, GMRewardedAdListener::onSkippedVideo);
    }

    public final void callRewardVerify(RewardItem item) {
        post(adListener, l -> l.onRewardVerify(item));
    }
}

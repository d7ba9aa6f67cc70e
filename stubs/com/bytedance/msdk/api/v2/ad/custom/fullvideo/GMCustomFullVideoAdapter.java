// Stand-in for the GroMore (TTMediation) SDK: base of a custom network's full-screen video
// adapter. The mediation (or an example acting as it) sets its listeners, then calls load and
// showAd; each call... of the adapter is handed on to them, posted to the main looper.
package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.function.Consumer;

public abstract class GMCustomFullVideoAdapter {
    private GMFullVideoAdLoadCallback loadCallback;
    private GMFullVideoAdListener adListener;

    /** The mediation's side: where load results and show events go. */
    public void setMediationListener(GMFullVideoAdLoadCallback loadCallback, GMFullVideoAdListener adListener) {
        this.loadCallback = loadCallback;
        this.adListener = adListener;
    }

    public abstract void load(Context context, GMAdSlotFullVideo adSlotFullVideo, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public abstract boolean isReady();

    private static <T> void post(T target, Consumer<T> call) {
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> call.accept(target));
        }
    }

    public final void callLoadSuccess() {
        post(loadCallback, GMFullVideoAdLoadCallback::onFullVideoAdLoad);
    }

    public final void callLoadFail(GMCustomAdError error) {
        post(loadCallback, l -> l.onFullVideoLoadFail(error));
    }

    public final void callFullVideoAdShow() {
        post(adListener, GMFullVideoAdListener::onFullVideoAdShow);
    }

    public final void callFullVideoAdClick() {
        post(adListener, GMFullVideoAdListener::onFullVideoAdClick);
    }

    public final void callFullVideoAdClosed() {
        post(adListener, GMFullVideoAdListener::onFullVideoAdClosed);
    }

    public final void callFullVideoComplete() {
        post(adListener, GMFullVideoAdListener::onVideoComplete);
    }

    public final void callFullVideoError() {
        post(adListener, GMFullVideoAdListener::onVideoError);
    }

    public final void callFullVideoSkippedVideo() {
        post(adListener, GMFullVideoAdListener::onSkippedVideo);
    }
}

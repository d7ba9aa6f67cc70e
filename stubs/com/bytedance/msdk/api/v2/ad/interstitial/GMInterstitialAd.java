// Stand-in for the GroMore (TTMediation) SDK: an interstitial. A load succeeds and marks the ad
// ready; a show plays show and close.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public class GMInterstitialAd extends TTLoadBase {
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitial adSlot, GMInterstitialAdLoadCallback callback) {
        post(() -> {
            onLoaded();
            callback.onInterstitialLoad();
        });
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!isReady()) {
            return;
        }
        shown = true;
        final GMInterstitialAdListener l = listener;
        post(() -> {
            if (l == null) {
                return;
            }
            l.onInterstitialShow();
            l.onAdOpened();
            l.onInterstitialClosed();
        });
    }
}

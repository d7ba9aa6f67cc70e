// Stand-in for the GroMore (TTMediation) SDK: an interstitial-full ad (full-screen video or
// interstitial). A load succeeds and marks the ad ready; a show plays show, video complete and
// close. A test may set sVideoError so the next shows break after they start.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends TTLoadBase {
    public static boolean sVideoError;

    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        post(() -> {
            onLoaded();
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!isReady()) {
            return;
        }
        shown = true;
        final GMInterstitialFullAdListener l = listener;
        post(() -> {
            if (l == null) {
                return;
            }
            l.onInterstitialFullShow();
            if (sVideoError) {
                l.onVideoError();
                return;
            }
            l.onVideoComplete();
            l.onInterstitialFullClosed();
        });
    }
}

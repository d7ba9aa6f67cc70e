// Stand-in for the GroMore (TTMediation) SDK: a splash ad. A load succeeds; a show puts a plain
// "AD" view into the container, reports the show, and dismisses when its countdown ends.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends TTLoadBase {
    /** The splash countdown. */
    static final long COUNTDOWN_MS = 5000;

    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores adSlot and networkRequestInfo and never fails or times out, unlike the
     * GroMore SDK, whose load can fail.
     */
    public void loadAd(GMAdSlotSplash adSlot, PangleNetworkRequestInfo networkRequestInfo, GMSplashAdLoadCallback callback) {
        post(() -> {
            onLoaded();
            callback.onSplashAdLoadSuccess();
        });
    }

    public void showAd(ViewGroup container) {
        if (!isReady() || container == null) {
            return;
        }
        shown = true;
        final GMSplashAdListener l = listener;
        post(() -> {
            TextView adView = new TextView(container.getContext());
            adView.setText("AD");
            adView.setTextSize(48);
            adView.setTextColor(Color.BLACK);
            adView.setBackgroundColor(Color.WHITE);
            adView.setGravity(Gravity.CENTER);
            container.removeAllViews();
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (l != null) {
                l.onAdShow();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeAllViews();
            if (l != null) {
                l.onAdDismiss();
            }
        }, COUNTDOWN_MS);
    }
}

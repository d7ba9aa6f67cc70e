package net.fenrelix.luckycalendar.gromore;

import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;

/**
 * Express native ad and video listener with empty defaults, as GmNativeAdView passes both on.
 */
public class SimpleNativeExpressAdListener implements GMNativeExpressAdListener, GMVideoListener {
    /**
     * One object serves as both express ad listener and video listener, so a subclass sees render
     * and video events in one place.
     */
    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
    }

    @Override
    public void onRenderSuccess(float width, float height) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompleted() {
    }

    /**
     * This onVideoError takes an AdError, unlike the parameterless one in the full-screen and
     * reward listeners.
     */
    @Override
    public void onVideoError(AdError adError) {
    }
}

package net.fenrelix.luckycalendar.gromore;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;

/**
 * Interstitial-full listener with empty defaults.
 */
public class SimpleIntFullAdListener implements GMInterstitialFullAdListener {
    @Override
    public void onInterstitialFullShow() {
    }

    @Override
    public void onInterstitialFullShowFail(AdError adError) {
    }

    @Override
    public void onInterstitialFullClick() {
    }

    @Override
    public void onInterstitialFullClosed() {
    }

    /**
     * The video events belong to GMInterstitialFullAdListener too, and are left empty like the
     * show and click events.
     */
    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onSkippedVideo() {
    }
}

package net.fenrelix.luckycalendar.gromore;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;

/**
 * Interstitial listener with empty defaults.
 */
public class SimpleIntAdListener implements GMInterstitialAdListener {
    /**
     * Empty bodies: a subclass overrides only the events it needs, and the SDK can still call the
     * rest.
     */
    @Override
    public void onInterstitialShow() {
    }

    @Override
    public void onInterstitialShowFail(AdError adError) {
    }

    @Override
    public void onInterstitialAdClick() {
    }

    @Override
    public void onInterstitialClosed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}

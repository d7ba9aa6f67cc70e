package net.fenrelix.luckycalendar.gromore;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;

/**
 * Full-screen video listener with empty defaults, plus onFullVideoLoadFail for the load result.
 */
public class SimpleFullVideoAdListener implements GMFullVideoAdListener {
    @Override
    public void onFullVideoAdShow() {
    }

    @Override
    public void onFullVideoAdShowFail(AdError adError) {
    }

    @Override
    public void onFullVideoAdClick() {
    }

    @Override
    public void onFullVideoAdClosed() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onSkippedVideo() {
    }

    public void onFullVideoLoadFail(AdError adError) {
    }
}

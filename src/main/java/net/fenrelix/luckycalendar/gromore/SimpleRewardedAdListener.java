package net.fenrelix.luckycalendar.gromore;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

/**
 * Reward video listener with empty defaults. onRewardUploaded reports whether the server accepted
 * the verified reward (see GroMoreManager.uploadAdDone).
 */
public class SimpleRewardedAdListener implements GMRewardedAdListener {
    @Override
    public void onRewardedAdShow() {
    }

    @Override
    public void onRewardedAdShowFail(AdError adError) {
    }

    @Override
    public void onRewardClick() {
    }

    @Override
    public void onRewardedAdClosed() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    /**
     * SDK-side verification; the server upload, and with it onRewardUploaded, follows.
     */
    @Override
    public void onRewardVerify(RewardItem rewardItem) {
    }

    @Override
    public void onSkippedVideo() {
    }

    /**
     * App callback, not an SDK one: verify is the server's answer for this rewardItem and adScene.
     */
    public void onRewardUploaded(RewardItem rewardItem, String adScene, boolean verify) {
    }
}

// Stand-in for the GroMore (TTMediation) SDK: a reward video. A load succeeds and marks the ad
// ready; a show plays show, reward verify (the slot's reward), video complete and close. Tests may
// choose another outcome for the next shows with the static switches below; default is success.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

public class GMRewardAd extends TTLoadBase {
    /** The show fails (onRewardedAdShowFail). */
    public static boolean sFailShow;
    /** The video breaks after it starts (onVideoError). */
    public static boolean sVideoError;
    /** The user closes the video before the reward (onSkippedVideo, then close). */
    public static boolean sSkipVideo;

    private GMAdSlotRewardVideo slot;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        slot = adSlot;
        post(() -> {
            onLoaded();
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (!isReady()) {
            return;
        }
        shown = true;
        final GMRewardedAdListener l = listener;
        post(() -> {
            if (l == null) {
                return;
            }
            if (sFailShow) {
                l.onRewardedAdShowFail(new AdError(40001, "show failed"));
                return;
            }
            l.onRewardedAdShow();
            if (sVideoError) {
                l.onVideoError();
                return;
            }
            if (sSkipVideo) {
                l.onSkippedVideo();
            } else {
                l.onRewardVerify(new SlotReward(slot));
                l.onVideoComplete();
            }
            l.onRewardedAdClosed();
        });
    }

    /** The reward named in the request. */
    static class SlotReward implements RewardItem {
        private final GMAdSlotRewardVideo slot;

        SlotReward(GMAdSlotRewardVideo slot) {
            this.slot = slot;
        }

        @Override
        public boolean rewardVerify() {
            return true;
        }

        @Override
        public float getAmount() {
            return slot == null ? 0 : slot.getRewardAmount();
        }

        @Override
        public String getRewardName() {
            return slot == null ? null : slot.getRewardName();
        }

        @Override
        public Map<String, Object> getCustomData() {
            Map<String, Object> data = new HashMap<>();
            if (slot != null && slot.getCustomData() != null) {
                data.putAll(slot.getCustomData());
            }
            return data;
        }
    }
}

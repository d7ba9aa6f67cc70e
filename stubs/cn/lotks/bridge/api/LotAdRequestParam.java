// Stand-in for the Qutoutiao (lotks) ad SDK: one ad request with its listeners.
package cn.lotks.bridge.api;

import android.os.Bundle;

public class LotAdRequestParam {
    String adslotID;
    String gdtAppID;
    int adType;
    int bannerWidth;
    int bannerHeight;
    ADLoadListener adLoadListener;
    ADRewardVideoListener adRewardVideoListener;
    Bundle extraBundle;

    public interface ADLoadListener {
        void onADLoaded(ILotAdObjectProxy adObject);

        void onAdFailed(String message);
    }

    public interface ADRewardVideoListener {
        void onReward(Bundle bundle);

        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onSkippedVideo(Bundle bundle);
    }

    public static class Builder {
        private final LotAdRequestParam param = new LotAdRequestParam();

        public Builder adslotID(String adslotID) {
            param.adslotID = adslotID;
            return this;
        }

        public Builder gdtAppID(String gdtAppID) {
            param.gdtAppID = gdtAppID;
            return this;
        }

        public Builder adType(int adType) {
            param.adType = adType;
            return this;
        }

        public Builder bannerSize(int width, int height) {
            param.bannerWidth = width;
            param.bannerHeight = height;
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            param.adLoadListener = listener;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener listener) {
            param.adRewardVideoListener = listener;
            return this;
        }

        public Builder extraBundle(Bundle bundle) {
            param.extraBundle = bundle;
            return this;
        }

        public LotAdRequestParam build() {
            return param;
        }
    }
}

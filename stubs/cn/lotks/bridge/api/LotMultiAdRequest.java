// Stand-in for the Qutoutiao (lotks) ad SDK: sends ad requests. A request for a slot loads one
// reward video (onADLoaded, posted to the main looper); failLoad makes it fail instead (onAdFailed).
// Its show plays show, reward, video complete and close, each with the request's extra bundle.
package cn.lotks.bridge.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class LotMultiAdRequest {
    private final boolean failLoad;

    public LotMultiAdRequest(boolean failLoad) {
        this.failLoad = failLoad;
    }

    public void invokeADV(LotAdRequestParam param) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (param.adLoadListener == null) {
                return;
            }
            if (failLoad || TextUtils.isEmpty(param.adslotID)) {
                param.adLoadListener.onAdFailed("no ad for slot " + param.adslotID);
                return;
            }
            param.adLoadListener.onADLoaded(new LotAdObject(param));
        });
    }

    static class LotAdObject implements ILotAdObjectProxy {
        private final LotAdRequestParam param;
        private final String adId = UUID.randomUUID().toString();

        LotAdObject(LotAdRequestParam param) {
            this.param = param;
        }

        @Override
        public String getAdId() {
            return adId;
        }

        /** The stand-in network quotes no price of its own. */
        @Override
        public int getCPM() {
            return 0;
        }

        @Override
        public String getTitle() {
            return "AD";
        }

        @Override
        public String getDes() {
            return param.adslotID;
        }

        @Override
        public int getMaterialType() {
            return param.adType;
        }

        @Override
        public void showRewardVideo(Activity activity) {
            final LotAdRequestParam.ADRewardVideoListener l = param.adRewardVideoListener;
            final Bundle bundle = param.extraBundle == null ? new Bundle() : param.extraBundle;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (l == null) {
                    return;
                }
                l.onAdShow(bundle);
                l.onReward(bundle);
                l.onVideoComplete(bundle);
                l.onAdClose(bundle);
            });
        }
    }
}

// Stand-in for the GroMore (TTMediation) SDK: one express native ad. render makes its view, a plain
// "AD" label, reports the rendered size (the slot's, or -1 x -2 when the slot leaves the height to
// the ad) and then its impression. Same network and price as the other stand-in ads.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.UUID;

public class GMNativeAd {
    private final Context context;
    private final GMAdSlotNative slot;
    private final GMAdEcpmInfo ecpmInfo;
    private GMNativeExpressAdListener listener;
    private GMVideoListener videoListener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    GMNativeAd(Context context, String adUnitId, GMAdSlotNative slot) {
        this.context = context;
        this.slot = slot;
        this.ecpmInfo = new GMAdEcpmInfo(1, "pangle", null, adUnitId, "100", 0, UUID.randomUUID().toString());
    }

    /**
     * Fixed false in this stub; the real SDK reports whether the loaded ad offers a dislike menu.
     */
    public boolean hasDislike() {
        return false;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislikeCallback = callback;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(GMVideoListener listener) {
        this.videoListener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView view = new TextView(context);
            view.setText("AD");
            view.setTextSize(24);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.LTGRAY);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (80 * context.getResources().getDisplayMetrics().density));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            });
            expressView = view;
            if (listener == null) {
                return;
            }
            if (slot.getImageHeight() > 0) {
                listener.onRenderSuccess(slot.getImageWidth(), slot.getImageHeight());
            } else {
                listener.onRenderSuccess(-1, -2);
            }
            listener.onAdShow();
        });
    }

    public View getExpressView() {
        return expressView;
    }

    public int getAdNetworkPlatformId() {
        return ecpmInfo.getAdNetworkPlatformId();
    }

    public String getAdNetworkRitId() {
        return ecpmInfo.getAdNetworkRitId();
    }

    public String getPreEcpm() {
        return ecpmInfo.getPreEcpm();
    }

    public GMAdEcpmInfo getShowEcpm() {
        return ecpmInfo;
    }
}

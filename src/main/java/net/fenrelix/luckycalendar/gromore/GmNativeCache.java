package net.fenrelix.luckycalendar.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelix.luckycalendar.api.TGClient;

/**
 * Keeps at most one loaded express native ad per placement, with its load status. Ads are loaded
 * with the stored Activity; GmNativeAdView takes an ad out and resets the placement.
 */
public class GmNativeCache {
    static final String TAG = "TTMediationSDK.NativeCache";

    /**
     * A placement with no entry reads as LOAD_STATUS_NONE (see getLoadStatus).
     */
    public static int LOAD_STATUS_NONE = 0;
    public static int LOAD_STATUS_LOADING = 1;
    public static int LOAD_STATUS_LOADED = 2;

    static Activity sContext;
    /**
     * Both maps are keyed by placement id; a missing key means never loaded or reset since.
     */
    static Map<String, Integer> nativeLoadStatus = new HashMap<>();
    static Map<String, GMNativeAd> nativeAdCache = new HashMap<>();

    public static void init(Activity activity) {
        sContext = activity;
    }

    public static Activity getContext() {
        return sContext;
    }

    public static void setContext(Activity activity) {
        sContext = activity;
    }

    /**
     * Returns the ad without removing it; whoever takes it must call resetNativeCache.
     */
    public static GMNativeAd getTTNativeAdFromCache(String placementId) {
        return nativeAdCache.get(placementId);
    }

    public static int getLoadStatus(String placementId) {
        Integer status = nativeLoadStatus.get(placementId);
        return status == null ? LOAD_STATUS_NONE : status;
    }

    /**
     * Clears status and ad together, so the next load for this placement starts fresh.
     */
    public static void resetNativeCache(String placementId) {
        nativeLoadStatus.put(placementId, LOAD_STATUS_NONE);
        nativeAdCache.remove(placementId);
    }

    /**
     * Loads one ad for the placement into the cache, then tells callback. Preloads pass
     * checkLimit, so a placement at its daily limit is not loaded.
     */
    public static void loadNativeAd(final String placementId, final GMNativeAdLoadCallback callback, boolean checkLimit) {
        // Returns with no callback when there is no id or no Activity has been stored yet.
        if (TextUtils.isEmpty(placementId) || sContext == null) {
            return;
        }
        // Only preloads check the limit; a load with checkLimit false goes ahead even at the daily
        // limit.
        if (checkLimit && !GroMoreManager.canLoad(placementId)) {
            return;
        }
        // 宽度为屏幕宽度(dp), 高度0为自适应
        int widthDp = (int) (UIUtils.getScreenWidth(sContext) / sContext.getResources().getDisplayMetrics().density);
        // Example: 1080 px at density 3.0 gives a 360 dp slot; the cast drops any fraction.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setImageAdSize(widthDp, 0)
                .setAdCount(1)
                .build();
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(sContext, placementId);
        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                LogUtils.d(TAG, "onAdLoaded: " + placementId + ", " + (ads == null ? 0 : ads.size()));
                // An empty result goes back to NONE but, unlike a failure, neither calls callback
                // nor tracks an error.
                if (ads == null || ads.isEmpty()) {
                    nativeLoadStatus.put(placementId, LOAD_STATUS_NONE);
                    return;
                }
                // Only the first ad is kept, matching setAdCount(1); an older ad for the placement
                // is replaced.
                nativeAdCache.put(placementId, ads.get(0));
                nativeLoadStatus.put(placementId, LOAD_STATUS_LOADED);
                if (callback != null) {
                    callback.onAdLoaded(ads);
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                LogUtils.d(TAG, "onAdLoadedFail: " + placementId + ", " + adError.message);
                // Failure also drops any earlier cached ad for this placement, not just the
                // status.
                resetNativeCache(placementId);
                if (callback != null) {
                    callback.onAdLoadedFail(adError);
                }
                TGClient.trackAd(placementId, "native", "", "ad_get_error", "", null, null);
            }
        });
        // Marked loading after the request is handed to the SDK. ad_request is tracked once per
        // load, and ad_get_error only from the failure callback.
        nativeLoadStatus.put(placementId, LOAD_STATUS_LOADING);
        TGClient.trackAd(placementId, "native", "", "ad_request", "", null, null);
    }
}

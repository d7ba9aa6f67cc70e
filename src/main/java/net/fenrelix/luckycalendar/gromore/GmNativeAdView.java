/*
 * Shows one GroMore native express ad inside a FrameLayout for a placement id taken from XML
 * attributes or set later. The constructor reads the attributes and some config values, then
 * initAd records the host Activity in GmNativeCache and, if auto-show is on, calls showNative.
 * showNative takes a loaded ad from the cache. If none is loaded, it asks the cache to load one
 * and calls itself again 50 ms after the load succeeds. With an ad in hand, getExpressAdView wires
 * the listeners and starts rendering, and the result becomes this view's only child. Impression,
 * click and render events update the mImpressed, mClicked and mImpressedTime state, go to an
 * optional SimpleNativeExpressAdListener, and are reported through TGClient and AnalyticsUtils;
 * each impression also schedules a reload of the cache.
 */
package net.fenrelix.luckycalendar.gromore;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.valrera.android.XXTJSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.utils.AnalyticsUtils;
import net.fenrelix.luckycalendar.utils.RandomUtils;

public class GmNativeAdView extends FrameLayout {
    static final String TAG = "TTMediationSDK.Native";

    /**
     * When this is null or empty, initAd and setPlacementId return early, so nothing is loaded and
     * the view stays empty.
     */
    String placementId;
    // 延迟时间配置
    private int delayMs;
    // 指定的宽高
    private int adWidth;
    private int adHeight;
    // 是否默认显示, 如果为false, 则需要手动调用showNative来显示
    private boolean autoShow;
    private boolean showMask = false;
    private int refreshMs;
    // 自定义关闭配置
    private boolean showCustomClose;
    /**
     * Set once in init. It is true only when the custom-close attribute is on and a
     * RandomUtils.randomInt(0, 100) draw falls below the configured aNativeCustomCloseRatio, so
     * each view instance draws once.
     */
    private boolean reallyShouldShowCustomClose;
    private boolean showCustomCloseBottom;


    Context mContext;

    /**
     * Holds the ad most recently taken from the cache by showNative; getAdnId reads it and returns
     * -1 while it is still null.
     */
    GMNativeAd mNativeAd;
    GMUnifiedNativeAd mTTAdNative;

    Handler mHandler;
    View currentExpressView;
    boolean adViewShowed = false;
    /**
     * Reset by showNative and set by onAdShow; the click rule in onAdClick compares against
     * mImpressedTime.
     */
    boolean mImpressed = false;
    long mImpressedTime = 0;

    /**
     * Becomes true on the first click of the current ad, and stays true until showNative runs
     * again or setClicked changes it.
     */
    boolean mClicked = false;
    /**
     * These three ratios are copied from the configs once at construction and are only read or
     * written through the getters and setters below.
     */
    int aNativeTouchClickRatioGDT;
    int aNativeTouchClickRatioTT;
    int aNativeTouchClickRatioKS;

    // 广告位
    String adSlot;

    /**
     * Optional receiver for forwarded ad and video events; every forwarding call checks it for
     * null first.
     */
    SimpleNativeExpressAdListener nativeExpressAdListener;
    /**
     * Receives the SDK dislike events that getExpressAdView forwards, and only when the ad reports
     * hasDislike.
     */
    private GMDislikeCallback dislikeCallback;

    public GmNativeAdView(@NonNull Context context) {
        this(context, null);
    }

    public GmNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs){
        mContext = context;
        // The no-argument Handler binds to the Looper of the constructing thread, so the delayed
        // re-show and the cache reloads run on that thread.
        mHandler = new Handler();

        // Every attribute must be read before a.recycle() below, because the TypedArray cannot be
        // used after it is recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GmNativeAdView);
        placementId = a.getString(R.styleable.GmNativeAdView_gm_placement_id);
        delayMs = a.getInt(R.styleable.GmNativeAdView_gm_delay_ms, 0);
        adWidth = a.getDimensionPixelSize(R.styleable.GmNativeAdView_gm_ad_width, 0);
        adHeight = a.getDimensionPixelSize(R.styleable.GmNativeAdView_gm_ad_height, 0);
        autoShow = a.getBoolean(R.styleable.GmNativeAdView_gm_auto_show, true);
        showMask = a.getBoolean(R.styleable.GmNativeAdView_gm_show_mask, false);
        refreshMs = a.getInteger(R.styleable.GmNativeAdView_gm_refresh_ms, 0);
        showCustomClose = a.getBoolean(R.styleable.GmNativeAdView_gm_show_custom_close, false);
        showCustomCloseBottom = a.getBoolean(R.styleable.GmNativeAdView_gm_show_custom_close_bottom, false);
        // RandomUtils.randomInt is called on every construction, even when the random result is
        // not used.
        reallyShouldShowCustomClose = showCustomClose
                && (RandomUtils.randomInt(0, 100) < DataHelper.getConfigs().aNativeCustomCloseRatio);
        adSlot = a.getString(R.styleable.GmNativeAdView_gm_ad_slot);
        // A missing slot attribute becomes an empty string, so trackAd always gets a non-null
        // slot.
        adSlot = adSlot == null? "": adSlot;

        // The config is read only here, so later config changes do not reach this view.
        aNativeTouchClickRatioTT = DataHelper.getConfigs().aNativeTouchClickRatioTT;
        aNativeTouchClickRatioGDT = DataHelper.getConfigs().aNativeTouchClickRatioGDT;
        aNativeTouchClickRatioKS = DataHelper.getConfigs().aNativeTouchClickRatioKS;
        a.recycle();

        // The autoShow value from XML (true by default) decides whether loading starts during
        // construction.
        initAd(autoShow);
    }


    void initAd(boolean autoShow){
        // With no placement id, not even the cache context is updated.
        if (TextUtils.isEmpty(placementId)){
            return;
        }

        // The cached Activity is replaced only when it is missing, finishing or destroyed, so the
        // first live Activity stays in place while it is alive; a non-Activity context never
        // replaces it.
        if (mContext instanceof Activity){
            if (GmNativeCache.getContext() == null
                    || GmNativeCache.getContext().getApplicationContext() == null
                    || GmNativeCache.getContext().isFinishing()
                    || GmNativeCache.getContext().isDestroyed()){
                GmNativeCache.setContext((Activity) mContext);
            }
        }

        if (autoShow){
            LogUtils.d(TAG, "show from init...");
            showNative();
        }
    }


    public void showNative(){
        // Users whose risk level is 4 or more, and placements that GroMoreManager.canShow rejects,
        // get no ad and no load request.
        if (DataHelper.getUser() != null
                && DataHelper.getUser().getRisk_level() >= 4){
            return;
        }

        if (!GroMoreManager.canShow(this.placementId)) {
            return;
        }

        mNativeAd = GmNativeCache.getTTNativeAdFromCache(placementId);

        // Clearing this state for each attempt makes the click rule in onAdClick apply to the new
        // ad, not to one shown earlier.
        mImpressed = false;
        mImpressedTime = 0;
        mClicked = false;
        // Showing needs both a cached ad and a LOADED status for the placement; if either is
        // missing, a load is started instead.
        if (mNativeAd == null || GmNativeCache.getLoadStatus(placementId) != GmNativeCache.LOAD_STATUS_LOADED){
            // 桶中没有广告, 重新拉取
            LogUtils.d(TAG, "showNative: " + this.placementId
                    + " not exist in cache, loading from adns");
            // 加载有广告自动调用show
            GmNativeCache.loadNativeAd(this.placementId,
                    new GMNativeAdLoadCallback() {
                        @Override
                        public void onAdLoaded(List<GMNativeAd> ads) {
                            LogUtils.d(TAG, "onAdLoaded: " + GmNativeAdView.this.placementId +
                                    ", post show..");
                            // After a successful load, showNative runs again 50 ms later on
                            // mHandler and should then find the loaded ad. A failed load is only
                            // logged and is not retried here.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GmNativeAdView.this.showNative();
                                }
                            }, 50);
                        }

                        @Override
                        public void onAdLoadedFail(@NonNull AdError adError) {
                            LogUtils.d(TAG, "onNativeAdLoadFail: " + GmNativeAdView.this.placementId +
                                    ", " + adError.message);
                        }
                    }, false);
        }else{

            // Null when getExpressAdView threw; in that case the view keeps its current children
            // and the cache is not reset.
            currentExpressView = getExpressAdView(mNativeAd);
            LogUtils.d(TAG, "showNative: " + this.placementId
                    + ", ritId: " + mNativeAd.getAdNetworkRitId()
                    + ", ecpm" + mNativeAd.getPreEcpm() + ", view not null："
                    + (currentExpressView != null));

            if (currentExpressView != null){
                LogUtils.d(TAG, "add expressview: " + mNativeAd.toString());
                // Any earlier ad view is removed, so the view holds at most one ad.
                this.removeAllViews();
                this.addView(currentExpressView);

                // The placement's cache entry is reset once its ad is attached; onAdShow and
                // onRenderFail reset it again.
                GmNativeCache.resetNativeCache(placementId);
            }
        }
    }

    /**
     * Stored as the tag of the inflated gm_layout_native view; its container gets the rendered ad
     * in onRenderSuccess.
     */
    static class ExpressAdViewHolder {
        FrameLayout mAdContainerView;

        private ExpressAdViewHolder() {}
    }

    /**
     * The returned view starts out empty. The ad's own view goes into its container only when
     * onRenderSuccess fires after render(). Any exception during setup is logged and gives null,
     * so showNative attaches nothing.
     */
    private View getExpressAdView(@NonNull GMNativeAd nativeAd) {
        try{
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.gm_layout_native, null);
            //初始化convertView中的“穿山甲模板广告容器”，一个模板广告对应一个容器
            ExpressAdViewHolder adHolder = new ExpressAdViewHolder();
            adHolder.mAdContainerView = convertView.findViewById(R.id.gm_express);

            convertView.setTag(adHolder);
            //设置Dislike弹窗回调
            if (nativeAd.hasDislike()) {
                // The cast needs an Activity context; with any other context it throws, and the
                // catch below returns null.
                nativeAd.setDislikeCallback((Activity) mContext, new GMDislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        if (dislikeCallback != null){
                            dislikeCallback.onSelected(position, value);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "dislike 点击了取消");
                        if (dislikeCallback != null){
                            dislikeCallback.onCancel();
                        }
                    }

                    @Override
                    public void onRefuse() {
                        if (dislikeCallback != null){
                            dislikeCallback.onRefuse();
                        }
                    }

                    @Override
                    public void onShow() {
                        if (dislikeCallback != null){
                            dislikeCallback.onShow();
                        }
                    }
                });
            }

            //设置模板广告交互，调用render后才能获取广告样式回调
            nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    LogUtils.d(TAG, "onAdClick");
                    // Only a repeat click can hide the view, because mClicked is set after this
                    // check. For example, with an impression at 10000 ms and a second click at
                    // 14000 ms, 14000 > 13000, so the view goes GONE if the eCPM is at most
                    // aNativeClickCloseEcpm. With no impression, mImpressedTime is 0 and the time
                    // test passes.
                    if (mClicked
                            && System.currentTimeMillis() > getImpressedTime() + 3000
                    && GroMoreManager.getEcpm(nativeAd) <= DataHelper.getConfigs().aNativeClickCloseEcpm){
                        setVisibility(GONE);
                    }

                    mClicked = true;

                    logEvent("onAdClick");
                    if (nativeExpressAdListener != null){
                        nativeExpressAdListener.onAdClick();
                    }

                    // This report uses the raw platform id from the ad, without the
                    // custom-platform remapping done in getAdsParams.
                    Map<String, Object> params = new HashMap<>();
                    params.put("adNetworkRitId", nativeAd.getAdNetworkRitId());
                    params.put("adNetworkPlatformId", nativeAd.getAdNetworkPlatformId());
                    params.put("v", nativeAd.getPreEcpm());
                    TGClient.trackAd(placementId,
                            "native", adSlot, "ad_click",
                            String.valueOf(nativeAd.getAdNetworkPlatformId()), params, null);
                }

                @Override
                public void onAdShow() {
                    LogUtils.d(TAG, "onAdShow: " + nativeAd.getAdNetworkRitId()
                            + ", " + nativeAd.getPreEcpm());
                    // GroMoreManager is told about the impression first; canShow may then rule on
                    // this placement in later showNative calls.
                    GroMoreManager.onAdShow(placementId);

                    mImpressed = true;
                    mImpressedTime = System.currentTimeMillis();

                    logEvent("onAdImpressed");
                    if (nativeExpressAdListener != null){
                        nativeExpressAdListener.onAdShow();
                    }

                    // getAdnId reads the mNativeAd field, not this listener's captured nativeAd,
                    // so the two can differ if showNative has run again.
                    TGClient.trackAd(placementId,
                            "native", adSlot, "ad_expose",
                            String.valueOf(getAdnId()), getAdsParams(nativeAd), null);

                    if (TgApplication.instance.useXXTJ() && nativeAd != null){
                        GMAdEcpmInfo ecpmInfo = nativeAd.getShowEcpm();
                        if (ecpmInfo != null){
                            LogUtils.d(TAG, "XXTJSdk.onNativeAdShow: isBidding="
                                    + GroMoreManager.isBidding(ecpmInfo)
                                    + ", ritId="
                                    + ecpmInfo.getAdNetworkRitId()
                                    + ", ecpmYuan=" + GroMoreManager.getEcpmYuan(nativeAd));
                            // Bidding impressions also report the eCPM in yuan; non-bidding ones
                            // report only the network rit id.
                            if (GroMoreManager.isBidding(ecpmInfo)){
                                XXTJSdk.onNativeAdShow("default", ecpmInfo.getAdNetworkRitId(),
                                        String.valueOf(GroMoreManager.getEcpmYuan(nativeAd)));
                            }else{
                                XXTJSdk.onNativeAdShow("default", ecpmInfo.getAdNetworkRitId());
                            }
                       }
                    }

                    // The cache is reset on impression and, after the configured
                    // aNativeAutoLoadDelayMs, a new load for this placement starts with no
                    // callback, so this view is not re-shown automatically.
                    GmNativeCache.resetNativeCache(placementId);

                    // 指定时间后重新拉取广告
                    mHandler.postDelayed(() -> {
                        GmNativeCache.loadNativeAd(GmNativeAdView.this.placementId, null, true);
                    }, DataHelper.getConfigs().aNativeAutoLoadDelayMs);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d(TAG, "onRenderFail   code=" + code + ",msg=" + msg);

                    logEvent("onRenderFail");
                    if (nativeExpressAdListener != null){
                        nativeExpressAdListener.onRenderFail(view, msg, code);
                    }

                    TGClient.trackAd(placementId,
                            "native", adSlot, "ad_release_error",
                            String.valueOf(getAdnId()), getAdsParams(nativeAd), null);

                    // A failed render also resets the cache but starts no reload, so the next
                    // showNative call does the loading.
                    GmNativeCache.resetNativeCache(placementId);
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    Log.d(TAG, "onRenderSuccess: " + width + ", " + height);
                    //返回view的宽高 单位 dp
                    if (adHolder.mAdContainerView != null) {
                        //渲染成功后，将view添加adContainerView容器中才可展示出来
                        View adView = nativeAd.getExpressView();
                        ViewGroup.LayoutParams layoutParams = null;
                        // These locals shadow the fields, so the gm_ad_width and gm_ad_height
                        // attributes play no part in sizing here.
                        int adWidth, adHeight;
                        // The values -1 and -2 equal MATCH_PARENT and WRAP_CONTENT, so the SDK's
                        // adaptive size is kept. Any other size is scaled to the screen width with
                        // the same aspect ratio; for example, 300x150 on a 1080-pixel screen gives
                        // 1080x540.
                        if (width == -1 && height == -2) {
                            adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                            adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            adWidth = UIUtils.getScreenWidth(mContext);
                            adHeight = (int) (adWidth * height / width);
                        }
                        if (adView != null) {
                            //先将adView从它的原有父类中移除
                            UIUtils.removeFromParent(adView);
                            layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                            adHolder.mAdContainerView.removeAllViews();
                            adHolder.mAdContainerView.addView(adView, layoutParams);
                        }
                    }

                }
            });
            //设置视频监听
            nativeAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart");
                    if (nativeExpressAdListener != null){
                        nativeExpressAdListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause");
                    if (nativeExpressAdListener != null){
                        nativeExpressAdListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume");
                    if (nativeExpressAdListener != null){
                        nativeExpressAdListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted");
                    if (nativeExpressAdListener != null){
                        nativeExpressAdListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d(TAG, "onVideoError");
                    if (nativeExpressAdListener != null){
                        nativeExpressAdListener.onVideoError(adError);
                    }
                    // 视频出错 上报
                    Map<String, Object> params = new HashMap<>();
                    // The error report uses the ad captured by this listener and its raw platform
                    // id.
                    params.put("code", adError.code);
                    params.put("message", adError.message);
                    params.put("thirdSdkErrorCode", adError.thirdSdkErrorCode);
                    params.put("thirdSdkErrorMessage", adError.thirdSdkErrorMessage);
                    params.put("adNetworkRitId", nativeAd.getAdNetworkRitId());
                    params.put("adNetworkPlatformId", nativeAd.getAdNetworkPlatformId());
                    params.put("v", nativeAd.getPreEcpm());
                    TGClient.trackAd(placementId,
                            "native", adSlot,
                            "ad_release_error",
                            String.valueOf(nativeAd.getAdNetworkPlatformId()), params, null);
                }
            });
            //调用render开始渲染广告
            nativeAd.render();

            // The listener callbacks above arrive after render() returns, so the container is
            // still empty at this point.
            LogUtils.d(TAG, "ExpressAd Render... ");
            return convertView;

        }catch (Exception exception){
            exception.printStackTrace();
            LogUtils.d(TAG, "ExpressAd Exception: " + exception.getMessage());

            return null;
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * An empty id is stored but nothing is loaded; any other id goes through initAd, which shows
     * the ad only when showNative is true.
     */
    public void setPlacementId(String placementId, boolean showNative) {
        this.placementId = placementId;
        if (TextUtils.isEmpty(placementId)){
            return;
        }
        initAd(showNative);
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    /**
     * Only isAutoShow reads this field, so changing it does not start or stop showing by itself.
     */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public SimpleNativeExpressAdListener getNativeExpressAdListener() {
        return nativeExpressAdListener;
    }

    public void setNativeExpressAdListener(SimpleNativeExpressAdListener nativeExpressAdListener) {
        this.nativeExpressAdListener = nativeExpressAdListener;
    }

    public boolean isImpressed() {
        return mImpressed;
    }

    /**
     * These setters change the state that the repeat-click rule in onAdClick reads.
     */
    public void setImpressed(boolean impressed) {
        mImpressed = impressed;
    }

    public long getImpressedTime() {
        return mImpressedTime;
    }

    public void setImpressedTime(long mImpressedTime) {
        this.mImpressedTime = mImpressedTime;
    }

    public boolean isClicked() {
        return mClicked;
    }

    public void setClicked(boolean clicked) {
        mClicked = clicked;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }



    public int getaNativeTouchClickRatioGDT() {
        return aNativeTouchClickRatioGDT;
    }

    public void setaNativeTouchClickRatioGDT(int aNativeTouchClickRatioGDT) {
        this.aNativeTouchClickRatioGDT = aNativeTouchClickRatioGDT;
    }

    public int getaNativeTouchClickRatioTT() {
        return aNativeTouchClickRatioTT;
    }

    public void setaNativeTouchClickRatioTT(int aNativeTouchClickRatioTT) {
        this.aNativeTouchClickRatioTT = aNativeTouchClickRatioTT;
    }

    public int getaNativeTouchClickRatioKS() {
        return aNativeTouchClickRatioKS;
    }

    public void setaNativeTouchClickRatioKS(int aNativeTouchClickRatioKS) {
        this.aNativeTouchClickRatioKS = aNativeTouchClickRatioKS;
    }

    public GMDislikeCallback getDislikeCallback() {
        return dislikeCallback;
    }

    public void setDislikeCallback(GMDislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    /**
     * The key is built per placement and reads 0 when nothing is stored; this class only reads
     * these values.
     */
    public long getMaskClickLastTime(){
        String key = "native_mask_time_" + getPlacementId();
        return DataHelper.spUtils.getLong(key, 0);
    }

    public int getMaskClickCount(){
        String key = "native_mask_count_" + getPlacementId();
        return DataHelper.spUtils.getInt(key, 0);
    }

    /**
     * The event name is stored under the placement id as the key, inside the "lc_native" analytics
     * event.
     */
    void logEvent(String event){
        Map<String, String> data = new HashMap<>();
        data.put(placementId, event);
        AnalyticsUtils.onEvent(mContext, "lc_native", data);
    }

    public int getAdnId(){

        if (mNativeAd != null){
            return GroMoreManager.getAdnId(mNativeAd);
        }

        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d(TAG, "dispatchTouchEvent: " + ev.getAction() + ", x=" + ev.getX() + ", y=" + ev.getY());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null ad gives an empty map. The request_id is added only when the shown eCPM info has a
     * non-empty one.
     */
    public static Map<String, Object> getAdsParams(GMNativeAd ad){
        Map<String, Object> params = new HashMap<>();

        if (ad != null){
            params.put("adNetworkPlatformId", ad.getAdNetworkPlatformId());
            params.put("adNetworkRitId", ad.getAdNetworkRitId());
            params.put("v", ad.getPreEcpm());
            if (ad.getShowEcpm() != null
                    && !TextUtils.isEmpty(ad.getShowEcpm().getRequestId())){
                params.put("request_id", ad.getShowEcpm().getRequestId());
            }

            // 自定义平台需要特殊处理
            GMAdEcpmInfo ecpmInfo = ad.getShowEcpm();
            // The platform id -1 is remapped only when eCPM info exists. A platform name of "430"
            // or a custom name of "YLH_Bidding" maps to 3, and "QT" maps to 1001; any other name
            // keeps -1.
            if (ad.getAdNetworkPlatformId() == -1 && ecpmInfo != null){
                if ("430".equalsIgnoreCase(ecpmInfo.getAdNetworkPlatformName())
                        || "YLH_Bidding".equalsIgnoreCase(ecpmInfo.getCustomAdNetworkPlatformName())){
                    params.put("adNetworkPlatformId", 3);
                }else if ("QT".equalsIgnoreCase(ecpmInfo.getCustomAdNetworkPlatformName())){
                    params.put("adNetworkPlatformId", 1001);
                }
            }
        }

        return params;
    }
}

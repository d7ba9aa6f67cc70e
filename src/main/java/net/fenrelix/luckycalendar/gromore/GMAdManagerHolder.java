/*
 * Initializes the GroMore mediation ad SDK once and supplies its configuration. init leads to
 * doInit, which calls GMMediationAdSdk.initialize with the config from buildV2Config only while
 * the static sInit flag is false. The config combines string resources, the debug flag, an ID from
 * getAndroidId, Pangle options, a privacy config and segment info from getUserInfoForSegment,
 * which reads channel and user data from DataHelper. updateUserInfoForSegment rebuilds that
 * segment info and pushes it to the running SDK, using DataHelper's values at the time of the
 * call.
 */
package net.fenrelix.luckycalendar.gromore;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;

import java.util.HashMap;
import java.util.Map;

import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.app.AppDefine;
import net.fenrelix.luckycalendar.app.DataHelper;

public class GMAdManagerHolder {

    /**
     * Set only after initialize returns normally; if initialize throws, the flag stays false and
     * the next init call tries again.
     */
    private static boolean sInit;

    /**
     * 初始化sdk
     *
     * @param context
     */
    public static void init(Context context) {
        //初始化穿山甲聚合sdk
        doInit(context);
    }

    /**
     * Passes the given activity to the SDK's banner setup for Unity; it neither reads nor changes
     * sInit.
     */
    public static void initUnitySdkBanner(Activity activity) {
        GMMediationAdSdk.initUnityForBanner(activity);
    }

    /**
     * 初始化聚合SDK
     */
    private static void doInit(@NonNull Context context) {
        // Second and later calls do nothing, so buildV2Config is read only at the first successful
        // call. Later segment changes must go through updateUserInfoForSegment.
        if (!sInit) {
            GMMediationAdSdk.initialize(context, buildV2Config(context));
            sInit = true;
        }
    }

    /**
     * 开始初始化
     */
    public static GMAdConfig buildV2Config(Context context) {

        //获取全量配置
        GMConfigUserInfoForSegment userInfoForSegment = getUserInfoForSegment();
        return new GMAdConfig.Builder()
                .setAppId(context.getResources().getString(R.string.gm_app_id))
                .setAppName(context.getResources().getString(R.string.app_name))
                .setDebug(AppDefine.isLogDebugMode) //是否显示debug 日志
                .setPublisherDid(getAndroidId())//传入应用自己获取的androidID
                .setOpenAdnTest(false)//true为开启ADN测试模式，上线时需要改为false
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setPangleOption(new GMPangleOption.Builder()
                                .setIsPaid(false) //设置是否是为付费用户
                                .setTitleBarTheme(1)//落地页主题 1为白色主题，0为黑色主题
                                .setAllowShowNotify(true) //是否允许sdk展示通知栏提示
                                .setAllowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                                .setDirectDownloadNetworkType(4, 3, 5, 1) //允许直接下载的网络状态集合
                                .setIsUseTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                                .setNeedClearTaskReset() //下载apk前，是否需要清除当前apk旧的下载信息以及缓存文件
                                .setKeywords("") //设置应用配置关键词，多个以逗号分隔
                                .build())
                .setPrivacyConfig(new GMPrivacyConfig() {

                    @Override
                    public String getMacAddress() {
                        //不向SDK提供mac地址
                        return "";
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        //是否允许拉取穿山甲sdk获取设备唯一标识
                        return true;
                    }
                })
                .build();
    }

    /**
     * 开屏、插屏、banner、激励视频、信息流、全屏视频的全量配置
     */
    static GMConfigUserInfoForSegment getUserInfoForSegment() {
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        userInfoForSegment.setUserId(DataHelper.getUid());//用户ID,用于标识用户在Pangle平台的账号
        userInfoForSegment.setGender("unknown");//用户性别
        // Both values start from sc2 and fall back to sc when sc2 is null or empty; only
        // subChannel is then overridden by the user's reg_sc2. Example: sc2 empty, sc "a", reg_sc2
        // "b" gives channel "a" and subChannel "b"; with no user or an empty reg_sc2, both are
        // "a".
        String channel = TextUtils.isEmpty(DataHelper.sc2) ? DataHelper.sc : DataHelper.sc2;
        String subChannel = TextUtils.isEmpty(DataHelper.sc2) ? DataHelper.sc : DataHelper.sc2;
        if (DataHelper.getUser() != null) {
            if (!TextUtils.isEmpty(DataHelper.getUser().getReg_sc2())) {
                subChannel = DataHelper.getUser().getReg_sc2();
            }
        }

        userInfoForSegment.setChannel(channel);//初始化获取  第一层渠道包
        userInfoForSegment.setSubChannel(subChannel);//初始化获取  第2层渠道包(子渠道包）
        Map<String, String> userInfoMap = new HashMap<>(); // 自定义参数
        // A null or empty channel is stored as "", so the custom map never holds null under sc or
        // sc2.
        if (TextUtils.isEmpty(channel)) {
            userInfoMap.put("sc", "");
        } else {
            userInfoMap.put("sc", channel);
        }

        if (TextUtils.isEmpty(subChannel)) {
            userInfoMap.put("sc2", "");
        } else {
            userInfoMap.put("sc2", subChannel);
        }
        // The source key is added only when a user exists, and a missing or empty source becomes
        // "". With no user, the map holds just sc and sc2.
        if (DataHelper.getUser() != null) {
            String userSource = DataHelper.getUser().getSource();
            if (TextUtils.isEmpty(userSource)) {
                userSource = "";
            }
            LogUtils.d("TTMediationSDK.GroMore", "userSource: " + userSource);
            userInfoMap.put("source", userSource);
        } else {
            LogUtils.d("TTMediationSDK.GroMore", "userSource is empty");
        }

        userInfoForSegment.setCustomInfos(userInfoMap);
        return userInfoForSegment;
    }

    /**
     * 用于应用设置属性发生改变时聚合key-value传递操作
     */
    public static void updateUserInfoForSegment() {
        // Builds a fresh segment object from current DataHelper values and hands it to the SDK; it
        // does not check sInit.
        GMMediationAdSdk.setUserInfoForSegment(getUserInfoForSegment());
    }

    //prefer the stored android_id, falling back to device_id
    public static String getAndroidId() {
        // The result is device_id's value whenever android_id is null or empty, so it can still be
        // null or empty if device_id is too. If an exception is thrown, the value assigned so far
        // is returned.
        String androidId = null;
        try {
            androidId = DataHelper.android_id;
            if (TextUtils.isEmpty(androidId)) {
                androidId = DataHelper.device_id;
            } else {
                androidId = DataHelper.android_id;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }
}

/*
 * Holds the app-wide state as static fields and mirrors most of it into one shared-preferences
 * file, so values survive restarts. init fills the device, app, location-cache and channel fields
 * once at startup and records the first-open flag and install time. The other methods are get/set
 * pairs around a memory copy and a preference key. Getters load lazily from preferences when the
 * memory copy is null or empty, and setters update memory and persist. Location details live in
 * the nested CurLocation class, and the top-level latitude, longitude and city_code fields are
 * refreshed from that cache.
 */
package net.fenrelix.luckycalendar.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.chelun.support.clutils.utils.AndroidUtils;
import com.google.gson.JsonObject;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import net.fenrelix.answer.model.Configs;
import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.luckycalendar.gromore.GmConfig;
import net.fenrelix.luckycalendar.model.CheckAppList;
import net.fenrelix.luckycalendar.model.RskInfo;
import net.fenrelix.luckycalendar.model.User;
import net.fenrelix.tgwebview.utils.FixedDeviceUuidFactory;

import org.greenrobot.eventbus.EventBus;

public class DataHelper {
    public static CheckAppList checkAppList;
    public static RskInfo rskInfo;
    /**
     * Every persisted value in this class goes through this one preference file; it must be
     * declared before appConfig, whose static initializer reads it during class loading.
     */
    public static SPUtils spUtils = SPUtils.getInstance("lucky_pref");
    /**
     * Stays true for the whole process run in which the first launch happens, even though init has
     * already stored false in preferences.
     */
    public static boolean isFirstOpen = true;//应用第一次打开
    public static long installTimeMs = 0;//app安装时间 ms

    public static int chk = 0;
    public static String refreshAliyun = "";

    /**
     * Empty until init runs; fields that init cannot reach because of an exception stay empty.
     */
    public static String android_id = "", open_udid = "", user_agent = "", //ua
            oaid = "", imei = "", imei_sub = "", device_id = "", device_name = "", device_model = "",
            os_version = "", rom_name = "", rom_version = "", screen_size = "", network_state = "",
            city_code = "", longitude = "", latitude = "";

    public static String app_id = "", app_name = "", app_version = "", pkg = "", sc = "", sc2 = "";

    public static long xTime = 0;
    public static String sKey = "";

    public static Context sContext;
    static final String L_FIRST_OPEN = "l_first_open";
    static final String L_FIRST_INSTALL_TIME = "l_first_install_time";
    static final String L_X_TIME = "l_x_time";
    static final String L_S_KEY = "l_s_key";

    static final String L_USER = "l_user";
    static final String L_TOKEN = "l_token";

    public static final String L_LAST_WEATHER = "l_last_weather";

    static final String L_LAST_CONFIG = "l_last_config";
    static final String L_LAST_GM_CONFIG = "l_last_gm_config";

    static User user;
    static String token;
    /**
     * Loaded at class initialization from the last saved config, or a fresh Configs when none is
     * stored or parsing fails.
     */
    static Configs appConfig = getDefaultConfig();
    static GmConfig gmConfig;

    public static void init(Context context, String appId, String appName) {
        try {
            // The context is stored before the permission check because that check and the OAID
            // lookup read sContext.
            sContext = context;
            app_id = appId;
            app_name = appName;

            //仅在有读取手机状态权限时读取设备标识
            if (ActivityCompat.checkSelfPermission(sContext, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                // Hardware identifiers are read only when phone-state permission is granted;
                // otherwise imei, imei_sub and device_id keep their current values.
                imei = PhoneUtils.getIMEI();
                imei_sub = PhoneUtils.getMEID();
                device_id = PhoneUtils.getDeviceId();
            }

            // device_id falls back in order: telephony ID, then Android ID, then the library's
            // generated unique ID, stopping at the first non-empty one.
            if (TextUtils.isEmpty(device_id)) device_id = DeviceUtils.getAndroidID();
            if (TextUtils.isEmpty(device_id)) device_id = DeviceUtils.getUniqueDeviceId();
            android_id = DeviceUtils.getAndroidID();

            FixedDeviceUuidFactory ins = FixedDeviceUuidFactory.getIns(context);
            if (ins != null && ins.getDeviceUuid() != null)
                open_udid = ins.getDeviceUuid().toString();
            user_agent = AndroidUtils.getSystemUserAgent(context);
            oaid = AndroidUtils.getOAID(sContext);

            // device_name receives the model string and device_model receives the manufacturer.
            device_name = DeviceUtils.getModel();
            device_model = DeviceUtils.getManufacturer();
            os_version = DeviceUtils.getSDKVersionName();
            rom_version = RomUtils.getRomInfo().getVersion();
            rom_name = RomUtils.getRomInfo().getName();
            // Width and height joined by an asterisk, e.g. 1080 and 2340 give "1080*2340".
            screen_size = ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight();
            // "1" means Wi-Fi is connected; any other state, including no network at all, gives
            // "2".
            network_state = NetworkUtils.isWifiConnected() ? "1" : "2";

            app_version = AppUtils.getAppVersionName();
            pkg = AppUtils.getAppPackageName();

            // These getters return the cached values from preferences, or empty strings on a first
            // run before any location is saved.
            city_code = getCityCode();
            longitude = getLon();
            latitude = getLat();

            String apkChannel = net.fenrelix.luckycalendar.utils.AndroidUtils.getApkChannel(context);
            sc = TextUtils.isEmpty(apkChannel) ? "default" : apkChannel;//可能会返回null，空值无效

            String hume_channel = HumeSDK.getChannel(context);
            // The Hume channel takes priority; the Walle channel is read only when it is empty.
            sc2 = TextUtils.isEmpty(hume_channel) ? WalleChannelReader.getChannel(context) : hume_channel;

            // On a first run the flag defaults to true, so install time is set to now and both
            // values are persisted; on later runs installTimeMs comes from preferences.
            isFirstOpen = spUtils.getBoolean(L_FIRST_OPEN, true);
            installTimeMs = spUtils.getLong(L_FIRST_INSTALL_TIME, 0L);
            if (isFirstOpen) {//初始化标记
                spUtils.put(L_FIRST_OPEN, false);
                installTimeMs = System.currentTimeMillis();
                spUtils.put(L_FIRST_INSTALL_TIME, installTimeMs);
            }
            xTime = spUtils.getLong(L_X_TIME, 0);
            sKey = spUtils.getString(L_S_KEY, "");

            //友盟sdk获取oaid
            UMConfigure.getOaid(context, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String umengOaid) {
                    LogUtils.d("DataHelper", "umeng oaid: " + umengOaid);
                    if (!TextUtils.isEmpty(umengOaid)) oaid = umengOaid;
                }
            });
        } catch (Exception ignore) {
        }
    }

    //保存token
    public static void saveToken(final String jwt) {
        token = jwt;
        spUtils.put(L_TOKEN, token);
    }

    //获取用户token，同步方法，尽量异步调用
    public static String getToken() {
        // An empty memory copy triggers a preference read on each call until a non-empty token is
        // found.
        if (TextUtils.isEmpty(token)) token = spUtils.getString(L_TOKEN);
        return token;
    }

    //本地保存用户，给用户赋值，
    public static void saveUser(final User obj) {
        user = obj;
        // A null user is stored as an empty string, which getUser treats as "no saved user".
        String jsonString = obj != null ? GsonUtils.toJson(obj) : "";
        spUtils.put(L_USER, jsonString);
        // Listeners receive code 200 with the new user, which may be null after a logout-style
        // call.
        EventBus.getDefault().post(new MessageEvent<>(200, obj));
    }

    //获取user；同步返回；尽量异步调用
    public static User getUser() {
        //本地为空，从文件获取
        if (user == null) {
            String jsonStr = spUtils.getString(L_USER);
            if (!TextUtils.isEmpty(jsonStr)) {
                // The parsed object is cached, so later calls skip both the preference read and
                // the JSON parsing.
                user = GsonUtils.fromJson(jsonStr, User.class);
            }
        }
        return user;
    }

    //获取用户uid，空字符串：未登录
    public static String getUid() {
        User userLocal = DataHelper.getUser();
        // Returns the stored uid, or "" when getUser finds no user in memory or in preferences.
        if (userLocal != null) return userLocal.getUid();
        return "";
    }

    //纬度
    public static String getLat() {
        // An empty in-memory value falls back to the stored one; for example, after setLat("")
        // this still returns a previously saved "31.2".
        if (TextUtils.isEmpty(latitude)) latitude = spUtils.getString("lat", "");
        return latitude;
    }

    public static void setLat(String lat) {
        // Null becomes "", and an empty value is not written, so the earlier stored latitude
        // remains in preferences.
        latitude = lat == null ? "" : lat;
        if (!TextUtils.isEmpty(latitude)) spUtils.put("lat", latitude);
    }

    //经度
    public static String getLon() {
        // The preference key here is uppercase "LON", unlike the lowercase keys used by the other
        // location fields.
        if (TextUtils.isEmpty(longitude)) longitude = spUtils.getString("LON", "");
        return longitude;
    }

    public static void setLon(String lon) {
        longitude  = lon == null ? "" : lon;
        if (!TextUtils.isEmpty(longitude)) spUtils.put("LON", longitude);
    }

    //城市
    public static String getCity() {
        // Each CurLocation getter and setter below repeats one pattern: lazy load when empty, and
        // persist only non-empty values.
        if (TextUtils.isEmpty(CurLocation.city)) CurLocation.city = spUtils.getString("city", "");
        return CurLocation.city;
    }

    public static void setCity(String city) {
        CurLocation.city  = city == null ? "" : city;
        if (!TextUtils.isEmpty(CurLocation.city)) spUtils.put("city", CurLocation.city);
    }
    public static String getLocationType() {
        if (TextUtils.isEmpty(CurLocation.locationType)) CurLocation.locationType = spUtils.getString("locationType", "");
        return CurLocation.locationType;
    }

    public static void setLocationType(String locationType) {
        CurLocation.locationType  = locationType == null ? "" : locationType;
        if (!TextUtils.isEmpty(CurLocation.locationType)) spUtils.put("locationType", CurLocation.locationType);
    }

    //省份
    public static String getProvince() {
        if (TextUtils.isEmpty(CurLocation.province)) CurLocation.province = spUtils.getString("province", "");
        return CurLocation.province;
    }

    public static void setProvince(String province) {
        CurLocation.province = province == null ? "" : province;
        if (!TextUtils.isEmpty(CurLocation.province)) spUtils.put("province", CurLocation.province);
    }
    //区县
    public static String getDistrict() {
        if (TextUtils.isEmpty(CurLocation.district)) CurLocation.district = spUtils.getString("district", "");
        return CurLocation.district;
    }

    public static void setDistrict(String District) {
        CurLocation.district = District == null ? "" : District;
        if (!TextUtils.isEmpty(CurLocation.district)) spUtils.put("district", CurLocation.district);
    }

    //行政区划代码
    public static String getAdCode() {
        if (TextUtils.isEmpty(CurLocation.ad_code)) CurLocation.ad_code = spUtils.getString("ad_code", "");
        return CurLocation.ad_code;
    }

    public static void setAdCode(String adCode) {
        CurLocation.ad_code = adCode == null ? "" : adCode;
        if (!TextUtils.isEmpty(CurLocation.ad_code)) spUtils.put("ad_code", CurLocation.ad_code);
    }

    //城市代码
    public static String getCityCode() {
        if (TextUtils.isEmpty(CurLocation.city_code)) CurLocation.city_code = spUtils.getString("city_code", "");
        return CurLocation.city_code;
    }

    public static void setCityCode(String cityCode) {
        CurLocation.city_code = cityCode == null ? "" : cityCode;
        // Unlike the other setters, this one also copies a non-empty code into the top-level
        // city_code field; an empty code leaves that field unchanged.
        if (!TextUtils.isEmpty(CurLocation.city_code)) {
            spUtils.put("city_code", CurLocation.city_code);
            city_code = CurLocation.city_code;
        }
    }

    //街道
    public static String getStreet() {
        if (TextUtils.isEmpty(CurLocation.street)) CurLocation.street = spUtils.getString("street", "");
        return CurLocation.street;
    }

    public static void setStreet(String street) {
        CurLocation.street  = street == null ? "" : street;
        if (!TextUtils.isEmpty(CurLocation.street)) spUtils.put("street", CurLocation.street);
    }

    //兴趣点名称：POI
    public static String getPoiName() {
        if (TextUtils.isEmpty(CurLocation.poiName)) CurLocation.poiName = spUtils.getString("poiName", "");
        return CurLocation.poiName;
    }

    public static void setPoiName(String poiName) {
        CurLocation.poiName  = poiName == null ? "" : poiName;
        if (!TextUtils.isEmpty(CurLocation.poiName)) spUtils.put("poiName", CurLocation.poiName);
    }

    //地址
    public static String getAddress() {
        if (TextUtils.isEmpty(CurLocation.address)) CurLocation.address = spUtils.getString("address", "");
        return CurLocation.address;
    }

    public static void setAddress(String address) {
        CurLocation.address  = address == null ? "" : address;
        if (!TextUtils.isEmpty(CurLocation.address)) spUtils.put("address", CurLocation.address);
    }

    //节假日数据
    public static final String HOLIDAYS_CACHE = "holidays_cache";
    static JsonObject holidays;
    public static JsonObject getHolidays() {
        // A parse failure leaves holidays null, so the next call reads and parses the stored JSON
        // again.
        if (holidays == null) {
            final String jsonStr = spUtils.getString(HOLIDAYS_CACHE);
            try {
                holidays = GsonUtils.fromJson(jsonStr, JsonObject.class);
            } catch (Exception ignore) {//数据解析错误时忽略
            }
        }
        return holidays;
    }

    public static void saveHolidays(final JsonObject obj) {
        holidays = obj;
        // Saving null clears only the memory copy; the stored JSON stays, so the next getHolidays
        // reloads it.
        if (obj != null) {
            String jsonString = GsonUtils.toJson(obj);
            spUtils.put(HOLIDAYS_CACHE, jsonString);
        }
    }

    private static final String CURRENT_ENV = "cur_env";
    public static void setCurrentEnv(int currentEnv) {
        // Only persisted; whatever reads the environment must call getCurrentEnv itself.
        spUtils.put(CURRENT_ENV, currentEnv);
    }
    public static int getCurrentEnv(int defValue) {
        return spUtils.getInt(CURRENT_ENV, defValue);
    }

    private static final String IS_OPEN_LOG_PRINT = "is_open_log";

    //开启日志打印
    public static void setOpenLogPrint(boolean isOpen) {
        // Takes effect immediately for the running process and is also stored, but restoring it on
        // the next launch needs a call to getOpenLogPrint.
        LogUtils.getConfig().setLogSwitch(isOpen);
        spUtils.put(IS_OPEN_LOG_PRINT, isOpen);
    }
    public static boolean getOpenLogPrint() {
        // With nothing stored, reports the logger's current switch state.
        return spUtils.getBoolean(IS_OPEN_LOG_PRINT, LogUtils.getConfig().isLogSwitch());
    }

    public static String getWeatherIcon(String iconName) {
        // Example: "sunny" yields CDN_BASE_URL + "/weather/iconnew/day/sunny.png"; a null name
        // becomes "null.png" through string concatenation.
        return AppDefine.CDN_BASE_URL + "/weather/iconnew/day/" + iconName + ".png";
    }

    //返回：配置，或者默认的配置
    public static Configs getConfigs() {
        if (appConfig == null) appConfig = getDefaultConfig();
        return appConfig;
    }

    public static void setConfig(Configs config) {
        // A null config reloads the last persisted one rather than clearing it, because the saved
        // preference entry is left untouched.
        if (config == null) {
            config = getDefaultConfig();
        } else {
            try {
                // A serialization failure is only printed; the config still becomes current in
                // memory but is not persisted.
                String value = GsonUtils.getGson().toJson(config);
                spUtils.put(L_LAST_CONFIG, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appConfig = config;
    }

    static Configs getDefaultConfig() {
        Configs config = new Configs();
        try {
            String jsonString = spUtils.getString(L_LAST_CONFIG, "");
            if (!TextUtils.isEmpty(jsonString)) {
                // Any parse error keeps the fresh Configs created above.
                config = GsonUtils.getGson().fromJson(jsonString, Configs.class);
            }
        } catch (Exception ignore) {
        }
        return config;
    }

    //获取友盟应用的 uk
    public static String getUmengAppKey() {
        String UMENG_APPKEY = MetaDataUtils.getMetaDataInApp("UMENG_APPKEY");
        // Reads manifest metadata each call and returns the fixed fallback string when the entry
        // is missing or empty; the two WeChat getters below follow the same rule.
        return TextUtils.isEmpty(UMENG_APPKEY) ? "YOUR_UMENG_APPKEY" : UMENG_APPKEY;//default
    }

    public static String getWxAppId() {
        String WX_APP_ID = MetaDataUtils.getMetaDataInApp("WX_APP_ID");
        return TextUtils.isEmpty(WX_APP_ID) ? "YOUR_WX_APP_ID" : WX_APP_ID;
    }

    public static String getWxAppSecret() {
        String WX_APP_SECRET = MetaDataUtils.getMetaDataInApp("WX_APP_SECRET");
        return TextUtils.isEmpty(WX_APP_SECRET) ? "YOUR_WX_APP_SECRET" : WX_APP_SECRET;
    }

    public static void setGmConfig(GmConfig config) {
        if (config == null) {
            // A null argument sets the memory copy to a new GmConfig but leaves the stored JSON in
            // place.
            config = new GmConfig();
        } else {
            try {
                String value = GsonUtils.getGson().toJson(config);
                spUtils.put(L_LAST_GM_CONFIG, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        gmConfig = config;
    }

    public static GmConfig getGmConfig() {
        // Always rebuilt from preferences on each call instead of returning the gmConfig field, so
        // it reflects the last successfully persisted config or a new default.
        GmConfig config = new GmConfig();
        try {
            String jsonString = spUtils.getString(L_LAST_GM_CONFIG, "");
            if (!TextUtils.isEmpty(jsonString)) {
                config = GsonUtils.getGson().fromJson(jsonString, GmConfig.class);
            }
        } catch (Exception ignore) {
        }
        return config;
    }

    public static void saveXTime(long time) {
        xTime = time;
        // Stored unconditionally, including zero or negative values.
        spUtils.put(L_X_TIME, time);
    }

    public static void saveSKey(String key) {
        //为空则无效，不更新
        if (!TextUtils.isEmpty(key)) {
            sKey = key;
            spUtils.put(L_S_KEY, key);
        }
    }

    //静态类：保存地址信息
    public static class CurLocation {
        /**
         * All fields start as "" rather than null, so the lazy getters in DataHelper can test them
         * with TextUtils.isEmpty.
         */
        public static String address = "";          //地址
        public static String city = "";             //城市
        public static String locationType = "";     //定位类型
        public static String province = "";         //省份
        public static String district = "";        //区县
        public static String ad_code = "";          //行政区划
        public static String city_code = "";        //城市代码
        public static String street = "";           //街道
        public static String poiName = "";          //兴趣点名称：POI
    }
}

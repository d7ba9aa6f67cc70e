/*
 * Gathers app and device identity data for event reporting, reading a shared preferences file
 * through SdkCore.context, which must be set before these methods run. Some values, such as the
 * random id and the activation time, are created on first use and persisted, so later reports
 * repeat them. buildReportInfo produces pipe-separated bracketed lists and buildDeviceJson a flat
 * JSON object. buildActionParams and buildActionIntParams turn an action name plus JSON parameters
 * into "[action=...,k=v]" text that is passed to EventReporter. Most builders catch exceptions and
 * return a fixed fallback.
 */
package app.device.report;

import app.core.SdkCore;
import app.attr.AttrChecker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrera.android.sdk.utils.UtilsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ReportHelper {
    /**
     * Returns "" when no udid is stored; there is no try here, so a missing context throws to the
     * caller.
     */
    public static String getUdid() {
        final SharedPreferences sp = SdkCore.context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getString("udid", "");
    }

    /**
     * The first call stamps the current local time as "yy-MM-dd HH:mm:ss" (two-digit year) and
     * stores it; later calls return the stored text unchanged. Returns "" on failure.
     */
    public static String getActiveTime() {
        try {
            final SharedPreferences sp = SdkCore.context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
            String activeDate = sp.getString("active_ttl", "");
            if (TextUtils.isEmpty(activeDate)) {
                activeDate = new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date());
                sp.edit().putString("active_ttl", activeDate).commit();
            }
            return activeDate;
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceAndroidId() {
        return UtilsHelper.getAndroidid(SdkCore.context);
    }

    /**
     * Builds four segments, each starting " | [", for example " |
     * [pkg,12,sv=1,chan,r=42,t=24-01-05 10:00:00]". Apart from sv=, r= and t=, fields carry no
     * key, so their position alone identifies them.
     */
    public static String buildReportInfo() {
        try {
            Context context = SdkCore.context;

            StringBuilder builder = new StringBuilder();

            //Appinfo
            builder.append(" | [" + context.getPackageName()).append(",").append(UtilsHelper.getVersionCode(context)).append(",")
                    .append("sv=").append("1").append(",")
                    .append("" + ChannelReader.getChannel()).append(",")
                    .append("r=").append(getRandomId()).append((",t=")).append(getActiveTime())
                    .append("]");

            //deviceInfo
            builder.append(" | [" + UtilsHelper.getDeviceBrand()).append(",")
                    .append("" + UtilsHelper.getDeviceModel()).append(",")
                    .append("" + UtilsHelper.getSDKInt()).append(",")
                    .append("" + 1).append(",")
                    .append("" + getTdCodes())
                    .append("]");

            //deviceid
            String code = UtilsHelper.getAndroidid(context);
            // The MD5 of the Android ID becomes the last field of the id segment; the raw Android
            // ID also appears twice there, once directly and once through getDeviceAndroidId.
            code = UtilsHelper.md5(code);

            builder.append(" | [" + UtilsHelper.getAndroidid(context)).append(",")
                    .append("" + DeviceMacUtils.getCachedMac(context)).append(",")
                    .append(UtilsHelper.getIMEI()).append(",")
                    .append("" + OaidStore.getSavedOaid(context)).append(",")
                    .append("" + getUdid()).append(",")
                    .append("" + getDeviceAndroidId()).append(",")
                    .append("" + code)
                    .append("]");

            // The final segment holds only the value of AttrChecker.emptyString().
            builder.append(" | [" + AttrChecker.emptyString())
                    .append("]");

            // Any exception while building discards the partial text and yields "".
            return builder.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Action "open" with params {"a":1,"b":"x"} gives "[action=open,a=1,b=x]", with values read
     * through optString. Invalid JSON throws before any pair is appended, so the result is then
     * just "[action=open]"; null params are skipped.
     */
    public static String buildActionParams(String action, String params) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        if (!TextUtils.isEmpty(action)) {
            buffer.append("action=" + action);
        }
        if (params != null) {
            try {
                JSONObject obj = new JSONObject(params);
                if (obj.length() > 0) {
                    buffer.append(",");

                    Iterator iter = obj.keys();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        buffer.append(key).append("=").append(obj.optString(key)).append(",");
                    }

                    // Removes the comma after the last pair; this is reached only when at least
                    // one pair was written, because obj.length() > 0.
                    buffer.deleteCharAt(buffer.length() - 1);
                }
            } catch (Exception e) {
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * -1 marks "not yet generated"; nextInt(1000) returns 0 to 999, so a stored value never equals
     * the marker. Returns 0 if preferences cannot be read.
     */
    public static int getRandomId() {
        try {
            final SharedPreferences sp = SdkCore.context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
            int random = sp.getInt("randomid", -1);
            if (random == -1) {
                random = new Random().nextInt(1000);
                sp.edit().putInt("randomid", random).commit();
            }
            return random;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Same format as buildActionParams, but values are read with optInt, so a value that is not a
     * number becomes 0 and 2.7 becomes 2.
     */
    public static String buildActionIntParams(String action, String params) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        if (!TextUtils.isEmpty(action)) {
            buffer.append("action=" + action);
        }
        if (params != null) {
            try {
                JSONObject obj = new JSONObject(params);
                if (obj.length() > 0) {
                    buffer.append(",");

                    Iterator iter = obj.keys();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        buffer.append(key).append("=").append(obj.optInt(key)).append(",");
                    }

                    buffer.deleteCharAt(buffer.length() - 1);
                }
            } catch (Exception e) {
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    public static void logAction(String action) {
        try {
            // Params are null, so the text sent is "[action=x]", or "[]" for an empty action.
            EventReporter.reportEvent(buildActionIntParams(action, null));
        } catch (Throwable ignored) {
        }
    }


    /**
     * Falls back to the stored udid when no tdid exists; returns "" when neither is set.
     */
    public static  String getTdid() {
        final SharedPreferences sp = SdkCore.context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        String tdid = sp.getString("tdid", "");
        if (TextUtils.isEmpty(tdid)) {
            return sp.getString("udid", "");
        }
        return tdid;
    }
    /**
     * Joins two stored ints as "tdcode:pmcode", with -1 for each missing value, e.g. "-1:-1".
     */
    public static String getTdCodes() {
        final SharedPreferences sp = SdkCore.context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getInt("tdcode", -1) + ":" + sp.getInt("pmcode", -1);
    }

    public static void reportEvent(String eventName, String eventParams) {
        try {
            // The event is sent before eventParams is parsed again below, so a null or invalid
            // string there does not stop the report.
            EventReporter.reportEvent(buildActionParams(eventName, eventParams));
            JSONObject mp = new JSONObject(eventParams);
            Map<String, String> map = new HashMap<>();
            Iterator iter = mp.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                map.put(key, mp.optString(key));
            }
        } catch (Throwable ignored) {
        }
    }

    public static String getAndroidId() {
        return UtilsHelper.getAndroidid(SdkCore.context);
    }


    public static String getImei() {
        return UtilsHelper.getImei(SdkCore.context);
    }

    /**
     * Number-like values such as version_code, timer, phoneid and udid are stored as strings
     * through + "". Key names differ from their sources: phoneid holds getTdid and tdid holds the
     * Android ID.
     */
    public static String buildDeviceJson() {
        try {
            Context context = SdkCore.context;

            JSONObject deviceJson = new JSONObject();

            deviceJson.put("is_root", UtilsHelper.isDeviceRooted());
            deviceJson.put("imei", UtilsHelper.getImei(context));
            deviceJson.put("mac", DeviceMacUtils.getCachedMac(context));
            deviceJson.put("is_emulator", UtilsHelper.isEmulator(context));
            deviceJson.put("channel", ChannelReader.getChannel());
            deviceJson.put("carrier", UtilsHelper.getOperatorName(context));
            deviceJson.put("net", UtilsHelper.getNetWorkType(context));
            deviceJson.put("android_ver", UtilsHelper.getSystemVersion());
            deviceJson.put("android_sdk", UtilsHelper.getSDKInt());
            deviceJson.put("brand", UtilsHelper.getDeviceBrand());
            deviceJson.put("model", UtilsHelper.getDeviceModel());
            deviceJson.put("version_code", UtilsHelper.getVersionCode(context) + "");
            deviceJson.put("version_name", UtilsHelper.getVersionName(context));
            deviceJson.put("package_name", context.getPackageName());
            deviceJson.put("os", "android");
            deviceJson.put("android_id", UtilsHelper.getAndroidid(context));
            deviceJson.put("permission", "1");
            deviceJson.put("oaid", OaidStore.getSavedOaid(context));

            // System.nanoTime is a monotonic counter, not wall-clock time, so it can only be
            // compared with other readings since the same boot.
            deviceJson.put("timer", System.nanoTime() + "");
            deviceJson.put("phoneid", getTdid() + "");
            deviceJson.put("udid", getUdid() + "");
            deviceJson.put("tdid", getDeviceAndroidId() + "");
            deviceJson.put("report", "1:1");
            deviceJson.put("sdk_version", "1");

            return deviceJson.toString();
        } catch (Throwable e) {

        }
        // Any failure returns the fixed string "12345" instead of JSON.
        return "12345";
    }

}

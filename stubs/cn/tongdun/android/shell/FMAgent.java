// Stand-in for the Tongdun device-fingerprint SDK (FMAgent), not the vendor's code.
// It derives a blackbox token from the device and posts it to the main looper.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import cn.tongdun.android.shell.inter.FMCallback;

public class FMAgent {
    public static final String ENV_PRODUCTION = "production";
    public static final String OPTION_PARTNER_CODE = "partner_code";
    public static final String OPTION_INIT_TIMESPAN = "init_timespan";

    public static void initWithCallback(Context context, String env, Map<String, Object> options, FMCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = env + "|" + options.get(OPTION_PARTNER_CODE) + "|" + context.getPackageName() + "|"
                + androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        String blackbox;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8));
            blackbox = Base64.encodeToString(digest, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onEvent(blackbox));
    }
}

package net.fenrelix.tgwebview.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备固定 UUID：首次由 ANDROID_ID 生成（取不到或为已知的错误值时随机生成），保存后一直不变
 */
public class FixedDeviceUuidFactory {
    static final String PREFS_FILE = "device_id";
    static final String PREFS_DEVICE_ID = "device_id";
    //部分设备共用的错误 ANDROID_ID
    static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * volatile lets the double-checked lock in getIns publish a fully built instance.
     */
    private static volatile FixedDeviceUuidFactory sIns;
    private final UUID uuid;

    private FixedDeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        // A stored id wins, so the UUID stays the same even if ANDROID_ID changes; clearing app
        // data loses it.
        if (id != null) {
            uuid = UUID.fromString(id);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
            // Name-based (version 3) UUID: the same ANDROID_ID always gives the same UUID.
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
        } else {
            uuid = UUID.randomUUID();
        }
        // apply() writes in the background; this instance already holds the value.
        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
    }

    public static FixedDeviceUuidFactory getIns(Context context) {
        if (sIns == null) {
            synchronized (FixedDeviceUuidFactory.class) {
                if (sIns == null) {
                    // Application context, so the singleton does not keep an Activity alive.
                    sIns = new FixedDeviceUuidFactory(context.getApplicationContext());
                }
            }
        }
        return sIns;
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}

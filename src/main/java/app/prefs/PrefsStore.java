package app.prefs;

import app.core.SdkCore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings, kept in the shared "xsbusisdk_common" preferences.
 */
public class PrefsStore {

    public static SharedPreferences getPrefs() {
        return SdkCore.context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

}

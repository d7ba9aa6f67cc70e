// Stand-in for the JiGuang push SDK (JPushInterface), not the vendor's code.
// No push service here: init gives the device a registration id derived from its Android id,
// and tags are kept in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static boolean debugMode;
    private static String registrationId = "";
    private static final Set<String> tags = new HashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        registrationId = Integer.toHexString((context.getPackageName() + "|" + androidId).hashCode());
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        tags.addAll(newTags);
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}

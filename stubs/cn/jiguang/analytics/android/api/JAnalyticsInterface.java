// Stand-in for the JiGuang analytics SDK (JAnalyticsInterface), not the vendor's code.
// Plain: nothing is reported anywhere.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {
    private static boolean debugMode;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initCrashHandler(Context context) {
    }
}

// Stand-in for the JiGuang share SDK (JShareInterface), not the vendor's code.
// share() reports its result to the listener, posted to the main looper: an error when the SDK
// was not initialised, otherwise completion.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class JShareInterface {
    private static boolean debugMode;
    private static PlatformConfig platformConfig;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, PlatformConfig config) {
        platformConfig = config;
    }

    /** The last share asked for, for a run or a test to read. */
    public static String lastPlatformName;
    public static ShareParams lastParams;

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        lastPlatformName = platformName;
        lastParams = params;
        Platform platform = new Platform(platformName);
        boolean ready = platformConfig != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
            } else {
                listener.onError(platform, Platform.ACTION_SHARE, -1, new IllegalStateException("JShareInterface not initialised"));
            }
        });
    }
}

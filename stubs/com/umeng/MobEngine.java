// Stand-in for the MobEngine SDK (com.umeng.MobEngine), not the vendor's code.
// Plain: it keeps the listener it was started with and does nothing else.
package com.umeng;

import android.app.Activity;
import android.content.Context;

public class MobEngine {
    /** What the app hands to init; the code calls nothing on it. */
    public interface Listener {
    }

    private static Listener listener;

    public static void init(Context context, Listener engineListener) {
        listener = engineListener;
    }

    public static void start(Activity activity) {
    }
}

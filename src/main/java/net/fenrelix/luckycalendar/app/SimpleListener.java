package net.fenrelix.luckycalendar.app;

import android.content.Context;

import com.umeng.MobEngine;

/**
 * MobEngine 的默认监听，不处理任何回调
 */
public class SimpleListener implements MobEngine.Listener {
    Context context;

    /**
     * Implements no callbacks, so MobEngine.Listener's own defaults apply.
     */
    public SimpleListener(Context context) {
        this.context = context;
    }
}

package net.fenrelix.luckycalendar.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import net.fenrelix.luckycalendar.ui.IScreenActivity;

/**
 * 广告展示状态、主线程 Handler，以及页面的最近任务/底部导航栏处理
 */
public class Prometheus {
    /**
     * Posts work to the main thread from any thread.
     */
    public static Handler sHandler = new Handler(Looper.getMainLooper());

    //当前激励视频/插屏是否在展示、是否被点击
    public static boolean currentRvShowing = false;
    public static boolean currentRvClicked = false;
    public static boolean currentFullClicked = false;
    public static boolean currentIntShowing = false;
    public static boolean currentIntClicked = false;

    /**
     * 场景页（IScreenActivity）不出现在最近任务里
     */
    public static boolean isExcludeActivity(Activity activity) {
        return activity instanceof IScreenActivity;
    }

    /**
     * Applies to every task of this app, not just the current one; with no ActivityManager recents
     * stay unchanged.
     */
    public static void excludeFromRecent(boolean exclude) {
        ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.setExcludeFromRecents(exclude);
        }
    }

    /**
     * 隐藏底部虚拟导航栏，滑动时临时呼出
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // ORed into the current flags so other UI flags stay set; IMMERSIVE_STICKY keeps the bar
        // hidden again after a swipe shows it.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | uiOptions);
    }
}

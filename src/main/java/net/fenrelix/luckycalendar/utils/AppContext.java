package net.fenrelix.luckycalendar.utils;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 全局 Application。Utils.getApp 在未初始化时从 ActivityThread 取得当前 Application，
 * 所以 GroMoreManager 的静态字段加载时（早于任何 init 调用）也能拿到。
 */
public class AppContext {

    /**
     * Always an Application, never an Activity, so keeping it does not hold a page.
     */
    public static Application get() {
        return Utils.getApp();
    }
}

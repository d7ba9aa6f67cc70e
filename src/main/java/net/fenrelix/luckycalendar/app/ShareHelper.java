package net.fenrelix.luckycalendar.app;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.ShareParams;

/**
 * 极光分享
 */
public class ShareHelper {
    //极光分享的微信好友平台名
    static final String WECHAT = "Wechat";

    /**
     * Shares to a WeChat friend; the outcome arrives on listener, not as a return value.
     */
    public static void shareWx(ShareParams shareParams, PlatActionListener listener) {
        JShareInterface.share(WECHAT, shareParams, listener);
    }
}

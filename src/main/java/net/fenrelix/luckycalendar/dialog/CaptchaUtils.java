/*
 * Shows a Tongdun captcha challenge, allowing at most one at a time. tryToShowCaptcha checks and
 * sets a shared static flag, builds a fresh TDBindCaptcha with a fixed config, then calls verify.
 * The wrapping callback logs each event, clears the flag on success or failure, and forwards the
 * event to the caller's callback when one is given.
 */
package net.fenrelix.luckycalendar.dialog;

import android.app.Activity;

import cn.tongdun.captchalib.CaptchaConfig;
import cn.tongdun.captchalib.FMCaptchaCallBack;
import cn.tongdun.captchalib.TDBindCaptcha;

import com.blankj.utilcode.util.LogUtils;

import net.fenrelix.luckycalendar.app.DataHelper;

public class CaptchaUtils {
    /**
     * Guard shared by tryToShowCaptcha and the SDK callbacks. It is package-private, so other
     * classes in this package can read or reset it.
     */
    static boolean isCaptchaShowing = false;

    /**
     * Replaced by initCaptcha on each accepted request; verify is called on whichever instance was
     * stored last.
     */
    private static TDBindCaptcha captcha;

    public static void tryToShowCaptcha(Activity activity, boolean hideWebCloseButton, FMCaptchaCallBack captchaCallBack) {
        // The flag turns true on request, so calls made before the first onReady are blocked too.
        if (isCaptchaShowing) {
            return;
        }
        isCaptchaShowing = true;

        // initCaptcha must run first, because verify uses the captcha field that it assigns.
        initCaptcha(activity, hideWebCloseButton, captchaCallBack);
        captcha.verify();
    }

    private static void initCaptcha(Activity activity, boolean hideWebCloseButton, FMCaptchaCallBack captchaCallBack) {
        CaptchaConfig config = new CaptchaConfig.Builder()
                .appName(DataHelper.getConfigs().aTongdunAppName)
                .partnerCode("aizhao")
                .tapToClose(false)
                .openLog(true)
                .timeOut(6000)
                .setLanguage(1)
                .hideCompInfo(true)
                .hideWebCloseButton(hideWebCloseButton)
                .skipChallenge(false)
                .build();

        // The wrapper keeps the shared flag in step with the challenge and forwards each event,
        // doing nothing more when the caller passed a null callback.
        captcha = TDBindCaptcha.init(activity, config, new FMCaptchaCallBack() {
            @Override
            public void onReady() {
                LogUtils.d("Tongdun", "captcha onReady.");
                // Set on request as well, and cleared again on success or failure.
                isCaptchaShowing = true;

                if (captchaCallBack != null) {
                    captchaCallBack.onReady();
                }
            }

            @Override
            public void onSuccess(String data) {
                LogUtils.d("Tongdun", "captcha onSuccess: " + data);
                isCaptchaShowing = false;

                if (captchaCallBack != null) {
                    captchaCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LogUtils.d("Tongdun", "captcha onFailed: " + errorCode + ", " + msg);
                isCaptchaShowing = false;

                if (captchaCallBack != null) {
                    captchaCallBack.onFailed(errorCode, msg);
                }
            }
        });
    }
}

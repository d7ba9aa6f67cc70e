// Stand-in for the Tongdun captcha SDK, not the vendor's code.
// verify() makes the captcha ready and then passes it, each callback posted to the main looper.
package cn.tongdun.captchalib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TDBindCaptcha {
    private final CaptchaConfig config;
    private final FMCaptchaCallBack callBack;

    private TDBindCaptcha(CaptchaConfig config, FMCaptchaCallBack callBack) {
        this.config = config;
        this.callBack = callBack;
    }

    public static TDBindCaptcha init(Activity activity, CaptchaConfig config, FMCaptchaCallBack callBack) {
        return new TDBindCaptcha(config, callBack);
    }

    public void verify() {
        Handler handler = new Handler(Looper.getMainLooper());
        String token = config.partnerCode + "-" + UUID.randomUUID();
        handler.post(callBack::onReady);
        handler.post(() -> callBack.onSuccess(token));
    }
}

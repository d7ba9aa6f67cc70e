package net.fenrelix.luckycalendar.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.tongdun.captchalib.FMCaptchaCallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptchaUtilsTest {

    static FMCaptchaCallBack record(List<String> events, String name) {
        return new FMCaptchaCallBack() {
            @Override
            public void onReady() {
                events.add(name + " ready");
            }

            @Override
            public void onSuccess(String token) {
                // Only the token's prefix is recorded, so the exact token value doesn't matter.
                events.add(name + " success " + token.startsWith("aizhao-"));
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                events.add(name + " failed");
            }
        };
    }

    /** One captcha at a time; its results reach the caller; after one ends the next can show. */
    @Test
    public void showsOneCaptchaAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        CaptchaUtils.tryToShowCaptcha(activity, true, record(events, "first"));
        // One task shows the first captcha without letting it finish, so it is still open when the
        // second is asked for.
        shadowOf(getMainLooper()).runOneTask();
        CaptchaUtils.tryToShowCaptcha(activity, true, record(events, "second"));
        shadowOf(getMainLooper()).idle();
        // The first captcha has ended by now, so the third can show.
        CaptchaUtils.tryToShowCaptcha(activity, false, record(events, "third"));
        shadowOf(getMainLooper()).idle();
        // The second captcha never appears: it was asked for while the first was open.
        assertEquals(List.of("first ready", "first success true", "third ready", "third success true"), events);
    }
}

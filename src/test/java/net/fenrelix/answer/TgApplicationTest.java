package net.fenrelix.answer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;

import net.fenrelix.acgyb.AnswerApplication;
import net.fenrelix.luckycalendar.app.DataHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.GameServerTest;

@RunWith(RobolectricTestRunner.class)
public class TgApplicationTest extends GameServerTest {

    @BeforeClass
    public static void limitRvShows() {
        // The value is distinct so the test can see it passed through the status answer into
        // DataHelper.getConfigs().
        server.status.addProperty("aRvShowLimitMs", 45678);
    }

    @After
    public void acceptSignIn() {
        // RefusingServerApp sets the refusal, and it is cleared after each test so later tests
        // sign in again.
        server.loginRefusal = null;
    }

    /** Sign-in stores the token, then the profile and the status config; gm_config is stored. */
    @Test
    public void signInStoresTokenUserAndConfigs() throws Exception {
        settle();
        JsonObject user = server.userOfDevice(DataHelper.device_id);
        String token = user.get("token").getAsString();
        assertEquals(token, DataHelper.getToken());
        assertEquals(user.get("uid").getAsString(), DataHelper.getUser().getUid());
        assertEquals("答题新人", DataHelper.getUser().getNickname());
        assertEquals(45678, DataHelper.getConfigs().aRvShowLimitMs);
        assertEquals("gm_rv", DataHelper.getGmConfig().list.get(1).placement);
        // The first status call must already carry the token, which shows sign-in finished before
        // the status request.
        JsonObject statusCall = server.calls.stream()
                .filter(c -> c.get("path").getAsString().equals("/user/status")).findFirst().get();
        assertEquals(token, statusCall.get("token").getAsString());
    }

    public static class RefusingServerApp extends AnswerApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate() because the sign-in starts there.
            server.loginRefusal = "设备异常";
            super.onCreate();
        }
    }

    @Test
    @Config(application = RefusingServerApp.class)
    public void refusedSignInShowsToast() throws Exception {
        settle();
        // ToastUtils shows its own view, text in android.R.id.message.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("登录失败：设备异常", text.getText().toString());
    }
}

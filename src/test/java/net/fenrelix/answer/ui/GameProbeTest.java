package net.fenrelix.answer.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import net.fenrelix.bridge.CocosBridge;
import net.fenrelix.core.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameProbeTest {
    @Test
    public void probe() throws Exception {
        GameServer server = GameServer.start();
        System.setProperty("tg.server.url", server.url());
        try {
            GameServer.settle(() -> shadowOf(getMainLooper()).idle());
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            System.out.println("PROBE next=" + next);
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
            GameServer.settle(() -> shadowOf(getMainLooper()).idle());
            System.out.println("PROBE splashView=" + game.get().mSplashView);
            for (com.google.gson.JsonObject c : server.calls) System.out.println("PROBE call " + c);
            CocosBridge.nativeFunc("{\"func\":\"logEvent\",\"eventName\":\"ev1\",\"params\":{\"a\":\"b\"}}");
            CocosBridge.nativeFunc("{\"func\":\"showToast\",\"msg\":\"hello\",\"durationIsLong\":1}");
            CocosBridge.nativeFunc("{\"func\":\"showShare\"}");
            CocosBridge.nativeFunc("{\"func\":\"loginWx\",\"callback\":7}");
            GameServer.settle(() -> shadowOf(getMainLooper()).idle());
            System.out.println("PROBE toast=" + ShadowToast.getTextOfLatestToast() + " g=" + ShadowToast.getLatestToast().getGravity() + " d=" + ShadowToast.getLatestToast().getDuration());
            ImageView code = game.get().mShareView.findViewById(R.id.share_code);
            for (int i = 0; i < 100 && code.getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            System.out.println("PROBE qr=" + code.getDrawable() + " url=" + game.get().mQrCodeUrl);
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment_app()).getNextStartedActivity()) != null) System.out.println("PROBE started " + i + " " + i.getExtras());
            game.get().mShareView.findViewById(R.id.share_close).performClick();
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            System.out.println("PROBE share vis=" + game.get().mShareView.getVisibility());
            System.out.println("PROBE eval=" + Cocos2dxJavascriptJavaBridge.evaluated());
            java.io.File dbs = game.get().getDatabasePath("x").getParentFile();
            System.out.println("PROBE dbs=" + java.util.Arrays.toString(dbs.list()) + " files=" + java.util.Arrays.toString(game.get().getFilesDir().list()));
        } finally {
            server.stop();
        }
    }

    static android.app.Application RuntimeEnvironment_app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}

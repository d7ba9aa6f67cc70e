package net.fenrelix.answer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.github.lanvelor.scene.SceneTestActivity;

import java.time.Duration;

import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.answer.ui.GameActivity;
import net.fenrelix.answer.ui.SplashActivity;
import net.fenrelix.luckycalendar.ui.IScreenActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ReturnFromBackgroundTest {
    static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
        System.setProperty("tg.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("tg.server.url");
    }

    /** A scene page inside net.fenrelix. */
    public static class ScreenPage extends IScreenActivity {
    }

    public static class SplashEvents {
        int count;

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            if (event.getCode() == 400) count++;
        }
    }

    static void settle() throws InterruptedException {
        GameServer.settle(() -> shadowOf(getMainLooper()).idle());
    }

    static int splashShows() {
        return (int) server.calls("/track/ad").stream().filter(c -> c.get("unit_id").getAsString().equals("gm_splash")
                && c.get("action").getAsString().equals("ad_expose")).count();
    }

    /** Background long enough (aSplashMinMs is 30 s), then brings the given activity to the front. */
    static void returnTo(ActivityController<? extends Activity> page, ActivityController<? extends Activity> left)
            throws InterruptedException {
        left.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        page.setup();
        settle();
    }

    /** J16: back from the background after aSplashMinMs -> event 400 and a new splash ad; not sooner,
     * and not for a splash, an IScreenActivity or an activity outside net.fenrelix. */
    @Test
    public void splashOnReturnFromBackground() throws Exception {
        SplashEvents events = new SplashEvents();
        EventBus.getDefault().register(events);
        try {
            settle();
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            settle();
            int shown = splashShows();

            game.pause().stop();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            game.start().resume();
            settle();
            assertEquals(0, events.count);

            game.pause().stop();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
            game.start().resume();
            settle();
            assertEquals(1, events.count);
            assertEquals(shown + 1, splashShows());

            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
            returnTo(splash, game);
            ActivityController<ScreenPage> screen = Robolectric.buildActivity(ScreenPage.class);
            returnTo(screen, splash);
            ActivityController<SceneTestActivity> outside = Robolectric.buildActivity(SceneTestActivity.class);
            returnTo(outside, screen);
            assertEquals(1, events.count);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}

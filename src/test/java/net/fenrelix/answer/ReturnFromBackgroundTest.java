package net.fenrelix.answer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.github.lanvelor.scene.SceneTestActivity;


import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.answer.ui.GameActivity;
import net.fenrelix.answer.ui.SplashActivity;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.ui.IScreenActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.GameServerTest;

@RunWith(RobolectricTestRunner.class)
public class ReturnFromBackgroundTest extends GameServerTest {
    /** Each test's Application and GameActivity subscribe to the process-wide EventBus: start each test on a fresh one. */
    @BeforeClass
    public static void freshEventBus() throws ReflectiveOperationException {
        // Clears EventBus's private static default, so the next getDefault() makes a new bus. This
        // depends on the field name defaultInstance.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A scene page inside net.fenrelix. */
    public static class ScreenPage extends IScreenActivity {
    }

    public static class SplashEvents {
        int count;

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            // Only code 400 counts; other events on the bus are ignored.
            if (event.getCode() == 400) count++;
        }
    }

    @After
    public void dropSubscribers() throws ReflectiveOperationException {
        // Runs after each test too, so the next test's subscribers do not share a bus with this
        // test's.
        freshEventBus();
    }

    static int splashShows() {
        // Counts only splash exposures: unit gm_splash with action ad_expose.
        return (int) server.calls("/track/ad").stream().filter(c -> c.get("unit_id").getAsString().equals("gm_splash")
                && c.get("action").getAsString().equals("ad_expose")).count();
    }

    /** Goes to the background for the given time, then brings the page to the front. */
    static void returnAfter(long ms, ActivityController<? extends Activity> left, Runnable page)
            throws InterruptedException {
        // Pausing and stopping the only started activity is what lets the app count as in the
        // background.
        left.pause().stop();
        // Moves the background timestamp back instead of waiting. For example, 31_000 makes the
        // app look 31 s gone.
        TgApplication.instance.appToBackgroundTimeMs -= ms;
        page.run();
        settle();
    }

    /** Back from the background after aSplashMinMs -> event 400 and a new splash ad; not sooner,
     * and not for a splash, an IScreenActivity or an activity outside net.fenrelix. */
    @Test
    public void splashOnReturnFromBackground() throws Exception {
        SplashEvents events = new SplashEvents();
        EventBus.getDefault().register(events);
        // Splash shows have a daily cap (gm_config), counted in the app's preferences.
        DataHelper.spUtils.remove("today_count_gm_splash");
        settle();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        settle();
        // Baseline: the launch itself may already have shown a splash.
        int shown = splashShows();

        // aSplashMinMs is 30 s.
        returnAfter(25_000, game, () -> game.restart().resume());
        // 25 s is under the 30 s minimum, so no event is posted.
        assertEquals(0, events.count);
        returnAfter(31_000, game, () -> game.restart().resume());
        assertEquals(1, events.count);
        assertEquals(shown + 1, splashShows());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        // These three returns each exceed 30 s, yet land on a SplashActivity, an IScreenActivity
        // and an activity outside net.fenrelix, so the count stays at 1.
        returnAfter(31_000, game, splash::setup);
        ActivityController<ScreenPage> screen = Robolectric.buildActivity(ScreenPage.class);
        returnAfter(31_000, splash, screen::setup);
        returnAfter(31_000, screen, () -> Robolectric.buildActivity(SceneTestActivity.class).setup());
        assertEquals(1, events.count);
    }
}

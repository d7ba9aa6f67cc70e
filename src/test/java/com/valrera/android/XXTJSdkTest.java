package com.valrera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.attr.AttrChecker;
import app.config.ActiveReporter;
import app.config.TimedReporter;
import app.device.report.ChannelReader;
import app.device.report.HttpUtil;
import app.device.report.OaidStore;
import app.device.report.ReportHelper;
import app.prefs.PrefsStore;
import standin.GameServerTest;
import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class XXTJSdkTest extends GameServerTest {

    private TrackerServer tracker;
    private final List<String> results = new ArrayList<>();
    private final XXTJSdk.BusiOpenCallback callback = new XXTJSdk.BusiOpenCallback() {
        @Override
        public void onBusiOpenResult(boolean isOpen) {
            results.add(String.valueOf(isOpen));
        }

        @Override
        public void onBusiOpenError() {
            results.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        tracker = TrackerServer.start();
        // Cleared in tearDown, so the local tracker's URL does not leak into other tests.
        System.setProperty("xxtj.server.url", tracker.url());
        // Robolectric does not reset these statics between tests; clearing them makes each test
        // start as a fresh install.
        ActiveReporter.instance = null;
        TimedReporter.instance = null;
        ChannelReader.channel = null;
        // A fixed ANDROID_ID that the entries in tracker.clicks are matched against.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-aaaa");
        XXTJSdk.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        tracker.stop();
        System.clearProperty("xxtj.server.url");
    }

    /**
     * Up to 600 rounds, which is 60 s of looper time plus real sleeps for the HTTP threads. It
     * fails if done never becomes true.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits for a new callback entry and returns the newest one.
     */
    private String awaitResult() throws InterruptedException {
        int before = results.size();
        await(() -> results.size() > before);
        return results.get(results.size() - 1);
    }

    @Test
    public void busiOpenThroughAttributionThenLocalWithinMinute() throws Exception {
        tracker.clicks.add("android-id-aaaa");
        XXTJSdk.isBusiOpen(callback);
        assertEquals("true", awaitResult());
        assertTrue(AttrChecker.isAttrChecked());
        assertEquals(1, tracker.count("attribution/check"));

        // Inside the minute: answered at once from local state, nothing goes to the tracker.
        XXTJSdk.isBusiOpen(callback);
        assertEquals(Arrays.asList("true", "true"), results);
        // The second answer made no new active or attribution request; both counts are still 1.
        assertEquals(1, tracker.count("active/report"));
        assertEquals(1, tracker.count("attribution/check"));
    }

    @Test
    public void attributionRetriesThenClosed() throws Exception {
        // The tracker holds another device's click only.
        tracker.clicks.add("android-id-zzzz");
        XXTJSdk.isBusiOpen(callback);
        assertEquals("false", awaitResult());
        // The first check on an install: one attempt and 5 retries.
        assertEquals(6, tracker.count("attribution/check"));
        // The attribution outcome with no match is also sent to the tracker as an event.
        await(() -> tracker.events.contains("[action=CHECKATTR_RESULT_NOATTR]"));

        XXTJSdk.isBusiOpen(callback);
        assertEquals("false", results.get(1));
    }

    @Test
    public void organicPathBelowAndAboveLimit() throws Exception {
        // This channel and version are listed under busic: the organic count decides.
        tracker.config = "{\"code\":\"0\",\"organic\":2,\"busic\":\"default-1\"}";
        tracker.clicks.add("android-id-aaaa");
        // This install alone has reported this channel and version.
        XXTJSdk.isBusiOpen(callback);
        assertEquals("false", awaitResult());
        assertFalse(AttrChecker.isForceBusiOpen());
        // Under busic, the organic count decides without any attribution check.
        assertEquals(0, tracker.count("attribution/check"));
        // The count request names this install's channel "default", which matches busic
        // "default-1".
        assertTrue(tracker.bodies.get(tracker.paths.indexOf("attribution/num")).contains("\"channel\":\"default\""));

        // Zeroing the stored TTL makes the next call ask the tracker again instead of answering
        // from local state.
        PrefsStore.setLong("KEY_AD_OPEN_TTL", 0L);
        // A second install of this build reports: the count reaches the limit.
        JSONObject other = new JSONObject().put("phoneId", "android-id-zzzz").put("mobileInfo", ReportHelper.buildDeviceJson());
        HttpUtil.postJson("active/report", other.toString(), null);
        await(() -> tracker.count("active/report") == 2);
        XXTJSdk.isBusiOpen(callback);
        assertEquals("true", awaitResult());
        assertTrue(AttrChecker.isForceBusiOpen());
        // Forced open by the count, the call then makes exactly one attribution check.
        assertEquals(1, tracker.count("attribution/check"));
    }

    @Test
    public void noConfigIsError() throws Exception {
        tracker.config = null;
        XXTJSdk.isBusiOpen(callback);
        // With no config, the active report is tried 3 times and then the callback gets an error;
        // attribution is never checked.
        assertEquals("error", awaitResult());
        assertEquals(3, tracker.count("active/report"));
        assertEquals(0, tracker.count("attribution/check"));
    }

    @Test
    public void eventsReachTrackerAsLines() throws Exception {
        XXTJSdk.setOAID("oaid-7f3");
        assertEquals("oaid-7f3", OaidStore.getSavedOaid(RuntimeEnvironment.getApplication()));

        XXTJSdk.onRewardVideoShow("default", "r1", "1.5");
        XXTJSdk.onFullVideoShow("default", "f1");
        XXTJSdk.onInterAdShow("default", "i1", "0.8");
        XXTJSdk.onNativeAdShow("default", "n1");
        XXTJSdk.onSplashShow("default", "s1", "");
        XXTJSdk.onUserEvent("login");
        XXTJSdk.onWithdraw("0.5");
        List<String> expected = Arrays.asList(
                "[action=ad_play,source=default,ad_type=reward_video,ad_video=Reward1,sourceid=r1,bidding=1.5]",
                "[action=ad_play,source=default,ad_type=full_video,ad_video=Full1,sourceid=f1]",
                "[action=interstitial_show,source=default,ad_type=interstitial,sourceid=i1,bidding=0.8]",
                "[action=native_show,source=default,ad_type=native,sourceid=n1]",
                "[action=banner_show,source=default,ad_type=banner,sourceid=s1]",
                "[action=USER_EVENT,source=login,ad_type=0,sourceid=0]",
                "[action=JB_WITHDRAW:0.5]");
        await(() -> tracker.events.size() >= expected.size());
        // The exact size proves no event was sent twice.
        assertEquals(expected.size(), tracker.events.size());
        assertTrue(tracker.events.containsAll(expected));
        // Each line carries the device's report with the kept OAID.
        synchronized (tracker.paths) {
            for (int i = 0; i < tracker.paths.size(); i++) {
                if ("event/report".equals(tracker.paths.get(i))) {
                    assertTrue(tracker.bodies.get(i).contains("oaid-7f3"));
                }
            }
        }
        // The shows load the timed config once a day.
        await(() -> tracker.count("active/report") >= 1);
        // Several shows still load the timed config only once.
        assertEquals(1, tracker.count("active/report"));
    }
}

package app.config;

import static com.valrera.android.XXTJSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrera.android.XXTJSdk;
import com.valrera.android.sdk.bean.InitConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServerTest;
import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest extends GameServerTest {

    private TrackerServer tracker;
    private final List<InitConfig> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        tracker = TrackerServer.start();
        // Set before init and cleared in tearDown, so each test points the SDK at its own tracker.
        System.setProperty("xxtj.server.url", tracker.url());
        // Drops the instance left by an earlier test, so getInstance builds a fresh reporter.
        ActiveReporter.instance = null;
        XXTJSdk.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        tracker.stop();
        System.clearProperty("xxtj.server.url");
    }

    @Test
    public void retriesThenKeepsConfig() throws Exception {
        // Two failed answers, then success: three requests in all and a single result.
        tracker.failActive = 2;
        tracker.config = "{\"code\":\"0\",\"organic\":42}";
        ActiveReporter.getInstance().report(results::add);
        // report answers asynchronously; await polls until the result arrives.
        await(() -> results.size() == 1);
        assertEquals(3, tracker.count("active/report"));
        assertEquals(42, results.get(0).organic);
        // The answer is kept: a new request starts from it.
        assertEquals(42, new ActiveReporter().getOrganic());
    }

    @Test
    public void givesUpAfterThreeBadAnswers() throws Exception {
        // Never valid JSON: after three attempts report gives up and passes null.
        tracker.config = "not json";
        ActiveReporter.getInstance().report(results::add);
        await(() -> results.size() == 1);
        assertNull(results.get(0));
        assertEquals(3, tracker.count("active/report"));
    }
}

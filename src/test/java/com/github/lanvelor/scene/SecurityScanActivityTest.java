package com.github.lanvelor.scene;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lanvelor.R;
import com.github.lanvelor.SceneConfigs;
import com.github.lanvelor.TgScene;
import com.github.lanvelor.scene.ui.SecurityScanView;
import com.google.gson.JsonObject;

import net.fenrelix.luckycalendar.gromore.GroMoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import standin.GameServerTest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanActivityTest extends GameServerTest {
    /**
     * Frames follow the clock, 16 ms apart: unpaused, Robolectric runs the scan's endlessly repeating
     * animation frame after frame at once and never gets idle.
     */
    @Before
    public void framesFollowClock() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Runs the main looper for ms, stopping at each task and at least every frame. */
    private static void run(long ms) {
        // The window is fixed from the clock once; now starts at the current time and is re-read
        // after each step.
        long until = SystemClock.uptimeMillis() + ms;
        for (long now = until - ms; now < until; now = SystemClock.uptimeMillis()) {
            shadowOf(getMainLooper()).idle();
            long next = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis();
            // Steps to the next queued task or 16 ms, whichever comes first, and never past the
            // end. Example: at now=1000 with a task at 1005 and the end at 1250, the step is 5 ms;
            // with no task due it is 16 ms; at 1240 it is 10 ms.
            long step = Math.min(next > now ? Math.min(next - now, 16) : 16, until - now);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    private static String state(SecurityScanView list, int i) {
        // In each row, child 1 is the item name and child 2 is its state text.
        return ((TextView) ((LinearLayout) list.getChildAt(i)).getChildAt(2)).getText().toString();
    }

    private static boolean adShown() {
        return adsShown() > 0;
    }

    private static int adsShown() {
        int n = 0;
        for (JsonObject call : server.calls) {
            JsonObject body = call.getAsJsonObject("body");
            // Only ad exposure calls are counted, and each one must carry the scene's full unit
            // and the animation scene.
            if ("/track/ad".equals(call.get("path").getAsString()) && "ad_expose".equals(body.get("action").getAsString())) {
                assertEquals("scene_full", body.get("unit_id").getAsString());
                assertEquals("scene_page_anim", body.get("scene").getAsString());
                n++;
            }
        }
        return n;
    }

    @Test
    public void scanRunsItemsThenEndPageAdAndResult() throws Exception {
        SceneConfigs configs = new SceneConfigs();
        // This unit id is what the end page's ad exposure must report, as checked in adsShown.
        configs.toponUnitFull = "scene_full";
        TgScene.updateConfigs(configs);
        SecurityScanActivity scan = Robolectric.buildActivity(SecurityScanActivity.class).setup().get();
        SecurityScanView list = scan.findViewById(R.id.security_scan_list_view);
        TextView num = scan.findViewById(R.id.tv_num);
        TextView problems = scan.findViewById(R.id.tv_problem_num);
        assertEquals(5, list.getChildCount());
        assertEquals("实时防护", ((TextView) ((LinearLayout) list.getChildAt(0)).getChildAt(1)).getText().toString());

        // Items finish in order, one scanning at a time, while the counter climbs.
        int lastNum = 0;
        Intent end = null;
        // Polls in 250 ms slices, for at most 40 s of looper time, until the scan starts the end
        // page.
        for (int ms = 0; ms < 40000 && end == null; ms += 250) {
            run(250);
            int scanning = 0, done = 0;
            for (int i = 0; i < 5; i++) {
                String s = state(list, i);
                if (s.startsWith("扫描中")) scanning++;
                // An item counts as finished when it reads "安全" or "已修复风险". The done count must
                // equal its index, so no item finishes before an earlier one.
                if (s.equals("安全") || s.equals("已修复风险")) {
                    assertEquals("items finish in order", i, done);
                    done++;
                }
            }
            assertTrue(scanning <= 1);
            int n = Integer.parseInt(num.getText().toString());
            // The counter never drops between polls and never goes above 100.
            assertTrue(n >= lastNum && n <= 100);
            lastNum = n;
            end = shadowOf(scan).getNextStartedActivity();
        }
        assertEquals(SecurityEndActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(scan.isFinishing());
        assertEquals("100", num.getText().toString());
        int fixed = 0;
        for (int i = 0; i < 5; i++) {
            if (state(list, i).equals("已修复风险")) fixed++;
        }
        // The problems line is visible only when at least one item was fixed, and then it shows
        // that count.
        assertEquals(fixed > 0 ? View.VISIBLE : View.INVISIBLE, problems.getVisibility());
        if (fixed > 0) assertEquals("已解决" + fixed + "个问题", problems.getText().toString());

        // The completion plays, then the scene's full-screen ad, then the result page; leaving and
        // coming back during the completion does not repeat them, with the ad loaded ahead.
        GroMoreManager.getCachedTTFullVideoAd(scan, "scene_full");
        // Lets the cache load's posted callbacks run before the end page asks for the ad.
        shadowOf(getMainLooper()).idle();
        ActivityController<SecurityEndActivity> endPage = Robolectric.buildActivity(SecurityEndActivity.class, end).setup();
        // Leaves and returns during the completion; this must not restart the animation, the ad or
        // the start of the result page.
        endPage.pause().resume();
        Intent result = null;
        // The sleep gives work off the main thread real time, and idleFor advances looper time.
        // The loop stops once both the result page and an exposure are seen, or after 400 rounds.
        for (int i = 0; i < 400 && (result == null || !adShown()); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (result == null) result = shadowOf(endPage.get()).getNextStartedActivity();
        }
        // Another half second of rounds, so that a repeated exposure or a second start would show
        // up before the counts below.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, adsShown());
        assertNull(shadowOf(endPage.get()).getNextStartedActivity());
        assertEquals(CMResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(endPage.get().isFinishing());
        CMResultActivity page = Robolectric.buildActivity(CMResultActivity.class, result).setup().get();
        assertEquals("扫描完成，手机已安全", ((TextView) page.findViewById(R.id.scene_content)).getText().toString());
    }

    @Test
    public void backClosesScanAndEndPageWithoutGoingOn() throws Exception {
        SecurityScanActivity scan = Robolectric.buildActivity(SecurityScanActivity.class).setup().get();
        // Four seconds is partway into the scan; the scan has not started the end page yet.
        run(4000);
        scan.findViewById(R.id.image_back_security).performClick();
        assertTrue(scan.isFinishing());
        // Thirty more seconds, past when the scan would end, and still nothing starts after back.
        run(30000);
        assertNull(shadowOf(scan).getNextStartedActivity());

        // Built without an intent; back must still close it before the completion leads anywhere.
        SecurityEndActivity endPage = Robolectric.buildActivity(SecurityEndActivity.class).setup().get();
        endPage.findViewById(R.id.image_back).performClick();
        assertTrue(endPage.isFinishing());
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(shadowOf(endPage).getNextStartedActivity());
    }
}

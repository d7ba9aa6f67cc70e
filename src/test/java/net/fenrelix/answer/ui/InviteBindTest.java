package net.fenrelix.answer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fm.openinstall.OpenInstall;

import net.fenrelix.luckycalendar.app.DataHelper;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.GameServerTest;

@RunWith(RobolectricTestRunner.class)
public class InviteBindTest extends GameServerTest {
    /**
     * Install data set through the static setter outlives this class, so it is cleared to keep
     * later test classes from launching with the last invite code.
     */
    @AfterClass
    public static void clearInstallData() {
        OpenInstall.setInstallData("", "");
    }

    /**
     * Each launch runs a whole activity lifecycle and tears it down, so the next launch is a new
     * GameActivity reading the install data afresh.
     */
    static void launchGame(String installData) throws InterruptedException {
        OpenInstall.setInstallData("default", installData);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        settle();
        game.pause().stop().destroy();
    }

    /** Install data with invite_code binds once; no code or bad JSON binds nothing. */
    @Test
    public void inviteCodeIsBoundOnce() throws Exception {
        settle();
        launchGame("{\"channel\":\"default\"}");
        launchGame("not json");
        assertTrue(server.calls("/v3/invite/bind").isEmpty());

        launchGame("{\"invite_code\":\"I90001\"}");
        // After the first bind, has_bind_invite keeps the second code from reaching the server.
        launchGame("{\"invite_code\":\"I90002\"}");
        assertEquals(1, server.calls("/v3/invite/bind").size());
        assertEquals("I90001", server.userOfDevice(DataHelper.device_id).get("inviter").getAsString());
        assertTrue(DataHelper.spUtils.getBoolean("has_bind_invite"));
    }
}

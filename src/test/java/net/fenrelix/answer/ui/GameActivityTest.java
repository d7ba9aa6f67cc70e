package net.fenrelix.answer.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.bridge.CocosBridge;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.app.DataHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServerTest;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends GameServerTest {
    /** Each test's Application and GameActivity subscribe to the process-wide EventBus: start each test on a fresh one. */
    @BeforeClass
    public static void freshEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void calmDown() throws ReflectiveOperationException {
        freshEventBus();
        // Restores what the tests change: an older server version, an empty risk verdict, no risk
        // info, and risk level 0.
        server.version.addProperty("version_name", "1.0.0");
        server.userChk = JsonParser.parseString("{\"r_a\":\"\",\"r_l\":0}").getAsJsonObject();
        DataHelper.rskInfo = null;
        if (DataHelper.getUser() != null) DataHelper.getUser().setRisk_level(0);
    }

    /** Opens the app as its launcher does: SplashActivity, then the Intent it starts. */
    static ActivityController<GameActivity> launch() throws InterruptedException {
        // Settles first so sign-in and configs are done before the splash decides where to go.
        settle();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // SplashActivity finishes itself once it has started the game.
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
        settle();
        return game;
    }

    static List<String> adRequests() {
        return server.calls("/track/ad").stream().filter(c -> c.get("action").getAsString().equals("ad_request"))
                .map(c -> c.get("unit_id").getAsString()).collect(Collectors.toList());
    }

    /** A newer version shows the notice; close hides it; the button opens the market and hides it. */
    @Test
    public void upgradeNoticeAndItsButtons() throws Exception {
        // At 1.0.0 there is no newer version, so the notice view is never made: null, not GONE.
        assertNull(launch().get().mUpgradeView);

        server.version.addProperty("version_name", "9.9.9");
        GameActivity game = launch().get();
        assertEquals(View.VISIBLE, game.mUpgradeView.getVisibility());
        game.mUpgradeView.findViewById(R.id.cocos_download_view_close).performClick();
        assertEquals(View.GONE, game.mUpgradeView.getVisibility());
        // Closing the notice starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());

        game = launch().get();
        game.mUpgradeView.findViewById(R.id.cocos_download_view_btn).performClick();
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link names the app's own package.
        assertEquals("market://details?id=net.fenrelix.acgyb", market.getDataString());
        assertEquals(View.GONE, game.mUpgradeView.getVisibility());
    }

    /** Captcha verdict -> captcha passed and verified, then preload and splash; notice -> warning. */
    @Test
    public void riskCheckLeadsToCaptchaWarningAndPreload() throws Exception {
        server.userChk = JsonParser.parseString("{\"r_a\":\"captcha\",\"r_l\":2}").getAsJsonObject();
        // Resets the daily splash counter so the cap does not hide the splash.
        DataHelper.spUtils.remove("today_count_gm_splash");
        // Baseline so that only this launch's ad requests are checked.
        int requests = adRequests().size();
        GameActivity game = launch().get();
        // The last blackbox sync is the one made by this launch.
        JsonObject blackbox = server.calls("/v3/device/sync_blackbox").get(server.calls("/v3/device/sync_blackbox").size() - 1);
        assertEquals("", blackbox.get("event_type").getAsString());
        assertTrue(blackbox.getAsJsonObject("app_status").has("com.tencent.mm"));
        List<JsonObject> verified = server.calls("/v3/td/captcha_verify");
        assertEquals("u_chk", verified.get(verified.size() - 1).get("scene").getAsString());
        // The captcha verdict is cleared to "" once the captcha has passed.
        assertEquals("", DataHelper.rskInfo.ra);
        assertEquals(2, DataHelper.getUser().getRisk_level());
        List<String> loaded = adRequests().subList(requests, adRequests().size());
        assertTrue(loaded.toString(), loaded.containsAll(List.of("gm_rv", "gm_full", "gm_int")));
        assertEquals(View.VISIBLE, game.mSplashView.getVisibility());
        assertEquals("AD", ((TextView) game.mSplashContainer.getChildAt(0)).getText().toString());

        // A notice shows the warning; risk 4 gets no preload and no splash.
        server.userChk = JsonParser.parseString("{\"r_a\":\"notice\",\"r_l\":4,\"wf\":\"ad_buy\","
                + "\"r_a_d\":{\"title\":\"风险提示\",\"content\":\"账号存在异常\"}}").getAsJsonObject();
        requests = adRequests().size();
        game = launch().get();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("风险提示", ((TextView) warning.findViewById(R.id.warning_title)).getText().toString());
        assertEquals("账号存在异常", ((TextView) warning.findViewById(R.id.warning_content)).getText().toString());
        warning.findViewById(R.id.warning_confirm).performClick();
        assertFalse(warning.isShowing());
        assertEquals("ad_buy", DataHelper.getUser().getSource());
        // Risk level 4 adds no ad requests at all.
        assertEquals(requests, adRequests().size());
        assertNull(game.mSplashView);
    }

    /** In login mode a start without a stored user, like one without WeChat, gets no splash. */
    @Test
    public void noSplashWithoutUserInLoginMode() throws Exception {
        DataHelper.spUtils.remove("today_count_gm_splash");
        settle();
        // Set after settle, since sign-in stores the configs that this field lives in.
        DataHelper.getConfigs().login_mode = 1;
        DataHelper.saveUser(null);
        GameActivity game = launch().get();
        assertFalse(game.isFinishing());
        assertNull(game.mSplashView);
        assertFalse(adRequests().contains("gm_splash"));
        DataHelper.getConfigs().login_mode = 0;
    }

    /** refreshAliyun at start, and event 1000002, sync the session token; userChk follows. */
    @Test
    public void aliyunTokenIsSynced() throws Exception {
        // A pending refreshAliyun makes the start sync the token with that event type, then clears
        // it.
        DataHelper.refreshAliyun = "install";
        launch();
        awaitCalls("/v5/device/sync_token", 1);
        assertEquals("", DataHelper.refreshAliyun);
        int checks = server.calls("/user/chk").size();
        EventBus.getDefault().post(new MessageEvent<>(1000002, "withdraw"));
        awaitCalls("/v5/device/sync_token", 2);
        List<JsonObject> synced = server.calls("/v5/device/sync_token");
        assertEquals("install", synced.get(0).get("event_type").getAsString());
        assertEquals("withdraw", synced.get(1).get("event_type").getAsString());
        assertFalse(synced.get(1).get("token").getAsString().isEmpty());
        // Event 1000002 leads to exactly one more /user/chk.
        assertEquals(checks + 1, server.calls("/user/chk").size());
    }

    static void awaitCalls(String path, int count) throws InterruptedException {
        // Waits up to 250 × 20 ms = 5 s, then checks the exact count, so extra calls fail the test
        // as well.
        for (int i = 0; i < 250 && server.calls(path).size() < count; i++) {
            Thread.sleep(20);
            settle();
        }
        settle();
        assertEquals(count, server.calls(path).size());
    }

    /** The share card shows name, coloured message and QR image; share sends it to WeChat whole; close fades it out. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareCard() throws Exception {
        GameActivity game = launch().get();
        CocosBridge.nativeFunc("{\"func\":\"showShare\"}");
        settle();
        View card = game.mShareView;
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Hi, 我是答题新人", ((TextView) card.findViewById(R.id.share_name)).getText().toString());
        Spanned msg = (Spanned) ((TextView) card.findViewById(R.id.share_msg)).getText();
        // Exactly two coloured spans. The first covers "成功提现".
        ForegroundColorSpan[] spans = msg.getSpans(0, msg.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("成功提现", msg.subSequence(msg.getSpanStart(spans[0]), msg.getSpanEnd(spans[0])).toString());
        assertEquals(server.userOfDevice(DataHelper.device_id).get("invite_qrcode").getAsString(), game.mQrCodeUrl);
        ImageView qr = card.findViewById(R.id.share_code);
        // The QR image loads asynchronously; this waits up to 5 s of real time for it.
        for (int i = 0; i < 250 && qr.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(qr.getDrawable());

        card.findViewById(R.id.share_btn).performClick();
        assertEquals("Wechat", JShareInterface.lastPlatformName);
        assertEquals(Platform.SHARE_IMAGE, JShareInterface.lastParams.getShareType());
        assertNotNull(JShareInterface.lastParams.getImageData());
        // The shared bitmap wraps the message rather than cutting it.
        assertTrue(((TextView) card.findViewById(R.id.share_msg)).getLineCount() > 1);

        card.findViewById(R.id.share_close).performClick();
        // Closing fades the card out. One second of looper time lets the fade finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, card.getVisibility());
    }

    /** Back key-up goes to the game; a connectivity change is told 1 s later, only when it differs. */
    @Test
    public void backKeyAndConnectivityChange() throws Exception {
        GameActivity game = launch().get();
        // Clears earlier calls into the game, so only what the back key sends is checked.
        Cocos2dxJavascriptJavaBridge.clear();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Key-down sends nothing to the game; only key-up does.
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated().isEmpty());
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // Must match the sent script exactly, including the space inside the func value.
        assertEquals(List.of("__TG_NATIVE_CALL('{\"func\":\"onBackPressed \"}')"), Cocos2dxJavascriptJavaBridge.evaluated());
        assertFalse(game.isFinishing());

        Cocos2dxJavascriptJavaBridge.clear();
        ConnectivityManager cm = Utils.getApp().getSystemService(ConnectivityManager.class);
        // A null active network reads as disconnected: isConnected and isWifi are both 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling without moving the clock delivers nothing; the change is told only after 1 s.
        shadowOf(getMainLooper()).idle();
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> told = Cocos2dxJavascriptJavaBridge.evaluated();
        assertEquals(1, told.size());
        // Strips the leading __TG_NATIVE_CALL(' and the trailing two characters ') to leave the
        // JSON.
        String json = told.get(0).substring("__TG_NATIVE_CALL('".length(), told.get(0).length() - 2);
        JsonObject call = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("networkChanged ", call.get("func").getAsString());
        assertEquals(0, call.get("isConnected").getAsInt());
        assertEquals(0, call.get("isWifi").getAsInt());

        // A second broadcast with the same state sends nothing new, even after 2 s.
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, Cocos2dxJavascriptJavaBridge.evaluated().size());
    }
}

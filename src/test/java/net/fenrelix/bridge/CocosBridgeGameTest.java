package net.fenrelix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.function.Consumer;

import net.fenrelix.acgyb.wxapi.WXEntryActivity;
import net.fenrelix.answer.ui.GameActivity;
import net.fenrelix.answer.ui.SplashActivity;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.ui.WebActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.GameServerTest;
import standin.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class CocosBridgeGameTest extends GameServerTest {
    /**
     * wechatLogin turns agreement off partway through; if it fails before turning it back on, this
     * restores it for later classes.
     */
    @AfterClass
    public static void agreeAgain() {
        WeChatApp.agree = true;
    }

    /** Each test's Application and GameActivity subscribe to the process-wide EventBus: start each test on a fresh one. */
    @BeforeClass
    public static void freshEventBus() throws ReflectiveOperationException {
        // EventBus.getDefault() builds a new bus when this static field is null, so clearing it
        // drops every subscriber left by earlier activities.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * The activities of the test just run are still subscribed; clearing after each test keeps
     * them from seeing the next test's events.
     */
    @After
    public void dropSubscribers() throws ReflectiveOperationException {
        freshEventBus();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the app as its launcher does, then hands the game's call to the bridge as the engine would. */
    static ActivityController<GameActivity> launchAndCall(String... calls) throws InterruptedException {
        settle();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The game is built from the intent the splash actually started, so any extras the splash
        // put in it reach the game.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        settle();
        call(calls);
        return game;
    }

    static void call(String... calls) throws InterruptedException {
        // Only what these calls cause is left in the evaluated list.
        Cocos2dxJavascriptJavaBridge.clear();
        for (String json : calls) CocosBridge.nativeFunc(json);
        settle();
    }

    /** The text of the latest toast (ToastUtils shows it in a view of its own). */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The model of the one callback the engine was asked to evaluate for this id. */
    static JsonObject callback(int id) {
        // Each callback is evaluated as __TG_CALLBACK_<id>('<json>'), with single quotes in the
        // JSON escaped.
        String prefix = "__TG_CALLBACK_" + id + "('";
        List<String> js = Cocos2dxJavascriptJavaBridge.evaluated();
        // Exactly one callback per id; on failure the message lists everything that was evaluated.
        assertEquals(js.toString(), 1, js.stream().filter(s -> s.startsWith(prefix)).count());
        String s = js.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
        // The cut drops the prefix and the trailing "')", so __TG_CALLBACK_7('{"code":1}') gives
        // {"code":1}.
        return JsonParser.parseString(s.substring(prefix.length(), s.length() - 2).replace("\\'", "'")).getAsJsonObject();
    }

    /** WeChat answers the auth request the app sent it; the answer is delivered to WXEntryActivity. */
    static String wechatAnswers(Consumer<String> beforeDelivery) throws InterruptedException {
        // Activities started earlier, such as the game itself, are skipped until the request to
        // WeChat.
        Intent request = shadowOf(app()).getNextStartedActivity();
        while (request != null && !WeChatApp.isRequest(request)) request = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no request sent to WeChat", request);
        // The answer carries WeChat's code, or null when WeChatApp.agree is false.
        String code = WeChatApp.answer(app(), request);
        // WeChat replies by starting WXEntryActivity with the code.
        Intent reply = shadowOf(app()).getNextStartedActivity();
        assertEquals("net.fenrelix.acgyb.wxapi.WXEntryActivity", reply.getComponent().getClassName());
        // Runs before the reply is delivered, so the test can change the server's state first.
        beforeDelivery.accept(code);
        // Only evaluations caused by the delivery are left for callback().
        Cocos2dxJavascriptJavaBridge.clear();
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        settle();
        return code;
    }

    /** loginWx -> WeChat's code -> server: user stored, toast, callback ok; failure: message, callback fail. */
    @Test
    public void wechatLogin() throws Exception {
        launchAndCall("{\"func\":\"loginWx\",\"callback\":7}");
        String code = wechatAnswers(c -> { });
        assertEquals(code, server.calls("/wechat/appauth").get(0).get("code").getAsString());
        assertEquals("绑定微信成功", toastText());
        JsonObject ok = callback(7);
        assertEquals(1, ok.get("code").getAsInt());
        // The test server derives the openid as "wx_" plus the code.
        assertEquals("wx_" + code, ok.getAsJsonObject("data").get("wx_openid").getAsString());
        assertTrue(DataHelper.getUser().hasBindWx());

        call("{\"func\":\"loginWx\",\"callback\":8}");
        wechatAnswers(c -> {
            JsonObject other = new JsonObject();
            other.addProperty("wx_openid", "wx_" + c);
            // Another account already holds this openid, so the server refuses the bind.
            server.users.put("other", other);
        });
        assertEquals("该微信已绑定其他账号", toastText());
        assertEquals(0, callback(8).get("code").getAsInt());

        WeChatApp.agree = false;
        int asked = server.calls("/wechat/appauth").size();
        call("{\"func\":\"loginWx\",\"callback\":9}");
        assertNull(wechatAnswers(c -> { }));
        // A refused authorisation yields no code, so nothing is sent to the server.
        assertEquals(asked, server.calls("/wechat/appauth").size());
        WeChatApp.agree = true;
    }

    /** An http(s) path opens WebActivity on that page; other paths open nothing. */
    @Test
    public void openUrl() throws Exception {
        launchAndCall("{\"func\":\"openUrl\",\"path\":\"https://help.example.com/faq\"}");
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("https://help.example.com/faq", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A non-http scheme and a missing path both open nothing.
        call("{\"func\":\"openUrl\",\"path\":\"weixin://dl/business\"}", "{\"func\":\"openUrl\"}");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** showToast is centred, long when durationIsLong > 0. */
    @Test
    public void showToast() throws Exception {
        launchAndCall("{\"func\":\"showToast\",\"msg\":\"答对了\",\"durationIsLong\":1}");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("答对了", toastText());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // Without durationIsLong the toast is short.
        call("{\"func\":\"showToast\",\"msg\":\"再试试\"}");
        assertEquals("再试试", toastText());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    /** logEvent is recorded by Umeng with its string params (stored when the game pauses); an object param drops it. */
    @Test
    // Umeng starts once per class loader: another instrumented package gives this test a loader of its own.
    @Config(instrumentedPackages = "net.fenrelix.luckycalendar.utils.")
    public void logEvent() throws Exception {
        // The event with an object param goes first; pausing the game makes Umeng store what it
        // recorded.
        launchAndCall("{\"func\":\"logEvent\",\"eventName\":\"bad\",\"params\":{\"o\":{\"a\":1}}}",
                "{\"func\":\"logEvent\",\"eventName\":\"answer\",\"params\":{\"level\":\"3\"}}").pause();
        String stored = null;
        // Umeng writes on its own schedule, so the database is polled for up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && stored == null; i++, Thread.sleep(50)) {
            // The database may not exist until the first write.
            if (!app().getDatabasePath("ua.db").exists()) continue;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("ua.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // Rows come back in insertion order, so a stored "bad" row would be read first and
            // fail the assertion.
            try (Cursor c = db.rawQuery("select __e, __s from __et where __e in ('answer', 'bad') order by id", null)) {
                // The params are read back through Umeng's own store, which wrote them.
                if (c.moveToNext()) stored = c.getString(0) + " " + new JSONObject(com.umeng.analytics.pro.h.a(app()).d(c.getString(1))).optString("level");
            }
            db.close();
        }
        assertEquals("answer 3", stored);
    }

    /** refreshTd re-runs the risk sync with its eventType; a repeat within 30 s is skipped. */
    @Test
    public void refreshTd() throws Exception {
        launchAndCall();
        int synced = server.calls("/v3/device/sync_blackbox").size();
        call("{\"func\":\"refreshTd\",\"eventType\":\"withdraw\"}");
        // The sync made at launch is under 30 s old, so this refresh is skipped.
        assertEquals(synced, server.calls("/v3/device/sync_blackbox").size());

        // The last refresh is back-dated 31 s, just past the 30 s window.
        DataHelper.spUtils.put("tongdun_refresh_time", System.currentTimeMillis() - 31_000);
        call("{\"func\":\"refreshTd\",\"eventType\":\"withdraw\"}");
        // This refresh falls within 30 s of the one before it, so only "withdraw" reaches the
        // server.
        call("{\"func\":\"refreshTd\",\"eventType\":\"again\"}");
        List<JsonObject> calls = server.calls("/v3/device/sync_blackbox");
        assertEquals(synced + 1, calls.size());
        assertEquals("withdraw", calls.get(synced).get("event_type").getAsString());
    }
}

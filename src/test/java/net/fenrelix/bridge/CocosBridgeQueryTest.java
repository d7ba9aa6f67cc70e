package net.fenrelix.bridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.fenrelix.answer.ui.GameActivity;
import net.fenrelix.luckycalendar.app.AppDefine;
import net.fenrelix.luckycalendar.app.DataHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameServerTest;

@RunWith(RobolectricTestRunner.class)
public class CocosBridgeQueryTest extends GameServerTest {
    /** Calls the bridge as the engine does and returns the one callback's model, unescaped. */
    static JsonObject ask(String func, int callbackId) {
        Cocos2dxJavascriptJavaBridge.clear();
        CocosBridge.nativeFunc("{\"func\":\"" + func + "\",\"callback\":" + callbackId + "}");
        // Runs what the call posted to the main looper, including its callback.
        shadowOf(getMainLooper()).idle();
        List<String> evaluated = Cocos2dxJavascriptJavaBridge.evaluated();
        assertEquals(1, evaluated.size());
        String prefix = "__TG_CALLBACK_" + callbackId + "('";
        String js = evaluated.get(0);
        // The whole script must read __TG_CALLBACK_<id>('...'); the message shows it when it
        // doesn't.
        assertTrue(js, js.startsWith(prefix) && js.endsWith("')"));
        StringBuilder json = new StringBuilder();
        // Undoes the escaping: \n and \r become newline and carriage return; any other escaped
        // character, such as \' or \\, stands for itself.
        for (int i = prefix.length(); i < js.length() - 2; i++) {
            char c = js.charAt(i);
            if (c == '\\') {
                c = js.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            json.append(c);
        }
        JsonObject model = JsonParser.parseString(json.toString()).getAsJsonObject();
        // Every query here answers with code 1.
        assertEquals(1, model.get("code").getAsInt());
        return model;
    }

    /** Each query answers with a callback; no callback or 0, and malformed JSON, get none. */
    @Test
    public void queriesAnswerThroughEngine() throws Exception {
        settle();
        Robolectric.buildActivity(GameActivity.class).setup();
        settle();

        assertEquals(server.userOfDevice(DataHelper.device_id).get("token").getAsString(),
                ask("getToken", 3).get("data").getAsString());
        assertEquals(DataHelper.getUid(), ask("getUserInfo", 4).getAsJsonObject("data").get("uid").getAsString());

        JsonObject config = ask("getServerConfig", 5).getAsJsonObject("data");
        assertEquals("https://api-acgyb-mm.backend.example", config.get("endpoint").getAsString());
        assertEquals("APP_ID_17", config.get("app_id").getAsString());
        assertEquals("答题", config.get("app_name").getAsString());
        // Environment 2 points at the qa endpoint and 1 at the dev endpoint.
        DataHelper.setCurrentEnv(2);
        assertEquals("https://qa-api-mm.staging.example", ask("getServerConfig", 6).getAsJsonObject("data").get("endpoint").getAsString());
        DataHelper.setCurrentEnv(1);
        assertEquals("http://dev-mm-px.staging.example", ask("getServerConfig", 7).getAsJsonObject("data").get("endpoint").getAsString());
        // The stored environment outlives this app: later apps would sign in to staging.
        DataHelper.setCurrentEnv(AppDefine.sEnvironment);

        JsonObject device = ask("getDeviceInfo", 8).getAsJsonObject("data");
        assertEquals("net.fenrelix.acgyb", device.get("pkg").getAsString());
        assertEquals("APP_ID_17", device.get("app_id").getAsString());
        // The manifest names no channel.
        assertEquals("default", device.get("sc").getAsString());
        assertEquals(1, ask("isNetworkConnected", 9).get("data").getAsInt());

        Cocos2dxJavascriptJavaBridge.clear();
        // No callback, callback 0 and truncated JSON must each evaluate nothing.
        CocosBridge.nativeFunc("{\"func\":\"getToken\"}");
        CocosBridge.nativeFunc("{\"func\":\"getToken\",\"callback\":0}");
        CocosBridge.nativeFunc("{\"func\":\"getToken\",");
        shadowOf(getMainLooper()).idle();
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated().isEmpty());
    }
}

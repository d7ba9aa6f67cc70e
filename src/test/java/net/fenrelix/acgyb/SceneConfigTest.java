package net.fenrelix.acgyb;

import com.github.lanvelor.SceneConfigs;
import com.github.lanvelor.TgScene;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fenrelix.luckycalendar.app.DataHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.GameServerTest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh Application, but static state such as TgScene.sceneConfigs carries over,
 * hence freshInstall().
 */
@RunWith(RobolectricTestRunner.class)
public class SceneConfigTest extends GameServerTest {
    /** The app with scenes on. */
    public static class SceneApplication extends AnswerApplication {
        @Override
        public boolean enableTgScene() {
            return true;
        }
    }

    @BeforeClass
    public static void serverSceneConfig() {
        // This is the server's default scene config for the class.
        // cachedThenServerSceneConfigApplied replaces it for its own steps.
        server.configs.put("scene_config", JsonParser.parseString("{\"toponUnitFull\":\"server_full\"}"));
    }

    /** The config in effect, its cache and the token outlive a test's app: the next test starts as a fresh install. */
    @After
    public void freshInstall() {
        TgScene.sceneConfigs = new SceneConfigs();
        DataHelper.spUtils.remove("last_scene_config");
        DataHelper.saveToken("");
    }

    private static int sceneConfigCalls() {
        int n = 0;
        for (JsonObject call : server.calls) {
            // Counts only scene config requests among all recorded calls.
            if ("/user/scene_config".equals(call.get("path").getAsString())) n++;
        }
        return n;
    }

    /** Runs initTgSceneConfig and waits for the server's answer to be handled. */
    private static void init(AnswerApplication app) throws Exception {
        // Waits up to 2 s for a new request, then runs 20 rounds of idling so the answer is
        // handled on the main thread. It returns even if no request came.
        int before = sceneConfigCalls();
        app.initTgSceneConfig();
        for (int i = 0; i < 200 && sceneConfigCalls() == before; i++) Thread.sleep(10);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void cachedThenServerSceneConfigApplied() throws Exception {
        AnswerApplication app = (AnswerApplication) RuntimeEnvironment.getApplication();
        // Captures the value in effect before any cache or server answer applies.
        String unit = TgScene.sceneConfigs.toponUnitFull;

        // A broken cache and a server without a scene config change nothing.
        DataHelper.spUtils.put("last_scene_config", "not json");
        server.configs.put("scene_config", JsonNull.INSTANCE);
        init(app);
        assertEquals(unit, TgScene.sceneConfigs.toponUnitFull);
        // A cache that fails to parse is left in place, not overwritten.
        assertEquals("not json", DataHelper.spUtils.getString("last_scene_config"));

        // The cache applies at once; the server's config then replaces it and is cached.
        DataHelper.spUtils.put("last_scene_config", "{\"toponUnitFull\":\"cached_full\"}");
        JsonObject fromServer = new JsonObject();
        fromServer.addProperty("toponUnitFull", "server_full");
        server.configs.put("scene_config", fromServer);
        // Called directly rather than through init(), so the cached value can be checked before
        // the server's answer is handled.
        app.initTgSceneConfig();
        assertEquals("cached_full", TgScene.sceneConfigs.toponUnitFull);
        // Waits up to 3 s for the server's value to replace the cached one.
        for (int i = 0; i < 300 && !"server_full".equals(TgScene.sceneConfigs.toponUnitFull); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("server_full", TgScene.sceneConfigs.toponUnitFull);
        assertEquals(fromServer.toString(), DataHelper.spUtils.getString("last_scene_config"));
    }

    /** A first start with scenes on asks before sign-in, and applies and caches the server's config. */
    @Test
    @Config(application = SceneApplication.class)
    public void firstStartAppliesServerSceneConfig() throws Exception {
        // The app's own start makes the request here; the test never calls initTgSceneConfig.
        settle();
        assertEquals("server_full", TgScene.sceneConfigs.toponUnitFull);
        assertEquals(server.configs.get("scene_config").toString(), DataHelper.spUtils.getString("last_scene_config"));
    }
}

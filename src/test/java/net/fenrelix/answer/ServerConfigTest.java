package net.fenrelix.answer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContextWrapper;

import com.tg.net.TGData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigTest {

    /**
     * Only getPackageName is overridden, so ServerConfig picks its URLs and app id from the given
     * name.
     */
    static ServerConfig configFor(String packageName) {
        return new ServerConfig(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        });
    }

    /** The list wins over the chain (case ignored), then the chain, then the shared default. */
    @Test
    public void picksUrlAndAppIdByPackage() {
        // A mixed-case name still matches the list because case is ignored.
        ServerConfig listed = configFor("NET.Fenrelix.awcgtn");
        assertEquals("https://api-awcgtn-mm.backend.example", listed.releaseUrl());
        assertEquals("APP_ID_02", listed.getAppId());

        ServerConfig chained = configFor("net.fenrelix.answerking");
        assertEquals("https://api-ask-mm.backend.example", chained.releaseUrl());
        assertEquals("APP_ID_21", chained.getAppId());

        // A package found in neither the list nor the chain gets the shared default.
        ServerConfig unknown = configFor("com.example.other");
        assertEquals("https://api-ans-mm.backend.example", unknown.releaseUrl());
        assertEquals("APP_ID_20", unknown.getAppId());
        // Only the release URL depends on the package; the test and pre URLs are the same.
        assertEquals(listed.testUrl(), unknown.testUrl());
        assertEquals(listed.preUrl(), unknown.preUrl());
    }

    /** TGData takes the environment's URL (2 test, 1 pre, else release); tg.server.url overrides it. */
    @Test
    public void tgDataUsesEnvironmentUrlUnlessOverridden() {
        ServerConfig config = configFor("net.fenrelix.acgyb");
        // The property is JVM-wide, so its prior value is saved here and restored in finally.
        String saved = System.getProperty("tg.server.url");
        System.clearProperty("tg.server.url");
        try {
            // Environments and expected URLs are paired by index: 2 test, 1 pre, 0 release.
            int[] envs = {2, 1, 0};
            String[] urls = {config.testUrl(), config.preUrl(), config.releaseUrl()};
            for (int i = 0; i < envs.length; i++) {
                TGData.init(RuntimeEnvironment.getApplication(), envs[i], Collections.emptyList(), config);
                assertEquals(urls[i], TGData.getBaseUrl());
            }
            System.setProperty("tg.server.url", "http://stand-in.test:8080");
            TGData.init(RuntimeEnvironment.getApplication(), 2, Collections.emptyList(), config);
            assertEquals("http://stand-in.test:8080", TGData.getBaseUrl());
        } finally {
            if (saved == null) System.clearProperty("tg.server.url");
            else System.setProperty("tg.server.url", saved);
        }
    }
}

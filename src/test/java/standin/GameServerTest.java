package standin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the tests that start the app: the app signs in at start, so each test class gets a
 * game-server stand-in of its own at tg.server.url. JUnit starts it before the subclass's own
 * BeforeClass and stops it after the subclass's AfterClass; a static method of the same name in a
 * subclass (startServer, stopServer) would hide these.
 */
public abstract class GameServerTest {
    protected static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
        // Set only after start returns, so the url always names a running server when the app
        // signs in at start.
        System.setProperty("tg.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that a class run later in the same JVM does not find this stopped server's
        // url.
        System.clearProperty("tg.server.url");
    }

    /** Runs the main looper until every call to the server has been answered and handled. */
    protected static void settle() throws InterruptedException {
        GameServer.settle(() -> shadowOf(getMainLooper()).idle());
    }
}

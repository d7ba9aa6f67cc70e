package net.fenrelix.acgyb;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.android.thdwj.activity.MainActivity;
import com.github.lanvelor.scene.SceneTestActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fenrelix.answer.ui.GameActivity;
import net.fenrelix.answer.ui.SplashActivity;
import net.fenrelix.bridge.CocosBridge;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.GameServer;
import standin.TrackerServer;

/**
 * Starts one program as its host would, under Robolectric (see README):
 * {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=net.fenrelix.acgyb.Launcher
 * -Dlauncher.program=game}.
 * Programs: game, guide, scenes.
 */
public class Launcher {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("launcher.program", args[0]);
        }
        Result result = new JUnitCore().run(Program.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Program {
        static GameServer gameServer;
        static TrackerServer trackerServer;

        /** The stand-in servers start before Robolectric creates the Application, which signs in. */
        @BeforeClass
        public static void startServers() throws Exception {
            gameServer = GameServer.start();
            trackerServer = TrackerServer.start();
            System.setProperty("tg.server.url", gameServer.url());
            System.setProperty("xxtj.server.url", trackerServer.url());
        }

        @AfterClass
        public static void stopServers() {
            gameServer.stop();
            trackerServer.stop();
        }

        @Test
        public void run() throws Exception {
            String program = System.getProperty("launcher.program", "game");
            switch (program) {
                case "game":
                    game();
                    break;
                case "guide":
                    show(Robolectric.buildActivity(MainActivity.class).setup().get(), program);
                    break;
                case "scenes":
                    show(Robolectric.buildActivity(SceneTestActivity.class).setup().get(), program);
                    break;
                default:
                    throw new IllegalArgumentException("no program " + program);
            }
        }

        void game() throws Exception {
            settle();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
            settle();
            show(game, "game");
            // The JS game's side: one bridge call a line, as the engine hands them to the app.
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                CocosBridge.nativeFunc(line);
                settle();
            }
        }

        static void settle() throws InterruptedException {
            GameServer.settle(() -> shadowOf(getMainLooper()).idle());
        }

        /** Prints the screen's visible text and writes a PNG of it under target/. */
        static void show(Activity activity, String name) throws Exception {
            shadowOf(getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The screen of the qualifiers above, in pixels.
            int width = 720;
            int height = 1280;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("== " + name + ": " + activity.getClass().getName());
            System.out.print(text);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", name + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getPath());
        }

        static void collectText(View view, StringBuilder text) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Only what lies on the screen: a pager's neighbouring pages are laid out beside it.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0
                    && view.getGlobalVisibleRect(new Rect())) {
                text.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectText(group.getChildAt(i), text);
                }
            }
        }
    }
}

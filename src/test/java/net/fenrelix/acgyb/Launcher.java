package net.fenrelix.acgyb;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.android.thdwj.activity.MainActivity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.github.lanvelor.scene.SceneTestActivity;
import com.tencent.klevin.base.webview.WebViewBase;
import com.tencent.klevin.base.webview.a.AndroidWebViewEngine;
import com.tencent.klevin.base.webview.a.WebChromeClientAdapter;
import com.tencent.klevin.base.webview.a.WebEvent;
import com.tencent.klevin.base.webview.a.WebViewClientAdapter;
import com.tencent.klevin.base.webview.a.WebViewEngine;
import com.tencent.klevin.base.webview.a.X5WebChromeClient;
import com.tencent.klevin.base.webview.a.X5WebViewClient;
import com.tencent.klevin.base.webview.a.X5WebViewEngine;
import com.tencent.klevin.base.webview.request.WebRequest;
import com.valrera.android.XXTJSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

import net.fenrelix.acgyb.wxapi.WXEntryActivity;
import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.ui.GameActivity;
import net.fenrelix.answer.ui.SplashActivity;
import net.fenrelix.bridge.CocosBridge;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.gromore.QtAdapterConfig;
import net.fenrelix.luckycalendar.gromore.QtRewardAdapter;
import net.fenrelix.luckycalendar.gromore.SimpleRewardedAdListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.GameServerTest;
import standin.TrackerServer;
import standin.WeChatApp;

/**
 * Starts one program as its host would, under Robolectric (see README):
 * {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=net.fenrelix.acgyb.Launcher
 * -Dlauncher.program=game}.
 * Programs: game, guide, scenes; and one example for each library: sdk (the reporting SDK),
 * webview (the web view engines), qt (the Qt ad adapters as GroMore loads them).
 */
public class Launcher {

    /**
     * Runs Program through JUnitCore so the chosen program runs inside Robolectric's sandbox. The
     * first argument overrides launcher.program, and the exit status is 0 only when the run
     * passed.
     */
    public static void main(String[] args) {
        if (args.length > 0) {
            // System properties are JVM-wide, so run() still sees this value inside the
            // Robolectric sandbox.
            System.setProperty("launcher.program", args[0]);
        }
        // JUnitCore prints nothing by itself, so each failure's trace is written to stderr.
        Result result = new JUnitCore().run(Program.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifiers give 360x640 dp at xhdpi, a factor of 2. That is 720x1280 px, the size show()
     * hard-codes. NATIVE graphics make draw() produce real pixels for the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Program extends GameServerTest {
        static TrackerServer trackerServer;

        /** The stand-ins start before Robolectric creates the Application, which signs in. */
        @BeforeClass
        public static void startTracker() throws Exception {
            trackerServer = TrackerServer.start();
            // The SDK reads the tracker's address from this property, so it has to be set before
            // the Application exists.
            System.setProperty("xxtj.server.url", trackerServer.url());
        }

        @AfterClass
        public static void stopTracker() {
            trackerServer.stop();
        }

        @Test
        public void run() throws Exception {
            // An unknown name reaches the default branch and throws, so a typo fails the run
            // instead of falling back to game.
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
                case "sdk":
                    sdk();
                    break;
                case "webview":
                    // The instance initializer runs after the engine's constructor has made
                    // webView. Each client only prints event names, so a dispatch reaching both
                    // clients shows up in the output.
                    webview(new AndroidWebViewEngine(RuntimeEnvironment.getApplication()) {
                        {
                            setClient(new WebViewClientAdapter(webView) {
                                @Override
                                protected void onEvent(WebEvent event) {
                                    System.out.println("page client: " + event.getName());
                                }
                            });
                            setChromeClient(new WebChromeClientAdapter() {
                                @Override
                                protected void onEvent(WebEvent event) {
                                    System.out.println("chrome client: " + event.getName());
                                }
                            });
                        }
                    });
                    // Same check for the X5 engine and its own client types.
                    webview(new X5WebViewEngine(RuntimeEnvironment.getApplication()) {
                        {
                            setClient(new X5WebViewClient(webView) {
                                @Override
                                protected void onEvent(WebEvent event) {
                                    System.out.println("x5 page client: " + event.getName());
                                }
                            });
                            setChromeClient(new X5WebChromeClient() {
                                @Override
                                protected void onEvent(WebEvent event) {
                                    System.out.println("x5 chrome client: " + event.getName());
                                }
                            });
                        }
                    });
                    break;
                case "qt":
                    qt();
                    break;
                default:
                    throw new IllegalArgumentException("no program " + program);
            }
        }

        /**
         * Order matters. The app first settles its sign-in, then SplashActivity hands over the
         * Intent that builds GameActivity.
         */
        void game() throws Exception {
            settle();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
            // The splash ad counts down before it shows the game.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
            show(game, "game");
            // The player plays once the start (risk check, ad preloads) has settled.
            settle();
            // The JS game's side: one bridge call a line, as the engine hands them to the app.
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // Reads until end of input. Blank lines are skipped, so a trailing newline sends no
            // bridge call.
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                CocosBridge.nativeFunc(line);
                settle();
                // Any bridge call may have sent a WeChat sign-in request, so it is answered after
                // every line.
                answerWeChat();
            }
        }

        /** The WeChat app answers the sign-in request that loginWx sent it (the stand-in's part). */
        static void answerWeChat() throws InterruptedException {
            Application app = RuntimeEnvironment.getApplication();
            // Drains every started activity. Intents that are not WeChat requests are dropped
            // unanswered.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (WeChatApp.isRequest(intent) && WeChatApp.answer(app, intent) != null) {
                    // The next started activity is the answer WeChatApp.answer sent back,
                    // delivered as WXEntryActivity would receive it.
                    Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
                    settle();
                }
            }
        }

        /** The reporting SDK: start, ask whether its business is open, report an ad show. */
        void sdk() throws Exception {
            XXTJSdk.init(RuntimeEnvironment.getApplication());
            // This is a one-element array so the anonymous callback can set it. Either the result
            // or the error ends the wait.
            boolean[] answered = {false};
            XXTJSdk.isBusiOpen(new XXTJSdk.BusiOpenCallback() {
                @Override
                public void onBusiOpenResult(boolean isOpen) {
                    System.out.println("isBusiOpen: " + isOpen);
                    answered[0] = true;
                }

                @Override
                public void onBusiOpenError() {
                    System.out.println("isBusiOpen: error");
                    answered[0] = true;
                }
            });
            // The attribution check retries on a timer: the looper's clock moves on while it waits.
            for (int i = 0; i < 1000 && !answered[0]; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            XXTJSdk.onRewardVideoShow("pangle", "gm_rv", "1.5");
            // Waits about 5 s of real time for the tracker to see reward_video, then prints
            // whatever it received either way.
            for (int i = 0; i < 500 && !trackerServer.events.toString().contains("reward_video"); i++) {
                Thread.sleep(10);
            }
            System.out.println("tracker received: " + trackerServer.events);
        }

        /** A web view engine: an event to both clients, a request to the page, then destroy. */
        void webview(WebViewEngine engine) {
            engine.dispatchEvent(new WebEvent("pageShown", null));
            engine.handleRequest(new WebRequest("https://example.com/landing"));
            // The engine is an anonymous subclass with an empty simple name. Its superclass name
            // tells the two engines apart.
            System.out.println(engine.getClass().getSuperclass().getSimpleName() + " loaded "
                    + shadowOf((WebView) findWebView(((WebViewBase) engine).getView())).getLastLoadedUrl());
            engine.destroy();
        }

        static View findWebView(View view) {
            // Unwraps X5 views until a platform WebView is reached. Any other view type throws
            // ClassCastException.
            return view instanceof WebView ? view : findWebView(((com.tencent.smtt.sdk.WebView) view).getView());
        }

        /** The Qt adapters as GroMore loads a custom network: initialise, load, show. */
        void qt() {
            QtAdapterConfig config = new QtAdapterConfig();
            config.setMediationListener(() -> System.out.println("qt: initialised"));
            config.initializeADN(TgApplication.instance, new GMCustomInitConfig(getString(R.string.QT_APP_ID)), new HashMap<>());
            // Lets the initialisation callback run before the load starts.
            shadowOf(getMainLooper()).idle();
            QtRewardAdapter adapter = new QtRewardAdapter();
            adapter.setMediationListener(new GMRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoAdLoad() {
                    System.out.println("qt: loaded");
                }

                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    System.out.println("qt: load failed " + adError.code);
                }
            }, new SimpleRewardedAdListener() {
                @Override
                public void onRewardedAdShow() {
                    System.out.println("qt: show");
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    System.out.println("qt: reward verified " + rewardItem.rewardVerify());
                }

                @Override
                public void onVideoComplete() {
                    System.out.println("qt: complete");
                }

                @Override
                public void onRewardedAdClosed() {
                    System.out.println("qt: closed");
                }
            });
            adapter.load(TgApplication.instance, new GMAdSlotRewardVideo.Builder().build(),
                    new GMCustomServiceConfig(getString(R.string.QT_SLOT_ID)));
            // The load's callbacks run here, before showAd asks for the ad.
            shadowOf(getMainLooper()).idle();
            adapter.showAd(Robolectric.buildActivity(Activity.class).setup().get());
            shadowOf(getMainLooper()).idle();
        }

        static String getString(int id) {
            return RuntimeEnvironment.getApplication().getString(id);
        }

        /** Prints the screen's visible text and writes a PNG of it under target/. */
        static void show(Activity activity, String name) throws Exception {
            // Runs pending main-thread work so the screen is in its current state before it is
            // measured.
            shadowOf(getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The screen of the qualifiers above, in pixels.
            int width = 720;
            int height = 1280;
            // Measuring and laying out at exactly the screen size lets collectText's visible-rect
            // check and draw() match that screen.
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
            // Creates target/ if it is absent; the result is not checked.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getPath());
        }

        static void collectText(View view, StringBuilder text) {
            // A view that is not visible hides its whole subtree, so its children are skipped too.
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

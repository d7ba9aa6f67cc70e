package com.tencent.klevin.base.webview.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.tencent.klevin.base.webview.request.WebRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServerTest;

@RunWith(RobolectricTestRunner.class)
public class WebViewEngineTest extends GameServerTest {

    /**
     * JUnit makes a new instance for each test, so seen never carries events from the other test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> seen = new ArrayList<>();

    @Test
    public void androidEngineFansOutAndLoads() {
        AndroidWebViewEngine engine = new AndroidWebViewEngine(context);
        // The engine returns the same view it keeps in webView.
        assertSame(engine.webView, engine.getView());
        engine.setClient(new WebViewClientAdapter(engine.webView) {
            @Override
            protected void onEvent(WebEvent event) {
                seen.add("page:" + event.getName());
            }
        });
        engine.setChromeClient(new WebChromeClientAdapter() {
            @Override
            protected void onEvent(WebEvent event) {
                seen.add("chrome:" + event.getName());
            }
        });
        engine.dispatchEvent(new WebEvent("pageShown", null));
        // One dispatch reaches both clients, the page client first and then the chrome client.
        assertEquals(Arrays.asList("page:pageShown", "chrome:pageShown"), seen);

        engine.handleRequest(new WebRequest("https://example.com/landing"));
        // handleRequest loads the request's URL into the engine's view.
        assertEquals("https://example.com/landing", shadowOf(engine.webView).getLastLoadedUrl());
        engine.destroy();
        // destroy is passed on to the view.
        assertTrue(shadowOf(engine.webView).wasDestroyCalled());
    }

    @Test
    public void x5EngineFansOutAndLoads() {
        X5WebViewEngine engine = new X5WebViewEngine(context);
        assertSame(engine.webView, engine.getView());
        engine.setClient(new X5WebViewClient(engine.webView) {
            @Override
            protected void onEvent(WebEvent event) {
                seen.add("page:" + event.getName());
            }
        });
        engine.setChromeClient(new X5WebChromeClient() {
            @Override
            protected void onEvent(WebEvent event) {
                seen.add("chrome:" + event.getName());
            }
        });
        engine.dispatchEvent(new WebEvent("pageShown", null));
        assertEquals(Arrays.asList("page:pageShown", "chrome:pageShown"), seen);

        // Without the X5 core, the X5 view runs on the system web view it wraps.
        WebView system = (WebView) engine.webView.getView();
        engine.handleRequest(new WebRequest("https://example.com/landing"));
        assertEquals("https://example.com/landing", shadowOf(system).getLastLoadedUrl());
        engine.destroy();
        // Destroy reaches the wrapped system view, not only the X5 wrapper.
        assertTrue(shadowOf(system).wasDestroyCalled());
    }
}

/*
 * Wraps an X5WebView in a WebViewBase and forwards engine calls to the X5 client and chrome client
 * registered on it. The constructor creates and attaches the view. The setters store each client
 * and register it on the view, and dispatchEvent and handleRequest forward only to clients that
 * are set.
 */
package com.tencent.klevin.base.webview.a;

import android.content.Context;

import com.tencent.klevin.base.webview.WebViewBase;
import com.tencent.klevin.base.webview.request.WebRequest;
import com.tencent.klevin.base.webview.x5.X5WebView;

public class X5WebViewEngine extends WebViewBase implements WebViewEngine {
    protected final X5WebView webView;
    protected X5WebViewClient client;
    protected X5WebChromeClient chromeClient;

    public X5WebViewEngine(Context context) {
        // The field cannot be set before super runs, so the base receives null and attachWebView
        // supplies the view once it exists.
        super(null);
        webView = new X5WebView(context);
        attachWebView(webView);
    }
    protected void setClient(X5WebViewClient client) {
        this.client = client;
        webView.setWebViewClient(this.client);
    }

    protected void setChromeClient(X5WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
        webView.setWebChromeClient(this.chromeClient);
    }

    @Override
    public void dispatchEvent(WebEvent event) {
        // Event order is client, then chrome client, and a null one is skipped.
        if (client != null) {
            client.dispatchEvent(event);
        }
        if (chromeClient != null) {
            chromeClient.dispatchEvent(event);
        }
    }

    @Override
    public void destroy() {
        // Destroying the view leaves both client fields set.
        webView.destroy();
    }

    @Override
    public void handleRequest(WebRequest request) {
        // With no client registered, the request is ignored.
        if (client != null) {
            client.handleRequest(request);
        }
    }
}

/*
 * Wraps a platform AndroidWebView in a WebViewBase and forwards engine calls to whichever adapters
 * are registered on it. The constructor creates and attaches the view. The two setters store each
 * adapter and register it on the view. Events and requests are then passed to those adapters, and
 * any that is unset is skipped.
 */
package com.tencent.klevin.base.webview.a;

import android.content.Context;

import com.tencent.klevin.base.webview.WebViewBase;
import com.tencent.klevin.base.webview.request.WebRequest;
import com.tencent.klevin.base.webview.system.AndroidWebView;

public class AndroidWebViewEngine extends WebViewBase implements WebViewEngine {
    protected final AndroidWebView webView;
    protected WebViewClientAdapter client;
    protected WebChromeClientAdapter chromeClient;

    public AndroidWebViewEngine(Context context) {
        // The webView field can only be assigned after the super call, so the base gets null and
        // the view is attached right after.
        super(null);
        webView = new AndroidWebView(context);
        attachWebView(webView);
    }
    protected void setClient(WebViewClientAdapter client) {
        this.client = client;
        webView.setWebViewClient(this.client);
    }

    protected void setChromeClient(WebChromeClientAdapter chromeClient) {
        this.chromeClient = chromeClient;
        webView.setWebChromeClient(this.chromeClient);
    }

    @Override
    public void dispatchEvent(WebEvent event) {
        // Events reach the client first, then the chrome client.
        if (client != null) {
            client.dispatchEvent(event);
        }
        if (chromeClient != null) {
            chromeClient.dispatchEvent(event);
        }
    }

    @Override
    public void destroy() {
        // Only the view is destroyed; the adapter fields keep their references.
        webView.destroy();
    }

    @Override
    public void handleRequest(WebRequest request) {
        // Requests go only to the client, so with no client set a request is dropped without
        // notice.
        if (client != null) {
            client.handleRequest(request);
        }
    }
}

package com.tencent.klevin.base.webview.a;

import com.tencent.klevin.base.webview.request.WebRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Page client of the X5 web view. Requests load in the view it serves; events go to
 * {@link #onEvent}, which subclasses override.
 */
public class X5WebViewClient extends WebViewClient {
    protected final WebView webView;

    public X5WebViewClient(WebView webView) {
        this.webView = webView;
    }

    public void dispatchEvent(WebEvent event) {
        onEvent(event);
    }

    public void handleRequest(WebRequest request) {
        webView.loadUrl(request.getUrl(), request.getHeaders());
    }

    protected void onEvent(WebEvent event) {
    }
}

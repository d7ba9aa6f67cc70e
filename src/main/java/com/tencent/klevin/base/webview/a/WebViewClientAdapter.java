package com.tencent.klevin.base.webview.a;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.klevin.base.webview.request.WebRequest;

/**
 * Page client of the platform web view. Requests load in the view it serves; events go to
 * {@link #onEvent}, which subclasses override.
 */
public class WebViewClientAdapter extends WebViewClient {
    protected final WebView webView;

    public WebViewClientAdapter(WebView webView) {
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

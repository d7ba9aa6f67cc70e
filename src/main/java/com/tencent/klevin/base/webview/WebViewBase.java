package com.tencent.klevin.base.webview;

import android.view.View;

/**
 * Holds the view of a web view engine, so the engine can be placed on screen.
 */
public class WebViewBase {
    protected View webView;

    public WebViewBase(View webView) {
        this.webView = webView;
    }

    protected void attachWebView(View webView) {
        this.webView = webView;
    }

    public View getView() {
        return webView;
    }
}

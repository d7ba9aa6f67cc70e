package com.tencent.klevin.base.webview.a;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the platform web view. Events go to {@link #onEvent}, which subclasses
 * override.
 */
public class WebChromeClientAdapter extends WebChromeClient {

    public void dispatchEvent(WebEvent event) {
        onEvent(event);
    }

    protected void onEvent(WebEvent event) {
    }
}

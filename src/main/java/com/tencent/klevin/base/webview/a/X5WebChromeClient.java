package com.tencent.klevin.base.webview.a;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Chrome client of the X5 web view. Events go to {@link #onEvent}, which subclasses override.
 */
public class X5WebChromeClient extends WebChromeClient {

    public void dispatchEvent(WebEvent event) {
        onEvent(event);
    }

    protected void onEvent(WebEvent event) {
    }
}

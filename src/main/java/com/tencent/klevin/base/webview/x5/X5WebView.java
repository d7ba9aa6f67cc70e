package com.tencent.klevin.base.webview.x5;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view that X5WebViewEngine drives.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }
}

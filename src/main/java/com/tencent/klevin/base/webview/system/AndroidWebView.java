package com.tencent.klevin.base.webview.system;

import android.content.Context;
import android.webkit.WebView;

/**
 * The platform web view that AndroidWebViewEngine drives.
 */
public class AndroidWebView extends WebView {

    public AndroidWebView(Context context) {
        super(context);
    }
}

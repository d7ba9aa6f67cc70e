package com.tencent.klevin.base.webview.a;

import com.tencent.klevin.base.webview.request.WebRequest;

/**
 * A web view engine: fans events out to its clients, hands requests to its page client.
 */
public interface WebViewEngine {

    void dispatchEvent(WebEvent event);

    void handleRequest(WebRequest request);

    void destroy();
}

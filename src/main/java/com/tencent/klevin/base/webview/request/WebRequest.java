package com.tencent.klevin.base.webview.request;

import java.util.HashMap;
import java.util.Map;

/**
 * What the page is asked to load: a URL and the headers sent with it.
 */
public class WebRequest {
    private final String url;
    private final Map<String, String> headers = new HashMap<>();

    public WebRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}

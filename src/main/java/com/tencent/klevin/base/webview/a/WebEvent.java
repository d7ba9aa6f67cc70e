package com.tencent.klevin.base.webview.a;

/**
 * An event that an engine hands to its clients: a name and its data.
 */
public class WebEvent {
    private final String name;
    private final Object data;

    public WebEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}

// Stand-in for the GroMore (TTMediation) SDK: the custom network's settings from the mediation
// config, handed to the adapter configuration at start.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {
    private final String appId;

    public GMCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}

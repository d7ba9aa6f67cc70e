// Stand-in for the GroMore (TTMediation) SDK: the custom network's slot that a load is for.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomServiceConfig {
    private final String adnNetworkSlotId;

    public GMCustomServiceConfig(String adnNetworkSlotId) {
        this.adnNetworkSlotId = adnNetworkSlotId;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    @Override
    public String toString() {
        return "GMCustomServiceConfig{slotId=" + adnNetworkSlotId + "}";
    }
}

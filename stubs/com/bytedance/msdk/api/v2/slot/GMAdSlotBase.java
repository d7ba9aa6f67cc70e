// Stand-in for the GroMore (TTMediation) SDK: what every ad slot carries.
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

public class GMAdSlotBase {
    boolean muted;
    float volume;
    int downloadType;
    int orientation;
    String userId;
    String rewardName;
    int rewardAmount;
    int imageWidth;
    int imageHeight;
    Map<String, String> customData;
    GMAdSlotGDTOption gdtOption;
    GMAdSlotBaiduOption baiduOption;

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}

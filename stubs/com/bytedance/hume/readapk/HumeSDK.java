// Stand-in for the Hume SDK's channel reader, not the vendor's code.
// The app here is not installed from a channel-signed APK, so there is no channel: "".
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}

// Stand-in for Walle's channel reader, not the vendor's code.
// The app here is not installed from a channel-signed APK, so there is no channel: null.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}

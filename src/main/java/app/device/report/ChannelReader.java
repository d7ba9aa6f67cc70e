package app.device.report;

import app.core.SdkCore;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Reads the app's channel from the "CHANNEL" meta-data of its manifest, "default" when none is set.
 */
public class ChannelReader {

    public static String channel;

    public static String getChannel() {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = SdkCore.context.getPackageManager().getApplicationInfo(
                        SdkCore.context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object meta = info.metaData.get("CHANNEL");
                    value = meta == null ? null : String.valueOf(meta);
                }
            } catch (Exception e) {
            }
            channel = TextUtils.isEmpty(value) ? "default" : value;
        }
        return channel;
    }

}

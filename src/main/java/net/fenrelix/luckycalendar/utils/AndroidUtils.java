package net.fenrelix.luckycalendar.utils;

import android.content.Context;

import com.blankj.utilcode.util.MetaDataUtils;

public class AndroidUtils {

    /**
     * 打包时写入 AndroidManifest meta-data 的渠道名（UMENG_CHANNEL），没有时返回 null
     */
    public static String getApkChannel(Context context) {
        // MetaDataUtils gives the text "null" for a key the manifest lacks.
        String channel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL");
        // Only the exact text "null" is mapped; an empty value is returned as is.
        return "null".equals(channel) ? null : channel;
    }
}

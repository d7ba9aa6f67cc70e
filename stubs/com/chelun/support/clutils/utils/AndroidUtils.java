// Stand-in for chelun's clutils AndroidUtils, not the vendor's code.
package com.chelun.support.clutils.utils;

import android.content.Context;

public class AndroidUtils {
    /** The system's HTTP user agent. */
    public static String getSystemUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** This device has no OAID provider, so the OAID is empty. */
    public static String getOAID(Context context) {
        return "";
    }
}

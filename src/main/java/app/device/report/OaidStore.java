package app.device.report;

import app.core.SdkCore;

import android.content.Context;

public class OaidStore {

    public static String getSavedOaid(Context context) {
        return context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE).getString("oaid", "");
    }

    public static void saveOaid(String oaid) {
        SdkCore.context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE)
                .edit().putString("oaid", oaid).commit();
    }

}

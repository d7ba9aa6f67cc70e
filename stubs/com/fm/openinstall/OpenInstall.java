// Stand-in for the OpenInstall SDK, not the vendor's code.
// getInstall answers, posted to the main looper, with the install data that a run or a test
// handed to setInstallData (empty channel and data until then).
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    private static volatile AppData installData = new AppData("", "");

    public static void setInstallData(String channel, String data) {
        installData = new AppData(channel, data);
    }

    public static void getInstall(AppInstallAdapter adapter) {
        AppData appData = installData;
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(appData));
    }
}

// Stand-in for the Qutoutiao (lotks) ad SDK: one loaded ad.
package cn.lotks.bridge.api;

import android.app.Activity;

public interface ILotAdObjectProxy {
    String getAdId();

    int getCPM();

    String getTitle();

    String getDes();

    int getMaterialType();

    void showRewardVideo(Activity activity);
}

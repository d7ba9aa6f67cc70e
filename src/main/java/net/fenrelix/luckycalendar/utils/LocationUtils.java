package net.fenrelix.luckycalendar.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.LogUtils;

import net.fenrelix.luckycalendar.app.DataHelper;

/**
 * 高德单次定位，结果写入 DataHelper 缓存后再交给调用方（可为 null）
 */
public class LocationUtils {

    /**
     * One fix per call: the client destroys itself after the first callback, success or not. Setup
     * exceptions are printed and swallowed, and listener is then never called.
     */
    public static void startLocation(Context context, AMapLocationListener listener) {
        try {
            //高德隐私合规：须在创建定位客户端前告知
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);

            // Application context, so the client does not hold the caller's Activity.
            AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // Only successful fixes are cached; on error the earlier DataHelper values
                    // stay.
                    if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        saveLocation(location);
                    } else if (location != null) {
                        LogUtils.d("Location", "error: " + location.getErrorCode() + ", " + location.getErrorInfo());
                    }
                    if (listener != null) {
                        // listener gets error and null locations too, not only successes.
                        listener.onLocationChanged(location);
                    }
                    // After listener, inside the client's own callback, so each request is
                    // released once.
                    client.onDestroy();
                }
            });
            client.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void saveLocation(AMapLocation location) {
        // Stored as decimal text, e.g. 39.9042 becomes "39.9042".
        DataHelper.setLat(String.valueOf(location.getLatitude()));
        DataHelper.setLon(String.valueOf(location.getLongitude()));
        DataHelper.setLocationType(String.valueOf(location.getLocationType()));
        DataHelper.setAddress(location.getAddress());
        DataHelper.setProvince(location.getProvince());
        DataHelper.setCity(location.getCity());
        DataHelper.setDistrict(location.getDistrict());
        DataHelper.setCityCode(location.getCityCode());
        DataHelper.setAdCode(location.getAdCode());
        DataHelper.setStreet(location.getStreet());
        DataHelper.setPoiName(location.getPoiName());
    }
}

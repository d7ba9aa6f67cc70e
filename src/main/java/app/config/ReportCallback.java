package app.config;

import com.valrera.android.sdk.bean.InitConfig;

public interface ReportCallback {

    /**
     * config may be null when the request gave up or nothing is cached.
     */
    void onResult(InitConfig config);

}

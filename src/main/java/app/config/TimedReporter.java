package app.config;

import app.util.DateUtils;
import app.prefs.PrefsStore;

import com.valrera.android.sdk.bean.InitConfig;

public class TimedReporter extends BaseRequest<InitConfig> {

    public static TimedReporter instance;

    public static synchronized TimedReporter getInstance() {
        if (instance == null) {
            instance = new TimedReporter();
        }
        return instance;
    }

    @Override
    public String getApiPath() {
        return "active/report";
    }

    @Override
    public boolean canRequest() {
        return true;
    }

    @Override
    public void request() {
        super.request();
        // Stamped right after sending, before any reply, so a failed attempt still counts as a
        // report.
        PrefsStore.setLong("LAST_REPORT_TTL", System.currentTimeMillis());
    }

    public void reportIfExpired() {
        try {
            // A missing timestamp reads as 0.
            long last = PrefsStore.getLong("LAST_REPORT_TTL", 0L);
            if (!DateUtils.isSameDay(System.currentTimeMillis(), last)) {
                request();
            }
        } catch (Exception e) {
        }
    }

    // Reports again after five minutes or on a new day.
    public void reportIfStale() {
        try {
            long last = PrefsStore.getLong("LAST_REPORT_TTL", 0L);
            // abs makes a clock moved backwards count as elapsed time as well.
            if (Math.abs(System.currentTimeMillis() - last) > 300000L || !DateUtils.isSameDay(System.currentTimeMillis(), last)) {
                request();
            }
        } catch (Exception e) {
        }
    }

}

package app.device.report;

import org.json.JSONObject;

/**
 * Sends one event line to the tracker together with the device's report info. Failures are
 * dropped: reporting never gets in the app's way.
 */
public class EventReporter {

    public static void reportEvent(String line) throws Exception {
        JSONObject body = new JSONObject();
        body.put("phoneId", ReportHelper.getDeviceAndroidId());
        body.put("flag", ReportHelper.getRandomId());
        body.put("ab", ReportHelper.buildReportInfo());
        body.put("event", line);
        HttpUtil.postJson("event/report", body.toString(), null);
    }

}

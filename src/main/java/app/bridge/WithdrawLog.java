package app.bridge;

import app.device.report.OaidStore;
import app.device.report.ReportHelper;

import android.text.TextUtils;

public class WithdrawLog {

    public static void logWithdraw(String amount) {
        ReportHelper.logAction("JB_WITHDRAW:" + amount);
    }

    /**
     * Null or empty ids are skipped, so OaidStore is not called with them.
     */
    public static void saveOaidIfNotEmpty(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            OaidStore.saveOaid(oaid);
        }
    }

}

package app.bridge;

import app.device.report.OaidStore;
import app.device.report.ReportHelper;

import android.text.TextUtils;

public class WithdrawLog {

    public static void logWithdraw(String phone) {
        ReportHelper.logAction("JB_WITHDRAW:" + phone);
    }

    public static void logIfNotEmpty(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            OaidStore.saveOaid(oaid);
        }
    }

}

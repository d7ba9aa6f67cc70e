package app.util;

import app.device.report.ReportHelper;

public class ErrorLogger {

    public static void logError(String errorCode, Throwable throwable) {
        // Sends the throwable's toString (class and message), not its stack trace.
        ReportHelper.logAction(errorCode + ":" + throwable);
    }

}

package net.fenrelix.tgwebview.utils;

import java.util.Calendar;

public class DateUtils {

    /**
     * 时间戳（ms）是否在今天（本地时区）
     */
    public static boolean isToday(long timeMs) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMs);
        // Year and day of year in the default time zone, so 23:59 and 00:01 the next day differ.
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }
}

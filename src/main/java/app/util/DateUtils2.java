package app.util;

import java.util.Calendar;

public class DateUtils2 {

    public static int parseIntSafe(String s) {
        try {
            int v = Integer.valueOf(s);
            return v;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        boolean same = false;
        if (calendar.get(1) == calendar2.get(1) &&
                calendar.get(2) == calendar2.get(2) &&
                calendar.get(5) == calendar2.get(5)) {
            same = true;
        }

        return same;
    }

}

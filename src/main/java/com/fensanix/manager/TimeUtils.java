/*
 * Formats an epoch-millisecond string as local time yyyyMMddHHmmss, returning an empty string for
 * null.
 */
package com.fensanix.manager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Non-numeric input makes Long.valueOf throw NumberFormatException.
     */
    public static String fomatTimestamp(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        String date = "";
        if (timestamp != null) {
            long timeLong = Long.valueOf(timestamp);
            Date d = new Date(timeLong);
            date = format.format(d);
        }
        return date;
    }
}

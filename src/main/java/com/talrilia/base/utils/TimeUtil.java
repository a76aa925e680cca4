/*
 * Formats epoch-millisecond timestamps into display strings and parses date strings back. The
 * formatters live in static ThreadLocal fields, so each thread uses its own SimpleDateFormat. Most
 * helpers fetch the calling thread's formatter, point its Calendar at the timestamp and format it.
 * parserTimeTypeNew instead picks a relative wording by comparing the calendar year and day of
 * year with the current time.
 */
package com.talrilia.base.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 处理时间的工具类 */
public class TimeUtil {
    public static final long SECOND = 1000;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;
    public static final long WEEK = 7 * DAY;
    /**
     * All units are milliseconds, and YEAR is a fixed 365 days, so leap years are not counted.
     */
    public static final long YEAR = 365 * DAY;

    /** 每个线程持有一个日期格式化对象 */
    public static class DateFormatThreadLocal extends ThreadLocal<DateFormat> {

        String pattern;

        public DateFormatThreadLocal(String pattern_) {
            pattern = pattern_;
        }

        @Override
        protected DateFormat initialValue() {
            // Runs once per thread, on that thread's first get. Each thread therefore gets its own
            // SimpleDateFormat, which is not thread-safe. Locale.CHINA fixes names such as the
            // weekday printed for EEEE.
            return new SimpleDateFormat(pattern, Locale.CHINA);
        }

        @Override
        public void set(DateFormat format) {
            super.set(format);
        }

        @Override
        public DateFormat get() {
            return super.get();
        }

        @Override
        public void remove() {
            super.remove();
        }

    }

    /** 获取日期组件 */
    public static class CalendarThreadLocal extends ThreadLocal<Calendar> {
        String pattern;

        public CalendarThreadLocal() {

        }

        @Override
        protected Calendar initialValue() {
            // Each thread gets one Calendar that every caller on that thread resets. A value read
            // from it holds only until the next setTimeInMillis.
            return Calendar.getInstance(Locale.CHINA);
        }

        @Override
        public void set(Calendar calendar) {
            super.set(calendar);
        }

        @Override
        public Calendar get() {
            return super.get();
        }

        @Override
        public void remove() {
            super.remove();
        }
    }

    public static final DateFormatThreadLocal timeFormatter = new DateFormatThreadLocal("HH:mm");
    public static final DateFormatThreadLocal mdFormatter = new DateFormatThreadLocal("MM月dd日");
    public static final DateFormatThreadLocal dateFormatter = new DateFormatThreadLocal("yyyy-MM-dd");
    public static final DateFormatThreadLocal dateFormatter2yearchars = new DateFormatThreadLocal("yy-MM-dd");
    public static final DateFormatThreadLocal dateTimeFormatter = new DateFormatThreadLocal("yyyy-MM-dd HH:mm");
    static DateFormatThreadLocal monthDayCnFormatter = new DateFormatThreadLocal("MM月dd日 HH:mm");
    static final DateFormatThreadLocal monthDayEnFormatter = new DateFormatThreadLocal("MM-dd HH:mm");

    /**
     * SimpleDateFormat copies non-letter characters literally, so these patterns print fixed words
     * for "day before yesterday" and "yesterday" ahead of HH:mm.
     */
    static DateFormatThreadLocal twoDayAgoFormatter = new DateFormatThreadLocal("前天 HH:mm");
    static DateFormatThreadLocal oneDayAgoFormatter = new DateFormatThreadLocal("昨天 HH:mm");
    static DateFormatThreadLocal currentDayFormatter = new DateFormatThreadLocal("MM/dd HH:mm EEEE");
    static CalendarThreadLocal calendarThreadLocal = new CalendarThreadLocal();
    public final static DateFormatThreadLocal shortDateFormatter = new DateFormatThreadLocal("yy/MM/dd");
    public final static DateFormatThreadLocal date8charFormatter = new DateFormatThreadLocal("yyyyMMdd");
    public final static DateFormatThreadLocal dateFormatterBy = new DateFormatThreadLocal("yyyy/MM/dd");
    public final static DateFormatThreadLocal datetimeFormatter = new DateFormatThreadLocal("yyyyMMddHHmmss");
    /**
     * 避免每次调用时都创建 SimpleDateFormat
     */
    public final static DateFormatThreadLocal commentDateFormatter = new DateFormatThreadLocal("MM-dd HH:mm");

    /** 解析时间戳串 */
    public static String parserTimeTypeNew(String lastUpdateTime) {
        // Long.parseLong throws NumberFormatException for text that is not a whole number after
        // trimming. trim throws on null.
        long lastUpdateTimeMillis = Long.parseLong(lastUpdateTime.trim());
        return parserTimeTypeNew(lastUpdateTimeMillis);
    }

    public static String parserTime(long lastUpdateTimeMillis) {
        Date d = null;
        String fmtStr = "";
        long currentTimeMillis = System.currentTimeMillis();

        // A zero timestamp is read as "now", so an unset value prints the current month, day and
        // time.
        if (lastUpdateTimeMillis == 0) {
            lastUpdateTimeMillis = currentTimeMillis;
        }
        final Calendar cal = calendarThreadLocal.get();
        cal.setTimeInMillis(lastUpdateTimeMillis);
        d = cal.getTime();
        fmtStr = monthDayCnFormatter.get().format(d);
        return fmtStr;
    }

    public static String parserTimeTypeNew(long lastUpdateTimeMillis) {
        Date d = null;
        String fmtStr = "";
        long currentTimeMillis = System.currentTimeMillis();

        if (lastUpdateTimeMillis == 0) {
            lastUpdateTimeMillis = currentTimeMillis;
        }
        final Calendar cal = calendarThreadLocal.get();
        // The one per-thread Calendar is read for the current year and day first, then moved to
        // the update time. Swapping these steps would compare the update time with itself.
        cal.setTimeInMillis(currentTimeMillis);
        int currentYear = cal.get(Calendar.YEAR);
        int currentDaysInYear = cal.get(Calendar.DAY_OF_YEAR);

        cal.setTimeInMillis(lastUpdateTimeMillis);
        int lastUpdateYear = cal.get(Calendar.YEAR);
        int lastUpdateDaysInYear = cal.get(Calendar.DAY_OF_YEAR);
        d = cal.getTime();
        // 跨年输出yyyy-MM-dd HH:mm
        if (currentYear != lastUpdateYear) {
            // Any year difference prints the full date and time, even when the two times are only
            // hours apart across New Year.
            fmtStr = dateTimeFormatter.get().format(d);
        } else {
            // A day-of-year gap of 3 or more prints month and day, and gaps of 2 and 1 use the
            // fixed-word patterns. A gap of 0, or a negative gap for a later time in the same
            // year, goes to the elapsed-time checks.
            if (currentDaysInYear - lastUpdateDaysInYear > 2) {
                // 大于2天输出m月d日 hh:mm
                fmtStr = monthDayCnFormatter.get().format(d);
            } else if (currentDaysInYear - lastUpdateDaysInYear == 2) {
                // 前天 hh:mm
                fmtStr = twoDayAgoFormatter.get().format(d);
            } else if (currentDaysInYear - lastUpdateDaysInYear == 1) {
                // 昨天 hh:mm
                fmtStr = oneDayAgoFormatter.get().format(d);
            } else {
                // 今天
                long t = currentTimeMillis - lastUpdateTimeMillis;
                // At least one hour elapsed shows HH:mm, and over one minute shows whole minutes.
                // Up to one minute, including a negative t for a future timestamp, shows the "just
                // now" text.
                if (t >= HOUR) {
                    // 一小时及以上
                    fmtStr = timeFormatter.get().format(d);
                } else if (t < HOUR && t > MINUTE) {

                    // Integer division floors, so t = 150000 gives 150000 / 60000 = 2 and the text
                    // "2分钟前".
                    int minutes = (int) (t / MINUTE);
                    if (minutes < 1) {
                        minutes = 1;
                    }
                    fmtStr = minutes + "分钟前";
                } else {
                    fmtStr = "刚刚";
                }
            }
        }
        return fmtStr;
    }

    /** 获取时分 */
    public static String formatTime(long timestamp) {
        DateFormat df = timeFormatter.get();
        // Reuses the formatter's own per-thread Calendar instead of allocating one.
        Calendar cal = df.getCalendar();
        cal.setTimeInMillis(timestamp);
        return df.format(cal.getTime());
    }

    /** 获取月日 */
    public static String formatTimeByDate(long timestamp) {
        DateFormat df = mdFormatter.get();
        Calendar cal = df.getCalendar();
        cal.setTimeInMillis(timestamp);
        return df.format(cal.getTime());
    }

    /** 获取年月日时分 */
    public static String formatTimeYMDhs(long timestamp) {
        DateFormat df = dateTimeFormatter.get();
        Calendar cal = df.getCalendar();
        cal.setTimeInMillis(timestamp);
        return df.format(cal.getTime());
    }

    /** 获取年月日 */
    public static String formatTimeYMD(long timestamp) {
        // DateFormat.format(Object) treats a Number as epoch milliseconds, so the boxed long is
        // formatted without building a Date.
        return dateFormatter.get().format(timestamp).toString();
    }

    /** 获取系统当前日期之后几天的日期 */
    public static String getNextDay(int n) {
        DateFormat df = dateFormatterBy.get();
        Calendar cal = df.getCalendar();
        cal.setTime(new Date());
        // n counts calendar days from today and may be negative. With n = -1 the result is
        // yesterday as yyyy/MM/dd.
        cal.add(Calendar.DATE, n);
        return df.format(cal.getTime());
    }
    /** 解析时间戳串 */
    public static String parserTimeType1(String lastUpdateTime) {
        long lastUpdateTimeMillis = Long.parseLong(lastUpdateTime.trim());
        DateFormat df = monthDayEnFormatter.get();
        Calendar cal = df.getCalendar();
        cal.setTimeInMillis(lastUpdateTimeMillis);
        return df.format(cal.getTime());
    }

    /** 获取系统当前日期时间及星期 */
    public static String getOpenTimeDate() {
        DateFormat df = currentDayFormatter.get();
        Calendar cal = df.getCalendar();
        cal.setTime(new Date());
        return df.format(cal.getTime()).toString();
    }

    /**
     * 由日期(yyyy/MM/dd)得到时间戳，解析失败返回0
     */
    public static long getTimesByDate(String time) {
        // A parsed day maps to its midnight in the default time zone. On ParseException the trace
        // is printed and 0 is returned, so 0 also means failure.
        long start = 0;
        DateFormat df = dateFormatterBy.get();
        try {
            Date date = df.parse(time);
            start = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return start;
    }


    /**
     * @param time 时间戳
     * @return 评论的时间格式，MM-dd HH:mm
     */
    public static String getCommentDate(long time) {
        // Uses its own ThreadLocal with the same pattern as monthDayEnFormatter, and formats the
        // boxed long as milliseconds.
        return commentDateFormatter.get().format(time).toString();
    }

    // 获取日期描述：今天、昨天或年月日
    public static String getTimesDate(long timestamp,
                                      long curTime) {
        // New Calendars in the default locale and zone, so the per-thread Calendar is left
        // untouched.
        Calendar curCal = Calendar.getInstance();
        curCal.setTimeInMillis(curTime);
        Calendar tarCal = Calendar.getInstance();
        tarCal.setTimeInMillis(timestamp);
        // Only same-year timestamps can read as today or yesterday. A day gap of 0 gives today and
        // 1 gives yesterday. Any other gap, including a future day, falls back to yyyy-MM-dd.
        if (curCal.get(Calendar.YEAR) == tarCal.get(Calendar.YEAR)) {
            int n = curCal.get(Calendar.DAY_OF_YEAR)
                    - tarCal.get(Calendar.DAY_OF_YEAR);
            if (n == 0) {
                return "今天";
            } else if (n == 1) {
                return "昨天";
            } else {
                return formatTimeYMD(timestamp);
            }
        }
        return formatTimeYMD(timestamp);
    }

}

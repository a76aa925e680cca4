/*
 * Tracks a market session from a server timestamp. The constructor records that time together with
 * the device's elapsed-realtime clock, and turns the HHmmss open and close values into epoch
 * milliseconds on the same day. getDate and isTrading estimate the current server time by adding
 * the elapsed time since construction, so changes to the device wall clock do not affect them.
 */
package com.talrilia.caidao.hangqing.bean;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ExchangeInfo {
    private String code;
    private long time;
    private long systemTime;
    private long openTime;
    private long closeTime;
    private int openTimeD;
    private int closeTimeD;

    protected static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    public ExchangeInfo(String code, long time, int openTime, int closeTime) {
        this.code = code;
        try {
            this.time = time;
            this.openTimeD = openTime;
            this.closeTimeD = closeTime;
            systemTime = SystemClock.elapsedRealtime();
            String date = FORMAT.format(time);
            // Dividing the yyyyMMddHHmmss number by 1000000 keeps yyyyMMdd. Multiplying back and
            // adding an HHmmss value such as 93000 rebuilds that day's time. Format and parse
            // share one default time zone.
            long day = Long.parseLong(date) / 1000000;
            this.openTime = FORMAT.parse(String.valueOf(day * 1000000 + openTime)).getTime();
            this.closeTime = FORMAT.parse(String.valueOf(day * 1000000 + closeTime)).getTime();
        } catch (ParseException | NumberFormatException ignored) {
        }
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        // Construction time plus elapsed time: 60000 ms after construction this gives time +
        // 60000. From closeTime onward the result stays fixed at closeTime.
        long currTime = time + SystemClock.elapsedRealtime() - systemTime;
        if (currTime < closeTime) {
            return FORMAT.format(currTime);
        } else {
            return FORMAT.format(closeTime);
        }
    }

    public long getOpenTime() {
        return openTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    /**
     * Compares against the raw HHmmss values passed to the constructor, not the epoch times.
     */
    public boolean hasChanged(long openTime, long closeTime) {
        return openTimeD != openTime || closeTimeD != closeTime;
    }

    public boolean isTrading() {
        long currTime = time + SystemClock.elapsedRealtime() - systemTime;
        // Both bounds are inclusive. If parsing failed, openTime and closeTime stay 0 and this
        // returns false.
        if (currTime < openTime || currTime > closeTime) {
            return false;
        }
        return true;
    }
}

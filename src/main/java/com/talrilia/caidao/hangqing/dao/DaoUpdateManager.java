/*
 * Schedules a broadcast with the update-database action to repeat daily at 09:25 UTC+8, converted
 * to the device's time zone. The constructor fixes the target time in the calendar first and then
 * arms the alarm from it. That order matters, because initAlarmManager reads the calendar. init()
 * hands out one shared instance.
 */
package com.talrilia.caidao.hangqing.dao;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

public class DaoUpdateManager {
	public static final String UPDATE_ACTION = "UPDATE_DATABASE";
	public static final int HOUR = 9;
	public static final int MINUTE = 25;
	public static final int SECOND = 0;
	private static final int HOUR_MILLISEC = 3600000;
	
	private Calendar calendar;
	private AlarmManager alarmManager;
	private PendingIntent pi;
	private Context context;
	private static DaoUpdateManager instance;
	
	public DaoUpdateManager(Context context) {
		this.context = context;
		initAlarmCalendar();
		initAlarmManager();
	}
	private void initAlarmCalendar() {
		calendar = Calendar.getInstance();
		TimeZone chinaZone = TimeZone.getTimeZone("GMT+8:00");
		int offset_china = chinaZone.getRawOffset();
		TimeZone localZone = TimeZone.getDefault();
		int offset_local = localZone.getRawOffset();
		// Hour difference between the local and UTC+8 raw offsets: a UTC device gives (0 -
		// 28800000) / 3600000 = -8, so the alarm hour becomes 9 - 8 = 1.
		int offset = (offset_local - offset_china) / HOUR_MILLISEC;
		int alarm_hour = HOUR + offset;
		// Hours outside 0..23 move the date: at UTC-5 the hour is 9 - 13 = -4, which becomes 20 on
		// the previous day.
		if (alarm_hour > 23) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			alarm_hour -= 24;
		} else if (alarm_hour < 0) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			alarm_hour += 24;
		}
		calendar.set(Calendar.HOUR_OF_DAY, alarm_hour);
		calendar.set(Calendar.MINUTE, MINUTE);
		calendar.set(Calendar.SECOND, SECOND);
	}
	public static DaoUpdateManager init(Context context) {
		if (instance == null) {
			synchronized (DaoUpdateManager.class) {
				if (instance == null)
					instance = new DaoUpdateManager(context);
			}
		}
		return instance;
	}
	private void initAlarmManager() {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A start time that has already passed is moved ahead by whole days, so the first broadcast is
		// not fired at once.
		long startTime = getAlarmTime();
		while (startTime < System.currentTimeMillis()) 
			startTime += AlarmManager.INTERVAL_DAY;
		//安排提醒事件
		Intent intent = buildIntent();
		// The PendingIntent is kept in a field so cancelAlarm can cancel this same alarm.
		pi = PendingIntent.getBroadcast(context, 0, intent, 0); 
		//RTC 按系统时钟每天触发一次广播
		alarmManager.setRepeating(AlarmManager.RTC, startTime, AlarmManager.INTERVAL_DAY, pi);
	}
	private Intent buildIntent() {
		// 闹钟触发时发送的更新数据库广播
		Intent intent = new Intent();
		intent.setAction(UPDATE_ACTION);
		intent.putExtra("msg", "开始提醒");
		return intent;
	}
	public long getAlarmTime() {
		return calendar.getTimeInMillis();
	}
	public Calendar getAlarmCalendar() {
		return calendar;
	}
	public void cancelAlarm() {
		alarmManager.cancel(pi);
	}
}

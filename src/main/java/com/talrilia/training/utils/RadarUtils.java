/*
 * Turns numeric strings from radar plans into display text and merges three kinds of radar lists
 * into one list of RadarListItem. getYield and getTime format values, and getDays counts days
 * between timestamps given in seconds. getRadars copies the fields of whichever source list is
 * given into new items. Every method is static and none keeps state between calls.
 */
package com.talrilia.training.utils;

import com.talrilia.base.utils.HLog;
import com.talrilia.training.bean.DiscoverRadarListItem;
import com.talrilia.training.bean.MyRadarListItem;
import com.talrilia.training.bean.RadarListItem;
import com.talrilia.training.bean.TeacherRadarListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RadarUtils {
	/**
	 * 获取百分比,若isInt为true，则返回整数部分，否则返回小数部分
	 */
	public static String getYield(String yield, Boolean isInt){
		String beforeDecimal = "";
		String afterDecimal = "";
		// Null or empty yield leaves both parts empty. Otherwise the value is rounded to two
		// decimals with a dot separator and split at the dot. For example, "3.1" becomes "3.10",
		// which gives "3" when isInt is true and ".10" otherwise; the decimal part keeps its dot.
		// isInt must not be null, since it is unboxed in the return.
		if (yield != null && !yield.equals("")) {
			Float yieldValue = Float.valueOf(yield).floatValue();
			String yieldString = String.format(Locale.US, "%.2f", yieldValue);
			int index = yieldString.lastIndexOf(".");
			beforeDecimal = yieldString.substring(0, index);
			afterDecimal = yieldString.substring(index);
		}
		return isInt ? beforeDecimal : afterDecimal;
	}

	/**
	 * 返回两个时间之间的天数
	 */
	public static int getDays(String aPlanTime, String successendTime,
			String systemTime) {
		// All three inputs are timestamps in seconds and must parse as numbers. Each is scaled to
		// milliseconds, and the difference is divided back down by the number of milliseconds in a
		// day.
		float aPlanTimeMillis = Float.valueOf(aPlanTime).floatValue() * 1000;
		float successendTimeMillis = Float.valueOf(successendTime).floatValue() * 1000;
		float systemTimeMillis = Float.valueOf(systemTime).floatValue() * 1000;

		// A successendTime of 0 means the span runs to systemTime instead. For example, aPlanTime
		// 0, successendTime 0 and systemTime 172800 give 172800000 / 86400000 = 2 days. Math.round
		// takes the result to the nearest whole day.
		return (successendTimeMillis == 0) ? Math.round((systemTimeMillis - aPlanTimeMillis) / 60 / 60 / 24 / 1000) : Math.round((successendTimeMillis - aPlanTimeMillis) / 60 / 60 / 24 / 1000);
	}

	public static String getTime(String planTime, String format) {
		String sendTime = "";

		// Null or empty planTime returns an empty string.
		if (planTime != null && !planTime.equals("")) {
			// planTime is in seconds and may be fractional. The fraction is dropped before scaling
			// to milliseconds, so "1.9" becomes 1000 ms.
			long planTimeTemp = Double.valueOf(planTime).longValue();
			planTimeTemp = planTimeTemp * 1000;

			// The pattern is applied with the device's default locale and time zone.
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			// 获得发布时间
			Date date = new Date(planTimeTemp);

			sendTime = formatter.format(date);
		}
		return sendTime;
	}

	public static List<RadarListItem> getRadars(
			List<TeacherRadarListItem> teacherRadarList,
			List<DiscoverRadarListItem> discoverRadarList,
			List<MyRadarListItem> myRadarList) {
		// Only one source list is used: the first non-null of teacherRadarList, discoverRadarList
		// and myRadarList, in that order. When all three are null, size stays 0 and the result is
		// an empty list.
		List<RadarListItem> listitems = new ArrayList<RadarListItem>();

		int size = 0;

		if (teacherRadarList != null) {
			size = teacherRadarList.size();
		} else if (discoverRadarList != null) {
			size = discoverRadarList.size();
		} else if (myRadarList != null) {
			size = myRadarList.size();
		}

		HLog.e("TeacherRadarActivity", size);

		for (int i = 0; i < size; i++) {
			// 生成雷达实体类
			RadarListItem listitem = new RadarListItem();

			// This test repeats the choice made for size, so index i always stays within the list
			// that was measured.
			if (teacherRadarList != null) {
				// 从讲师雷达转换而来
				listitem.setTargetIncome(teacherRadarList.get(i)
						.getTargetIncome());
				listitem.setaPlanId(teacherRadarList.get(i).getaPlanId());
				listitem.setaPlanName(teacherRadarList.get(i).getaPlanName());
				listitem.setStatus(teacherRadarList.get(i).getStatus());
				listitem.setAdviserStyle(teacherRadarList.get(i)
						.getAdviserStyle());
				listitem.setaPlanTradingDays(teacherRadarList.get(i)
						.getaPlanTradingDays());
				listitem.setReleaseTime(teacherRadarList.get(i)
						.getReleaseTime());
				listitem.setStockPostTime(teacherRadarList.get(i)
						.getStockPostTime());
				listitem.setSuccessEndTime(teacherRadarList.get(i)
						.getSuccessEndTime());
				listitem.setFailEndTime(teacherRadarList.get(i).getFailEndTime());
				listitem.setJoinTime(teacherRadarList.get(i).getJoinTime());
				listitem.setHighestIncrease(teacherRadarList.get(i)
						.getHighestIncrease());
				listitem.setNowIncome(teacherRadarList.get(i).getNowIncome());
				listitem.setTargetIncome(teacherRadarList.get(i)
						.getTargetIncome());
				listitem.setHighestIncome(teacherRadarList.get(i)
						.getHighestIncome());
				listitem.setRemainingNumber(teacherRadarList.get(i)
						.getRemainingNumber());
				// Only teacher entries supply instruction, chooseTactic, haveBuy, productId and
				// priceId. Items built from the other lists leave these fields at whatever
				// RadarListItem holds by default.
				listitem.setInstruction(teacherRadarList.get(i).getInstruction());
				listitem.setChooseTactic(teacherRadarList.get(i).getChooseTactic());
				listitem.setHaveBuy(teacherRadarList.get(i).getHaveBuy());
				listitem.setStockName(teacherRadarList.get(i).getStockName());
				listitem.setStockCode(teacherRadarList.get(i).getStockCode());
				listitem.setProductId(teacherRadarList.get(i).getProductId());
				listitem.setPriceId(teacherRadarList.get(i).getPriceId());
				listitem.setPlanPrice(teacherRadarList.get(i).getPlanPrice());
				listitem.setGoalIncome(teacherRadarList.get(i).getGoalIncome());
				listitem.setTeacherId(teacherRadarList.get(i).getTeacherId());
				listitem.setTeacherName(teacherRadarList.get(i).getTeacherName());
				listitem.setTeacherImage(teacherRadarList.get(i)
						.getTeacherImage());
				listitem.setTeacherCompany(teacherRadarList.get(i)
						.getTeacherCompany());
				listitem.setTotalDays(teacherRadarList.get(i).getTotalDays());
				listitem.setOverDays(teacherRadarList.get(i).getOverDays());
			} else if (discoverRadarList != null) {
				// 从发现雷达转换而来
				listitem.setTargetIncome(discoverRadarList.get(i)
						.getTargetIncome());
				listitem.setaPlanId(discoverRadarList.get(i).getaPlanId());
				listitem.setaPlanName(discoverRadarList.get(i).getaPlanName());
				listitem.setStatus(discoverRadarList.get(i).getStatus());
				listitem.setAdviserStyle(discoverRadarList.get(i)
						.getAdviserStyle());
				listitem.setaPlanTradingDays(discoverRadarList.get(i)
						.getaPlanTradingDays());
				listitem.setReleaseTime(discoverRadarList.get(i)
						.getReleaseTime());
				listitem.setStockPostTime(discoverRadarList.get(i)
						.getStockPostTime());
				listitem.setSuccessEndTime(discoverRadarList.get(i)
						.getSuccessEndTime());
				listitem.setFailEndTime(discoverRadarList.get(i).getFailEndTime());
				listitem.setJoinTime(discoverRadarList.get(i).getJoinTime());
				listitem.setHighestIncrease(discoverRadarList.get(i)
						.getHighestIncrease());
				listitem.setNowIncome(discoverRadarList.get(i).getNowIncome());
				listitem.setTargetIncome(discoverRadarList.get(i)
						.getTargetIncome());
				listitem.setHighestIncome(discoverRadarList.get(i)
						.getHighestIncome());
				listitem.setRemainingNumber(discoverRadarList.get(i)
						.getRemainingNumber());
				listitem.setStockName(discoverRadarList.get(i).getStockName());
				listitem.setStockCode(discoverRadarList.get(i).getStockCode());
				// Discover entries supply planPrice and both end times, but none of the product,
				// price, instruction or purchase fields that teacher entries carry.
				listitem.setPlanPrice(discoverRadarList.get(i).getPlanPrice());
				listitem.setGoalIncome(discoverRadarList.get(i).getGoalIncome());
				listitem.setTeacherId(discoverRadarList.get(i).getTeacherId());
				listitem.setTeacherName(discoverRadarList.get(i).getTeacherName());
				listitem.setTeacherImage(discoverRadarList.get(i)
						.getTeacherImage());
				listitem.setTeacherCompany(discoverRadarList.get(i)
						.getTeacherCompany());
				listitem.setTotalDays(discoverRadarList.get(i).getTotalDays());
				listitem.setOverDays(discoverRadarList.get(i).getOverDays());
			} else if (myRadarList != null) {
				// 从我的雷达转换而来
				listitem.setTargetIncome(myRadarList.get(i).getTargetIncome());
				listitem.setaPlanId(myRadarList.get(i).getaPlanId());
				listitem.setaPlanName(myRadarList.get(i).getaPlanName());
				listitem.setStatus(myRadarList.get(i).getStatus());
				listitem.setAdviserStyle(myRadarList.get(i).getAdviserStyle());
				listitem.setaPlanTradingDays(myRadarList.get(i)
						.getaPlanTradingDays());
				listitem.setReleaseTime(myRadarList.get(i).getReleaseTime());
				listitem.setStockPostTime(myRadarList.get(i).getStockPostTime());
				listitem.setJoinTime(myRadarList.get(i).getJoinTime());
				listitem.setHighestIncrease(myRadarList.get(i)
						.getHighestIncrease());
				listitem.setNowIncome(myRadarList.get(i).getNowIncome());
				listitem.setTargetIncome(myRadarList.get(i).getTargetIncome());
				listitem.setHighestIncome(myRadarList.get(i).getHighestIncome());
				listitem.setRemainingNumber(myRadarList.get(i)
						.getRemainingNumber());
				listitem.setStockName(myRadarList.get(i).getStockName());
				listitem.setStockCode(myRadarList.get(i).getStockCode());
				listitem.setGoalIncome(myRadarList.get(i).getGoalIncome());
				listitem.setTeacherId(myRadarList.get(i).getTeacherId());
				listitem.setTeacherName(myRadarList.get(i).getTeacherName());
				listitem.setTeacherImage(myRadarList.get(i).getTeacherImage());
				listitem.setTeacherCompany(myRadarList.get(i)
						.getTeacherCompany());
				// Only my-radar entries supply backTime. They supply no planPrice, successEndTime
				// or failEndTime.
				listitem.setBackTime(myRadarList.get(i).getBackTime());
				listitem.setTotalDays(myRadarList.get(i).getTotalDays());
				listitem.setOverDays(myRadarList.get(i).getOverDays());
			}
			// Items are appended in source order, so index i of the result matches index i of the
			// chosen list.
			listitems.add(listitem);
		}
		return listitems;
	}
}

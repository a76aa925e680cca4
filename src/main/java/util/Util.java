/*
 * Time and screen-unit helpers.
 */
package util;

import android.content.Context;

/**
 * 通用工具
 */
public class Util {

	/**
	 * 两个 HHMM 时间之间的分钟数，例如 930 到 1130 为 120。
	 */
	public static int calcTimeDiffer(int hhmmFrom, int hhmmTo) {
		// Converts each time to minutes since midnight; a later from time gives a negative result.
		return (hhmmTo / 100 * 60 + hhmmTo % 100) - (hhmmFrom / 100 * 60 + hhmmFrom % 100);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds positive values to the nearest pixel.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

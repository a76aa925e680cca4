/*
 * Formatting and scaling helpers for charts. Fixed-point values with four implied decimals go
 * through BigDecimal for rounding, and the volume and percentage formatting builds on that.
 */
package util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * 图表用的数值格式化与缩放
 */
public class MathTools {

	/**
	 * 数值在长度为 length 的区间上的像素位置：value*length/range。range 为 0 时返回 0。
	 */
	public static float getScalePos(float value, float range, float length) {
		if (range == 0) {
			return 0;
		}
		return value * length / range;
	}

	/**
	 * 带 4 位隐含小数的定点数转为字符串，保留 dec 位小数（四舍五入）。例如 123400 与 2 得到 "12.34"。
	 */
	public static String longToString(long v, byte dec) {
		return BigDecimal.valueOf(v, 4).setScale(dec, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 成交量、成交额加中文单位：不足一万原样输出，否则保留两位小数加 "万"、"亿" 或 "万亿"。
	 * 例如 1234 得到 "1234"，1234567 得到 "123.46万"，123456789 得到 "1.23亿"。
	 */
	public static String longToString(long v) {
		long abs = Math.abs(v);
		// Each larger band divides first, so integer division drops digits before rounding:
		// 123456789 becomes 12345, which is read as 1.2345 and shown as 1.23亿.
		if (abs < 10000L) {
			return String.valueOf(v);
		} else if (abs < 100000000L) {
			return longToString(v, (byte) 2) + "万";
		} else if (abs < 1000000000000L) {
			return longToString(v / 10000, (byte) 2) + "亿";
		}
		return longToString(v / 100000000, (byte) 2) + "万亿";
	}

	/**
	 * 涨跌幅 (cur-preClose)/preClose，两位小数，上涨带 "+"，下跌带 "-"，不变或昨收为 0 时为 "0%"。
	 */
	public static String GetRisePer(float cur, float preClose) {
		if (preClose == 0 || cur == preClose) {
			return "0%";
		}
		// Example: cur 10.5 over 10 gives 5.00 and "+5.00%". A move too small to survive two-place
		// rounding also returns "0%", and a fall keeps BigDecimal's own minus sign.
		BigDecimal per = BigDecimal.valueOf(((double) cur - preClose) * 100 / preClose).setScale(2, RoundingMode.HALF_UP);
		if (per.signum() == 0) {
			return "0%";
		}
		return (per.signum() > 0 ? "+" : "") + per.toPlainString() + "%";
	}

	/**
	 * 带 4 位隐含小数的比率转为带符号的百分数，例如 125 得到 "+1.25%"，-50 得到 "-0.50%"，0 得到 "0%"。
	 */
	public static String getPercentage(long v, byte dec) {
		if (v == 0) {
			return "0%";
		}
		return (v > 0 ? "+" : "") + getSimplePercentage(v, dec);
	}

	/**
	 * 带 4 位隐含小数的比率转为百分数，不加 "+"，例如 125 得到 "1.25%"。
	 */
	public static String getSimplePercentage(long v, byte dec) {
		return longToString(v * 100, dec) + "%";
	}

	/**
	 * yyyyMMdd 形式的日期代码转为日历
	 */
	public static Calendar dateTimeCodeS2C(int dateCode) {
		Calendar c = Calendar.getInstance();
		// Clearing first leaves the time fields at zero; the month has 1 subtracted because
		// Calendar months count from 0.
		c.clear();
		c.set(dateCode / 10000, dateCode / 100 % 100 - 1, dateCode % 100);
		return c;
	}

	/**
	 * 日历的年、月、日
	 */
	public static int[] getYMD(Calendar c) {
		return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
	}
}

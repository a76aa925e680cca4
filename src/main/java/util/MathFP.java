/*
 * Fixed-point arithmetic on longs with 16 fraction bits, so 1.0 is 65536.
 */
package util;

/**
 * 定点数运算，16 位小数
 */
public class MathFP {
	private static final int FRACTION = 16;
	private static final long ONE = 1L << FRACTION;

	public static long toFP(long v) {
		return v << FRACTION;
	}

	public static long toLong(long fp) {
		return fp >> FRACTION;
	}

	public static long mul(long a, long b) {
		// 先拆开整数与小数部分，避免 a*b 溢出
		return (a >> FRACTION) * b + (((a & (ONE - 1)) * b) >> FRACTION);
	}

	public static long div(long a, long b) {
		// Example: 3.0 (196608) divided by 2.0 (131072) gives 1*65536 + 65536*65536/131072 =
		// 98304, which is 1.5; b must not be 0.
		return a / b * ONE + (a % b) * ONE / b;
	}
}

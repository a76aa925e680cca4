/*
 * Maps rising to ColorExtension.RED and falling to ColorExtension.GREENBLUE.
 */
package util;

import com.example.user.hexunproject.control.ColorExtension;

/**
 * 涨跌颜色：涨红跌绿
 */
public class ColorTools {

	public static int getUpColor() {
		return ColorExtension.RED;
	}

	public static int getDownColor() {
		return ColorExtension.GREENBLUE;
	}
}

/*
 * Static helpers that turn numbers into display strings with two or one decimals, using the
 * Chinese units 万 (10^4) and 亿 (10^8) for large values.
 */
package com.talrilia.base.utils;

/**
 * 字符串工具类，主要实现字符串的格式化
 */
public class StringUtil {

    /** 格式化Float的小数位为两位 */
    public static String floatFormat(String number) {
        if (number == null) {
            // Formatter prints "null" for a null %.2f argument, so null input returns the text
            // "null" rather than throwing.
            return String.format("%.2f", number);
        }
        return String.format("%.2f", Float.parseFloat(number));
    }

    /** 格式化Float的小数位为两位 */
    public static String floatFormat(float number) {
        return String.format("%.2f", number);
    }

    /** 格式化成 "x.xx、x.xx万、x.xx亿" */
    public static String formatMoney(double count) {
        if (count < 10000.0) {
            return String.format("%.2f", count);
        } else if (count < 100000000.0) {
            // Example: 12345 / 10000.01 is about 1.2345, which prints as "1.23万".
            return String.format("%.2f万", count / 10000.01);
        } else {
            return String.format("%.2f亿", count / 100000000.01);
        }
    }
    /**
     * 格式化为“x.x万，x.x亿”，万的倍数只保留5位以上数据
     * int 转 double 时不会有问题，形如：1000111010.0，但当含有小数点的double 转int 会有问题
     * 形如：1000111010.9999
     *
     * @param total 投票数
     * @return 保留到个数位的数据
     */
    public static String formatAgreeCount(double total) {
        String formatted ;
        if (total < 10000) {
            formatted = (int) total + "";
        } else if (total < 10000 * 10000) {
            //有不为0的余数，保留一位小数
            if (total % 10000 != 0) {
                // Subtracting 0.05 before one-decimal rounding truncates instead of rounding up.
                // For example, 19999 gives 1.9999 - 0.05 = 1.9499, which prints "1.9", then
                // "1.9万".
                formatted = String.format("%.1f", total / 10000 - 0.05);
            } else {//余数为0去掉末尾的 .0
                formatted = String.format("%d", (int)(total / 10000));
            }
            // This strips every ".0", so 10500 gives 1.05 - 0.05 = 1.0, then "1.0", then "1万".
            formatted = formatted.replaceAll("\\.0", "") + "万";
        } else {
            if (total % (10000 * 10000) != 0) {
                formatted = String.format("%.1f", total / (10000 * 10000) - 0.05);
            } else {//余数为0去掉末尾的 .0
                formatted = String.format("%d", (int)(total /10000 / 10000));
            }
            formatted = formatted.replaceAll("\\.0", "") + "亿";
        }
        return formatted;
    }
}

/*
 * Holds app-wide static state that callers read and write directly, with no locking, and converts
 * dp to pixels using the stored screen density.
 */
package app;

import com.talrilia.caidao.hangqing.bean.StockInfo;

/**
 * 图表与个股界面共用的全局状态
 */
public class AppInfo {
	/** 图表小号、中号字体大小(px)，由 MainActivity 从 dimens 读取 */
	public static int SIZE_SMALL;
	public static int SIZE_MEDIUM;
	/** 屏幕类型："HVGA" 缩小边距，"SWVGA"/"HDSC" 放大按钮图，其他按原图 */
	public static String SCREEN_TYPE = "WVGA";
	public static int screenwith;
	public static int screenheight;
	public static float screenDensity;
	/** 最新一次的个股行情 */
	public static StockInfo mstockinfo;
	/** 行情轮询间隔(毫秒)，不大于0时不轮询 */
	public static long refreshtime = 10 * 1000;

	/**
	 * Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5px. Until screenDensity
	 * is set it is 0, so every input gives 0.
	 */
	public static int dip2px(float dpValue) {
		return (int) (dpValue * screenDensity + 0.5f);
	}
}

/*
 * Builds a landscape title bar from one inflated layout that holds two alternative panels. One is
 * a default panel with name, code, price, change and volume; the other is a point panel used while
 * a chart point is inspected. setText shows the default panel. setPointText and setKPointText show
 * the point panel, relabel its four caption cells with either the chart captions (price, change,
 * deal, average) or the K-line captions (high, open, low, close), and fill the matching values.
 * Colour follows the sign of the change text: a leading "+" picks the up colour, a leading "-" the
 * green colour, and anything else the neutral grey. A cancel control in the layout forwards taps
 * to the registered OnCancelListener.
 */
package com.example.user.hexunproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.user.hexunproject.R;
import com.example.user.hexunproject.control.KLinePointStruct;

/**
 * 横屏标题
 */
public class HorizontalTitleView extends LinearLayout {

	/**
	 * point_zdf_ll sits inside point_ll and holds the extra change row, which is visible only in
	 * K-line point mode. Each stock_p_* field is a caption cell and the stock_v_* field beside it
	 * is that row's value cell.
	 */
	private LinearLayout defout_ll, point_ll, point_zdf_ll;
	//仅仅初始化构造函数时不相同，其余相同
	private TextView stock_name, stock_code, stock_price, stock_zhangdiefu,
			stock_vol, stock_p_pice_high, stock_p_zdf_open, stock_p_deal_low,
			stock_p_avgp_closed, stock_p_zdf, stock_v_pice_high,
			stock_v_zdf_open, stock_v_deal_low, stock_v_avgp_closed, stock_v_zdf;

	private boolean is_point = false, is_chart = true;

	/**
	 * Stays null until setOnCancelListener is called; the cancel click checks for null, so a tap
	 * before registration does nothing.
	 */
	private OnCancelListener mlistener;

	public HorizontalTitleView(Context context) {
		super(context);
		initView(context);
	}

	public HorizontalTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HorizontalTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * @param mContext
	 */
	private void initView(Context mContext) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View mView = mInflater
				.inflate(R.layout.include_horizontal_title_layout, null);
		defout_ll = (LinearLayout) mView.findViewById(R.id.hor_title_ll);
		point_ll = (LinearLayout) mView.findViewById(R.id.hor_title_point_ll);
		// Looked up inside point_ll, so stock_p_zdf and stock_v_zdf are searched for only within
		// that row.
		point_zdf_ll = (LinearLayout) point_ll
				.findViewById(R.id.hor_point_kline_zdf);

		// 默认view
		stock_name = (TextView) defout_ll.findViewById(R.id.stock_name);
		stock_code = (TextView) defout_ll.findViewById(R.id.stock_code);
		stock_price = (TextView) defout_ll.findViewById(R.id.stock_price);
		stock_vol = (TextView) defout_ll
				.findViewById(R.id.title_right_chart_kline_vol);
		stock_zhangdiefu = (TextView) defout_ll
				.findViewById(R.id.stock_zhangdiefu);
		// 十字线
		stock_p_pice_high = (TextView) point_ll
				.findViewById(R.id.hor_point_pice_high);
		stock_v_pice_high = (TextView) point_ll
				.findViewById(R.id.stock_pice_high);
		stock_p_zdf_open = (TextView) point_ll
				.findViewById(R.id.hor_point_zdf_open);
		stock_v_zdf_open = (TextView) point_ll
				.findViewById(R.id.stock_zdf_open);
		stock_p_deal_low = (TextView) point_ll
				.findViewById(R.id.hor_point_deal_low);
		stock_v_deal_low = (TextView) point_ll
				.findViewById(R.id.stock_deal_low);
		stock_p_avgp_closed = (TextView) point_ll
				.findViewById(R.id.hor_point_avg_closed);
		stock_v_avgp_closed = (TextView) point_ll
				.findViewById(R.id.stock_avg_closed);

		stock_p_zdf = (TextView) point_zdf_ll.findViewById(R.id.hor_point_zdf);
		stock_v_zdf = (TextView) point_zdf_ll.findViewById(R.id.stock_zdf);

		mView.findViewById(R.id.stock_h_info_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mlistener != null) {
							mlistener.onCancel();
						}
					}
				});

		// The inflated layout becomes this view's only child, so its two panels are swapped by
		// visibility rather than by replacing views.
		addView(mView);
	}

	public void setText(String s_name, String s_code, String s_price,
			String s_zdf, String s_vol) {
		// Switching to the default panel hides the whole point panel, including the K-line change
		// row.
		is_point = false;
		point_ll.setVisibility(GONE);
		defout_ll.setVisibility(VISIBLE);

		int color = getResources().getColor(
				R.color.stock_info_up_view_text_name_888888);
		// For example, "+1.25%" gives the up colour, "-0.50%" gives green, and "0.00%" keeps grey.
		// s_zdf must be non-null because startsWith is called on it directly.
		if (s_zdf.startsWith("+"))
			color = getResources().getColor(R.color.stock_info_text_ed5564);
		else if (s_zdf.startsWith("-"))
			color = getResources().getColor(R.color.KLINE_GREEN_COLOR);

		stock_price.setTextColor(color);
		stock_zhangdiefu.setTextColor(color);

		stock_name.setText(s_name);
		stock_code.setText(s_code);
		// A price of exactly "0.00" counts as no data, so both price and change show "--", though
		// the colour has already been chosen from s_zdf. Otherwise "0%" is widened to "0.00%" for
		// display.
		if ("0.00".equals(s_price)) {
			stock_price.setText("--");
			stock_zhangdiefu.setText("--");
		} else {
			stock_price.setText(s_price);
			if (s_zdf.equals("0%")) {
				stock_zhangdiefu.setText("0.00%");
			} else {
				stock_zhangdiefu.setText(s_zdf);
			}
		}

		// A volume of "0" shows a placeholder; any other value is wrapped as "成交 " + s_vol + "手".
		if (s_vol.equals("0")) {
			stock_vol.setText("成交 -- 手");
		} else {
			stock_vol.setText("成交 " + s_vol + "手");
		}

	}

	/**
	 * 设置k线标题
	 * 
	 * @param h
	 * @param o
	 * @param l
	 * @param c
	 * @param zdf
	 */
	public void setKPointText(String h, String o, String l, String c, String zdf) {
		// K-line mode shows the extra change row that setPointText hides.
		point_zdf_ll.setVisibility(VISIBLE);
		stock_p_pice_high.setText(getResources().getString(
				R.string.hor_k_text_high));
		stock_p_zdf_open.setText(getResources()
				.getString(R.string.hor_k_text_open));
		stock_p_deal_low.setText(getResources().getString(
				R.string.hor_k_text_low));
		stock_p_avgp_closed.setText(getResources().getString(
				R.string.hor_k_text_closed));

		// Only "0%" is rewritten, to "0.00%", before it is used for both colouring and display. A
		// null zdf gets past this check but fails at startsWith below.
		if (zdf != null && zdf.equals("0%"))
			zdf = "0.00%";
		defout_ll.setVisibility(GONE);
		point_ll.setVisibility(VISIBLE);

		int color = getResources().getColor(
				R.color.stock_info_up_view_text_name_888888);
		// Only the change cell takes the sign colour here; the four value cells keep whatever
		// colours setKpointColor last gave them.
		if (zdf.startsWith("+"))
			color = getResources().getColor(R.color.stock_info_text_ed5564);
		else if (zdf.startsWith("-"))
			color = getResources().getColor(R.color.KLINE_GREEN_COLOR);

		stock_v_pice_high.setText(h);
		stock_v_zdf_open.setText(o);
		stock_v_deal_low.setText(l);
		stock_v_avgp_closed.setText(c);
		stock_v_zdf.setTextColor(color);
		stock_v_zdf.setText(zdf);
	}

	/**
	 * 设置文本颜色
	 * 
	 * @param h
	 * @param o
	 * @param l
	 * @param c
	 */
	public void setKpointColor(int h, int o, int l, int c) {
		// Sets each K-line value colour separately, because setKPointText colours only the change
		// cell.
		stock_v_pice_high.setTextColor(h);
		stock_v_zdf_open.setTextColor(o);
		stock_v_deal_low.setTextColor(l);
		stock_v_avgp_closed.setTextColor(c);
	}

	/**
	 * @param s_price
	 * @param s_zdf
	 * @param s_deal
	 * @param s_avg
	 * @param s_k_zdf
	 */
	public void setPointText(String s_price, String s_zdf, String s_deal,
			String s_avg, String s_k_zdf, String closed) {
		// Chart mode hides the change row, and stock_v_zdf lives inside it, so the s_k_zdf written
		// at the end stays out of sight while this mode is shown.
		point_zdf_ll.setVisibility(GONE);
		stock_p_pice_high.setText(getResources().getString(
				R.string.hor_chart_text_price));
		stock_p_zdf_open.setText(getResources()
				.getString(R.string.hor_chart_text_zdf));
		stock_p_deal_low.setText(getResources().getString(
				R.string.hor_chart_text_deal));
		stock_p_avgp_closed.setText(getResources().getString(
				R.string.hor_chart_text_avg));
		// The normalised copy is used only to pick the colour, while the original s_zdf is what
		// gets displayed, so "0%" still appears as "0%".
		String zdf = s_zdf;
		if (zdf != null && zdf.equals("0%"))
			zdf = "0.00%";

		int color = getResources().getColor(
				R.color.stock_info_up_view_text_name_888888);
		if (zdf.startsWith("+"))
			color = getResources().getColor(R.color.stock_info_text_ed5564);
		else if (zdf.startsWith("-"))
			color = getResources().getColor(R.color.KLINE_GREEN_COLOR);

		// Passing false makes the third cell use a fixed dark colour and ignore low_color.
		setTextColor(color, false, 0);

		defout_ll.setVisibility(GONE);
		point_ll.setVisibility(VISIBLE);

		stock_v_pice_high.setText(s_price);
		stock_v_zdf_open.setText(s_zdf);
		// The third value cell holds the deal figure, with the unit "手" appended.
		stock_v_deal_low.setText(s_deal + "手");
		stock_v_avgp_closed.setText(s_avg);
		stock_v_zdf.setText(s_k_zdf);
	}

	/**
	 * @param color
	 * @param isk
	 */
	private void setTextColor(int color, boolean isk, int low_color) {
		// Applies one colour to the price, change, average and zdf value cells. The third cell
		// takes low_color only when isk is true.
		stock_v_pice_high.setTextColor(color);
		stock_v_zdf_open.setTextColor(color);
		if (isk) {

			stock_v_deal_low.setTextColor(low_color);
		} else
			stock_v_deal_low.setTextColor(getResources().getColor(
					R.color.stock_info_up_view_text_value_222222));
		stock_v_avgp_closed.setTextColor(color);
		stock_v_zdf.setTextColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Declares three callbacks whose arguments match the default display, a chart point and a
	 * K-line point. Nothing in this class implements or calls it.
	 */
	public interface RefreshDataListener {
		public void setDefoutText(String s_name, String s_code, String s_price,
				String s_zdf, String s_vol);

		public void onChartPoint(String s_price, String s_zdf, String s_deal,
				String s_avg, String s_k_zdf);

		public void onKlinePoint(KLinePointStruct kps);
	}

	/**
	 * Replaces any previous listener; passing null turns cancel taps into no-ops.
	 */
	public void setOnCancelListener(OnCancelListener listener) {
		this.mlistener = listener;
	}

	public interface OnCancelListener {
		public void onCancel();
	}
}

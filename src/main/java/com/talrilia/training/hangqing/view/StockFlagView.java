/*
 * Displays one stock's name, price, change and change rate in child views found after inflation.
 * When tapped, it logs an analytics event and then opens MainActivity for that stock.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.user.hexunproject.MainActivity;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class StockFlagView extends LinearLayout {

	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private TextView nameTV;
	private UpDownFlagView upDownView;
	private TextView upDownTV;
	private TextView upDownRateTV;

	public StockFlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * Child views are looked up only once inflation has finished, so setStock must not run before
	 * that.
	 */
	private void initView() {
		nameTV = (TextView) findViewById(R.id.stock_name);
		upDownView = (UpDownFlagView) findViewById(R.id.stock_updown);
		upDownTV = (TextView) findViewById(R.id.stock_highest);
		upDownRateTV = (TextView) findViewById(R.id.stock_lowest);
	}

	public void setStock(final StockSimpleInfo stock) {
		nameTV.setText(stock.getStockName());
		float updown = stock.getUpDown();
		upDownView.setUpDownText(decimalFormat.format(stock.getPrice()),
				updown > 0 ? 1 : updown == 0 ? 0 : -1);
		// Only rises get an explicit plus sign; falls already print their minus through the
		// format, and zero prints as 0.00. The rate's sign follows updown, not the rate itself.
		if (updown > 0) {
			upDownTV.setText("+" + decimalFormat.format(updown));
			upDownRateTV.setText("+" + decimalFormat.format(stock.getUpDownRate())
					+ "%");
		} else {
			upDownTV.setText(decimalFormat.format(updown));
			upDownRateTV.setText(decimalFormat.format(stock.getUpDownRate()) + "%");
		}
		// Each call replaces the click listener, which keeps the stock given in that call.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getContext(), "id_scan_stock");
				Intent toStockDetailIntent = new Intent(getContext(), MainActivity.class);
				toStockDetailIntent.putExtra("stockCode", stock.getId());
				getContext().startActivity(toStockDetailIntent);
			}
		});
	}

}

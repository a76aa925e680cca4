/*
 * Binds one stock's name, code, price and change to a row inflated from XML, with child views
 * looked up after inflation.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.IUpDown;

import java.text.DecimalFormat;

public class StockSimpleHorizontalView extends LinearLayout {
	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private TextView nameTV;
	private TextView codeTV;
	private TextView valueTV;
	private UpDownValueTextView upDownView;

	public StockSimpleHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		nameTV = (TextView) findViewById(R.id.stock_name);
		codeTV = (TextView) findViewById(R.id.stock_code);
		valueTV = (TextView) findViewById(R.id.stock_value);
		upDownView = (UpDownValueTextView) findViewById(R.id.stock_updown);
	}

	public void setStock(StockSimpleInfo stock, int stockType) {
		nameTV.setText(stock.getStockName());
		codeTV.setText(stock.getStockCode());
		valueTV.setText(decimalFormat.format(stock.getPrice()));

		// A suspended stock shows -- in place of its price, overriding the value just set.
		int tradeStatus = stock.getTradeStatus();
		if (tradeStatus == IUpDown.TRADE_STATUS_SUSPENDED) {
			valueTV.setText("--");
		}

		// Types 25 and 17 show the change as plain text, and any other type uses the background
		// style. The stock and type go to the change view in every case.
		if (stockType == 25) {
			upDownView.setShowType("text");
			upDownView.setUpDownValue(stock, stockType);
		} else if (stockType == 17) {
			upDownView.setShowType("text");
			upDownView.setUpDownValue(stock, stockType);
		} else {
			upDownView.setShowType("background");
			upDownView.setUpDownValue(stock, stockType);
		}

	}

}

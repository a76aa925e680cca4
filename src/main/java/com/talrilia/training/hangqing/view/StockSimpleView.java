/*
 * Shows one block row: the block's name and change rate, plus the first stock in the block's list
 * with its name, change amount and change rate. The child views are looked up once in
 * onFinishInflate, so setStock only works after the view has been inflated from XML. Before that,
 * the view fields are still null.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.BlockInfo;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;

import java.text.DecimalFormat;

public class StockSimpleView extends LinearLayout {

	public StockSimpleView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * Shared by all instances and formats with exactly two decimals, so 1.5 becomes "1.50" and 0
	 * becomes "0.00".
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private TextView nameTV;
	private TextView aliasTV;
	private UpDownValueTextView upDownView;
	private TextView upDownTV;
	private TextView upDownRateTV;

	private void initView() {
		nameTV = (TextView) findViewById(R.id.stock_name);
		aliasTV = (TextView) findViewById(R.id.stock_alias);
		upDownView = (UpDownValueTextView) findViewById(R.id.stock_updown);
		// The views found under stock_highest and stock_lowest are the ones setStock fills with
		// the first stock's change amount and change rate.
		upDownTV = (TextView) findViewById(R.id.stock_highest);
		upDownRateTV = (TextView) findViewById(R.id.stock_lowest);
	}

	public void setStock(BlockInfo info) {
		nameTV.setText(info.getName());
		// The block's own rate goes through UpDownValueTextView, which picks the colour and sign
		// itself.
		upDownView.setUpDownValue(info.getUpDownRate());
		// With a null or empty stock list, the alias, highest and lowest views are cleared so they
		// do not keep the previous block's text.
		if (info.getStockList() != null && info.getStockList().size() > 0) {
			StockSimpleInfo stock = info.getStockList().get(0);
			float upDown = stock.getUpDown();
			// The sign of the amount also decides the sign of the rate. For example, upDown 1.2
			// with rate 3.5 gives "+1.20" and "+3.50%". A negative amount gets no "+" and keeps
			// the minus sign from the formatter. Zero is shown as "0.00" with no sign.
			if (upDown > 0) {
				upDownTV.setText("+" + decimalFormat.format(upDown));
				upDownRateTV.setText("+" + decimalFormat.format(stock.getUpDownRate()) + "%");
			} else {
				upDownTV.setText(decimalFormat.format(upDown));
				upDownRateTV.setText(decimalFormat.format(stock.getUpDownRate()) + "%");
			}
			aliasTV.setText(stock.getStockName());
		} else {
			aliasTV.setText("");
			upDownTV.setText("");
			upDownRateTV.setText("");
		}
	}

}

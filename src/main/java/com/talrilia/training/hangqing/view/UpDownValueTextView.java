/*
 * A TextView that shows a percentage in one of three styles, chosen by the updownShowType XML
 * attribute or by setShowType. "color" gives coloured text on a transparent background, "text"
 * gives plain dark text with no "+" sign, and any other value, including a missing one, gives
 * white text on an up, down or flat background. The same view also shows a trade status through
 * IUpDown. A suspended status replaces the number with 停牌.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.IUpDown;

import java.text.DecimalFormat;

/**
 * 显示涨幅的view
 */
public class UpDownValueTextView extends TextView implements IUpDown {

	public static final String TYPE_BACKGROUND = "background";
	public static final String TYPE_COLOR = "color";
	public static final String TYPE_TEXT = "text";
	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * The style code is 0 for background, 1 for colour and 2 for text. Every show-type string maps
	 * to one of these.
	 */
	private int type = 0;

	public UpDownValueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray aArray = context.obtainStyledAttributes(attrs, R.styleable.UpDownValueTextView);
		String value = aArray.getString(R.styleable.UpDownValueTextView_updownShowType);
		// The TypedArray is recycled as soon as the single attribute has been read.
		aArray.recycle();
		if (TYPE_COLOR.equals(value)) {
			type = 1;
		} else if (TYPE_TEXT.equals(value)) {
			type = 2;
		} else {
			type = 0;
		}
		setTradeStatus(TRADE_STATUS_NORMAL);
		greenColor = context.getResources().getColor(R.color.color_36bc9b);
		redColor = context.getResources().getColor(R.color.color_ed5564);
		textColor2 = context.getResources().getColor(R.color.color_222222);
		textColorA = context.getResources().getColor(R.color.color_aaaaaa);
	}

	/**
	 * This only changes the style for later setUpDownValue or setTradeStatus calls. The text and
	 * colours already shown stay as they are.
	 */
	public void setShowType(String value) {
		if (TYPE_COLOR.equals(value)) {
			type = 1;
		} else if (TYPE_TEXT.equals(value)) {
			type = 2;
		} else {
			type = 0;
		}
	}

	public int greenColor;
	public int redColor;
	public int textColor2;
	public int textColorA;

	/**
	 * 设置涨跌幅
	 * 
	 * @param info
	 *            股票信息
	 */
	public void setUpDownValue(StockSimpleInfo info) {
		// Code 15 selects the plain up/down rate.
		setUpDownValue(info, 15);
	}

	public void setUpDownValue(StockSimpleInfo info, int code) {
		int tradeStatus = info.getTradeStatus();
		float value;
		// The code chooses which field of the stock is shown: 17 reads the vibration ratio, 25 the
		// exchange ratio, and 15 or any other code the up/down rate.
		switch (code) {
		case 17:
			value = info.getVibrationRatio();

			break;
		case 25:
			value = info.getExchangeRatio();
			break;
		case 15:

		default:
			value = info.getUpDownRate();
			break;
		}
		String valueStr;
		// Background style traces: 2.5 gives the up background and "+2.50%", -1.234 gives the down
		// background and "-1.23%", and 0 gives the flat background and "0.00%".
		if (type == 0) {
			setTextColor(Color.WHITE);
			if (value > 0) {
				setBackgroundResource(R.drawable.drawable_updown_up);
				valueStr = "+" + decimalFormat.format(value) + "%";
			} else if (value < 0) {
				setBackgroundResource(R.drawable.drawable_updown_down);
				valueStr = decimalFormat.format(value) + "%";
			} else {
				setBackgroundResource(R.drawable.drawable_updown_flat);
				valueStr = decimalFormat.format(value) + "%";
			}
		} else if (type == 1) {
			setBackgroundColor(Color.TRANSPARENT);
			if (value > 0) {
				setTextColor(redColor);
				valueStr = "+" + decimalFormat.format(value) + "%";
			} else if (value < 0) {
				setTextColor(greenColor);
				valueStr = decimalFormat.format(value) + "%";
			} else {
				setTextColor(textColorA);
				valueStr = decimalFormat.format(value) + "%";
			}
		} else {
			// The text style ignores direction completely. It uses one dark colour, never adds
			// "+", and keeps the minus sign only when the value is negative.
			setBackgroundColor(Color.TRANSPARENT);
			valueStr = decimalFormat.format(value) + "%";
			setTextColor(textColor2);
		}
		// This check comes after styling, so a suspended stock keeps the background or colour
		// picked from its value, but its text becomes 停牌.
		if (tradeStatus == TRADE_STATUS_SUSPENDED) {
			valueStr = "停牌";
		}
		setText(valueStr);

	}
	/**
	 * This follows the same three style branches as the StockSimpleInfo overload. It has no field
	 * selection and no suspension check, so the text is always the formatted number.
	 */
	@Override
	public void setUpDownValue(float value) {
		String valueStr;
		if (type == 0) {
			setTextColor(Color.WHITE);
			if (value > 0) {
				setBackgroundResource(R.drawable.drawable_updown_up);
				valueStr = "+" + decimalFormat.format(value) + "%";
			} else if (value < 0) {
				setBackgroundResource(R.drawable.drawable_updown_down);
				valueStr = decimalFormat.format(value) + "%";
			} else {
				setBackgroundResource(R.drawable.drawable_updown_flat);
				valueStr = decimalFormat.format(value) + "%";
			}
		} else if (type == 1) {
			setBackgroundColor(Color.TRANSPARENT);
			if (value > 0) {
				setTextColor(redColor);
				valueStr = "+" + decimalFormat.format(value) + "%";
			} else if (value < 0) {
				setTextColor(greenColor);
				valueStr = decimalFormat.format(value) + "%";
			} else {
				setTextColor(textColorA);
				valueStr = decimalFormat.format(value) + "%";
			}
		} else {
			setBackgroundColor(Color.TRANSPARENT);
			valueStr = decimalFormat.format(value) + "%";
			setTextColor(textColor2);
		}
		setText(valueStr);
	}

	/**
	 * 设置交易状态
	 * 
	 * @param tradeStatus
	 *            交易状态
	 */
	@Override
	public void setTradeStatus(int tradeStatus) {
		// The text changes only for a suspended status, or for a negative status shown as "--",
		// and only in the background and colour styles. Any other status leaves the current text
		// as it is. The text style only resets the colours.
		if (type == 0) {
			setTextColor(Color.WHITE);
			if (tradeStatus == TRADE_STATUS_SUSPENDED) {// 停牌
				setBackgroundResource(R.drawable.drawable_updown_flat);
				setText("停牌");
			} else if (tradeStatus < 0) {
				setBackgroundResource(R.drawable.drawable_updown_flat);
				setText("--");
			}
		} else if (type == 1) {
			setTextColor(textColorA);
			setBackgroundColor(Color.TRANSPARENT);
			if (tradeStatus == TRADE_STATUS_SUSPENDED) {// 停牌
				setText("停牌");
			} else if (tradeStatus < 0) {
				setText("--");
			}
		} else {
			setBackgroundColor(Color.TRANSPARENT);
			setTextColor(textColor2);
		}
	}

}

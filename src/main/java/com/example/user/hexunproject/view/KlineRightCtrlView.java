/*
 * Wires a side control panel for a K-line chart inside an existing view. The panel has a radio
 * group for the EX, compare and history-compare modes, a list of seven indicator names from VOL to
 * CCI, and an index button. Each control reports a numeric type code through
 * klineCtrlListener.callBack. Radio ids map to 0, 1 or 2, a list position maps to the position
 * plus 3 (3 to 9), and the button sends INDEX_BTN (10). select holds the indicator code
 * highlighted in the list, and the adapter is refreshed after each reported selection so the
 * highlight follows it.
 */
package com.example.user.hexunproject.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.user.hexunproject.R;

import java.util.ArrayList;

public class KlineRightCtrlView extends LinearLayout {

	private RadioGroup mradioG;
	private ListView mlv;
	private Context mContext;
	private ArrayList<String> str = new ArrayList<String>();
	private CtrlAdapter adapter;
	private int height;
	private int minSelectedNum = -1;
	/**
	 * Starts at 3, which is K_TYPE_VOL, so VOL is highlighted before any click.
	 */
	private int select = 3;

	public KlineRightCtrlView(Context context, View view) {
		super(context);
		initView(context, view);
	}

	public static final int K_TYPE_COM_B = 1;// 对比
	public static final int K_TYPE_COM_H = 2;// 历史对比
	public static final int K_TYPE_VOL = 3;
	public static final int K_TYPE_MACD = 4;
	public static final int K_TYPE_KDJ = 5;
	public static final int K_TYPE_RSI = 6;
	public static final int K_TYPE_BIAS = 7;
	public static final int K_TYPE_BOLL = 8;
	public static final int K_TYPE_CCI = 9;
	public static final int K_TYPE_EX = 0;
	public static final int INDEX_BTN = 10;
	/**
	 * Lists the codes in the same order as the names added to str, so TYPS[i] equals i + 3 and
	 * setSelectItem(i) highlights list row i.
	 */
	public static final int[] TYPS = { K_TYPE_VOL, K_TYPE_MACD, K_TYPE_KDJ,
			K_TYPE_RSI, K_TYPE_BIAS, K_TYPE_BOLL, K_TYPE_CCI };

	public void setSelectItem(int index) {
		// index must be between 0 and 6, or the array access throws. The highlight is redrawn even
		// when no listener is set.
		select = TYPS[index];
		adapter.notifyDataSetChanged();
	}

	private Button indexBtn;

	public void setIndexVisibility(int vis) {
		indexBtn.setVisibility(vis);
	}

	public void setIndexName(String str) {
		indexBtn.setText(str);
	}

	private void initView(Context context, View view) {
		this.mContext = context;
		str.add("VOL");
		str.add("MACD");
		str.add("KDJ");
		str.add("RSI");
		str.add("BIAS");
		str.add("BOLL");
		str.add("CCI");
		mradioG = (RadioGroup) view.findViewById(R.id.klin_right_ctrl_rg);

		mlv = (ListView) view.findViewById(R.id.klin_right_ctrl_lv);
		indexBtn = (Button) view.findViewById(R.id.index_btn_h);
		indexBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack(INDEX_BTN);
			}
		});

		// One row height taken from resources and applied to every list row in getView.
		height = (int) mContext
				.getResources()
				.getDimension(R.dimen.stock_info_minute_pop_item_height);

		mradioG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unknown radio id maps to -1, and that -1 is still passed to the listener.
				callBack(findGroupItem(checkedId));
			}
		});

		adapter = new CtrlAdapter();
		mlv.setAdapter(adapter);

		mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View mView,
									int position, long id) {
				// 列表项从K_TYPE_VOL开始
				select = position + 3;
				// select is updated before callBack, but callBack refreshes the adapter only when
				// a listener is set, so without one the new highlight appears only on the next
				// list redraw.
				callBack(position + 3);
			}
		});
	}

	public void initExView() {
		// Checking the EX button fires the checked-change listener, which reports K_TYPE_EX, but
		// only if that button was not already checked.
		mradioG.check(R.id.klin_right_ctrl_ex);
	}

	private int findGroupItem(int id) {
		if (id == R.id.klin_right_ctrl_ex) {
			return K_TYPE_EX;
		} else if (id == R.id.klin_right_ctrl_com_b) {
			return K_TYPE_COM_B;
		} else if (id == R.id.kline_right_ctrl_com_h) {
			return K_TYPE_COM_H;
		}
		return -1;
	}

	private void callBack(int type) {
		// The adapter refresh sits inside this check, so it happens only when a listener is
		// registered.
		if (listen != null) {
			listen.callBack(type);
			adapter.notifyDataSetChanged();
		}
	}

	private klineCtrlListener listen;

	public void setListener(klineCtrlListener listen) {
		this.listen = listen;
	}

	public interface klineCtrlListener {
		public void callBack(int type);
	}

	private class CtrlAdapter extends BaseAdapter {

		public CtrlAdapter() {
		}

		@Override
		public int getCount() {
			return str.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row for every position and does not reuse convertView, so colours
			// from an earlier row never carry over.
			TextView view = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.pop_view_item, null);

			view.setText(str.get(position));
			view.setHeight(height);

			view.setTextColor(mContext.getResources().getColor(
					R.color.stock_info_deep_gray_color));
			// The row whose code (position + 3) equals select gets the highlight colour; every
			// other row keeps the default gray set just above.
			if (position + 3 == select) {
				view.setTextColor(mContext
						.getResources()
						.getColor(
								R.color.stock_info_radio_group_text_defout_555555));
			}
			return view;
		}
	}
}

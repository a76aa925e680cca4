/*
 * Two-tab selector bar whose tab TextViews are found among its own inflated children in
 * onFinishInflate. Clicks and setSelectedIndex both go through selectView, which marks exactly one
 * tab selected and notifies the listener only when the selection actually changes.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.training.R;

public class HangQingTabView extends LinearLayout{

	private TextView[] tabViews;
	private OnTabSelectedChangedListener listener;
	
	public HangQingTabView(Context context, AttributeSet attrs){
		super(context, attrs);
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		tabViews = new TextView[2];
		tabViews[0] = (TextView) findViewById(R.id.selected_stock);
		tabViews[1] = (TextView) findViewById(R.id.stock_list);
		tabViews[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(0);
			}
		});
		tabViews[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(1);
			}
		});
	}
	
	public void setSelectedIndex(int index) {
		// Any index other than 0 maps to tab 1, so 5 or -1 selects the second tab.
		selectView(index == 0 ? 0 : 1);
	}
	
	public int getSelectedIndex() {
		for(int i = 0;i < tabViews.length;i ++) {
			if(tabViews[i].isSelected()) {
				return i;
			}
		}
		// Falls back to 0 when no tab is selected, as before the first selection.
		return 0;
	}
	
	private void selectView(int index) {
		// Reselecting the current tab does nothing, so the listener is not called again for it.
		if(!tabViews[index].isSelected()) {
			for(int i = 0;i < tabViews.length;i ++) {
				tabViews[i].setSelected(index == i);
			}
			if(listener != null) {
				listener.onTabChanged(index);
			}
		}
	}
	
	public void setOnTabSelectedChangedListener(OnTabSelectedChangedListener listener) {
		this.listener = listener;
	}
	
	public interface OnTabSelectedChangedListener {
		void onTabChanged(int index);
	}
	
}

/*
 * Callback for an item click by index and a flagged position change.
 */
package com.talrilia.training.hangqing.listener;

public interface ItemClickListener {
	void itemClick(int index);
	void showChange(boolean isMove,int position);
}

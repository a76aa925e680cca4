/*
 * Drives a row of chart-period radio buttons and a parallel bottom indicator group, both looked up
 * in a layout the caller supplies. Each period button stands for an index from 0 to 7. A checked
 * change is turned into that index, passed to the RadioGroupInterface listener and mirrored by
 * checking the matching indicator. In the horizontal layout all eight periods are separate
 * buttons. The portrait layout has four period buttons plus one minute button whose popup picks
 * among four minute intervals, and indices 4 to 7 all share indicator slot 4.
 */
package com.example.user.hexunproject.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.user.hexunproject.R;
import com.example.user.hexunproject.control.RadioGroupInterface;

import java.util.ArrayList;

public class RadioGroupPortraitView extends LinearLayout {

    private RadioGroup mradioG;
    private RadioButton minuteBtn;
    private Context mContext;
    private RadioGroupInterface rgi;
    private Drawable minuteD;
    private Drawable minuteU;
    private MinutePopView mPopwin;
    private ArrayList<String> minuteTexts;
    /**
     * True while the minute button should stay checked; minutePopWin puts the button back to this
     * state, because a click has already checked it before the popup opens.
     */
    private boolean isMinSelect = false;
    /**
     * Popup row of the chosen minute interval, 0 to 3, or -1 before any has been picked; it is
     * passed to the popup so the current choice can be marked.
     */
    private int minSelectedNum = -1;
    private boolean ishor = false;
    /**
     * Button ids by index: position i is the index reported for that button, and lineids holds the
     * indicator for the same index.
     */
    private int[] btnids = new int[] {R.id.stock_info_radio_btn_chart, R.id.stock_info_radio_btn_k_day, R.id.stock_info_radio_btn_k_week,
            R.id.stock_info_radio_btn_k_month, R.id.stock_info_radio_btn_k_min_5, R.id.stock_info_radio_btn_k_min_15,
            R.id.stock_info_radio_btn_k_min_30, R.id.stock_info_radio_btn_k_min_60};
    private int[] lineids = new int[] {R.id.radio_btn_line_chart, R.id.radio_btn_line_k_day, R.id.radio_btn_line_k_week,
            R.id.radio_btn_line_k_mon, R.id.radio_btn_line_k_min_5, R.id.radio_btn_line_k_min_15,
            R.id.radio_btn_line_k_min_30, R.id.radio_btn_line_k_min_60};
    private RadioGroup lineRG;

    public RadioGroupPortraitView(Context context, LinearLayout rootLayout, boolean isHor){
        super(context);
        ishor = isHor;
        if(isHor){
            initHView(context, rootLayout);
        }else {
            initView(context, rootLayout);
        }
    }

    /**
     * Selects a period from code and ignores indices outside 0 to 7. Checking a button fires the
     * group's change listener, so the listener hears about it through callBack. In portrait mode
     * an index of 4 to 7 instead sets the minute button's text and calls the listener directly;
     * for example, 6 shows the third minute label and marks indicator 4.
     */
    public void setSelectItem(int item){
        Log.i("chartkline","setSelectItem "+item);
        if(item<0||item>7){
            return;
        }
        if(ishor){
            // clearCheck fires the change listener with -1, which findGroupItem maps to -1, so the
            // listener can receive -1 and setLineItem ignores it.
            mradioG.clearCheck();
            RadioButton mbtn = mradioG.findViewById(btnids[item]);
            mbtn.setChecked(true);
            setLineItem(item);
        }else {
            mradioG.clearCheck();
            if(item<4){
                minuteBtn.setChecked(false);
                RadioButton mbtn = mradioG.findViewById(btnids[item]);
                mbtn.setChecked(true);
                setLineItem(item);
            }else {
                minSelectedNum = item - 4;
                minuteBtn.setText(minuteTexts.get(item - 4));
                minuteBtn.setChecked(true);
                rgi.onRadioClick(item);
                setLineItem(4);
            }
        }
    }

    /**
     * Checks the indicator for the index after clearing the group; values out of range, including
     * -1, return early and leave the current indicator in place.
     */
    private void setLineItem(int item) {
        if(item<0||item>7){
            return;
        }
        lineRG.clearCheck();
        RadioButton mbtn = lineRG.findViewById(lineids[item]);
        mbtn.setChecked(true);
    }

    /**
     * Horizontal setup: every period is a button in the main group, so only the change listener is
     * needed.
     */
    private void initHView(Context context, LinearLayout rootLayout) {
        mContext = context;
        mradioG = (RadioGroup) rootLayout.findViewById(R.id.stock_info_radio_group);
        lineRG = (RadioGroup) rootLayout.findViewById(R.id.stock_info_radio_g_bottom_line);
        mradioG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int pos) {
                callBack(findGroupItem(pos));
            }
        });
    }

    /**
     * Translates a checked button id into its index by matching btnids; for example, the week
     * button gives 2, and any other id, including the -1 of a cleared group, gives -1.
     */
    private int findGroupItem(int pos) {
        int callbackPos = -1;
        if (pos == R.id.stock_info_radio_btn_chart) {
            callbackPos = 0;
        } else if (pos == R.id.stock_info_radio_btn_k_day) {
            callbackPos = 1;
        } else if (pos == R.id.stock_info_radio_btn_k_week) {
            callbackPos = 2;
        } else if (pos == R.id.stock_info_radio_btn_k_month) {
            callbackPos = 3;
        } else if (pos == R.id.stock_info_radio_btn_k_min_5) {
            callbackPos = 4;
        } else if (pos == R.id.stock_info_radio_btn_k_min_15) {
            callbackPos = 5;
        } else if (pos == R.id.stock_info_radio_btn_k_min_30) {
            callbackPos = 6;
        } else if (pos == R.id.stock_info_radio_btn_k_min_60) {
            callbackPos = 7;
        }
        return callbackPos;
    }

    /**
     * Portrait setup: loads the four minute labels in popup order, prepares the arrow icons and
     * wires the minute button to open the popup instead of reporting a fixed index.
     */
    private void initView(Context context, LinearLayout rootLayout) {
        mContext = context;
        minuteTexts = new ArrayList<String>();
        minuteTexts.add("5分钟");
        minuteTexts.add("15分钟");
        minuteTexts.add("30分钟");
        minuteTexts.add("60分钟");
        minuteD = mContext.getResources().getDrawable(R.drawable.minute_more);
        minuteU = mContext.getResources().getDrawable(R.drawable.minute_more_up);
        // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set here
        // from the minimum size.
        minuteD.setBounds(0, 0, minuteD.getMinimumWidth(), minuteD.getMinimumHeight());
        minuteU.setBounds(0, 0, minuteU.getMinimumWidth(), minuteU.getMinimumHeight());
        lineRG = (RadioGroup) rootLayout.findViewById(R.id.stock_info_radio_g_bottom_line);
        mradioG = (RadioGroup) rootLayout.findViewById(R.id.stock_info_radio_group);
        minuteBtn = (RadioButton) rootLayout.findViewById(R.id.stock_info_radio_btn_k_minute);
        minuteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                minutePopWin(view);
            }
        });
        mradioG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int pos) {
                // Any change in the main group, including the -1 from clearCheck, unchecks the
                // minute button.
                minBtnChange(false);
                int callbackPos = findGroupItem(pos);
                callBack(callbackPos);
            }
        });
    }

    /**
     * Reports the index, then moves the indicator. In portrait mode indices 4 to 7 share slot 4,
     * so 6 marks slot 4, while horizontal mode marks slot 6.
     */
    private void callBack(int pos) {
        if (rgi != null) {
            rgi.onRadioClick(pos);
        }
        if(!ishor){
            if(pos<4){
                setLineItem(pos);
            }else {
                setLineItem(4);
            }
        }else {
            setLineItem(pos);
        }
    }

    public void setListener(RadioGroupInterface listener) {
        rgi = listener;
    }

    // //////////////////////////////分钟功能区/////////////////////////////////////

    private void minutePopWin(View view) {
        // The click has already checked the radio button, so its state goes back to isMinSelect
        // until an interval is actually chosen.
        minBtnChange(isMinSelect);
        // The up arrow shows while the popup is open; both dismissal and an item click bring back
        // the down arrow.
        minuteBtn.setCompoundDrawables(null, null, minuteU, null);
        showMinutePop(view);
    }

    private void minBtnChange(boolean isSelect) {
        minuteBtn.setChecked(isSelect);
        isMinSelect = isSelect;
    }

    private void showMinutePop(View view) {
        // A new popup is built each time the button is clicked, and it replaces the previous
        // mPopwin.
        mPopwin = new MinutePopView(mContext, view, minSelectedNum, minuteTexts, new MinutePopView.PopWinOnItemClickListener() {
            @Override
            public void onPopWinItemClick(int pos, String popBtnTitle) {
                minSelectedNum = pos;
                // clearCheck has to run before minBtnChange(true), because the group listener it
                // triggers unchecks the minute button; swapping the two would leave that button
                // unchecked.
                mradioG.clearCheck();
                minuteBtn.setText(popBtnTitle);
                minBtnChange(true);
                // Popup rows 0 to 3 become indices 4 to 7; for example, the 15-minute row at
                // position 1 reports 5.
                callBack(pos + 4);
                minuteBtn.setCompoundDrawables(null, null, minuteD, null);
            }
        });
        mPopwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                minuteBtn.setCompoundDrawables(null, null, minuteD, null);
            }
        });

    }
}

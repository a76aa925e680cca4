/*
 * Builds a popup list that is shown as soon as it is constructed, placed directly under the anchor
 * view passed in, with the anchor's measured width and a height of four rows. It shows the first
 * four strings of the given list and highlights the row at selectItem. When a row is tapped it
 * reports the position and text to the PopWinOnItemClickListener and then dismisses itself.
 */
package com.example.user.hexunproject.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.AppInfo;

import com.example.user.hexunproject.R;

import java.util.ArrayList;

public class MinutePopView extends PopupWindow {

    private Context mcontext;
    private MyListView mlistview;
    private LayoutInflater mInflater;
    private ArrayList<String> str;
    private PopWinOnItemClickListener mlistener;
    private int height;
    /**
     * Holds the highlighted row index; any value outside 0 to 3 leaves every row unhighlighted.
     */
    private int select = -1;

    public MinutePopView(Context context, View view, int selectItem,
                         ArrayList<String> arrayList, PopWinOnItemClickListener ppwm) {
        super(context);
        this.mcontext = context;
        this.str = arrayList;
        this.mlistener = ppwm;
        this.select = selectItem;
        // All setup, including showing the popup, happens here, so the anchor must already be
        // measured for its width and height to be non-zero.
        initView(view);
    }

    private void initView(View v) {
        mInflater = LayoutInflater.from(mcontext);
        View mView = mInflater.inflate(R.layout.stock_info_minute_pop_view,
                null);
        mlistview = (MyListView) mView
                .findViewById(R.id.stock_info_minute_pop_lv);
        MinuteAdapter madapter = new MinuteAdapter();
        mlistview.setAdapter(madapter);

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The listener is called without a null check, so the constructor needs a non-null
                // one. The listener runs before the popup is dismissed.
                mlistener.onPopWinItemClick(position, str.get(position));
                cancelPopWin();
            }
        });
        height = (int) mcontext
                .getResources()
                .getDimension(R.dimen.stock_info_minute_pop_item_height);

        // Screen coordinates of the anchor's top-left corner. The popup's y is that top plus the
        // anchor's measured height plus a 4 dp gap, which puts it just below the anchor.
        int location[] = new int[2];
        v.getLocationOnScreen(location);

        this.setContentView(mView);
        this.setWidth(v.getMeasuredWidth());
        // Exactly four row heights, which matches the fixed count in MinuteAdapter, so all rows
        // fit without scrolling.
        this.setHeight(height * 4);
        this.setFocusable(true);

        Drawable dw = mcontext.getResources().getDrawable(R.drawable.btn_minute_pop_bg);
        this.setBackgroundDrawable(dw);
        // 显示在锚点view的正下方
        this.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                location[1] + v.getMeasuredHeight()
                        + AppInfo.dip2px(4.0f));
    }

    private void cancelPopWin() {
        this.dismiss();
    }

    private class MinuteAdapter extends BaseAdapter {
        public MinuteAdapter() {

        }

        @Override
        public int getCount() {

            // Always four rows, so the list passed in must hold at least four strings, or str.get
            // throws in getView.
            return 4;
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
            // A new row is inflated each time, so the highlight background and white text never
            // leak into other rows.
            TextView view = (TextView) mInflater.inflate(R.layout.pop_view_item, null);
            view.setText(str.get(position));
            view.setHeight(height);
            if (position == select) {
                view.setBackgroundResource(R.drawable.pop_item_bg);
                view.setTextColor(mcontext
                        .getResources()
                        .getColor(
                                R.color.stock_info_white_color));
            }
            return view;
        }

    }

    /**
     * Receives the tapped row's position and its string from the list passed to the constructor.
     */
    public interface PopWinOnItemClickListener {
        public void onPopWinItemClick(int position, String text);
    }
}

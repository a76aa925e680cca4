/*
 * Feeds a ListView with SimpleIndex rows, each able to show a group header, a stock-type line and
 * an info block with the index name and days left. getView builds or reuses a ViewHolder, fills
 * the first row inline and sends every later row through setView, which compares the item with the
 * one before it to decide on the group header and heading text, then calls setInfo for the info
 * block. Both click listeners report back through the shared ItemClickListener, and every row and
 * every click reads its bean from lists by position.
 */
package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CharacterIndexListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list owned by the adapter; the caller's elements are copied into it, so later
     * changes to the caller's list itself do not show until set or add is called again.
     */
    private List<SimpleIndex> lists = new ArrayList<SimpleIndex>();
    private ItemClickListener listener;
    /**
     * Position of the last row whose group header was tapped; it is written only when a listener
     * is set.
     */
    private int selectedPosition = 0;// 选中的Item

    public CharacterIndexListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows and redraws. A null or empty argument returns early, so this cannot be
     * used to clear the list and the old rows stay.
     */
    public void setListData(List<SimpleIndex> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        lists.clear();
        lists.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows; null or empty input is ignored without a redraw.
     */
    public void addListData(List<SimpleIndex> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        lists.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 监听修改事件
     *
     * @param listener
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    /**
     * Ids are plain positions, so an item's id changes whenever rows are inserted before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        final SimpleIndex bean = lists.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_character_index, null);
            vh.index_layout = convertView.findViewById(R.id.index_layout);
            vh.index_name = (TextView) convertView.findViewById(R.id.index_name);
            vh.model_stock_layout = convertView.findViewById(R.id.model_stock_layout);
            vh.model_stock_name = (TextView) convertView.findViewById(R.id.model_stock_name);
            vh.model_line = convertView.findViewById(R.id.model_line);
            vh.group_layout = convertView.findViewById(R.id.group_layout);
            vh.group_name = (TextView) convertView.findViewById(R.id.group_name);
            vh.group_line = convertView.findViewById(R.id.group_line);
            vh.select_img = (ImageView) convertView.findViewById(R.id.selectflag);

            vh.info_layout = convertView.findViewById(R.id.info_layout);
            vh.indexName = (TextView) convertView.findViewById(R.id.indexname);
            vh.realName = (TextView) convertView.findViewById(R.id.realname);
            vh.endTime = (TextView) convertView.findViewById(R.id.endtime);
            vh.dayTips = (TextView) convertView.findViewById(R.id.daytips);
            vh.timeTips = (TextView) convertView.findViewById(R.id.timetips);
            vh.info_line = convertView.findViewById(R.id.info_line);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The first row has no predecessor to compare against, so for types 2 and 3 its group
        // header is shown whenever the group ID is not "0", and its layout is filled inline here;
        // later rows go through setView, which reads position - 1.
        if (position == 0) {
            // Only index types 2 and 3 are laid out; any other type leaves the holder's
            // visibilities as a recycled row had them. Both cases hide index_layout and differ
            // only in its text ("选股指标" for 2, "技术指标" for 3).
            switch (bean.getIndexType()) {
                case 2:
                    vh.index_layout.setVisibility(View.GONE);
                    vh.index_name.setText("选股指标");
                    if ("0".equals(lists.get(position).getGroupID())) {//表示无分组
                        vh.group_layout.setVisibility(View.GONE);
                        vh.group_line.setVisibility(View.GONE);
                        // The stock-type line and its separator appear only when
                        // getShowStockType() returns a non-empty string.
                        if (TextUtils.isEmpty(lists.get(position).getShowStockType())) {
                            vh.model_stock_layout.setVisibility(View.GONE);
                            vh.model_line.setVisibility(View.GONE);
                        } else {
                            vh.model_stock_layout.setVisibility(View.VISIBLE);
                            vh.model_stock_name.setText(lists.get(position).getShowStockType());
                            vh.model_line.setVisibility(View.VISIBLE);
                        }
                    } else {
                        vh.group_layout.setVisibility(View.VISIBLE);
                        vh.group_line.setVisibility(View.VISIBLE);
                        vh.group_name.setText(lists.get(position).getGroupName());
                        if (TextUtils.isEmpty(lists.get(position).getShowStockType())) {
                            vh.model_stock_layout.setVisibility(View.GONE);
                            vh.model_line.setVisibility(View.GONE);
                        } else {
                            vh.model_stock_layout.setVisibility(View.VISIBLE);
                            vh.model_stock_name.setText(lists.get(position).getShowStockType());
                            vh.model_line.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case 3:
                    vh.index_layout.setVisibility(View.GONE);
                    vh.index_name.setText("技术指标");
                    if ("0".equals(lists.get(position).getGroupID())) {//表示无分组
                        vh.group_layout.setVisibility(View.GONE);
                        vh.group_line.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(lists.get(position).getShowStockType())) {
                            vh.model_stock_layout.setVisibility(View.GONE);
                            vh.model_line.setVisibility(View.GONE);
                        } else {
                            vh.model_stock_layout.setVisibility(View.VISIBLE);
                            vh.model_stock_name.setText(lists.get(position).getShowStockType());
                            vh.model_line.setVisibility(View.VISIBLE);
                        }
                    } else {
                        vh.group_layout.setVisibility(View.VISIBLE);
                        vh.group_line.setVisibility(View.VISIBLE);
                        vh.group_name.setText(lists.get(position).getGroupName());
                        if (TextUtils.isEmpty(lists.get(position).getShowStockType())) {
                            vh.model_stock_layout.setVisibility(View.GONE);
                            vh.model_line.setVisibility(View.GONE);
                        } else {
                            vh.model_stock_layout.setVisibility(View.VISIBLE);
                            vh.model_stock_name.setText(lists.get(position).getShowStockType());
                            vh.model_line.setVisibility(View.VISIBLE);
                        }

                    }
                    break;

            }
            // At position 0 the info block is filled for any index type, while later rows get it
            // only through setView's type cases.
            setInfo(vh, bean, position);

        } else {
            setView(position, vh);
        }


        // A new listener is attached on every bind so it captures this position and holder. It
        // flips the fold icon and passes the negation of isHide to showChange, e.g. a hidden item
        // sends false. isHide is not changed here, so the icon set by setInfo on the next bind
        // depends on the bean's value at that time.
        vh.group_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIndex bean = lists.get(position);
                if (bean.isHide()) {
                    vh.select_img.setImageResource(R.mipmap.fold_on);
                    if (listener != null) {
                        listener.showChange(false, position);
                        selectedPosition = position;
                    }
                } else {
                    vh.select_img.setImageResource(R.mipmap.fold_off);
                    if (listener != null) {
                        listener.showChange(true, position);
                        selectedPosition = position;
                    }
                }
            }
        });
        // Taps on the info block are forwarded only while the item has days left; an item whose
        // getLeftDay() is 0 or less ignores the tap.
        vh.info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lists.get(position).getLeftDay() > 0) {
                    if (listener != null) {
                        listener.itemClick(position);
                    }
                }
            }
        });

        // A row whose group header and info block are both gone collapses to a hidden view 1 pixel
        // high, even if its stock-type line is visible, because every item in lists still counts
        // as a row. Example: an item in the same group as the row above with isHide true shows
        // neither part, so it takes almost no space. The else branch restores WRAP_CONTENT and
        // visibility for recycled views.
        if (vh.group_layout.getVisibility() == View.GONE && vh.info_layout.getVisibility() == View.GONE) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Shows or hides the info block from isHide and sets the fold icon to match (fold_off when
     * hidden, fold_on when shown). When shown, a positive getLeftDay() displays the count after
     * the "有效期剩" label, e.g. 12 shows "12"; otherwise the count and day label are hidden and the
     * label reads "已到期".
     */
    private void setInfo(final ViewHolder vh, SimpleIndex bean, int position) {
        if (bean.isHide()) {
            vh.info_layout.setVisibility(View.GONE);
            vh.info_line.setVisibility(View.GONE);
            vh.select_img.setImageResource(R.mipmap.fold_off);
        } else {
            vh.info_layout.setVisibility(View.VISIBLE);
            vh.info_line.setVisibility(View.VISIBLE);
            vh.select_img.setImageResource(R.mipmap.fold_on);

            vh.indexName.setText(bean.getIndexName());
            vh.realName.setText(bean.getRealName());
            if (bean.getLeftDay() > 0) {
                vh.dayTips.setVisibility(View.VISIBLE);
                vh.endTime.setVisibility(View.VISIBLE);
                vh.endTime.setText(String.valueOf(bean.getLeftDay()));
                vh.timeTips.setText("有效期剩");
            } else {
                vh.dayTips.setVisibility(View.GONE);
                vh.endTime.setVisibility(View.GONE);
                vh.endTime.setText("0");
                vh.timeTips.setText("已到期");
            }
        }
    }

    /**
     * Handles rows after the first; the caller only calls it for position >= 1, which
     * lists.get(position - 1) relies on. Both branches hide index_layout and call setGroupView;
     * the heading text is set only when the type differs from the previous row, e.g. types 2, 2, 3
     * set it at positions 0 and 2.
     */
    private void setView(int position, ViewHolder vh) {
        String className;
        SimpleIndex bean = lists.get(position);
        switch (lists.get(position).getIndexType()) {
            case 2:
                className = "选股指标";
                if ((lists.get(position - 1)).getIndexType() == bean.getIndexType()) {
                    vh.index_layout.setVisibility(View.GONE);
                    setGroupView(position, vh);
                } else {
                    vh.index_layout.setVisibility(View.GONE);
                    vh.index_name.setText(className);
                    setGroupView(position, vh);
                }


                setInfo(vh, bean, position);

                break;
            case 3:
                className = "技术指标";
                if ((lists.get(position - 1)).getIndexType() == bean.getIndexType()) {
                    vh.index_layout.setVisibility(View.GONE);
                    setGroupView(position, vh);
                } else {
                    vh.index_layout.setVisibility(View.GONE);
                    vh.index_name.setText(className);
                    setGroupView(position, vh);
                }

                setInfo(vh, bean, position);

                break;

        }
    }

    /**
     * Decides the group header and stock-type line for a row after the first. Items with group ID
     * "0" never get a header; otherwise the header shows only when the ID differs from the
     * previous item's, so IDs "5", "5", "7" show it at the first "5" (via getView) and at "7".
     * getGroupID() must not be null here, since equals is called on it.
     */
    private void setGroupView(int position, ViewHolder vh) {
        if ("0".equals(lists.get(position).getGroupID())) {//表示无分组
            vh.group_layout.setVisibility(View.GONE);
            vh.group_line.setVisibility(View.GONE);
            if (TextUtils.isEmpty(lists.get(position).getShowStockType())) {
                vh.model_stock_layout.setVisibility(View.GONE);
                vh.model_line.setVisibility(View.GONE);
            } else {
                vh.model_stock_layout.setVisibility(View.VISIBLE);
                vh.model_stock_name.setText(lists.get(position).getShowStockType());
                vh.model_line.setVisibility(View.VISIBLE);
            }
        } else {
            if (lists.get(position).getGroupID().equals(lists.get(position - 1).getGroupID())) {
                vh.group_layout.setVisibility(View.GONE);
                vh.group_line.setVisibility(View.GONE);
            } else {
                vh.group_layout.setVisibility(View.VISIBLE);
                vh.group_line.setVisibility(View.VISIBLE);
                vh.group_name.setText(lists.get(position).getGroupName());
            }
            if (TextUtils.isEmpty(lists.get(position).getShowStockType())) {
                vh.model_stock_layout.setVisibility(View.GONE);
                vh.model_line.setVisibility(View.GONE);
            } else {
                vh.model_stock_layout.setVisibility(View.VISIBLE);
                vh.model_stock_name.setText(lists.get(position).getShowStockType());
                vh.model_line.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Caches the views found in item_character_index so recycled rows skip findViewById; stored as
     * the row's tag and read back in getView.
     */
    class ViewHolder {
        public View index_layout;
        public TextView index_name;
        public View model_stock_layout;
        public TextView model_stock_name;
        public View model_line;
        public View group_layout;
        public TextView group_name;
        public View group_line;
        public ImageView select_img;

        public View info_layout;
        public TextView indexName;
        public TextView realName;
        public TextView endTime;
        public TextView dayTips;
        public TextView timeTips;
        public View info_line;

    }
}

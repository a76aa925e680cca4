/*
 * Lists the user's indexes from StockManager in a pinned-section list grouped under four headings,
 * and lets the user pick one as the current chart index. onCreate sets the orientation from an
 * intent flag, creates four empty lists, reads the current index id from the ChartKlineDataControl
 * singleton, attaches the adapter and then requests data. The async callback sorts each index into
 * a section list and has the adapter append rows. A tap on an item toggles the pick and writes the
 * id and name back to that singleton. The nested adapter flattens the section lists into heading
 * and item rows.
 */
package com.example.user.hexunproject.index;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.user.hexunproject.R;
import com.example.user.hexunproject.control.ChartKlineDataControl;
import com.example.user.hexunproject.view.PinnedSectionListView;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.caidao.hangqing.StockWatcher;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;

import java.util.ArrayList;
import java.util.List;

public class PinnedSectionListActivity extends ListActivity implements View.OnClickListener{

    /**
     * These are the headings by section index. Their order must match the dl index that
     * requestIndexData sends each index type to.
     */
    private String[] sectionStr = {"技术指标", "交易指标","选股指标","已过期"};
    /**
     * There is one list per heading, and dl[i] supplies the rows shown under sectionStr[i].
     */
    private List<SimpleIndex>[] dl;
    /**
     * Holds the id of the index shown as picked. It becomes 0 when the current pick is tapped
     * again.
     */
    private int selectSIID;
    /**
     * Made visible when the fetched list is null or empty, and hidden otherwise.
     */
    private RelativeLayout defout_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true "ish" extra forces landscape; a missing or false extra gives portrait.
        boolean ish = getIntent().getBooleanExtra("ish", false);
        if(ish)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pinned_section_list);
        defout_rl = (RelativeLayout) findViewById(R.id.defout_text);
        // The lists must exist before initializeAdapter, because the adapter's constructor reads
        // dl in generateDataset.
        dl = new List[]{new ArrayList<SimpleIndex>(),
                new ArrayList<SimpleIndex>(),
                new ArrayList<SimpleIndex>(),
                new ArrayList<SimpleIndex>()};
        this.findViewById(R.id.title_left_ok).setOnClickListener(this);
        selectSIID = ChartKlineDataControl.getIntence().indexId;
        initializeAdapter();
        requestIndexData();
    }

    private void requestIndexData() {
        StockManager.getInstance().getMyIndexList(new StockWatcher.Callback<List<SimpleIndex>>() {
            @Override
            public void onCallback(List<SimpleIndex> simpleIndexes) {
                if(simpleIndexes != null && simpleIndexes.size() != 0){
                    defout_rl.setVisibility(View.GONE);
                }else{
                    defout_rl.setVisibility(View.VISIBLE);
                }
                if (simpleIndexes != null) {
                    for (SimpleIndex si:simpleIndexes) {
                        // expired indexes go to the last section
                        if(si.getLeftDay() < 1){
                            // The type is overwritten with 4 so that getView and onListItemClick
                            // can tell expired rows apart. The continue keeps the item out of the
                            // type switch below.
                            si.setIndexType(4);
                            dl[3].add(si);
                            continue;
                        }
                        // Type 3 goes to the first section, 1 to the second and 2 to the third;
                        // any other type is dropped. For example, unexpired types [1,3,7] give dl
                        // sizes [1,1,0,0].
                        switch (si.getIndexType()){
                            case 1:
                                dl[1].add(si);
                                break;
                            case 2:
                                dl[2].add(si);
                                break;
                            case 3:
                                dl[0].add(si);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Passing true makes the adapter append rows built from dl before it notifies the
                // list.
                updateDataset(true);
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Item item = (Item)getListView().getAdapter().getItem(position);
        if (item != null) {
            // Heading rows and expired rows cannot be picked.
            if(item.isTitle || item.si.getIndexType() == 4)
                return;
            // Tapping the current pick clears it: id 0 and the default name from resources go to
            // the shared singleton. Any other item becomes the pick, and its id and name are
            // stored there instead.
            if(selectSIID == item.si.getIndexID()){
                selectSIID = 0;
                ChartKlineDataControl.getIntence().indexId = selectSIID;
                ChartKlineDataControl.getIntence().indexName = getResources().
                        getString(R.string.stock_info_text_index);
            } else {
                selectSIID = item.si.getIndexID();
                ChartKlineDataControl.getIntence().indexId = selectSIID;
                ChartKlineDataControl.getIntence().indexName = item.si.getIndexName();
            }
            // Passing false skips rebuilding. A notify is enough here because getView reads
            // selectSIID to choose each row's check icon.
            updateDataset(false);
        }
    }

    /**
     * With isRefresh true, rows built from dl are appended before the notify; with false, the
     * existing rows are only redrawn.
     */
    private void updateDataset(boolean isRefresh) {
        SimpleAdapter adapter = (SimpleAdapter) getListAdapter();
        if(isRefresh)
            adapter.generateDataset();
        adapter.notifyDataSetChanged();
    }
    @SuppressLint("NewApi")
    private void initializeAdapter() {
        // Rows use check_index_item, and ArrayAdapter writes each Item's toString into
        // index_select_tv.
        setListAdapter(new SimpleAdapter(this, R.layout.check_index_item, R.id.index_select_tv));
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        if(id == R.id.title_left_ok)
            finish();
    }

    /**
     * One list row is either a section heading (isTitle true, si null, text from sectionStr) or an
     * index (text from its name). sectionPosition counts the heading among non-empty sections, and
     * listPosition is the row's place in the whole list.
     */
    private class Item {
        public static final int ITEM = 0, SECTION = 1;
        public final int type;
        public final boolean isTitle;
        public final String text;
        public final SimpleIndex si;
        public int sectionPosition;
        public int listPosition;

        public Item(int type, String text, boolean isTitle) {
            this.type = type;
            this.isTitle = isTitle;
            this.text = text;
            this.si = null;
        }

        /**
         * si must be non-null, because its name is read for text.
         */
        public Item(int type, boolean isTitle, SimpleIndex si) {
            this.type = type;
            this.isTitle = isTitle;
            this.si = si;
            this.text = si.getIndexName();
        }

        @Override
        public String toString() {
            return text;
        }
    }
    private class SimpleAdapter extends ArrayAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {
        private final int[] COLORS = new int[] { R.color.green_light,
                R.color.orange_light, R.color.blue_light,R.color.red_light };
        private final int sectionBgColor = R.color.stock_info_radio_group_bg_efefef;
        private final int itemTextColor = R.color.stock_info_index_btn_text_444444;
        private final int expiredTextColor = R.color.stock_info_up_view_text_name_888888;
        private final int sectionTextColor = R.color.stock_ex_select_color;

        public SimpleAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);

            // dl is still empty when onCreate reaches this point, so no rows are added yet.
            generateDataset();
        }

        /**
         * Walks dl in order and, for each non-empty list, appends a heading row followed by one
         * row per index; empty lists get no heading. Rows are added to the adapter's current
         * contents, and the two hook methods do nothing here. For example, sizes [2,0,1,0] give a
         * heading (section 0, list 0), items at list 1 and 2, a heading (section 1, list 3) and an
         * item at list 4.
         */
        public void generateDataset(){
            if(sectionStr != null){
                prepareSections(sectionStr.length);
                int sectionPosition = 0, listPosition = 0;
                for (int i = 0; i < dl.length; i++) {
                    int itemsNumber = dl[i].size();
                    if (itemsNumber > 0) {
                        Item section = new Item(Item.SECTION, sectionStr[i], true);
                        section.sectionPosition = sectionPosition;
                        section.listPosition = listPosition++;
                        onSectionAdded(section, sectionPosition);
                        add(section);
                        for (int j = 0; j < itemsNumber; j++) {
                            Item item = new Item(Item.ITEM, false, dl[i].get(j));
                            item.sectionPosition = sectionPosition;
                            item.listPosition = listPosition++;
                            add(item);
                        }
                        sectionPosition++;
                    }
                }
            }
        }

        protected void prepareSections(int sectionsNumber) { }

        protected void onSectionAdded(Item section, int sectionPosition) { }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the row and fills index_select_tv with the item's
            // text. The cast relies on the row root being a RelativeLayout.
            RelativeLayout view = (RelativeLayout) super.getView(position, convertView, parent);
            view.setTag("" + position);
            ImageView iv = (ImageView) view.findViewById(R.id.index_select_iv);
            TextView tv = (TextView) view.findViewById(R.id.index_select_tv);
            Item item = getItem(position);
            // Headings and items are separate view types, so recycled heading views, whose height
            // is changed here, are handed only to other headings.
            if (item.type == Item.SECTION) {
                view.setBackgroundColor(parent.getResources().getColor(sectionBgColor));
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) getResources().getDimension(R.dimen.item_index_section_height);
                view.setLayoutParams(lp);
                iv.setVisibility(View.GONE);
                tv.setTextSize(14.0F);
                tv.setTextColor(parent.getResources().getColor(sectionTextColor));
            } else {
                // Expired rows hide the icon with INVISIBLE, which keeps its space, and use the
                // expired text colour. Both item branches set the colour and visibility, so a
                // reused item row carries no leftover state.
                if (item.si.getIndexType() == 4){
                    iv.setVisibility(View.INVISIBLE);
                    tv.setTextColor(parent.getResources().getColor(expiredTextColor));
                } else {
                    tv.setTextColor(parent.getResources().getColor(itemTextColor));
                    iv.setVisibility(View.VISIBLE);
                    // The selected icon marks the row whose id equals selectSIID.
                    if(item.si.getIndexID() ==  selectSIID)
                        iv.setImageResource(R.drawable.select_ok);
                    else
                        iv.setImageResource(R.drawable.select_un);
                }
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Returns 4, which covers the two types, 0 and 1, that getItemViewType yields.
            return sectionStr.length;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only heading rows are pinned by the list view.
            return viewType == Item.SECTION;
        }
    }
}

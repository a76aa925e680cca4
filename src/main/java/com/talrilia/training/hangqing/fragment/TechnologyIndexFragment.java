/*
 * Loads index entries from TrainingApi.getMyIndex into a pull-to-refresh list. Each response is
 * filtered, merged into listDatas, sorted, and labelled by setShowStockType. Refresh resets the
 * page and replaces the data, while load-more appends to it. Tapping a row either folds or unfolds
 * a run of rows with the same type and group, or opens a screen chosen by the index type when days
 * remain. listDatas is shared by the loader, the click listener and the adapter.
 */
package com.talrilia.training.hangqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.example.user.hexunproject.MainActivity;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.TrainingApi;
import com.talrilia.caidao.hangqing.bean.DataEntity;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.training.R;
import com.talrilia.training.activity.WebActivity;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.hangqing.QuantizationStockActivity;
import com.talrilia.training.hangqing.adapter.CharacterIndexListAdapter;
import com.talrilia.training.hangqing.listener.ItemClickListener;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TechnologyIndexFragment extends BaseTrainingFragment {
    private Comparator comparator = new TechnologyIndexFragment.SortComparator();
    /**
     * These flags mark whether the group-"0" label and the other-group label have been placed in
     * the current pass. They are cleared on refresh and after every successful load.
     */
    private boolean hasSeries = false;
    private boolean hasSingle = false;
    private List<SimpleIndex> listDatas = new ArrayList<>();
    private XListView listView;
    private LoadingView loadingView;
    private CharacterIndexListAdapter adapter;
    /**
     * The request arguments are the index type, the 1-based page number and the page size. The
     * page size of 10 matches the "fewer than 10" end-of-data check.
     */
    private int type = 3;
    private int pageNum = 1;
    private int count = 10;
    /**
     * These positions in listDatas record the two labelled rows, so their labels can be cleared
     * before a load-more re-sort moves rows around. Each stays 0 until a row of that kind is
     * labelled.
     */
    private int indexSerise = 0;
    private int indexSingle = 0;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_stock_index, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        listView = (XListView) view.findViewById(R.id.myindex_listview);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        adapter = new CharacterIndexListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and lets the labels be placed again from scratch.
                pageNum = 1;
                hasSeries = false;
                hasSingle = false;
                getMyIndexData(true);
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request and is rolled back if the
                // request fails.
                pageNum++;
                getMyIndexData(false);
            }
        });
        adapter.setListener(new ItemClickListener() {

            @Override
            public void showChange(boolean isHiden, int position) {
                // Rows are walked forward from the tapped one while both type and group match, and
                // each gets the hide flag. For example, with types [2,2,2] and groups
                // ["5","5","0"], tapping row 0 changes rows 0 and 1 and stops at row 2.
                int classId = listDatas.get(position).getIndexType();
                String groupId = listDatas.get(position).getGroupID();
                int index = position;
                while (true) {
                    if (index == listDatas.size()
                            || listDatas.get(index).getIndexType() != classId
                            || !groupId.equals(listDatas.get(index).getGroupID())) {
                        break;
                    }
                    listDatas.get(index).setHide(isHiden);
                    index++;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void itemClick(int position) {
                final SimpleIndex simpleIndex = listDatas.get(position);
                // Type 2 and type 3 open different screens, and both require a positive day count;
                // any other type, or no days left, does nothing.
                if (simpleIndex.getIndexType() == 2) {// 模型选股
                    if (simpleIndex.getLeftDay() > 0) {
                        Intent intent = new Intent(getActivity(), QuantizationStockActivity.class);
                        // The index ID is passed as a string under the "type" key.
                        intent.putExtra("type", String.valueOf(simpleIndex.getIndexID()));
                        startActivity(intent);
                    }
                } else if (simpleIndex.getIndexType() == 3) {// 技术指标
                    if (simpleIndex.getLeftDay() > 0) {
                        WebActivity.toWebActivity(getActivity(), "https://index.example/zhibiao/7644/7644.html", new WebActivity.JavaScriptObject() {
                            // The annotation exposes this method to page JavaScript on Android 4.2
                            // and later.
                            @JavascriptInterface
                            public void showIndex(String param) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // The page passes the ID as text, which is trimmed and parsed;
                                // non-numeric text throws NumberFormatException.
                                intent.putExtra("indexId", Integer.valueOf(param.trim()));
                                intent.putExtra("indexName", simpleIndex.getIndexName());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
        loadingView.showProgress();
        // The first page loads as a refresh, so the progress shown above is replaced by data, the
        // empty view or the error view.
        getMyIndexData(true);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void getMyIndexData(final boolean isRefresh) {
        TrainingApi.getInstance().getMyIndex(type, pageNum, count,
                new ResultCallback<DataEntity>() {

                    @Override
                    public void onSuccess(DataEntity result) {
                        // Only the first entry whose index ID is 7644 is kept, so at most one row
                        // comes from each response. A null list from the result skips the filter
                        // and is treated as empty below.
                        List<SimpleIndex> list = result.getEntityList(SimpleIndex.class);
                        if(list != null){
                            List<SimpleIndex> mList = new ArrayList<>();
                            for(SimpleIndex simpleIndex : list){
                                if(simpleIndex.getIndexID() == 7644){
                                    mList.add(simpleIndex);
                                    break;
                                }
                            }
                            list = mList;
                        }
                        if (isRefresh) {
                            listView.stopRefresh();
                            if (list != null && list.size() > 0) {
                                loadingView.dismiss();
                                listDatas.clear();
                                listDatas.addAll(list);
                                Collections.sort(listDatas, comparator);
                                // Labels are placed after sorting so they land on the first rows
                                // of each kind in display order.
                                listDatas = setShowStockType(listDatas);
                                adapter.setListData(listDatas);
                                // Because the filter leaves at most one entry, a non-empty list
                                // always has fewer than 10 rows, and this branch turns load-more
                                // off.
                                if (list.size() < 10) {
                                    listView.setPullLoadEnable(false);
                                    listView.resultnull(true);
                                } else {
                                    listView.setPullLoadEnable(true);
                                    listView.resultnull(false);
                                }
                            } else {
                                loadingView.showEmptyView();
                            }
                        } else {
                            listView.stopLoadMore();
                            if (list != null && list.size() > 0) {
                                loadingView.dismiss();
                                listDatas.addAll(list);
                                // The old labels are cleared at their stored positions before the
                                // re-sort; otherwise a moved labelled row would keep its label
                                // next to a newly labelled one.
                                listDatas.get(indexSerise).setShowStockType("");
                                listDatas.get(indexSingle).setShowStockType("");
                                Collections.sort(listDatas, comparator);
                                listDatas = setShowStockType(listDatas);
                                adapter.setListData(listDatas);
                                if (list.size() < 10) {
                                    listView.setPullLoadEnable(false);
                                    listView.resultnull(true);
                                } else {
                                    listView.setPullLoadEnable(true);
                                    listView.resultnull(false);
                                }
                            } else {
                                // An empty next page means there is no more data, so load-more is
                                // turned off and the end marker is shown.
                                listView.setPullLoadEnable(false);
                                loadingView.dismiss();
                                listView.resultnull(true);
                            }

                        }
                        // The flags are cleared so the next setShowStockType call scans the whole
                        // list again.
                        hasSeries = false;
                        hasSingle = false;
                    }

                    @Override
                    public void onFailure(BaseException exception) {
                        if (isRefresh) {
                            listView.stopRefresh();
                            // A failed refresh shows the error view only when nothing is
                            // displayed; otherwise the old rows stay.
                            if (listDatas.isEmpty()) {
                                loadingView.showErrorView();
                            } else {
                                loadingView.dismiss();
                            }
                        } else {
                            listView.stopLoadMore();
                            pageNum--;
                        }
                    }

                });
    }

    /**
     * The list is scanned in order, and only type-2 rows are considered. The first one with group
     * "0" gets the group-0 label, and the first with any other group gets the other label, with
     * both positions recorded. The same list is returned. Example: rows (type 2, group "3"), (type
     * 2, group "0") give indexSerise 0 and indexSingle 1.
     */
    private List<SimpleIndex> setShowStockType(List<SimpleIndex> listData) {
        if (listData != null && listData.size() > 0) {
            if (hasSeries && hasSingle) {

            } else {
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).getIndexType() == 2) {
                        if ("0".equals(listData.get(i).getGroupID())) {
                            if (!hasSingle) {
                                hasSingle = true;
                                indexSingle = i;
                                listData.get(i).setShowStockType("模型选股指标");
                            }

                        } else {
                            if (!hasSeries) {
                                hasSeries = true;
                                indexSerise = i;
                                listData.get(i).setShowStockType("模型选股系列");
                            }
                        }
                    }
                }
            }
        }
        return listData;
    }

    public static class SortComparator implements Comparator {

        @Override
        public int compare(Object first, Object second) {
            SimpleIndex firstIndex = (SimpleIndex) first;
            SimpleIndex secondIndex = (SimpleIndex) second;
            // Group IDs are compared as integers. The first row sorts earlier only when its group
            // is at least as high and its day count is at least as large; otherwise it sorts
            // later, and 0 is never returned. Example: group "5" with 3 days against group "2"
            // with 1 day gives -1.
            if (Integer.valueOf(firstIndex.getGroupID().trim()) >= Integer.valueOf(secondIndex.getGroupID())
                    && firstIndex.getLeftDay() >= secondIndex.getLeftDay()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    @Override
    protected void onShowingChanged(boolean showing) {
        // The fragment only forwards the change; loading is driven by initView and pull actions,
        // not by visibility.
        super.onShowingChanged(showing);
    }
}

/*
 * Lists the user's type-2 indexes in pages of 30 from StockManager. Pulling down reloads page 1,
 * and pulling up appends the next page. After each load, the whole accumulated list is re-sorted
 * with SortComparator. setShowStockType then puts a section heading on the first group-"0" row and
 * on the first row of another group, and records their positions so the next page can clear those
 * headings before re-sorting. The adapter's listener collapses or expands a run of rows that share
 * a type and group, and opens the model-pick screen for type-2 rows with days left.
 */
package com.talrilia.training.hangqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.caidao.hangqing.bean.DataEntity;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.training.R;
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

public class StockIndexFragment extends BaseTrainingFragment {

    private XListView listView;
    private CharacterIndexListAdapter adapter;
    /**
     * These record whether setShowStockType has already placed each heading. They are reset to
     * false after every successful load so the next call rescans the whole list.
     */
    private boolean hasSeries = false;
    private boolean hasSingle = false;
    private List<SimpleIndex> listDatas = new ArrayList<SimpleIndex>();
    private int type = 2;//指数类型（2 模型选股）
    private int pageNum = 1;//第几页
    private int count = 30;//条数
    /**
     * Positions of the two heading rows from the last labelling. A load-more uses them to blank
     * the old headings before the list is re-sorted.
     */
    private int indexSerise = 0;//模型选股 系列指数 位置
    private int indexSingle = 0;//模型选股 单一指数 位置

    private LoadingView loadingView;
    private Comparator comparator = new SortComparator();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_stock_index, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        listView = (XListView) view.findViewById(R.id.myindex_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        adapter = new CharacterIndexListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, clears the heading flags and re-enables pull-up.
                pageNum = 1;
                hasSeries = false;
                hasSingle = false;
                listView.setPullLoadEnable(true);
                //下拉刷新
                getMyIndexData(true);
            }

            @Override
            public void onLoadMore() {
                //上拉获取更多
                pageNum++;
                getMyIndexData(false);
            }
        });
        adapter.setListener(new ItemClickListener() {

            @Override
            public void showChange(boolean isHiden, int position) {
                // Walks forward from the tapped row while the index type and group ID match the
                // tapped row, and stops at the first mismatch. This relies on the sort keeping
                // each group contiguous. For example, if rows 3–5 are in group "7" and row 6 is in
                // group "0", tapping row 3 sets the hide flag on rows 3, 4 and 5.
                int classId = listDatas.get(position).getIndexType();
                String groupId = listDatas.get(position).getGroupID();
                for (int i = position; i < listDatas.size(); i++) {
                    if (listDatas.get(i).getIndexType() == classId && groupId.equals(listDatas.get(i).getGroupID())) {
                        listDatas.get(i).setHide(isHiden);
                    } else {
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void itemClick(int position) {
                SimpleIndex indexInfo = listDatas.get(position);
                // Only a type-2 row with leftDay above zero does anything: it opens
                // QuantizationStockActivity and passes the index ID as a string under the "type"
                // extra. All other cases leave the click without effect.
                if (indexInfo.getIndexType() == 2) {//模型选股
                    if (indexInfo.getLeftDay() > 0) {//有权限
                        Intent intent = new Intent(getActivity(), QuantizationStockActivity.class);
                        intent.putExtra("type", String.valueOf(indexInfo.getIndexID()));
                        startActivity(intent);
                    } else {//无权限
                    }
                } else if (indexInfo.getIndexType() == 3) {
                    if (indexInfo.getLeftDay() > 0) {//有权限
                    } else {//无权限
                    }
                }
            }
        });
        loadingView.showProgress();
        getMyIndexData(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void getMyIndexData(final boolean isRefresh) {
        StockManager.getInstance().getMyIndexListFromWeb(type, pageNum, count, new ResultCallback<DataEntity>() {
            @Override
            public void onSuccess(DataEntity result) {
                List<SimpleIndex> listResult = result.getEntityList(SimpleIndex.class);

                if (isRefresh) {
                    listView.stopRefresh();
                    // A non-empty first page replaces listDatas. An empty one shows the empty view
                    // and leaves listDatas and the adapter as they were.
                    if (listResult != null && listResult.size() > 0) {
                        loadingView.dismiss();
                        listDatas.clear();
                        listDatas.addAll(listResult);

                        //按 groupID 和 剩余天数 降序排列
                        Collections.sort(listDatas, comparator);
                        listDatas = setShowStockType(listDatas);
                        adapter.setListData(listDatas);
                        // A page shorter than count marks the last page. For example, 12 rows
                        // against a count of 30 turns pull-up off.
                        if (listResult.size() < count) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        loadingView.showEmptyView();
                    }
                } else {
                    listView.stopLoadMore();
                    if (listResult != null && listResult.size() > 0) {
                        loadingView.dismiss();
                        listDatas.addAll(listResult);
                        // The old headings are cleared at their saved positions before the merge
                        // and re-sort, so that they do not stay on rows that move. Because the
                        // flags were reset after the previous load, setShowStockType then relabels
                        // from scratch.
                        listDatas.get(indexSerise).setShowStockType("");
                        listDatas.get(indexSingle).setShowStockType("");
                        Collections.sort(listDatas, comparator);
                        listDatas = setShowStockType(listDatas);
                        adapter.setListData(listDatas);

                        if (listResult.size() < count) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        // An empty extra page means the list is complete, so pull-up is turned
                        // off.
                        loadingView.dismiss();
                        listView.setPullLoadEnable(false);
                    }
                }
                hasSeries = false;
                hasSingle = false;
            }

            @Override
            public void onFailure(BaseException e) {
                if (isRefresh) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                    // Undoes the increment from onLoadMore so the next pull-up retries the same
                    // page.
                    pageNum--;
                }
                loadingView.dismiss();
            }
        });
    }

    /**
     * Labels only rows of index type 2. The first such row with group "0" gets "模型选股指标" and its
     * position goes in indexSingle, and the first with any other group gets "模型选股系列" and its
     * position goes in indexSerise. For example, with sorted groups "5", "5", "0", row 0 gets the
     * series heading and row 2 gets the single heading. The same list object is returned.
     */
    private List<SimpleIndex> setShowStockType(List<SimpleIndex> listDatas) {
        if (listDatas != null && listDatas.size() > 0) {
            if (!hasSeries || !hasSingle) {//是否已经有了
                for (int i = 0; i < listDatas.size(); i++) {
                    if (listDatas.get(i).getIndexType() == 2) {
                        if ("0".equals(listDatas.get(i).getGroupID())) {
                            if (!hasSingle) {
                                hasSingle = true;
                                indexSingle = i;
                                listDatas.get(i).setShowStockType("模型选股指标");
                            }
                        } else {
                            if (!hasSeries) {
                                hasSeries = true;
                                indexSerise = i;
                                listDatas.get(i).setShowStockType("模型选股系列");
                            }
                        }

                    }
                }
            }
        }
        return listDatas;
    }

    @Override
    protected void onShowingChanged(boolean isShowing) {
        super.onShowingChanged(isShowing);

    }


    /**
     * Orders by groupID descending, then by leftDay descending; items equal in both compare
     * as 0. GroupID must parse as an integer after
     * trimming, or Integer.valueOf throws NumberFormatException.
     */
    public static class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            // For example, group "3" against "1" returns -1, so group 3 comes first. With equal
            // groups, a leftDay of 10 against 4 returns -1.
            SimpleIndex info1 = (SimpleIndex) lhs;
            SimpleIndex info2 = (SimpleIndex) rhs;
            int group1 = Integer.valueOf(info1.getGroupID().trim());
            int group2 = Integer.valueOf(info2.getGroupID().trim());
            if (group1 != group2) {
                return group1 > group2 ? -1 : 1;
            }
            return info1.getLeftDay() > info2.getLeftDay() ? -1 : (info1.getLeftDay() < info2.getLeftDay() ? 1 : 0);
        }
    }
}

/*
 * Shows a ranked stock-king list in an XListView: each load asks TrainingApi for the list, keeps
 * at most the first 20 entries and hands them to a lazily built CommonAdapter. The inherited
 * mStatus gates each load in onShow, onRefresh and onLoadMore, and both callbacks reset it to
 * normal and stop the list indicators. Clicking a row opens a plan detail screen, and clicking the
 * header opens a teacher profile; this tab does not use the event bus.
 */
package com.talrilia.training.fragment.teachertab;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.talrilia.training.activity.ProfileActivity;
import com.talrilia.training.activity.RadarDetailActivity;
import com.talrilia.training.adapter.AdapterItem;
import com.talrilia.training.adapter.CommonAdapter;
import com.talrilia.training.adapter.StockKingAdapter;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.bean.StockKing;
import com.talrilia.training.common.StateResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.XListView;

import java.util.List;

public class StockKingTabContent extends BaseTabContent implements StockKingAdapter.OnKingClickListener {

    private CommonAdapter mAdapter;
    /**
     * Replaced by every successful response, not appended to; null means not loaded yet.
     */
    private List<StockKing> mData;
    /**
     * Returned by getId; the request sends no category.
     */
    private final static int ID_STOCK_KING = 4;

    public StockKingTabContent(XListView listView) {
        super(listView);
        setOnItemClick();
    }

    @Override
    public int getId() {
        return ID_STOCK_KING;
    }

    @Override
    protected CommonAdapter<StockKing> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<StockKing>(1) {
                @Override
                protected AdapterItem getItemView(Object type) {
                    // Every row is a StockKingAdapter item reporting clicks to onKingClick and
                    // onHeaderClick.
                    return new StockKingAdapter(StockKingTabContent.this);
                }
            };
        }
        return mAdapter;
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onLoadMore() {
        // A new request starts only when no other request is running.
        if (mStatus == Status.normal) {
            setCurrentStatus(Status.load_more);
            loadData(true);
        }
    }

    @Override
    protected void onRefresh() {
        // Unlike onShow, a refresh shows no progress row.
        if (mStatus == Status.normal) {
            setCurrentStatus(Status.refresh);
            loadData(false);
        }
    }

    @Override
    protected void onShow() {
        // 初始状态为正常的时候才加载
        if (mData == null) {
            // A load already running only re-shows the progress row.
            if (mStatus == Status.normal) {
                setCurrentStatus(Status.load);
                mListView.showLoadMoreProgress();
                loadData(false);
            } else {
                mListView.showLoadMoreProgress();
            }
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }


    /**
     * 加载网络数据
     */
    private void loadData(final boolean loadMore) {
        // Offline: the indicators stop and the status resets without a request.
        if (!HUtils.isNetworkOnline(mContext)) {
            HToast.shortToast(mContext, R.string.net_error_check_net);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
            setCurrentStatus(Status.normal);
            return;
        }
        TrainingApi.getInstance().getStockKing(new StateResultCallback() {
            @Override
            public void onSuccess(StateResultEntity entity) {
                if (entity != null) {
                    int result = entity.getResult();
                    List<StockKing> stockKingList = entity.getEntityList(StockKing.class);
                    // The data changes only when a list came back and the result is 0.
                    if (stockKingList != null && result == 0) {
                        mData = entity.getEntityList(StockKing.class);
                        // 最多显示20条
                        if (mData.size() > 20) {
                            // Caps the list, e.g. 35 entries become the first 20; subList is a
                            // view backed by the parsed list.
                            mData = mData.subList(0, 20);
                        }
                        // A first load or refresh clears the adapter; load more adds the capped
                        // list after the existing rows.
                        if (!loadMore) {
                            mAdapter.clear();
                        }
                        mAdapter.addCollection(mData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Reset both here and below, so a null entity also returns to normal and stops
                // the indicators.
                setCurrentStatus(Status.normal);
                if (isShow()) {
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    mListView.setPullLoadEnable(false);
                }
                setCurrentStatus(Status.normal);
            }

            @Override
            public void onFailure(BaseException be) {
                // The toast shows the exception's toString, not just its message.
                Toast.makeText(mContext, be.toString(), Toast.LENGTH_SHORT).show();
                setCurrentStatus(Status.normal);
                if (isShow()) {
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    mListView.setPullLoadEnable(false);
                }
            }
        });
    }



    @Override
    public void onKingClick(StockKing sk) {//跳转到对应页面
        // A null or empty teacher company selects type "1", and anything else selects "2"; the
        // chosen type goes to the detail screen with the teacher and plan ids.
        String type = "";
        if (TextUtils.isEmpty(sk.getTeacherCompany())) {
            type = "1";
        } else {
            type = "2";
        }
        RadarDetailActivity.toPlanDetailActivity(mContext, sk.getTeacherId(), sk.getAplanId(), type);
    }

    @Override
    public void onHeaderClick(long mTeacherId) {
            // The numeric id is converted to a string because the profile screen takes the id as a
            // string.
            ProfileActivity.toProfileActivity(mContext, String.valueOf(mTeacherId));
    }

    /**
     * 点击每项进入详情
     */
    private void setOnItemClick() {
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent != null) {
                        // The instanceof check ignores any clicked item that is not a StockKing.
                        Object object = parent.getAdapter().getItem(position);
                        if (object != null) {
                            if (object instanceof StockKing) {
                                StockKing sk = (StockKing) object;
                                onKingClick(sk);
                            }
                        }
                    }
                }
            });
        }
    }

}

/*
 * Drives the popular-teacher tab of an XListView: it requests category 1 from TrainingApi, keeps
 * the results in mData and in a lazily built CommonAdapter, and reacts to row clicks and follow
 * buttons. The inherited mStatus gates each load, which starts only from normal, and every
 * callback path sets it back to normal and stops the list indicators. The constructor registers
 * with the default EventBus and onDestroy unregisters it, so follow events update adviser flags
 * and login or logout events reload the list in between.
 */
package com.talrilia.training.fragment.teachertab;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.ProfileActivity;
import com.talrilia.training.adapter.AdapterItem;
import com.talrilia.training.adapter.CommonAdapter;
import com.talrilia.training.adapter.PopularTeacherAdapter;
import com.talrilia.training.bean.PopularAdviser;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.StateResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名师fragment流行名师展示的tab
 */
public class PopularTeacherTabContent extends BaseTabContent implements PopularTeacherAdapter.OnItemClickListener {

    /**
     * Raw-typed adapter built only by getAdapter; the load and event code assumes it exists before
     * any response arrives.
     */
    private CommonAdapter mAdapter;
    /**
     * Null until a response carries a non-null list; onShow and onRefresh treat null as not yet
     * loaded.
     */
    private List<PopularAdviser> mData;
    /**
     * Category sent to getRecomTeacher and returned by getId.
     */
    private final static int ID_POPULAR_TEACHER = 1;

    public PopularTeacherTabContent(XListView listView) {
        super(listView);
        // Does nothing if mListView is null when the base constructor returns.
        setOnItemClick();
        // Must be balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getId() {
        return ID_POPULAR_TEACHER;
    }

    @Override
    protected CommonAdapter<PopularAdviser> getAdapter() {
        if (mAdapter == null) {
            // Each row, of whatever type, is a PopularTeacherAdapter item that reports clicks back
            // to onConcernClick and onAdviserClick.
            mAdapter = new CommonAdapter<PopularAdviser>(1) {
                @Override
                protected AdapterItem getItemView(Object type) {
                    return new PopularTeacherAdapter(PopularTeacherTabContent.this);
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onLoadMore() {
        // 正常状态才能更新
        if (mStatus == Status.normal) {
            setCurrentStatus(Status.load_more);
            // Passing true makes a successful response append rather than replace.
            loadData(true);
        }
    }

    @Override
    protected void onRefresh() {
        if (mStatus == Status.normal) {
            setCurrentStatus(Status.refresh);
            loadData(false);
            // Before the first load the progress row is shown, and only while the tab is visible.
            if (mData == null) {
                if (isShow()) {
                    mListView.showLoadMoreProgress();
                }
            }
        }
    }

    @Override
    protected void onShow() {
        // 初始状态为正常的时候才加载
        if (mData == null) {
            // A request already running only re-shows the progress row; no duplicate request is
            // made.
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
     * Redraws one visible row by rebinding its current child view through the adapter, and skips
     * hidden tabs and off-screen rows.
     */
    private void updateSingleRow(PopularAdviser pa) {
        if (isShow()) {
            int start = mListView.getFirstVisiblePosition();
            int last = mListView.getLastVisiblePosition();
            int position = mAdapter.findPosition(pa);
            if ((start <= position + mListView.getHeaderViewsCount()) && (position <= last)) {
                // Child index subtracts the first visible position and adds the header count; e.g.
                // position 3, first visible 0, one header gives child 4.
                View view = mListView.getChildAt(position - start + mListView.getHeaderViewsCount());
                mAdapter.getView(position, view, mListView);
            }
        }
    }

    /**
     * 加载网络数据
     */
    private void loadData(final boolean loadMore) {
        // Offline: status and indicators are reset without sending a request.
        if (!HUtils.isNetworkOnline(mContext)) {
            HToast.shortToast(mContext, R.string.net_error_check_net);
            setCurrentStatus(Status.normal);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
            return;
        }
        TrainingApi.getInstance().getRecomTeacher(ID_POPULAR_TEACHER, new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (entity != null) {
                    int result = entity.getStatus();
                    // Only status 0 changes the data; other statuses fall through to the reset
                    // below.
                    if (result == 0) {
                        List<PopularAdviser> list = entity.getEntityList(PopularAdviser.class);
                        if (list != null) {
                            // Created on the first non-null list, even an empty one, so the tab
                            // stops counting as unloaded.
                            if (mData == null) {
                                mData = new ArrayList<>();
                            }

                            // A first load or refresh clears both copies before adding, which
                            // keeps mData and the adapter identical.
                            if (!loadMore) {
                                mAdapter.clear();
                                mData.clear();
                            }
                            mData.addAll(list);
                            mAdapter.addCollection(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs for null entities and failed statuses too, so the tab always leaves its
                // busy status.
                setCurrentStatus(Status.normal);
                if (isShow()) {
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    mListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(BaseException be) {
                // The toast shows the exception message; status and indicators are reset the same
                // way as on success.
                HToast.shortToast(mContext, be.getMessage());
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
    public void onConcernClick(PopularAdviser pa) {
        if (pa != null) {
            // Pending or already-followed advisers ignore the tap.
            if (pa.isConcerning() || pa.isFocusOn()) {
                return;
            }
            concernAdviser(pa);
        }
    }

    @Override
    public void onAdviserClick(PopularAdviser pa) {
        if (pa != null) {
            ProfileActivity.toProfileActivity(mContext, pa.getTeacherId());
        }
    }

    private void startAdviserDetail(String adviserID){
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
                        // The instanceof check ignores any clicked item that is not an adviser.
                        Object object = parent.getAdapter().getItem(position);
                        if (object != null) {
                            if (object instanceof PopularAdviser) {
                                PopularAdviser pa = (PopularAdviser) object;
                                onAdviserClick(pa);
                            }
                        }
                    }
                }
            });
        }
    }

    private void concernAdviser(final PopularAdviser pa) {
        // Without a login the login screen opens instead.
        if (HeContext.getInstance().isLogin()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("PAGE", "recomteacher");
            MobclickAgent.onEvent(mContext, "id_focus", map);
            // Marking the adviser pending before the request blocks repeat taps until a callback
            // clears the flag.
            pa.setConcerning(true);
            updateSingleRow(pa);
            // isFocusOn is false at this point, because followed advisers were rejected earlier.
            TrainingApi.getInstance().followTeacher(pa.getTeacherId(), pa.isFocusOn(), new StateResultCallback() {

                @Override
                public void onSuccess(StateResultEntity entity) {
                    // Success clears the flag without redrawing the row.
                    pa.setConcerning(false);
                }

                @Override
                public void onFailure(BaseException be) {
                    // On failure the row is redrawn so the button works again.
                    pa.setConcerning(false);
                    updateSingleRow(pa);

                }
            });
        } else {
            Intent intent = new Intent(mContext, LocalLoginActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * 关注成功之后进行刷新。体现在adapter中的数据
     */
    public void onEventMainThread(Event.FollowEvent event) {
        // Every entry with the event's teacher id gets the new follow flag, and the adapter is
        // notified after each match.
        if (event != null) {
            String teacherId = event.getTeacherID();
            boolean isFollow = event.isFollow();
            if (mData != null && !mData.isEmpty()) {
                for (PopularAdviser pa : mData) {
                    // Entries must carry a non-null teacher id, because equals is called on it.
                    if (pa.getTeacherId().equals(teacherId)) {
                        pa.setIsFocusOn(isFollow);//更新mData
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();//更新adapter
                        }
                    }
                }
            }
        }
    }

    /**
     * Logout triggers a full reload while online, creating the adapter first if needed.
     */
    public void onEventMainThread(Event.LogoutEvent event) {
        if (event != null) {
            if (HUtils.isNetworkOnline(mContext)) {
                if (mAdapter == null) {
                    mAdapter = getAdapter();
                }
                loadData(false);
            }
        }
    }

    /**
     * A successful login reloads the same way as logout.
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        if (event != null) {
            if (HUtils.isNetworkOnline(mContext)) {
                if (mAdapter == null) {
                    mAdapter = getAdapter();
                }
                loadData(false);
            }
        }
    }


}

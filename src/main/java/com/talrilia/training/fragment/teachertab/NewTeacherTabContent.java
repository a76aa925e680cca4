/*
 * Drives one tab of a teacher list shown in an XListView: it fetches the teachers of category 3
 * from TrainingApi and keeps them both in mData and in a lazily built CommonAdapter, and its rows
 * open a profile or send a follow request. The inherited mStatus gates loading, so onShow,
 * onRefresh and onLoadMore start a request only when it is normal, and they set a busy status
 * first. Both request callbacks set the status back to normal and stop the list's refresh and
 * load-more indicators. The constructor registers with the default EventBus and onDestroy
 * unregisters it; in between, follow, login and logout events update flags or reload the list.
 */
package com.talrilia.training.fragment.teachertab;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.ProfileActivity;
import com.talrilia.training.adapter.AdapterItem;
import com.talrilia.training.adapter.CommonAdapter;
import com.talrilia.training.adapter.NewTeacherAdapter;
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

public class NewTeacherTabContent extends BaseTabContent implements NewTeacherAdapter.OnItemClickListener {

    /**
     * Raw-typed adapter that only getAdapter creates; loadData and the event handlers assume it
     * exists once a response arrives.
     */
    private CommonAdapter mAdapter;
    /**
     * Stays null until the first response that carries a non-null list, so onShow and onRefresh
     * read null as "never loaded".
     */
    private List<PopularAdviser> mData;
    /**
     * Category passed to getRecomTeacher and also returned by getId, so the tab's id and the
     * requested category always match.
     */
    private final static int ID_NEW_TEACHER = 3;

    public NewTeacherTabContent(XListView listView) {
        super(listView);
        // setOnItemClick does nothing if mListView is still null at this point.
        setOnItemClick();
        // Registration makes the onEventMainThread handlers receive events; it must be paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getId() {
        return ID_NEW_TEACHER;
    }

    @Override
    protected CommonAdapter<PopularAdviser> getAdapter() {
        if (mAdapter == null) {
            // Each row, whatever its type, gets a NewTeacherAdapter item with this tab as
            // listener, so row buttons call back into onConcernClick and onAdviserClick.
            mAdapter = new CommonAdapter<PopularAdviser>(1) {
                @Override
                protected AdapterItem getItemView(Object type) {
                    return new NewTeacherAdapter(NewTeacherTabContent.this);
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
        // Ignored while another request is running; loadData(true) appends to the current list
        // instead of replacing it.
        if (mStatus == Status.normal) {
            setCurrentStatus(Status.load_more);
            loadData(true);
        }
    }

    @Override
    protected void onRefresh() {
        if (mStatus == Status.normal) {
            setCurrentStatus(Status.refresh);
            loadData(false);
            // The progress row appears only on a refresh before any data has loaded, and only
            // while the tab is visible.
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
            // If a request is already running, the progress row is shown again without starting a
            // second request.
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
     * Redraws one row in place by passing its existing child view to the adapter's getView,
     * instead of notifying the whole adapter; nothing happens when the tab is hidden or the row is
     * off screen.
     */
    private void updateSingleRow(PopularAdviser pa) {
        if (isShow()) {
            int start = mListView.getFirstVisiblePosition();
            int last = mListView.getLastVisiblePosition();
            int position = mAdapter.findPosition(pa);
            if ((start <= position + mListView.getHeaderViewsCount()) && (position <= last)) {
                // Child index = adapter position − first visible + header count; e.g. position 5,
                // first visible 2, one header gives child 4.
                View view = mListView.getChildAt(position - start + mListView.getHeaderViewsCount());
                mAdapter.getView(position, view, mListView);
            }
        }
    }

    /**
     * 加载网络数据
     */
    private void loadData(final boolean loadMore) {
        // Offline: no request is sent, but the status and indicators are reset as they would be
        // after a response.
        if (!HUtils.isNetworkOnline(mContext)) {
            HToast.shortToast(mContext, R.string.net_error_check_net);
            setCurrentStatus(Status.normal);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
            return;
        }
        TrainingApi.getInstance().getRecomTeacher(ID_NEW_TEACHER, new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (entity != null) {
                    int result = entity.getStatus();
                    HLog.e("PopularAdviser", "onSuccess");
                    // Only status 0 loads the list; any other status leaves the data untouched but
                    // still reaches the reset below.
                    if (result == 0) {
                        List<PopularAdviser> list = entity.getEntityList(PopularAdviser.class);
                        if (list != null) {
                            // Created on the first non-null list, even an empty one, so the tab
                            // then counts as loaded.
                            if (mData == null) {
                                mData = new ArrayList<>();
                            }

                            // A first load or refresh replaces both copies, and load more appends
                            // to both, so mData and the adapter stay in step.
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
                // Also reached for a null entity or a non-zero status, so a finished request never
                // leaves the tab busy.
                setCurrentStatus(Status.normal);
                if (isShow()) {
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    // Pull-to-load-more is switched off after every response.
                    mListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(BaseException be) {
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
            // Taps are ignored while a follow is pending or when the adviser is already followed,
            // so from here the button only follows and never unfollows.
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

    /**
     * 点击每项进入详情
     */
    private void setOnItemClick() {
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent != null) {
                        // The item comes from the parent's own adapter, and the instanceof check
                        // skips any entry that is not an adviser.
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
        // A user who is not logged in is sent to the login screen and no request is made.
        if (HeContext.getInstance().isLogin()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("PAGE", "recomteacher");
            MobclickAgent.onEvent(mContext, "id_focus", map);
            // The adviser is marked pending and its row is redrawn before the request, so
            // onConcernClick rejects repeat taps until a callback clears the flag.
            pa.setConcerning(true);
            updateSingleRow(pa);
            // isFocusOn is always false here, because onConcernClick returns early for advisers
            // who are already followed.
            TrainingApi.getInstance().followTeacher(pa.getTeacherId(), pa.isFocusOn(), new StateResultCallback() {

                @Override
                public void onSuccess(StateResultEntity entity) {
                    // Success only clears the pending flag; the row is not redrawn here.
                    pa.setConcerning(false);
                }

                @Override
                public void onFailure(BaseException be) {
                    // On failure the pending flag is cleared and the row redrawn so the button can
                    // be tapped again.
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
        // Sets the follow flag on every entry whose teacher id matches the event and notifies the
        // adapter once per match; an empty or unloaded list is skipped.
        if (event != null) {
            String teacherId = event.getTeacherID();
            boolean isFollow = event.isFollow();
            if (mData != null && !mData.isEmpty()) {
                for (PopularAdviser pa : mData) {
                    // Each entry needs a non-null teacher id, because equals is called on it.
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
     * Logout reloads from the start, building the adapter first if needed, but only while online;
     * mStatus is not checked or changed here.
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
     * Login success follows the same reload path as logout, with the same online check.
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

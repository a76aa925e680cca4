/*
 * Shows the user's lessons from getMyLession in a paged pull-to-refresh list, and opens either a
 * live room or a class web page when one is tapped. loadData sends maxProductByTime as a cursor: a
 * fresh load resets it to 0, and each non-empty page moves it to the buy-update time of that
 * page's last item. Besides pull, retry and load-more, an UpdateMineLessonListEvent posted on the
 * default EventBus triggers a fresh reload. The subscription starts in initData and is removed in
 * onDestroy.
 */
package com.talrilia.training.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HLog;
import com.talrilia.training.R;
import com.talrilia.training.adapter.MyLessonAdapter;
import com.talrilia.training.bean.LessonStudentClass;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 我的课程
 */
public class MyLessonActivity extends BaseTrainingActivity implements View.OnClickListener, LoadingView.OnLoadingViewClickListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private RelativeLayout back;
    private TextView title;
    private LoadingView loadingView;
    private XListView productList;
    private MyLessonAdapter adapter;
    /**
     * Holds only the most recent page received; the adapter keeps the accumulated rows.
     */
    List<LessonStudentClass> entities = new ArrayList<LessonStudentClass>();
    private long maxProductByTime = 0;
    /**
     * Not sent to the API; it only judges whether a received page was the last one.
     */
    private int pagesize = 20;

    @Override
    protected int getContentView() {
        return R.layout.activity_me_lesson;
    }

    @Override
    protected void initView() {
        title = getViewById(R.id.top_title);
        back = getViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLessonActivity.this.finish();
            }
        });
        loadingView = getViewById(R.id.loading_view);
        productList = getViewById(R.id.product_list);
        loadingView.setOnLoadingViewClickListener(this);
        productList.setOnItemClickListener(this);
        productList.setDivider(null);
        productList.setPullLoadEnable(true);
        productList.setPullRefreshEnable(true);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Registers for EventBus delivery; this must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        adapter = new MyLessonAdapter(this);
        productList.setAdapter(adapter);
        productList.setXListViewListener(this);
        title.setText(getResources().getString(R.string.my_lesson));
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        // The cursor is reset here, so refresh, retry and the update event all start from the
        // first page.
        if (!isLoadMore) {
            maxProductByTime = 0;
        }
        TrainingApi.getInstance().getMyLession(String.valueOf(maxProductByTime), new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity != null) {
                    entities = resultEntity.getEntityList(LessonStudentClass.class);
                    HLog.d("MyLessonActivity","entities  === "+(entities == null ? 0 : entities.size()));
                    // A fresh load clears the rows and re-enables paging, undoing any end-of-list
                    // state left by earlier loads.
                    if (!isLoadMore) {
                        adapter.clear();
                        productList.setPullLoadEnable(true);
                        productList.setContinuePullLoad(true);
                    }
                    if (entities != null) {
                        adapter.addCollection(entities);
                        adapter.notifyDataSetChanged();
                    }
                    if (entities != null && entities.size() > 0) {
                        // Moves the cursor to the buy-update time of the last lesson on this page;
                        // an empty page leaves it unchanged.
                        maxProductByTime = entities.get(entities.size() - 1).getBuyUpdateTime();
                    }
                    if (loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    productList.stopRefresh();

                    productList.stopLoadMore();
                    // An empty adapter shows the no-lesson empty view.
                    if (adapter.getList() != null && adapter.getList().size() == 0) {
                        loadingView.showEmptyView(getResources().getString(
                                R.string.no_lesson));
                    }
                    // Worked case with pagesize 20: a fresh load of 7 leaves adapter size 7, equal
                    // to the page size, so load-more is switched off. A load-more of 7 after 20
                    // gives 27, not 7, so the footer stays and shows the no-more text.
                    if (entities != null && entities.size() < pagesize) {
                        if (adapter.getList().size() != 0 && adapter.getList().size() != entities.size()) {
                            productList.setContinuePullLoad(false);
                            productList.setFooterHoverText(getString(R.string.no_more_data));
                        } else if (adapter.getList().size() != 0 && adapter.getList().size() == entities.size()) {
                            productList.setPullLoadEnable(false);
                        }
                    }
                } else {
                    loadingView.showErrorView();
                }
            }

            @Override
            public void onFailure(BaseException e) {
                productList.stopRefresh();
                productList.stopLoadMore();
                // The error view is shown on every failure, even when rows are already listed.
                loadingView.showErrorView();
                e.printStackTrace();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onLoadingViewClick(int type) {
        // Only type 1 reacts, by showing progress and reloading from the first page.
        switch (type) {
            case 1:
                loadingView.showProgress();
                loadData(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread, so the adapter can
     * be updated directly.
     */
    public void onEventMainThread(Event.UpdateMineLessonListEvent event) {
        loadData(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != parent) {
            Object object = parent.getAdapter().getItem(position);
            if (null != object && object instanceof com.talrilia.training.bean.LessonStudentClass) {
                LessonStudentClass item = (LessonStudentClass) object;
                int classType = item.getClassType();
                // classType 0 opens the live room and passes 1 when the parsed price is above 0,
                // else 0. Any other class type opens the class web page with the class id as text.
                if (classType == 0) {
                    double price = Double.parseDouble(item.getPrice());
                    LiveRoomActivity.toLiveRoomActivity(this, item.getRoomId(), price > 0 ? 1 : 0);
                } else {
                    ClassDetailWebActivity.toWebActivity(MyLessonActivity.this, item.getClassId() + "");
                }
            }
        }
    }
}

/*
 * Shows one teacher's courses as an expandable list with up to four groups (promotion, open, live
 * and on-demand), fetched page by page from TrainingApi. initView binds the views, installs the
 * adapter and registers this activity for pull-to-refresh and load-more. initData reads teacherId
 * from the intent and starts the first load. onRefresh and onLoadMore set currentPage, pageAction
 * and startIndex before calling loadData. Its callback merges the response into the accumulated
 * lists, rebuilds the group titles and child lists, and hands them to the adapter.
 */
package com.talrilia.training.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.base.BaseActivity;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.adapter.TeacherCourseAdapter;
import com.talrilia.training.bean.TeacherCourse;
import com.talrilia.training.bean.TeacherCourseItemData;
import com.talrilia.training.bean.TeacherCourseSaleItemData;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XExpandableListView;

import java.util.ArrayList;

public class TeacherCourseActivity extends BaseActivity implements XExpandableListView.IXexpandableListViewListener {
    @Bind(R.id.course_top_bar)
    TopBar courseTopBar;
    @Bind(R.id.teacher_course_elv) //老师课程列表
            XExpandableListView teacherCourseElv;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.progress_text)
    TextView progressText;
    @Bind(R.id.progress_layout)
    LinearLayout progressLayout;
    @Bind(R.id.empty_image)
    ImageView emptyImage;
    @Bind(R.id.empty_text)
    TextView emptyText;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;
    @Bind(R.id.error_image)
    ImageView errorImage;
    @Bind(R.id.error_text)
    TextView errorText;
    @Bind(R.id.error_layout)
    LinearLayout errorLayout;
    @Bind(R.id.loading_view)
    LoadingView loadingView;//加载各种状态
    private TeacherCourseAdapter mTeacherCourseAdapter;
    /**
     * Last parsed response. onLoadMore reads its startIndex as the cursor for the next page.
     */
    private TeacherCourse mTeacherCourse;   //后台返回的老职业课程列表
   /**
    * Promotion items gathered across pages. Only a refresh clears them, so each load-more appends
    * the new page's entries.
    */
   ArrayList<TeacherCourseItemData> mTeacherCourseConvertSaleItemDataList = new ArrayList<>();//转换后的数据列表
    /**
     * On-demand items gathered across pages, cleared on refresh in the same way.
     */
    private ArrayList<TeacherCourseItemData> mTeacherCourseDemandList = new ArrayList<>();
    private long teacherId;
    private int maxcommentid;
    /**
     * Not sent with the request. It is only compared with the number of items in a response to
     * decide whether more pages exist.
     */
    private int pagesize = 20;//一次请求的数据条数
    private int currentPage = 1;

    /**
     * Sent to the server as text, together with currentPage and startIndex.
     */
    private String pageAction = "0";//0:第一次进入加载，往下拉是1
    private String startIndex = "0";

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Must run before any bound field is touched, since every later line reads those views.
        ButterKnife.bind(this);
        // Tapping the loading view in its error or empty state reissues the request.
        loadingView.setOnLoadingViewClickListener(new LoadingView.OnLoadingViewClickListener() {
            @Override
            public void onLoadingViewClick(int type) {
                loadingView.showProgress();
                    // A retry reuses the current page, action and cursor; on page 1 it replaces
                    // the list, otherwise earlier items are kept.
                    loadData(currentPage > 1);
            }
        });
        // The progress state stays visible until the first response dismisses it or replaces it
        // with the error or empty view.
        loadingView.showProgress();
        // Returning true consumes the click, so groups never collapse and stay expanded as set
        // after each load.
        teacherCourseElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mTeacherCourseAdapter = new TeacherCourseAdapter(getApplicationContext());
        teacherCourseElv.setAdapter(mTeacherCourseAdapter);
        // Passing null removes the default expand arrow from group rows.
        teacherCourseElv.setGroupIndicator(null);
        // Makes this activity receive the list's onRefresh and onLoadMore calls.
        teacherCourseElv.setXListViewListener(this);
        courseTopBar.setTitle(getIntent().getStringExtra("teacherCompany"));
        courseTopBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });
    }

    @Override
    protected void initData() {
        // Long.valueOf throws NumberFormatException if the extra is missing or not numeric, so
        // callers must pass teacherId as a numeric string.
        teacherId = Long.valueOf(getIntent().getStringExtra("teacherId"));
       // The first load runs in append mode, but the accumulated lists are still empty, so the
       // result is the same as a fresh list.
       loadData(true);
        teacherCourseElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView exlv, View view, int groupPosition, int childPosition, long id) {
                TeacherCourseItemData clickTeacherCourseItemData = mTeacherCourseAdapter.getChild(groupPosition, childPosition);
                // Child type 0 opens the package detail screen, and any other type opens the class
                // web page.
                int type = mTeacherCourseAdapter.getChildType(groupPosition, childPosition);
                if (clickTeacherCourseItemData != null) {
                    if (type == 0) {//进入专栏页
                        Intent mSaleIntent = new Intent(TeacherCourseActivity.this, PackageDetailActivity.class);
                        mSaleIntent.putExtra("groupId", clickTeacherCourseItemData.groupId);
                        mSaleIntent.putExtra("groupName",clickTeacherCourseItemData.groupName);
                        mSaleIntent.putExtra("teacherId", teacherId);
                        mSaleIntent.putExtra("price",clickTeacherCourseItemData.price);
                        startActivity(mSaleIntent);
                    } else {
                        // The class id is passed as a string to the web screen's helper.
                        ClassDetailWebActivity.toWebActivity(TeacherCourseActivity.this, String.valueOf(clickTeacherCourseItemData.classId));
                    }
                }

                return false;
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isLoadMore) {

        // String concatenation always yields at least one character, so this test passes for every
        // teacherId and the request is always sent.
        if (!TextUtils.isEmpty("" + teacherId)) {
            // All four arguments go out as strings: teacher id, page number, page action and
            // cursor.
            TrainingApi.getInstance().getTeacherCourse("" + teacherId, "" + currentPage, pageAction, startIndex, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Both pull indicators are stopped, whichever one started this load.
                    teacherCourseElv.stopRefresh();
                    teacherCourseElv.stopLoadMore();
                    if (result != null) {
                        mTeacherCourse = (TeacherCourse) result;
                        if (mTeacherCourse == null) {
                            HToast.shortToast(TeacherCourseActivity.this, "获取服务器数据失败");
                            loadingView.showErrorView();
                            teacherCourseElv.stopRefresh();
                            teacherCourseElv.stopLoadMore();
                        } else {
                            // onRefresh and a retry on page 1 pass false. Initial load, load-more
                            // and other retries append.
                            if (!isLoadMore)//刷新
                            {
                                // A new adapter drops every group from earlier pages. Pull loading
                                // is turned back on because a short earlier page may have disabled
                                // it.
                                mTeacherCourseAdapter = new TeacherCourseAdapter(getApplicationContext());
                                teacherCourseElv.setAdapter(mTeacherCourseAdapter);
                                mTeacherCourseConvertSaleItemDataList.clear();
                                mTeacherCourseDemandList.clear();
                                teacherCourseElv.setContinuePullLoad(true);//设置加载更多
                            }
                            if (!mTeacherCourse.salelist.isEmpty()) {
                                // Each promotion entry is flattened into one
                                // TeacherCourseItemData, copying its group fields and keeping the
                                // class list. For example, 2 entries on page 1 and 3 on page 2
                                // give 5 promotion rows.
                                ArrayList<TeacherCourseSaleItemData> mTeacherCourseSaleItemDataList = mTeacherCourse.salelist;
                                for (int i = 0; i < mTeacherCourse.salelist.size(); i++) {
                                    TeacherCourseSaleItemData mTeacherCourseSaleItemData = mTeacherCourseSaleItemDataList.get(i);
                                    final TeacherCourseItemData mTeacherCourseItemData = new TeacherCourseItemData();
                                    mTeacherCourseItemData.buyCount = mTeacherCourseSaleItemData.groupinfo.buyCount;
                                    mTeacherCourseItemData.groupId = mTeacherCourseSaleItemData.groupinfo.groupId;
                                    mTeacherCourseItemData.groupName = mTeacherCourseSaleItemData.groupinfo.groupName;
                                    mTeacherCourseItemData.jieSheng = mTeacherCourseSaleItemData.groupinfo.jieSheng;
                                    mTeacherCourseItemData.price = mTeacherCourseSaleItemData.groupinfo.price;
                                    mTeacherCourseItemData.classInfo = mTeacherCourseSaleItemData.classInfoList;
                                    mTeacherCourseItemData.courseType = 0;
                                    mTeacherCourseConvertSaleItemDataList.add(mTeacherCourseItemData);
                                }
                            }

                            // Course types are stamped on the response's own items before they
                            // become groups: open 1, live 2, on-demand 3, while promotion rows get
                            // 0.
                            if (!mTeacherCourse.webcastlist.isEmpty()) {//直播课程添加course类型
                                for (int i = 0; i < mTeacherCourse.webcastlist.size(); i++) {
                                    mTeacherCourse.webcastlist.get(i).setCourseType(2);
                                }
                            }
                            if (!mTeacherCourse.demandlist.isEmpty()) {//点播课程添加course类型
                                for (int i = 0; i < mTeacherCourse.demandlist.size(); i++) {
                                    mTeacherCourse.demandlist.get(i).setCourseType(3);
                                }
                            }

                            if (!mTeacherCourse.openlist.isEmpty()) {//公开课课程添加course类型
                                for (int i = 0; i < mTeacherCourse.openlist.size(); i++) {
                                    mTeacherCourse.openlist.get(i).setCourseType(1);
                                }
                            }


                            // Groups are added in a fixed order (promotion, open, live,
                            // on-demand), and groupList holds the title for the child list at the
                            // same index. An empty source adds no group, so the index of each
                            // later group moves up by one.
                            ArrayList<ArrayList<TeacherCourseItemData>> mTeacherCourseItemDataList = new ArrayList<ArrayList<TeacherCourseItemData>>();
                            ArrayList<String> groupList = new ArrayList<String>();
                            if (!mTeacherCourseConvertSaleItemDataList.isEmpty()) {
                                mTeacherCourseItemDataList.add(mTeacherCourseConvertSaleItemDataList);
                                groupList.add("促销课程");
                            }
                            // New on-demand items are appended before the emptiness check, so the
                            // group shows every page loaded since the last refresh.
                            mTeacherCourseDemandList.addAll(mTeacherCourse.demandlist);
                            if (!mTeacherCourse.openlist.isEmpty()) {
                                // Open and live groups come whole in every response and show the
                                // latest lists. Only the on-demand group is paged, so it is
                                // appended across pages and cleared only on refresh.
                                mTeacherCourseItemDataList.add(mTeacherCourse.openlist);
                                groupList.add("公开课程");
                            }
                            if (!mTeacherCourse.webcastlist.isEmpty()) {
                                mTeacherCourseItemDataList.add(mTeacherCourse.webcastlist);
                                groupList.add("直播课程");
                            }
                            if (!mTeacherCourseDemandList.isEmpty()) {
                                mTeacherCourseItemDataList.add(mTeacherCourseDemandList);
                                groupList.add("点播课程");
                            }
                            mTeacherCourseAdapter.setGroupData(groupList);
                            mTeacherCourseAdapter.setChildData(mTeacherCourseItemDataList);
                            mTeacherCourseAdapter.notifyDataSetChanged();
                            // The loading view is dismissed only if it is still showing, which
                            // happens on the first successful load or after a retry.
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                                teacherCourseElv.stopRefresh();
                                teacherCourseElv.stopLoadMore();
                            }
                            // With no groups at all, the empty view replaces the list.
                            if (mTeacherCourseAdapter.isEmpty() && mTeacherCourseAdapter.getGroupCount() == 0) {
                                loadingView.showEmptyView(getResources().getString(R.string.no_message));
                            }
                            // The count covers all four lists of this response. For example, 2
                            // promotion + 3 open + 1 live + 10 on-demand = 16, which is less than
                            // 20, so load-more is switched off and the footer shows the no-more
                            // text.
                            int contentCount = mTeacherCourse.salelist.size() + mTeacherCourse.openlist.size() + mTeacherCourse.webcastlist.size() + mTeacherCourse.demandlist.size();
                            if (contentCount < pagesize) {
                                teacherCourseElv.setContinuePullLoad(false);// 禁用上拉加载更多
                                teacherCourseElv.setFooterHoverText(getString(R.string.no_more_data));
                            }
                            // Every group is expanded after each load, because the adapter may
                            // have been replaced and the group count may have changed.
                            for (int i = 0; i < mTeacherCourseAdapter.getGroupCount(); i++) {
                                teacherCourseElv.expandGroup(i);
                            }
                        }
                    } else {
                        // A null result shows the empty view rather than the error view.
                        loadingView.showEmptyView(getResources().getString(R.string.no_message));
                    }
                }

                @Override
                public void onFailure(BaseException e) {
                    // The error view's tap listener in initView retries with the current paging
                    // values.
                    loadingView.showErrorView();
                    e.printStackTrace();
                    teacherCourseElv.stopRefresh();
                    teacherCourseElv.stopLoadMore();
                }
            });
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_teacher_course;
    }


    /**
     * Resets paging to the first page and cursor "0", then loads with isLoadMore false so the
     * adapter and the accumulated lists are replaced.
     */
    @Override
    public void onRefresh() {
        maxcommentid = 0;
        pageAction = "0";
        startIndex = "0";
        currentPage = 1;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page with action "1" and takes the cursor from the last response. If
        // no response has arrived yet, the previous startIndex is kept.
        pageAction = "1";
        currentPage++;
        if (mTeacherCourse != null) {
            startIndex = mTeacherCourse.startIndex;
        }
        loadData(true);
    }
}

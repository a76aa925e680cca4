/*
 * Lists investment articles for one teacher in a pull-to-refresh list, paged by the id of the last
 * article received. initData reads teacherId and productName from the launch extras, wires the
 * list and loading view, and requests the first page. Refresh resets the cursor to 0 and replaces
 * the rows, while load-more and retry append after the current cursor. Each response decides
 * whether more pages can be pulled, and tapping a row opens that article's web page.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.R;
import com.talrilia.training.adapter.PrivateDetailAdapter;
import com.talrilia.training.bean.PrivateDetail;
import com.talrilia.training.bean.PrivateDetailResultEntity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;

import java.util.List;

/**
 * 投资详情
 */
public class PrivateDetailActivity extends BaseTrainingActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, LoadingView.OnLoadingViewClickListener {
    private long teacherId;
    private LoadingView loadingView;
    private TopBar topBar;
    private PrivateDetailAdapter adapter;
    private XListView privateDetailList;
    /**
     * Items asked for per request. A shorter page is taken as the last one.
     */
    private int pageSize = 10;
    /**
     * Cursor sent with each request. It is 0 for the first page and otherwise the article id of
     * the last item received.
     */
    private long last_id;

    public static void startPrivateDetailActivity(Context context, long teacherId, String productName) {
        Intent intent = new Intent(context, PrivateDetailActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("productName", productName);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) getViewById(R.id.topbar);
        loadingView = (LoadingView) getViewById(R.id.loading_view);
        privateDetailList = (XListView) getViewById(R.id.private_detail_list);
    }

    @Override
    protected void initData() {
        teacherId = getIntent().getLongExtra("teacherId", 0);
        topBar.setTitle(getIntent().getStringExtra("productName"));
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        privateDetailList.setXListViewListener(this);
        privateDetailList.setOnItemClickListener(this);
        adapter = new PrivateDetailAdapter(this);
        privateDetailList.setPullLoadEnable(true);
        privateDetailList.setContinuePullLoad(true);
        loadingView.showProgress();
        loadingView.setOnLoadingViewClickListener(this);
        privateDetailList.setAdapter(adapter);
        loadData(true);
    }

    /**
     * 加载网络数据
     *
     * @param isLoadMore 是否加载更多
     */
    private void loadData(final boolean isLoadMore) {
        // Guests are sent as user id "0".
        String uid = "0";
        if (HeContext.getInstance().isLogin())
            uid = HeContext.getInstance().getCurrentUserInfo().getUserId();
        TrainingApi.getInstance().getSelectedPrivateList(uid, pageSize, last_id, teacherId, new ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                PrivateDetailResultEntity resultEntity = (PrivateDetailResultEntity) o;
                if (resultEntity.getResult() == 0) {
                    List<PrivateDetail> privateDetaiList = resultEntity.getData();
                    // An empty page leaves the cursor where it was.
                    if (privateDetaiList.size() > 0) {
                        last_id = privateDetaiList.get(privateDetaiList.size() - 1).getArticleId();
                    }
                    //刷新
                    if (!isLoadMore) {
                        // A refresh clears old rows only after a successful response. It also
                        // re-enables paging that an earlier short page turned off.
                        adapter.clear();
                        privateDetailList.setContinuePullLoad(true);
                        privateDetailList.setPullLoadEnable(true);
                    }
                    loadingView.dismiss();
                    adapter.addCollection(privateDetaiList);
                    adapter.notifyDataSetChanged();
                    //最后一条数据
                    if (privateDetaiList.size() < pageSize) {
                        // With pageSize 10, a load-more returning 4 items after 10 leaves 14 rows,
                        // so paging stops and the no-more footer appears. A first page of 4 leaves
                        // exactly 4 rows, so pull-load is switched off entirely. An empty first
                        // page matches neither case.
                        if (adapter.getList().size() != 0 && adapter.getList().size() != privateDetaiList.size()) {
                            privateDetailList.setContinuePullLoad(false);
                            privateDetailList.setFooterHoverText(getString(R.string.no_more_data));
                        } else if (adapter.getList().size() != 0 && adapter.getList().size() == privateDetaiList.size()) {
                            privateDetailList.setPullLoadEnable(false);
                        }
                    }
                } else {
                    loadingView.showErrorView();
                }
                privateDetailList.stopRefresh();
                privateDetailList.stopLoadMore();
                // Runs after the list stops loading, so an empty first result replaces the
                // dismissed loading view with the empty message.
                if (resultEntity.getResult() == 0 && adapter.getList() != null && adapter.getList().size() == 0)
                    loadingView.showEmptyView("暂无示例内参");
            }

            @Override
            public void onFailure(BaseException e) {
                // When rows are already shown, a failure only dismisses the loading view and keeps
                // the list visible.
                if (adapter.getList() != null && adapter.getList().size() == 0)
                    loadingView.showErrorView();
                else
                    loadingView.dismiss();
                // onRefresh set the cursor to 0 before this request failed. Restoring it from the
                // last shown row lets a later load-more continue after the existing rows.
                if (!isLoadMore && adapter.getList() != null && adapter.getList().size() > 0)
                    last_id = adapter.getList().get(adapter.getList().size() - 1).getArticleId();
                privateDetailList.stopRefresh();
                privateDetailList.stopLoadMore();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_private_detail;
    }

    @Override
    public void onRefresh() {
        last_id = 0;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one, so row position 1 maps to adapter item 0.
        PrivateDetail privateDetail = adapter.getList().get(position - 1);
        if (privateDetail != null) {
            // The article id is substituted for the placeholder in the article address.
            String url = "http://m.tg.example/article.aspx?id=articleID&sharetype=1&fontsize=1&fromapptype=0&apptype=1".replace("articleID", privateDetail.getArticleId() + "");
            SubscribePrivateWebActivity.toPrivateWebActivity(this, "示例内参", url);
        }
    }

    @Override
    public void onLoadingViewClick(int type) {
        switch (type) {
            case 1:
                loadingView.showProgress();
                // Retry reuses the current cursor through the append path. After a failed first
                // load the cursor is still 0, so this fetches the first page.
                loadData(true);
                break;
        }
    }
}

/*
 * Shows the current user's private adviser opinions in a pull-to-refresh list, paged by a last-id
 * cursor. initView binds the views and wires the back button; initData sets up the list and
 * adapter and requests the first page. Every fetch goes through loadData, which sends strLastId
 * and pageSize. Refresh and the error-view retry reset the cursor to "0" and replace the rows,
 * while load-more keeps the cursor and appends. The success callback updates the cursor, adapter,
 * loading view and pull-load state; item clicks open the detail screen with the opinion id.
 */
package com.talrilia.training.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.R;
import com.talrilia.training.adapter.MyPrivateOpinionAdapter;
import com.talrilia.training.bean.AdviserOpinionBean;
import com.talrilia.training.bean.MyAdviserPrivateOpinionEntity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;

import java.util.List;

public class MyPrivateOpinionActivity extends BaseTrainingActivity implements View.OnClickListener, LoadingView.OnLoadingViewClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{
	@Bind(R.id.loading_view)
	LoadingView mLoadingView;
	@Bind(R.id.topbar)
	TopBar mTopbar;
	@Bind(R.id.list_adviser_message)
	XListView mAdviserInfoList;
	/**
	 * Holds only the page the server returned most recently; the adapter keeps the rows gathered
	 * so far.
	 */
	private List<AdviserOpinionBean> entities;
	private MyPrivateOpinionAdapter adapter;
	/**
	 * Paging cursor sent with each request: "0" asks for the first page, otherwise it is the id of
	 * the last item of the previous page.
	 */
	private String strLastId = "0";
	private final int pageSize = 20;
	@Override
	protected void initView() {
		ButterKnife.bind(this);
		mTopbar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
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
		adapter = new MyPrivateOpinionAdapter(this);
		mAdviserInfoList.setAdapter(adapter);
		mAdviserInfoList.setDivider(null);// 取消xlistview的分割线
		mAdviserInfoList.setPullLoadEnable(true);// 开启Load
		mAdviserInfoList.setPullRefreshEnable(true);// 开启Refresh
		mAdviserInfoList.setXListViewListener(this);// 设置监听

		mLoadingView.setOnLoadingViewClickListener(this);
		mAdviserInfoList.setOnItemClickListener(this);
		loadData(false);
	}

	private void loadData(final boolean isLoadMore) {
		// Requests are sent with uid "0" when nobody is logged in.
		String uid = "0";
		if(HeContext.getInstance().isLogin()){
			uid = HeContext.getInstance().getCurrentUserInfo().getUserId();
		}

		TrainingApi.getInstance().getMyPrivateOpinion(uid, pageSize, strLastId, new ResultCallback<MyAdviserPrivateOpinionEntity>() {
			@Override
			public void onSuccess(MyAdviserPrivateOpinionEntity resultEntity) {
				if (resultEntity != null) {
					entities = resultEntity.getOpinions();
					// The cursor advances only when a page has more than one item; a one-item page
					// leaves strLastId unchanged.
					if (entities != null && entities.size() > 1) {
						strLastId = entities.get(entities.size() - 1).getId();
					}
					// A first load or refresh replaces the rows and turns loading-more back on,
					// which undoes any end-of-data state left from an earlier round.
					if(!isLoadMore){
						adapter.clear();
						mAdviserInfoList.setPullLoadEnable(true);
						mAdviserInfoList.setContinuePullLoad(true);
					}
					if(entities != null) {
						adapter.addCollection(entities);
						adapter.notifyDataSetChanged();
					}
					if (mLoadingView.isShowing()) {
						mLoadingView.dismiss();
					}
					mAdviserInfoList.stopRefresh();
					mAdviserInfoList.stopLoadMore();
					if (adapter.getList() != null && adapter.getList().size() == 0) {
						mLoadingView.showEmptyView(getResources().getString(R.string.no_message));
					}

					// A page shorter than pageSize means there is nothing more to fetch. Example:
					// a load-more that returns 5 after 20 rows gives 25 != 5, so further pulls
					// stop and the no-more footer shows. A first load of 5 gives 5 == 5, so
					// pull-load is switched off entirely.
					if(entities != null && entities.size() < pageSize){
						if( adapter.getList().size() != 0 && adapter.getList().size() != entities.size()){
							mAdviserInfoList.setContinuePullLoad(false);
							mAdviserInfoList.setFooterHoverText(getString(R.string.no_more_data));
						}else if ( adapter.getList().size() != 0 && adapter.getList().size() == entities.size() ){
							mAdviserInfoList.setPullLoadEnable(false);
						}
					}
				} else {
					mLoadingView.showErrorView();
				}
			}

			@Override
			public void onFailure(BaseException e) {
				mAdviserInfoList.stopRefresh();
				mAdviserInfoList.stopLoadMore();
				mLoadingView.showErrorView();
				e.printStackTrace();
			}
		});
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_my_private_opinion;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLoadingViewClick(int type) {
		// Only type 1 triggers a retry, and the retry starts again from the first page.
		if(type == 1){
			strLastId = "0";
			mLoadingView.showProgress();
			loadData(false);
		}
	}

	@Override
	public void onRefresh() {
		strLastId = "0";
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		// strLastId is kept, so the server returns the page that follows the last item received.
		loadData(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the list's own adapter and is checked by type, so a position whose
		// item is not an AdviserOpinionBean opens nothing.
		Object object = parent.getAdapter().getItem(position);
		if(object != null && object instanceof AdviserOpinionBean){
			AdviserOpinionBean item = (AdviserOpinionBean)object;
			String opinionId = item.getId();
			Intent detailIntent = new Intent(this,OpinionDetailActivity.class);
			detailIntent.putExtra("opinionId",opinionId);
			startActivity(detailIntent);
		}
	}
}

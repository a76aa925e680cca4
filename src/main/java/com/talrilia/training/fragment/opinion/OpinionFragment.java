/*
 * Shows one consultant's opinions of a single type in a pull-to-refresh list loaded ten at a time.
 * Subclasses or setTypeId choose m_type_id, and initView takes consultantId from the hosting
 * OpinionActivity, so the fragment must be attached to that activity. getData pages by cursor: it
 * sends m_last_id, the id of the last opinion received, and after each non-empty page moves it to
 * the new last id. Refresh and retry reset the cursor to 0 and replace the list, while load-more
 * appends.
 */
package com.talrilia.training.fragment.opinion;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.training.R;
import com.talrilia.training.activity.OpinionActivity;
import com.talrilia.training.activity.OpinionDetailActivity;
import com.talrilia.training.adapter.AdviserViewAdapter;
import com.talrilia.training.bean.OpinionResultEntity;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class OpinionFragment extends BaseTrainingFragment {
	AdviserViewAdapter mAdviserViewAdapter;
	XListView mXlistView;
	List<OpinionResultEntity> mEntities = new ArrayList<OpinionResultEntity>();
	LoadingView mLoadingView;
	/**
	 * Page size sent to getOpinion; a page shorter than this ends loading.
	 */
	private int count =10;
	public int m_type_id=0;
	/**
	 * Paging cursor: 0 asks for the first page, otherwise it holds the id of the last opinion
	 * shown.
	 */
	private int m_last_id=0;
	/**
	 * Parsed as an int in getData, so it must hold a decimal number; a non-numeric value throws
	 * NumberFormatException there.
	 */
	public String consultantId;
	
	@Override
	protected View getContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_opinion,null);
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		//--------------------------------init widgets-------------------------------------
		mXlistView=(XListView) getViewById(R.id.adviser_fragment_tabhost_views_list);
		mLoadingView=(LoadingView)getViewById(R.id.opinion_loading_view);
		// The cast throws ClassCastException if the host is not an OpinionActivity; its
		// consultantId replaces any value set through a subclass constructor.
		final OpinionActivity mOpinionActivity = (OpinionActivity) getActivity();
		consultantId = mOpinionActivity.consultantId;
		//--------------------------------init data-------------------------------------
		mLoadingView.setOnLoadingViewClickListener(new LoadingView.OnLoadingViewClickListener() {
			
			@Override
			public void onLoadingViewClick(int type) {
				// Reset m_last_id to 0 so a retry starts again from the first page.
				m_last_id = 0;
				getData(true);
				
			}
		});
		mAdviserViewAdapter=new AdviserViewAdapter(getActivity());
		mXlistView.setAdapter(mAdviserViewAdapter);
		
		mXlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 and the footer row are ignored. Other positions are shifted back by
				// one to index the adapter.
				if (position != 0 && position <= mAdviserViewAdapter.getCount()) {
					OpinionResultEntity mData = mAdviserViewAdapter.getItem(position - 1);
					// Public and private opinions both open OpinionDetailActivity with the
					// opinion's id under the opinionId extra.
					if (mData.getIs_public_or_private().equals("true")) {
						Intent intent = new Intent(getActivity(), OpinionDetailActivity.class);
						intent.putExtra("opinionId", mData.getId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), OpinionDetailActivity.class);
						intent.putExtra("opinionId", mData.getId());
						startActivity(intent);
					}
				}

			}
		});
		mXlistView.setPullLoadEnable(true);
		mXlistView.setPullRefreshEnable(true);
		// No footer text until a short load-more page sets the no-more-data message.
		mXlistView.setFooterHoverText(null);
		mXlistView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				m_last_id = 0;
				getData(true);
			}

			@Override
			public void onLoadMore() {
				getData(false);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mLoadingView.showProgress();
		getData(true);
	}
	/**
	 * Takes effect on the next getData call; the subclasses set the same field in onCreateView
	 * instead.
	 */
	public void setTypeId(int typeId){
		m_type_id=typeId;
	}
	/**
	 * isrefresh true replaces mEntities with the response and re-enables pull-to-load, false
	 * appends; a refresh should start with m_last_id at 0 so it fetches the first page.
	 */
	public void getData(final boolean isrefresh){
		TrainingApi.getInstance().getOpinion(m_last_id, count, m_type_id, Integer.parseInt(consultantId),new DefaultResultCallback() {
			@Override
			public void onSuccess(ResultEntity resultEntity) {
				// Responses arriving after the fragment is detached are dropped.
				if (isAdded()) {
					mXlistView.stopLoadMore();
					mXlistView.stopRefresh();
					if (mLoadingView.isShowing()) {
						mLoadingView.dismiss();
					}
					if (resultEntity!=null) {
						List<OpinionResultEntity> mList = resultEntity.getEntityList(OpinionResultEntity.class);
						if (mList == null || mList.isEmpty()) {
							// An empty first page clears the list, stops pull-to-load and shows
							// the empty view; an empty later page leaves the list and footer as
							// they are.
							if(m_last_id==0){
							mEntities.clear();
							mXlistView.setContinuePullLoad(false);
							if (mAdviserViewAdapter.isEmpty()) {
								mLoadingView.showEmptyView(getResources().getString(R.string.no_message));
							}
							}
						} else {
							if(isrefresh){
								mEntities.clear();
								mXlistView.setPullLoadEnable(true);
								mXlistView.setContinuePullLoad(true);
								mXlistView.setFooterHoverText(null);
							}
							// A short page ends paging: for example 4 of 10 on load-more keeps the
							// list but stops further loads and shows no-more-data, while on
							// refresh pull-to-load is switched off entirely.
							if (mList.size()<count) {
								if (!isrefresh) {
									mXlistView.setContinuePullLoad(false);
									mXlistView.setFooterHoverText(context.getString(R.string.no_more_data));
								} else {
									mXlistView.setPullLoadEnable(false);
								}
							}
							// Moves the cursor to the last opinion's id, which must parse as an
							// int, for the next load-more request.
							m_last_id=Integer.parseInt(mList.get(mList.size()-1).getId());
							mEntities.addAll(mList);
							// The adapter receives the whole accumulated list, not just the new
							// page.
							mAdviserViewAdapter.setResult(mEntities);
							mAdviserViewAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			@Override
			public void onFailure(BaseException e) {
				mXlistView.stopLoadMore();
				mXlistView.stopRefresh();
				if (mLoadingView.isShowing()) {
					mLoadingView.dismiss();
				}
				// A failed refresh starts again from the first page; a failed load-more keeps its position.
				if (isrefresh) {
					m_last_id = 0;
				}
				// The error view is shown after load-more failures as well as refresh failures.
				mLoadingView.showErrorView();
			}
		});
	}
}

/*
 * Shows one teacher's radar or plan list under a summary header of yield, success rate and running
 * and closed counts. initData reads the teacherId and stock_ype extras, picks the title and
 * platform value, then calls loadData. loadData asks TrainingApi for a page of count items. Its
 * callback either replaces or appends to mRadarList, pushes the list to the adapter, fills the
 * header through setData and ends the list indicators in stopLoad. pageNumber is the paging state
 * they share: pull to refresh and RefreshRadarEvent reset it to 0 before reloading, and a
 * successful load moves it forward.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.adapter.RadarListAdapter;
import com.talrilia.training.bean.TeacherRadarList;
import com.talrilia.training.bean.TeacherRadarListItem;
import com.talrilia.training.bean.UserInfo;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TeacherRadarCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.utils.RadarUtils;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师雷达列表
 * 
 * 
 */
public class TeacherRadarActivity extends BaseTrainingActivity implements View.OnClickListener,AdapterView.OnItemClickListener, XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener {
	private TextView title;
	private RelativeLayout back;
	
	/**老师页面雷达层*/
	private TextView yieldInteger, yieldDecimal;// 年化收益
	private TextView successInteger, successDecimal;// 成功率
	private TextView runningCount;// 运营中
	private TextView endCount;// 已结束
	
	private XListView mXList;
	private LoadingView mLoadingView;
	/** RadarInfo集合 */
	private List<TeacherRadarListItem> mRadarList;
	/**
	 * Receives the full converted list on every load, not only the new page.
	 */
	private RadarListAdapter mAdapter;
	/** 请求参数 */
	private int pageNumber;
	/**
	 * Page size sent with each request; a reply shorter than this marks the last page.
	 */
	private int count=10;
	private Context context;
	
	/**
	 * Sent with the request: 2 in plan mode, 1 otherwise.
	 */
	private int  platFrom=1; 
	private String stock_type="1";
	private long userId;
	private long teacherId;
	@Override
	protected int getContentView() {
		return R.layout.activity_other_radar;
	}

	@Override
	protected void initView() {
		title = (TextView) getViewById(R.id.top_title);
		back = (RelativeLayout) getViewById(R.id.back);
		yieldInteger = (TextView) getViewById(R.id.other_radar_yield_integer);
		yieldDecimal = (TextView) getViewById(R.id.other_radar_yield_decimal);
		successInteger = (TextView) getViewById(R.id.other_radar_success_integer);
		successDecimal = (TextView) getViewById(R.id.other_radar_success_decimal);
		runningCount = (TextView) getViewById(R.id.other_radar_running_count);
		endCount = (TextView) getViewById(R.id.other_radar_end_count);
		mXList = (XListView) getViewById(R.id.other_radar_list_xlistview);
		mLoadingView = (LoadingView) getViewById(R.id.other_radar_list_loading_view);
		
	}

	@Override
	protected void initData() {
		pageNumber = 0;
		context=this;
		// Only "2" selects plan mode; any other value, including a missing extra, gives radar
		// mode.
		stock_type=getIntent().getStringExtra("stock_ype");//雷达还是方案
		 if("2".equals(stock_type)){
			 title.setText(getResources().getString(R.string.item_A_plan));//方案
			 platFrom=2;
		 }else{
			 title.setText(getResources().getString(R.string.radar));
			 platFrom=1; 
		 }
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		mRadarList=new ArrayList<TeacherRadarListItem>();
		mAdapter=new RadarListAdapter(context,false);
		mXList.setAdapter(mAdapter);
		mXList.setOnItemClickListener(this);
		mXList.setXListViewListener(this);
		mXList.setPullLoadEnable(true);
		mLoadingView.setOnLoadingViewClickListener(this);
		try {
			// A missing or non-numeric teacherId throws NumberFormatException, so the activity
			// finishes before any request is made.
			teacherId=Long.valueOf(getIntent().getStringExtra("teacherId"));
		} catch (NumberFormatException e) {
			finish();
			return;
		}
		// The progress view must be showing, because the callbacks only swap it for the empty or
		// error view while isShowing() is true.
		mLoadingView.showProgress();
		loadData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions include list headers. For example, with one header, position 3 maps to item 2.
		int index = position - mXList.getHeaderViewsCount();
		if (index > -1 && index < mRadarList.size()) {
			// Plan items open the plan detail and also pass stock_type; all other items open the
			// radar detail.
			if("2".equals(getIntent().getStringExtra("stock_ype"))){
				RadarDetailActivity.toPlanDetailActivity(context,mRadarList.get(index).getTeacherId(),
						mRadarList.get(index).getaPlanId(),stock_type);
			}else{
				RadarDetailActivity.toRadarDetailActivity(context,mRadarList.get(index).getTeacherId(),
						mRadarList.get(index).getaPlanId());
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			default:
				break;

		}
	}


	/**
	 * 展示雷达数据
	 * 
	 */
	public void setData(TeacherRadarList radars) {
		// getYield is called with true for the integer view and false for the decimal view, which
		// gets a "%" suffix.
		yieldInteger.setText(RadarUtils.getYield(radars.getYearRate(), true));
		yieldDecimal.setText(RadarUtils.getYield(radars.getYearRate(), false)+ "%");
		successInteger.setText(RadarUtils.getYield(radars.getSuccessRate(), true));
		successDecimal.setText(RadarUtils.getYield(radars.getSuccessRate(), false)+ "%");
		runningCount.setText(radars.getRunning());
		endCount.setText(radars.getClosed());
	}
	/**
	 * 数据请求
	 * 
	 * @param isLoadMore
	 */
	protected void loadData(final Boolean isLoadMore) {
		UserInfo userInfo = HeContext.getInstance().getCurrentUserInfo();
        if (userInfo == null) {
        	// With no logged-in user, the request is sent with userId 0.
        	userId=0l;
        } else {
        	userId = Long.parseLong(userInfo.getUserId());
        }
		// Requests the page in pageNumber; a load-more does not change pageNumber before sending.
		TrainingApi.getInstance().getTeacherRadar(teacherId, userId, 0l, "1,2,3,4",count,pageNumber,platFrom,new TeacherRadarCallback() {
			@Override
			public void onSuccess(TeacherRadarList radars) {
				if (radars != null && radars.getResult() == 0&& radars.getRadars() != null) {
					// A short page disables further pull-loading. For example, count 10 with 7
					// items returned shows no_more_data.
					if (radars.getRadars().size() < count) {
						mXList.setContinuePullLoad(false);
						mXList.setFooterHoverText(context.getString(R.string.no_more_data));
					} else {
						mXList.setContinuePullLoad(true);
						mXList.setFooterHoverText(context.getString(R.string.xlistview_footer_hint_normal));
					}

					if (isLoadMore) {
						mRadarList.addAll(radars.getRadars());
						mAdapter.loadMoreListData(RadarUtils.getRadars(mRadarList, null, null));
						// A load-more advances the page only after its items arrive.
						pageNumber++;
						if (mLoadingView.isShowing())
							mLoadingView.dismiss();
					} else {
						// After a refresh, page 0 is loaded, so the next load-more asks for page
						// 1.
						pageNumber=1;
						if (radars.getRadars().size() < 1) {
							if (mLoadingView.isShowing()) {
								
									mLoadingView.showEmptyView(getString(R.string.no_a_radar));
								
							}
						} else {
							if (mLoadingView.isShowing())
								mLoadingView.dismiss();
						}
						mRadarList.clear();
						mRadarList.addAll(radars.getRadars());
						mAdapter.refreshListData(RadarUtils.getRadars(mRadarList, null, null));
					}

				} else {
					// A null reply, a non-zero result or a null list shows the mode's empty text,
					// but only while the progress view is up.
					if (mLoadingView.isShowing()) {
						if( "2".equals(stock_type)){
							mLoadingView.showEmptyView(getString(R.string.no_a_plan));
						}else{
							mLoadingView.showEmptyView(getString(R.string.no_a_radar));
						}
					}
				}
				// The header is filled from any non-null reply, even when its result is non-zero.
				if (radars != null) {
					setData(radars);
				}
				stopLoad();
			}

			@Override
			public void onFailure(BaseException e) {
				// Only InternalException produces a toast. Code -1 shows the exception text; other
				// codes show a generic message.
				String msg = null;
				if (e instanceof InternalException) {
					if (((InternalException) e).getCode() == -1) {
						msg = e.toString();
					} else {
						msg = context.getString(R.string.error_internal_abnormal);
					}
				}
				if (msg != null) {
					HToast.shortToast(context, msg);
				}
				if (mLoadingView.isShowing())
					mLoadingView.showErrorView();
				if (!isLoadMore && mRadarList.size() > 0) {
					// Rebuilds the page from the items already held, rounding up. For example, 25
					// items with count 10 gives (25 + 9) / 10 = 3.
					pageNumber = (mRadarList.size() + count - 1) / count;
				}
				stopLoad();
			}
		});
	}

	/**
	 * 刷新停止
	 */
	public void stopLoad() {
		mXList.stopLoadMore();
		mXList.stopRefresh();
		Time nowTime = new Time();
		nowTime.setToNow();
		// Time.month is zero-based, hence the +1; the fields are not zero-padded, so five past
		// nine shows as 9:5.
		mXList.setRefreshTime(nowTime.year + "-" + (nowTime.month + 1) + "-" + nowTime.monthDay + " " + nowTime.hour + ":" + nowTime.minute);
	}

	@Override
	public void onRefresh() {
		pageNumber = 0;
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}


	@Override
	public void onLoadingViewClick(int type) {
		switch (type) {
		// Types 0 and 1 retry with a non-append load; other types are ignored.
		case 0:
		case 1:
			mLoadingView.showProgress();
			loadData(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy so that onEventMainThread receives
		// RefreshRadarEvent only while the activity exists.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	public void onEventMainThread(Event.RefreshRadarEvent event) {
		if (event != null) {
			switch (event.getType()) {
			// Only type 1 triggers a reload, with the progress view shown first so the callbacks
			// can replace it.
			case 1:
				mLoadingView.showProgress();
				onRefresh();
				break;
			default:
				break;
			}
		}
	}
}

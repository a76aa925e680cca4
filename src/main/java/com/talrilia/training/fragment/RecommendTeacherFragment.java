/*
 * Shows a list whose header holds a banner and four tab buttons, and each tab is backed by a tab
 * content object that draws into the same XListView. A tab click marks that tab as selected and
 * swaps the active content by index. Pull-to-refresh reloads the active content and the banner
 * when the network is up, and follow events from EventBus refresh only the active content.
 * initView must run before initData, because the contents are built around mListView. The EventBus
 * registration lasts from onCreate to onDestroy, and the contents are torn down in onDestroyView.
 */
package com.talrilia.training.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrilia.base.BaseFragment;
import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.talrilia.training.banner.BannerView;
import com.talrilia.training.event.Event;
import de.greenrobot.event.EventBus;
import com.talrilia.training.fragment.teachertab.BaseTabContent;
import com.talrilia.training.fragment.teachertab.HotAdviserTabContent;
import com.talrilia.training.fragment.teachertab.HotTeacherTabContent;
import com.talrilia.training.fragment.teachertab.PopularTeacherTabContent;
import com.talrilia.training.fragment.teachertab.StockKingTabContent;
import com.talrilia.training.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部老师
 */
public class RecommendTeacherFragment extends BaseTrainingFragment implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * The single list shared by all four tab contents; each content is built with it and draws
	 * into it while shown.
	 */
	private XListView mListView;
	private FragmentManager fm;
	// tabs
	private List<View> tabs = new ArrayList<View>();
	private LinearLayout tabPopularTeacher;
	private LinearLayout tabHotTeacher;
	private LinearLayout tabNewTeacher;
	private LinearLayout tabStockKing;
	private BannerView banner;
	private LayoutInflater inflater;
	// 嵌套fragment
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	/**
	 * Indexes 0..3 match the order of the tabs list and the cases in onClick; index 2 belongs to
	 * the tab_new_teacher button.
	 */
	private List<BaseTabContent> mTabContentList;
	/**
	 * The content now drawing into mListView; onRefresh and follow events refresh only this one,
	 * so it must be set before any of them run.
	 */
	private BaseTabContent mCurrentTabContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; without it onEventMainThread(FollowEvent) is never
		// called.
		EventBus.getDefault().register(this);
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// Kept so initView can inflate the header with the same inflater.
		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_recommend_teacher, null);
		return view;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		mListView = (XListView) getViewById(R.id.profile_listView);

		// The header is added through addHeaderView, so the banner and the tabs scroll with the
		// list rows.
		View topView = inflater.inflate(R.layout.fragment_teacher_header, null);
		banner = new BannerView(topView);
		mListView.addHeaderView(topView);

		tabPopularTeacher = (LinearLayout) topView.findViewById(R.id.tab_popular_teacher);
		tabHotTeacher = (LinearLayout) topView.findViewById(R.id.tab_hot_teacher);
		tabNewTeacher = (LinearLayout) topView.findViewById(R.id.tab_new_teacher);
		tabStockKing = (LinearLayout) topView.findViewById(R.id.tab_stock_king);
		tabPopularTeacher.setOnClickListener(this);
		tabHotTeacher.setOnClickListener(this);
		tabNewTeacher.setOnClickListener(this);
		tabStockKing.setOnClickListener(this);
		// The order of these adds defines the indexes that setTabSelect uses.
		tabs.add(tabPopularTeacher);
		tabs.add(tabHotTeacher);
		tabs.add(tabNewTeacher);
		tabs.add(tabStockKing);
		// The first tab starts selected to match initData, which shows content 0.
		tabPopularTeacher.setSelected(true);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		fm = getActivity().getSupportFragmentManager();

		mTabContentList = new ArrayList<BaseTabContent>();
		// Each content receives the shared list view.
		mTabContentList.add(new PopularTeacherTabContent(mListView));
		mTabContentList.add(new HotTeacherTabContent(mListView));
		mTabContentList.add(new HotAdviserTabContent(mListView));
		mTabContentList.add(new StockKingTabContent(mListView));
		// Content 0 is shown at once; switchTabContent later dismisses it through this field.
		mCurrentTabContent = mTabContentList.get(0);
		mCurrentTabContent.show();
	}

	@Override
	public void onClick(View v) {
		// For example, tapping tab_stock_king selects tab 3 and shows StockKingTabContent.
		switch (v.getId()) {
		case R.id.tab_popular_teacher:
			setTabSelect(0);
			switchTabContent(0);
			break;
		case R.id.tab_hot_teacher:
			setTabSelect(1);
			switchTabContent(1);
			break;
		case R.id.tab_new_teacher:
			setTabSelect(2);
			switchTabContent(2);
			break;
		case R.id.tab_stock_king:
			setTabSelect(3);
			switchTabContent(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置当前被点击的选项卡选中状态
	 */
	private void setTabSelect(int index) {
		HLog.d("index", "index=" + index);
		// An index at or beyond the size leaves every tab unchanged; otherwise exactly one tab
		// ends up selected.
		if (tabs != null && index < tabs.size()) {
			for (int i = 0; i < tabs.size(); i++) {
				if (i == index) {
					tabs.get(i).setSelected(true);
				} else {
					tabs.get(i).setSelected(false);
				}
			}
		}
	}
	
	private void switchTabContent(int index) {
		BaseTabContent tabContent = mTabContentList.get(index);
		// Tapping the tab that is already active does nothing, so its content is not dismissed and
		// shown again.
		if (tabContent != mCurrentTabContent) {
			// The old content is dismissed before the new one is shown on the shared list.
			mCurrentTabContent.dismiss();
			mCurrentTabContent = tabContent;
			// Pull-load is enabled only when the new content holds no items; switching to a tab
			// that already has rows turns it off.
			mListView.setPullLoadEnable(mCurrentTabContent.getCount() == 0);
			mCurrentTabContent.show();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Null if initData never ran, in which case there is nothing to tear down.
		if (mTabContentList != null) {
			for (BaseTabContent tab : mTabContentList) {
				tab.destory();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRefresh() {
		// When offline, the refresh indicator is stopped here, so the list does not stay in the
		// refreshing state.
		if (!HUtils.isNetworkOnline(context)) {
			HToast.shortToast(context, R.string.net_error_check_net);
			mListView.stopRefresh();
		} else {
			// Only the active tab and the banner reload; the other tabs keep their data.
			mCurrentTabContent.refresh();
			banner.loadData();
		}
	}

	@Override
	public void onLoadMore() {
		// The footer is stopped straight away and no page is requested here.
		mListView.stopLoadMore();
	}
	
	public void onEventMainThread(Event.FollowEvent event) {
		if (event != null) {
			// A follow event refreshes the active tab only when online; otherwise it is dropped.
			if (HUtils.isNetworkOnline(context)) {
				mCurrentTabContent.refresh();
			}
		}
	}
	

}

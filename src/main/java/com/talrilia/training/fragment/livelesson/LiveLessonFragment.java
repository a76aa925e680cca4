/*
 * Hosts the live lesson screen as four tabs, one lesson list per day from today to three days
 * ahead. initView builds the tab titles and the matching list fragments in the same order, hands
 * both lists to the pager adapter and ties the TabLayout to the ViewPager. The three dated titles
 * come from the shared calendar c, which TimeMillsToString moves forward one day on each call, so
 * the order of those calls fixes which date each title shows.
 */
package com.talrilia.training.fragment.livelesson;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.talrilia.training.R;
import com.talrilia.training.adapter.LiveLessonFragmentPagerAdapter;
import com.talrilia.training.fragment.BaseTrainingFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LiveLessonFragment extends BaseTrainingFragment {
	TabLayout tabLiveLesson;
	ViewPager mViewPager;
	private ArrayList<String> m_titles;
	ArrayList<Fragment> mFragmentList;
	/**
	 * Starts at the moment this fragment object is created; only TimeMillsToString changes it, and
	 * after initView it stands three days ahead.
	 */
	public Calendar c = Calendar.getInstance();
	/**
	 * Formats only month and day, two digits each, for the tab titles.
	 */
	private static String SDF_DATE_MONTH_DAY = "MM月dd日";
	public LiveLessonFragment() {
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_livelesson, null, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// init widgets
		tabLiveLesson = (TabLayout) getViewById(R.id.tab_livelesson_title);
		mViewPager = (ViewPager) getViewById(R.id.viewpager);
		// init datas
		m_titles = new ArrayList<String>();
		m_titles.add(getString(R.string.today));
		// The three calls advance c to one, two and three days after its creation, giving titles
		// for tomorrow, the day after and three days out, in the same order as the fragments
		// below.
		m_titles.add(TimeMillsToString());
		m_titles.add(TimeMillsToString());
		m_titles.add(TimeMillsToString());
		
		// Index i here must match index i of m_titles, since the adapter receives both lists.
		mFragmentList=new ArrayList<Fragment>();
		mFragmentList.add(new LiveLessonTodayListFragment());
		mFragmentList.add(new LiveLessonTomorrowListFragment());
		mFragmentList.add(new LiveLessonAfterTomorrowListFragment());
		mFragmentList.add(new LiveLessonThreeDaysFromNowListFragment());
		
		LiveLessonFragmentPagerAdapter mFragmentPagerAdapter = new LiveLessonFragmentPagerAdapter(
					getChildFragmentManager(), mFragmentList, m_titles);
			
			mViewPager.setAdapter(mFragmentPagerAdapter);
			tabLiveLesson.setTabMode(TabLayout.MODE_FIXED);
			// Tabs are added in m_titles order before setupWithViewPager links tab selection to
			// the pager pages.
			tabLiveLesson.addTab(tabLiveLesson.newTab().setText(
					m_titles.get(0)));
			tabLiveLesson.addTab(tabLiveLesson.newTab().setText(
					m_titles.get(1)));
			tabLiveLesson.addTab(tabLiveLesson.newTab().setText(
					m_titles.get(2)));
			tabLiveLesson.addTab(tabLiveLesson.newTab().setText(
					m_titles.get(3)));
			tabLiveLesson.setupWithViewPager(mViewPager);
			// With four pages a limit of four keeps every page once created, so switching tabs
			// does not rebuild a list and load it again.
			mViewPager.setOffscreenPageLimit(mFragmentList.size());

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	// Advances the shared calendar by one day on each call
	public String TimeMillsToString() {
		SimpleDateFormat sdf = new SimpleDateFormat(SDF_DATE_MONTH_DAY);
		c.add(Calendar.DATE, 1);   
		return sdf.format(c.getTime());
	}
}

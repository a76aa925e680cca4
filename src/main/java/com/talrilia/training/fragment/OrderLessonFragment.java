/*
 * Hosts three lesson lists (popular, newest and free) as pages of a ViewPager driven by tabs.
 * initData builds the child fragments, sets the pager adapter, selects page 0 and then links the
 * TabLayout. Titles come from the shared titles array, whose order must match fragmentList.
 */
package com.talrilia.training.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.talrilia.training.R;

import java.util.ArrayList;

/**
 * 说明: 订阅课程页面
 */

public class OrderLessonFragment extends BaseTrainingFragment implements ViewPager.OnPageChangeListener {


    // 头部导航 TabLayout
    private TabLayout tabLiveLesson;
    //ViewPager
    private ViewPager fragmentPager;

    private LessonFragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragmentList;

    /**
     * Index order must match the order fragments are added in initData, since both the tabs and
     * the pager read by position.
     */
    private String[] titles = {"人气", "最新", "限免"};

    @Override
    protected View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_order_lesson, null, false);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        fragmentPager = (ViewPager) getViewById(R.id.message_pager);
        tabLiveLesson = (TabLayout) getViewById(R.id.tab_livelesson_title);
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild the lists.
        fragmentPager.setOffscreenPageLimit(3);
        fragmentPager.setEnabled(false);
    }

    private void initListener() {

        //页面切换
        fragmentPager.setOnPageChangeListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentList = new ArrayList<>();
        fragmentList.add(new OrderLessonPopularFragment());
        fragmentList.add(new OrderLessonNewFragment());
        fragmentList.add(new OrderLessonFreeFragment());
        // The child fragment manager is used because these pages are nested inside this fragment.
        adapter = new LessonFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        fragmentPager.setAdapter(adapter);
        selectPage(0);
        initListener();
        tabLiveLesson.setTabMode(TabLayout.MODE_FIXED);
        tabLiveLesson.addTab(tabLiveLesson.newTab().setText(titles[0]));
        tabLiveLesson.addTab(tabLiveLesson.newTab().setText(titles[1]));
        tabLiveLesson.addTab(tabLiveLesson.newTab().setText(titles[2]));
        // Linking the pager makes the TabLayout rebuild its tabs from the adapter's getPageTitle.
        // The tabs added above are replaced by tabs with the same titles.
        tabLiveLesson.setupWithViewPager(fragmentPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Moves the pager to the given page. It is also called from onPageSelected with the page that
     * just became current.
     */
    private void selectPage(int position) {
        fragmentPager.setCurrentItem(position);
    }

    //页卡适配器
    public class LessonFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragmentList = null;

        public LessonFragmentPagerAdapter(FragmentManager mFragmentManager, ArrayList<Fragment> fragmentList) {
            super(mFragmentManager);
            mFragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the list falls back to the first fragment instead of throwing.
            if (position < mFragmentList.size()) {
                return mFragmentList.get(position);
            } else {
                return mFragmentList.get(0);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Unlike getItem, this has no bounds fallback, so the position must be below
            // titles.length (3).
            return titles[position];
        }
    }


}

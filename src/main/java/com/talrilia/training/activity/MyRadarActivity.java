/*
 * Hosts two radar list fragments in a pager that cannot be swiped, so the user switches between
 * them only through two tab headers. initView finds the title, back button and tab views. initData
 * depends on those: it fills three parallel lists (fragments, tab texts, tab lines) in matching
 * order, installs the pager adapter and selects tab 0. change_tab is the one place that moves the
 * pager, marks the chosen tab's text selected and its line enabled, and clears the other tab. Tab
 * clicks and onPageSelected both call it.
 */
package com.talrilia.training.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.fragment.radar.MyLatestPurchaseRadarListFragment;
import com.talrilia.training.fragment.radar.MySuccessfulRadarListFragment;
import com.talrilia.training.widget.NoSlipViewPager;

import java.util.ArrayList;

/**
 * 我的雷达列表
 */
public class MyRadarActivity extends BaseTrainingActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView title;
    private RelativeLayout back;
    private LinearLayout layoutTabFirst;
    private TextView textTabFirst;
    private ImageButton lineTabFirst;
    private LinearLayout layoutTabSecond;
    private TextView textTabSecond;
    private ImageButton lineTabSecond;

    private NoSlipViewPager fragmentPager;//fragment容器
    private ArrayList<Fragment> fragmentList; //fragment列表
    /**
     * Parallel to fragmentList: index i holds the text of the tab that shows fragment i.
     */
    private ArrayList<TextView> textList;
    /**
     * Parallel to fragmentList: index i holds the underline of that same tab.
     */
    private ArrayList<ImageButton> lineList;
    private RadarFragmentListAdapter mRadarFragmentApter;

    @Override
    protected int getContentView() {
        return R.layout.activity_me_radar;
    }

    @Override
    protected void initView() {
        title = (TextView) getViewById(R.id.top_title);
        back = (RelativeLayout) getViewById(R.id.back);
        layoutTabFirst = (LinearLayout) getViewById(R.id.me_radar_tab_layout_first);
        textTabFirst = (TextView) getViewById(R.id.me_radar_tab_first);
        lineTabFirst = (ImageButton) getViewById(R.id.me_radar_line_first);
        layoutTabSecond = (LinearLayout) getViewById(R.id.me_radar_tab_layout_second);
        textTabSecond = (TextView) getViewById(R.id.me_radar_tab_second);
        lineTabSecond = (ImageButton) getViewById(R.id.me_radar_line_second);

    }

    @Override
    protected void initData() {
        title.setText(getResources().getString(R.string.item_my_myjiangu));
        back.setVisibility(View.VISIBLE);
        fragmentPager = (NoSlipViewPager) getViewById(R.id.me_radar_pager);
        // With two pages, a limit of 2 keeps both fragments alive while switching, so neither list
        // is rebuilt.
        fragmentPager.setOffscreenPageLimit(2);
        fragmentPager.setEnabled(false);//禁止滑动
        fragmentPager.setScanScroll(false);//屏蔽滑动
        fragmentList = new ArrayList<>();
        textList = new ArrayList<>();
        lineList = new ArrayList<>();
        fragmentList.add(new MyLatestPurchaseRadarListFragment());
        fragmentList.add(new MySuccessfulRadarListFragment());
        // textList and lineList need at least as many entries as fragmentList, because change_tab
        // indexes them up to fragmentList's size.
        textList.add(textTabFirst);
        textList.add(textTabSecond);
        lineList.add(lineTabFirst);
        lineList.add(lineTabSecond);
        fragmentPager.setOnPageChangeListener(this);

        back.setOnClickListener(this);
        layoutTabFirst.setOnClickListener(this);
        layoutTabSecond.setOnClickListener(this);
        mRadarFragmentApter = new RadarFragmentListAdapter(getSupportFragmentManager(), fragmentList);
        fragmentPager.setAdapter(mRadarFragmentApter);
        // Must run after the three lists and the adapter exist, since change_tab reads all of
        // them.
        change_tab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回键
                onBackPressed();
                break;
            case R.id.me_radar_tab_layout_first:
                change_tab(0);
                break;
            case R.id.me_radar_tab_layout_second:
                change_tab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Example: change_tab(1) shows the second fragment, sets the second text selected and its line
     * enabled, and clears the first tab's text and line.
     */
    public void change_tab(int selectedNumber) {
        //fragmentPager当前要显示的值
        fragmentPager.setCurrentItem(selectedNumber);

        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == selectedNumber) {
                textList.get(i).setSelected(true);
                lineList.get(i).setEnabled(true);
            } else {
                textList.get(i).setSelected(false);
                lineList.get(i).setEnabled(false);
            }

        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        change_tab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the activity's fragment list to the pager. It keeps a reference to that list, so its
     * count and items follow the list.
     */
    class RadarFragmentListAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mRadarFragmentList = null;

        public RadarFragmentListAdapter(FragmentManager FManager, ArrayList<Fragment> fragmentList) {
            super(FManager);
            mRadarFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragmet;
            // A position past the end falls back to the first fragment instead of throwing.
            if (position < mRadarFragmentList.size()) {
                mFragmet = mRadarFragmentList.get(position);
            } else {
                mFragmet = mRadarFragmentList.get(0);
            }
            return mFragmet;
        }

        @Override
        public int getCount() {
            return mRadarFragmentList.size();
        }

    }

}

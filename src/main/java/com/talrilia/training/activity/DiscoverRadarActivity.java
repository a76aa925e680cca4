/*
 * Shows a radar screen with three tabs, each a list fragment held in a pager. initView binds the
 * title bar, the three tab headers (each a layout, a label and an underline) and the pager.
 * initData then fills three parallel lists with one entry per tab in the same order, and wires
 * clicks and page changes to this activity. Tab clicks and page selections both end in change_tab,
 * which moves the pager and marks only the chosen tab's label and underline.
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
import com.talrilia.training.fragment.radar.LatestReleaseRadarListFragment;
import com.talrilia.training.fragment.radar.RunningRadarListFragment;
import com.talrilia.training.fragment.radar.SuccessfulRadarListFragment;
import com.talrilia.training.widget.NoSlipViewPager;

import java.util.ArrayList;

/**
 * Handles its own clicks, for the back button and the three tab headers, and its own pager page
 * changes.
 */
public class DiscoverRadarActivity extends BaseTrainingActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener {
    private TextView title;
    private RelativeLayout back;

    //选项卡
    private LinearLayout layoutTabFirst;
    private TextView textTabFirst;
    private ImageButton lineTabFirst;

    private LinearLayout layoutTabSecond;
    private TextView textTabSecond;
    private ImageButton lineTabSecond;

    private LinearLayout layoutTabThird;
    private TextView textTabThird;
    private ImageButton lineTabThird;

    private NoSlipViewPager fragmentPager;
    //当前老师ID
    private long teacherId;

    /**
     * fragmentList, textList and lineList are indexed alike: index 0 is the first tab, 1 the
     * second and 2 the third.
     */
    private ArrayList<Fragment> fragmentList;
    private ArrayList<TextView> textList;
    private ArrayList<ImageButton> lineList;

    /**
     * Holds the same list object as fragmentList, so the adapter and this activity see the same
     * three fragments.
     */
    private RadarFragmentListAdapter mRadarFragmentApter;


    @Override
    protected int getContentView() {
        return R.layout.activity_discover_radar;
    }

    @Override
    protected void initView() {
        title = (TextView) getViewById(R.id.top_title);
        back = (RelativeLayout) getViewById(R.id.back);
        layoutTabFirst = (LinearLayout) getViewById(R.id.discover_radar_tab_layout_first);
        textTabFirst = (TextView) getViewById(R.id.discover_radar_tab_first);
        lineTabFirst = (ImageButton) getViewById(R.id.discover_radar_line_first);
        layoutTabSecond = (LinearLayout) getViewById(R.id.discover_radar_tab_layout_second);
        textTabSecond = (TextView) getViewById(R.id.discover_radar_tab_second);
        lineTabSecond = (ImageButton) getViewById(R.id.discover_radar_line_second);
        layoutTabThird = (LinearLayout) getViewById(R.id.discover_radar_tab_layout_third);
        textTabThird = (TextView) getViewById(R.id.discover_radar_tab_third);
        lineTabThird = (ImageButton) getViewById(R.id.discover_radar_line_third);
        fragmentPager = (NoSlipViewPager) getViewById(R.id.discover_radar_pager);
    }


    @Override
    protected void initData() {
        title.setText(getResources().getString(R.string.radar));
        back.setVisibility(View.VISIBLE);
        teacherId = 0;
        // A limit of 3 covers more than the two neighbours any of the three pages can have, so
        // every tab's fragment is kept while switching tabs.
        fragmentPager.setOffscreenPageLimit(3);
        fragmentPager.setEnabled(false);
        fragmentPager.setScanScroll(true);
        fragmentList = new ArrayList<>();
        textList = new ArrayList<>();
        lineList = new ArrayList<>();

        fragmentList.add(new LatestReleaseRadarListFragment());
        fragmentList.add(new RunningRadarListFragment());
        fragmentList.add(new SuccessfulRadarListFragment());

        textList.add(textTabFirst);
        textList.add(textTabSecond);
        textList.add(textTabThird);

        lineList.add(lineTabFirst);
        lineList.add(lineTabSecond);
        lineList.add(lineTabThird);

        // Page changes come back through onPageSelected, so a page reached without a tab click
        // still gets its tab marked.
        fragmentPager.setOnPageChangeListener(this);

        back.setOnClickListener(this);
        layoutTabFirst.setOnClickListener(this);
        layoutTabSecond.setOnClickListener(this);
        layoutTabThird.setOnClickListener(this);

        mRadarFragmentApter = new RadarFragmentListAdapter(getSupportFragmentManager(),fragmentList);
        fragmentPager.setAdapter(mRadarFragmentApter);
        // Starts on the first tab so one header is marked from the outset.
        change_tab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back://点击返回
                onBackPressed();
                break;
            case R.id.discover_radar_tab_layout_first:
                change_tab(0);
                break;
            case R.id.discover_radar_tab_layout_second:
                change_tab(1);
                break;
            case R.id.discover_radar_tab_layout_third:
                change_tab(2);
                break;
        }
    }

    /**
     * Moves the pager to selectedNumber and marks that tab, selecting its label and enabling its
     * underline while clearing the others. The loop runs over fragmentList's size but indexes
     * textList and lineList, so the three lists must stay the same length. selectedNumber is
     * expected in 0..2, and a value outside that leaves every header cleared.
     */
    public void change_tab(int selectedNumber) {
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

    /**
     * Also reached after change_tab's own setCurrentItem changes the page, and the second pass
     * re-applies the same marks.
     */
    @Override
    public void onPageSelected(int position) {
        change_tab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pager adapter over a fixed fragment list whose page count is the list size.
     */
    class RadarFragmentListAdapter extends FragmentPagerAdapter {
        /** 一个tab页面对应的一个Fragment对象 */
        private ArrayList<Fragment> mRadarFragmentList = null;

        public RadarFragmentListAdapter(FragmentManager FManager, ArrayList<Fragment> fragmentList) {
            super(FManager);
            mRadarFragmentList = fragmentList;
        }

        /**
         * A position at or past the end of the list falls back to the first fragment instead of
         * throwing.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment mFragmet = null;
            if (position < mRadarFragmentList.size())
                mFragmet = mRadarFragmentList.get(position);
            else {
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

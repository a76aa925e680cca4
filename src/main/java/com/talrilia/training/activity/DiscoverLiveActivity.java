/*
 * Pages between free and VIP live-room fragments in a NoSlipViewPager, with two text tabs and two
 * underline buttons. fragmentList, textList and lineList are filled in the same order, so index 0
 * is free and index 1 is VIP in each, and changeTab uses one index across all three. Tab clicks
 * and page-selected callbacks both go through changeTab, which moves the pager and marks only the
 * chosen tab and its underline.
 */
package com.talrilia.training.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.fragment.FreeLiveRoomFragment;
import com.talrilia.training.fragment.VIPLiveRoomFragment;
import com.talrilia.training.widget.NoSlipViewPager;

import java.util.ArrayList;

public class DiscoverLiveActivity extends BaseTrainingActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private RelativeLayout back;
    private ImageButton freeLine, vipLine;
    private TextView title, freeLive, vipLive;
    private NoSlipViewPager fragmentPager;
    private LiveFragmentAdapter mLiveFragmentAdapter;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<TextView> textList;
    private ArrayList<ImageButton> lineList;

    @Override
    protected int getContentView() {
        return R.layout.activity_discover_live;
    }

    @Override
    protected void initView() {
        title = getViewById(R.id.top_title);
        back = getViewById(R.id.back);
        freeLive = getViewById(R.id.discover_live_tab_free);
        freeLine = getViewById(R.id.discover_live_line_free);
        vipLive = getViewById(R.id.discover_live_tab_vip);
        vipLine = getViewById(R.id.discover_live_line_vip);
        fragmentPager = getViewById(R.id.discover_live_pager);

    }

    @Override
    protected void initData() {
        //头部
        title.setText(getResources().getString(R.string.live_interact_title));
        back.setVisibility(View.VISIBLE);

        //ViewPager
        fragmentPager.setOffscreenPageLimit(2);
        fragmentPager.setEnabled(false);
        fragmentPager.setScanScroll(true);
        fragmentList = new ArrayList<Fragment>();
        textList = new ArrayList<TextView>();
        lineList = new ArrayList<ImageButton>();
        fragmentList.add(new FreeLiveRoomFragment());
        fragmentList.add(new VIPLiveRoomFragment());
        textList.add(freeLive);
        textList.add(vipLive);
        lineList.add(freeLine);
        lineList.add(vipLine);

        fragmentPager.setOnPageChangeListener(this);
        back.setOnClickListener(this);
        freeLive.setOnClickListener(this);
        vipLive.setOnClickListener(this);
        mLiveFragmentAdapter = new LiveFragmentAdapter(getSupportFragmentManager(), fragmentList);
        fragmentPager.setAdapter(mLiveFragmentAdapter);
        // Runs after the adapter is set, so setCurrentItem has pages to select and the free tab
        // starts marked.
        changeTab(0);
    }

    //点击事件
    @Override
    public void onClick(View views) {
        switch (views.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.discover_live_tab_free:
                changeTab(0);
                break;
            case R.id.discover_live_tab_vip:
                changeTab(1);
                break;
        }

    }

    //fragment适配器
    class LiveFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Shares the activity's list, so getItem returns the prebuilt instances in list order and
         * never creates a fragment.
         */
        private ArrayList<Fragment> fragmentList = null;

        public LiveFragmentAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Loops over fragmentList but indexes textList and lineList, so all three lists must stay the
     * same length. For selectedNumber 1, the pager goes to page 1, vipLive is selected and vipLine
     * enabled, and freeLive and freeLine are cleared.
     */
    public void changeTab(int selectedNumber) {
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

    /**
     * Required by the listener interface; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Setting the page that is already current does not fire onPageSelected again, so this
        // call and changeTab do not loop.
        changeTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

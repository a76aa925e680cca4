/*
 * Builds a two-tab live screen whose pager holds a free-room page and a VIP-room page, with a
 * header text that opens the favorite-live list or the login screen. The initView method must run
 * before initData, because initData uses the views it looks up. Tab clicks and page changes both
 * go through changeTab, which moves the pager and sets the highlight on the matching tab text and
 * indicator. The fragment list, tab texts and indicators share the same indexes, with 0 for free
 * and 1 for VIP.
 */
package com.talrilia.training.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.activity.FavoriteLiveActivity;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.widget.NoSlipViewPager;

import java.util.ArrayList;

public class LiveFragment extends BaseTrainingFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private NoSlipViewPager fragmentPager;//用于展示Fragment的ViewPager
    private TextView title;
    private TextView freeLive, vipLive;//免费和VIP直播Tab
    private ImageButton freeLine, vipLine;//导航小图标
    private RelativeLayout back;
    private LiveFragmentAdapter mLiveFragmentAdapter;
    private ImageView topRight;
    private TextView topRightText;

    /**
     * The three lists are filled in the same order, so index i of each refers to the same tab;
     * changeTab depends on this.
     */
    private ArrayList<Fragment> fragmentList;//用于存放Fragment的ArrayList
    private ArrayList<TextView> textList;//用于存放免费和VIP直播tab
    private ArrayList<ImageButton> lineList;//用于存放导航小图标

    /**
     * Inflates without a parent and stores the root in the inherited view field before returning
     * it.
     */
    protected View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.activity_discover_live, null);
        return view;
    }

    protected void initView(View view, Bundle savedInstanceState) {
        title = (TextView) getViewById(R.id.top_title);
        back = (RelativeLayout) getViewById(R.id.back);

        topRight = (ImageView) getViewById(R.id.header);
        topRightText = (TextView) getViewById(R.id.rightText);
        freeLive = (TextView) getViewById(R.id.discover_live_tab_free);
        freeLine = (ImageButton) getViewById(R.id.discover_live_line_free);

        vipLive = (TextView) getViewById(R.id.discover_live_tab_vip);
        vipLine = (ImageButton) getViewById(R.id.discover_live_line_vip);
        fragmentPager = (NoSlipViewPager) getViewById(R.id.discover_live_pager);
    }

    protected void initData(Bundle savedInstanceState) {
        title.setText(getResources().getString(R.string.live_title));

        back.setVisibility(View.GONE);
        topRight.setVisibility(View.GONE);
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setText("收藏的直播");
        // With a limit of 2 and only two pages, the pager keeps both page fragments when switching
        // between them.
        fragmentPager.setOffscreenPageLimit(2);
        fragmentPager.setEnabled(false);
        fragmentPager.setScanScroll(true);
        fragmentList = new ArrayList<Fragment>();
        textList = new ArrayList<TextView>();
        lineList = new ArrayList<ImageButton>();

        // The order of adding sets the tab index: free is position 0 and VIP is position 1,
        // matching the ids in onClick.
        fragmentList.add(new FreeLiveRoomFragment());
        fragmentList.add(new VIPLiveRoomFragment());
        textList.add(freeLive);
        textList.add(vipLive);
        lineList.add(freeLine);
        lineList.add(vipLine);
        // Swipe or programmatic page changes reach onPageSelected, and tab clicks reach onClick,
        // so both paths keep the tabs in sync.
        fragmentPager.setOnPageChangeListener(this);
        back.setOnClickListener(this);
        freeLive.setOnClickListener(this);
        vipLive.setOnClickListener(this);
        topRightText.setOnClickListener(this);

        // The child fragment manager makes the page fragments nested under this fragment rather
        // than the host activity.
        mLiveFragmentAdapter = new LiveFragmentAdapter(getChildFragmentManager(), fragmentList);
        fragmentPager.setAdapter(mLiveFragmentAdapter);
        // Runs after the lists are filled, because changeTab walks them; it starts on the free
        // tab.
        changeTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_live_tab_free:
                changeTab(0);
                break;
            case R.id.discover_live_tab_vip:
                changeTab(1);
                break;

            // The header text is the only entry point to favorites, so not-logged-in users get
            // sent to login instead.
            case R.id.rightText:
                //判断用户是否登录
                if (HeContext.getInstance().isLogin()) {
                    //已登录进入用户直播收藏的列表
                    Intent intent = new Intent(getActivity(), FavoriteLiveActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    //未登录进入登录页面
                    Intent intent = new Intent(getActivity(), LocalLoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 加载Fragment的ViewPager适配器
     */
    class LiveFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Holds the same list instance the fragment built, so getItem returns those pre-created
         * fragments by index.
         */
        private ArrayList<Fragment> fragmentList = null;

        public LiveFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;

        }

        @Override
        public Fragment getItem(int position) {
            // The pager adapter calls this only when it has no fragment yet for the position; the
            // returned instance is then reused.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps tab highlighting in step when the page changes by any means other than a tab
        // click.
        changeTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    //更改Tab
    public void changeTab(int selectedNumber) {
        // Moves the pager, then marks only the chosen index; for changeTab(1), index 0 gets
        // unselected text and a disabled indicator, while index 1 gets selected text and an
        // enabled indicator. The loop is bounded by fragmentList, so textList and lineList need at
        // least as many entries.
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

}

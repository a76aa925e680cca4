/*
 * Shows one adviser's opinions in five category pages under a fixed tab strip, using the
 * consultantId from the starting intent. initView does all the setup: it binds views, builds the
 * titles and one fragment per title in the same order, hands both lists to the pager adapter, adds
 * the tabs and links the tab strip to the pager. The tab position also serves as the category
 * index, so selecting a tab passes that index to the fragment at that position as its type id.
 */
package com.talrilia.training.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.base.BaseActivity;
import com.talrilia.training.R;
import com.talrilia.training.adapter.OpinionPagerAdapter;
import com.talrilia.training.fragment.opinion.OpinionAllFragment;
import com.talrilia.training.fragment.opinion.OpinionFragment;
import com.talrilia.training.fragment.opinion.OpinionHotspotFragment;
import com.talrilia.training.fragment.opinion.OpinionMarketplaceFragment;
import com.talrilia.training.fragment.opinion.OpinionSingleStockFragment;
import com.talrilia.training.fragment.opinion.OpinionSynthesizeFragment;
import com.talrilia.training.widget.TopBar;

import java.util.ArrayList;

public class OpinionActivity extends BaseActivity{
    /**
     * Read from the "consultantId" intent extra; it is null when the extra is missing, and it is
     * passed unchanged to every page fragment.
     */
    public String consultantId;
    @Bind(R.id.opinion_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.tab_FindFragment_title)
    TabLayout tabFindFragmentTitle;
    @Bind(R.id.opinion_top_bar)
    TopBar mTopBar;
    private ArrayList<String> list_title;
    /**
     * Entry i must be the fragment for list_title's entry i, because onTabSelected finds the
     * fragment by tab position.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mTopBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        list_title = new ArrayList<>();
        list_title.add("全部");
        list_title.add("个股");
        list_title.add("市场");
        list_title.add("热点");
        list_title.add("综合");
        consultantId = getIntent().getStringExtra("consultantId");

        fragmentList.add(new OpinionAllFragment(consultantId));
        fragmentList.add(new OpinionSingleStockFragment(consultantId));
        fragmentList.add(new OpinionMarketplaceFragment(consultantId));
        fragmentList.add(new OpinionHotspotFragment(consultantId));
        fragmentList.add(new OpinionSynthesizeFragment(consultantId));

        mViewPager.setAdapter(new OpinionPagerAdapter(getSupportFragmentManager(), fragmentList, list_title));
        tabFindFragmentTitle.setTabMode(TabLayout.MODE_FIXED);
        tabFindFragmentTitle.addTab(tabFindFragmentTitle.newTab().setText(list_title.get(0)));
        tabFindFragmentTitle.addTab(tabFindFragmentTitle.newTab().setText(list_title.get(1)));
        tabFindFragmentTitle.addTab(tabFindFragmentTitle.newTab().setText(list_title.get(2)));
        tabFindFragmentTitle.addTab(tabFindFragmentTitle.newTab().setText(list_title.get(3)));
        tabFindFragmentTitle.addTab(tabFindFragmentTitle.newTab().setText(list_title.get(4)));
        tabFindFragmentTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This cast requires every page fragment to be an OpinionFragment. Example:
                // choosing the third tab, 市场, gives position 2 and calls setTypeId(2) on the
                // marketplace fragment.
                OpinionFragment mOpinionFragment = (OpinionFragment) fragmentList.get(tab.getPosition());
                mOpinionFragment.setTypeId(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabFindFragmentTitle.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // Each of the five pages has at most four neighbours, so a limit of 5 keeps all five
        // fragments in memory once they are created.
        mViewPager.setOffscreenPageLimit(5);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_opinion;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

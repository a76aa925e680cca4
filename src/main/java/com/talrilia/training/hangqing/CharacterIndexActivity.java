/*
 * Shows two fragment pages in a ViewPager. Each page has a tab made of a text label and an
 * underline ImageButton. initView looks up the views, and initData builds three parallel lists
 * (fragments, labels, underlines) in the same order, so index i means the same tab in all of them.
 * changeTab keeps the pager page and the tab highlight in step. It runs when a label is tapped and
 * when the pager reports a newly selected page.
 */
package com.talrilia.training.hangqing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.hangqing.fragment.StockIndexFragment;
import com.talrilia.training.hangqing.fragment.TechnologyIndexFragment;

import java.util.ArrayList;
import java.util.List;

public class CharacterIndexActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
    private ImageView back;
    private ImageButton  stock_btn, technology_btn;
    private TextView stock_tv, technology_tv;
    private ViewPager viewPager;
    /**
     * fragmentList, textList and lineList are parallel: element i of each belongs to tab i, and
     * changeTab loops over fragmentList's size to index the other two.
     */
    private List<Fragment> fragmentList;
    private ArrayList<TextView> textList;
    private ArrayList<ImageButton> lineList;
    private IndexFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_index);
        initView();
        initData();
    }
    private void initView() {
        back = (ImageView) this.findViewById(R.id.back);
        stock_tv=(TextView) this.findViewById(R.id.myindex_type_stock);
        stock_btn=(ImageButton) this.findViewById(R.id.myindex_btn_stock);
        technology_tv=(TextView) this.findViewById(R.id.myindex_type_technology);
        technology_btn=(ImageButton) this.findViewById(R.id.myindex_btn_technology);
        viewPager = (ViewPager) this.findViewById(R.id.myindex_viewpager);
    }
    private void initData(){
        back.setOnClickListener(this);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setEnabled(false);
        fragmentList = new ArrayList<Fragment>();
        textList=new ArrayList<TextView>();
        lineList=new ArrayList<ImageButton>();
        // The add order here and in the two lists below must match; index 0 is the stock tab and
        // index 1 the technology tab, as onClick assumes.
        fragmentList.add(new StockIndexFragment());
        fragmentList.add(new TechnologyIndexFragment());
        textList.add(stock_tv);
        textList.add(technology_tv);
        lineList.add(stock_btn);
        lineList.add(technology_btn);
        // The listener is attached before changeTab(0), so any page change from here on also
        // refreshes the tab highlight.
        viewPager.setOnPageChangeListener(this);
        stock_tv.setOnClickListener(this);
        technology_tv.setOnClickListener(this);
        //adapter绑定fragment
        adapter =  new IndexFragmentAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(adapter);
        changeTab(0);
    }
    /**
     * Serves fragments straight from the shared fragmentList. If that list changes after
     * setAdapter, the count and items shift without the pager being told.
     */
    class IndexFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        public IndexFragmentAdapter(FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.back:
            finish();
            break;
        case R.id.myindex_type_stock:
            changeTab(0);
            break;
        case R.id.myindex_type_technology:
            changeTab(1);
            break;
        }
    }
    /**
     * Example: selectNum 1 moves the pager to page 1, selects the technology label and enables its
     * underline, then deselects and disables the stock pair. setCurrentItem also fires
     * onPageSelected, which calls back in here, but the second setCurrentItem targets the page
     * already current, so the recursion stops there.
     */
    private void changeTab(int selectNum){
        viewPager.setCurrentItem(selectNum);
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == selectNum) {
                textList.get(i).setSelected(true);
                lineList.get(i).setEnabled(true);
            } else {
                textList.get(i).setSelected(false);
                lineList.get(i).setEnabled(false);
            }
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the page changes by swiping rather than by a label
        // tap.
        changeTab(position);
    }
}

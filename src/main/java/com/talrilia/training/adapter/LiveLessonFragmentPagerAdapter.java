/*
 * Serves a caller-owned list of fragments to a ViewPager, with page titles read from a parallel
 * list at the same index.
 */
package com.talrilia.training.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 按顺序放一组 Fragment 的 ViewPager Adapter, 每页的标题取 titles 里同一下标的文字,
 * 供 TabLayout.setupWithViewPager 显示.
 */
public class LiveLessonFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragmentList;
    private ArrayList<String> mTitles;

    /**
     * Both lists are kept by reference, not copied. titles needs at least as many entries as
     * fragmentList, or getPageTitle throws IndexOutOfBoundsException.
     */
    public LiveLessonFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, ArrayList<String> titles) {
        super(fm);
        mFragmentList = fragmentList;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list only.
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}

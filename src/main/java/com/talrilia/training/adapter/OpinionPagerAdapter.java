/*
 * Adds nothing to LiveLessonFragmentPagerAdapter; it passes the fragment list and the matching
 * title list straight through to it.
 */
package com.talrilia.training.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 观点分类页的 ViewPager Adapter: 每个分类一个 Fragment, 标题与之同序.
 */
public class OpinionPagerAdapter extends LiveLessonFragmentPagerAdapter {

    public OpinionPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, ArrayList<String> titles) {
        super(fm, fragmentList, titles);
    }
}

/*
 * Switches between two fragments declared in the layout, an order-lesson fragment and a
 * live-lesson fragment, using two tabs. The top bar's right button opens a search page and its
 * left button finishes the activity. initView looks the fragments up by id, so initData and
 * onClick rely on both being present. Each tab click marks its own tab selected and shows its
 * fragment while hiding the other.
 */
package com.talrilia.training.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.talrilia.training.R;
import com.talrilia.training.fragment.OrderLessonFragment;
import com.talrilia.training.fragment.RecommendTeacherFragment;
import com.talrilia.training.fragment.livelesson.LiveLessonFragment;
import com.talrilia.training.widget.TopBar;

public class DiscoverLessonActivity extends BaseTrainingActivity implements View.OnClickListener {

    private TopBar topBar;
    private LinearLayout tabOrderLesson, tabLiveLesson;
    private OrderLessonFragment orderLessonFragment;
    private LiveLessonFragment liveLessonFragment;
    private FragmentManager fm;
    private RecommendTeacherFragment recommendTeacherFragment;

    @Override
    protected void initView() {

        fm = getSupportFragmentManager();
        topBar = (TopBar) getViewById(R.id.top_bar);
        topBar.setLeftViewVisible(View.VISIBLE);
        topBar.setRightViewVisible(View.VISIBLE);
        tabOrderLesson = (LinearLayout) getViewById(R.id.tab_my_teacher);
        tabLiveLesson = (LinearLayout) getViewById(R.id.tab_recommend_teacher);
        // The ids named for teachers hold the lesson fragments; the casts fail if the layout puts
        // other types there.
        orderLessonFragment = (OrderLessonFragment) fm.findFragmentById(R.id.my_teacher_fragment);
        liveLessonFragment = (LiveLessonFragment) fm.findFragmentById(R.id.recommend_teacher_fragment);
        tabOrderLesson.setOnClickListener(this);
        tabLiveLesson.setOnClickListener(this);


        //顶部的点击事件
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {
                SearchWebActivity.toWebActivity(DiscoverLessonActivity.this, "",
                        "http://static.training.example/special_project/cdsearch_syb/index.html");
            }
        });

    }

    @Override
    protected void initData() {
        tabOrderLesson.setSelected(true);
        tabLiveLesson.setSelected(false);
        // Show and hide go in separate transactions committed with state loss allowed. A switch
        // after state is saved still applies, but it may not survive a restore.
        fm.beginTransaction().show(orderLessonFragment).commitAllowingStateLoss();
        fm.beginTransaction().hide(liveLessonFragment).commitAllowingStateLoss();

        // Both fragments get setCover(true) once at start, whichever one is shown.
        orderLessonFragment.setCover(true);
        liveLessonFragment.setCover(true);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_discover_lesson;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_my_teacher:
                tabOrderLesson.setSelected(true);
                tabLiveLesson.setSelected(false);
                fm.beginTransaction().show(orderLessonFragment).commitAllowingStateLoss();
                fm.beginTransaction().hide(liveLessonFragment).commitAllowingStateLoss();

                // Switching back to the order tab calls the fragment's onResume directly each
                // time; the live tab has no such call.
                orderLessonFragment.onResume();
                break;
            case R.id.tab_recommend_teacher:
                tabOrderLesson.setSelected(false);
                tabLiveLesson.setSelected(true);
                fm.beginTransaction().hide(orderLessonFragment).commitAllowingStateLoss();
                fm.beginTransaction().show(liveLessonFragment).commitAllowingStateLoss();

                break;
        }
    }

}

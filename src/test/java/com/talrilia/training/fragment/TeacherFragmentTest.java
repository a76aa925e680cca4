package com.talrilia.training.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import android.os.Looper;

public class TeacherFragmentTest extends AppTestBase {

    private static TeacherFragment teacherTab() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_teacher).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherFragment) {
                return (TeacherFragment) f;
            }
        }
        throw new AssertionError("no teacher tab");
    }

    private static <T extends Fragment> T child(TeacherFragment tab, int id) {
        return (T) tab.getChildFragmentManager().findFragmentById(id);
    }

    @Test
    public void recommendedTabsListTheServersItems() {
        TeacherFragment tab = teacherTab();
        MyTeacherFragment mine = child(tab, R.id.my_teacher_fragment);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.unlogin_rlt).getVisibility());
        RecommendTeacherFragment recommend = child(tab, R.id.recommend_teacher_fragment);
        View root = recommend.getView();
        ListView list = (ListView) root.findViewById(R.id.profile_listView);
        int[] tabs = {R.id.tab_popular_teacher, R.id.tab_hot_teacher, R.id.tab_new_teacher, R.id.tab_stock_king};
        for (int id : tabs) {
            root.findViewById(id).performClick();
            waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        }
    }
}

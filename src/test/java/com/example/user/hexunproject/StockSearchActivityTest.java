/*
 * Tests the search screen's own keypad under Robolectric with a plain Application, so the database
 * is set up by hand before the activity is built. The keypad is taken to be the last child of the
 * search parent, where KeyBoardUtil adds it.
 */
package com.example.user.hexunproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.dao.DaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 用自带的代码键盘输入股票代码，列表显示搜到的股票 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockSearchActivityTest {

    @Test
    public void keypadTypesACodeAndTheListShowsTheStock() {
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).initDataBase();
        StockSearchActivity act = Robolectric.buildActivity(StockSearchActivity.class).setup().get();
        EditText input = (EditText) act.findViewById(R.id.search_input);
        LinearLayout parent = (LinearLayout) act.findViewById(R.id.search_parent_view);
        View keypad = parent.getChildAt(parent.getChildCount() - 1);
        assertEquals(View.GONE, keypad.getVisibility());

        long t = SystemClock.uptimeMillis();
        // A touch down on the field is what shows the keypad.
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, keypad.getVisibility());
        // Typing 6 0 0 0 3 7, deleting the 7 and typing 6 leaves 600036, which matches exactly one
        // stock.
        for (String key : new String[]{"6", "0", "0", "0", "3", "7", "删除", "6"}) {
            click(keypad, key);
        }
        assertEquals("600036", input.getText().toString());
        ListView lv = (ListView) act.findViewById(R.id.search_lv);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("招远银行", ((TextView) row.findViewById(R.id.search_item_name)).getText().toString());

        // 返回键先收起键盘，不离开界面
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, keypad.getVisibility());
        assertFalse(act.isFinishing());
    }

    private static void click(View v, String text) {
        // Depth-first walk that clicks every view whose text equals the label; buttons match
        // because they are TextViews.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                click(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}

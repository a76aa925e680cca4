package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MessageCenterTest extends AppTestBase {

    private static int counter(String key) {
        return SharePreferenceUtils.getValue(RuntimeEnvironment.getApplication(), key, Integer.class);
    }

    private static MessageCenterActivity fromMe() {
        login("zhangsan", "abc123");
        MainActivity main = open(MainActivity.class);
        waitUntil(() -> counter("article_comment") > 0 && counter("system") > 0 && counter("live_comment") > 0);
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.item_message_center).performClick();
        return open(MessageCenterActivity.class, nextStarted());
    }

    /** The rows the tab's list shows once the server has answered. */
    private static ListAdapter rows(MessageCenterActivity center, int tab) {
        List<Fragment> fragments = center.getSupportFragmentManager().getFragments();
        final ListView list = fragments.get(tab).getView().findViewById(R.id.message_list);
        waitUntil(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void reply(MessageCenterActivity center, ListAdapter rows, int row, String text) {
        rows.getView(row, null, null).findViewById(R.id.text_reply).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.comment_edit_text)).setText(text);
        pop.getContentView().findViewById(R.id.comment_send).performClick();
        waitUntil(() -> center.getString(R.string.post_comment_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject last(String name) {
        List<JsonObject> all = standIn.server.store.list(name);
        return all.get(all.size() - 1);
    }

    @Test
    public void theThreeTabsShowTheServersMessagesAndClearTheirCounters() {
        MessageCenterActivity center = fromMe();
        rows(center, 0);
        center.findViewById(R.id.message_tab_system).performClick();
        rows(center, 1);
        center.findViewById(R.id.message_tab_live).performClick();
        rows(center, 2);
        waitUntil(() -> counter("article_comment") == 0 && counter("system") == 0 && counter("live_comment") == 0);
    }

    @Test
    public void repliesToAMomentCommentAndToALiveMessageReachTheServer() {
        MessageCenterActivity center = fromMe();
        ListAdapter moments = rows(center, 0);
        reply(center, moments, 0, "谢谢老师");
        JsonObject comment = last("comments");
        assertEquals("谢谢老师", comment.get("content").getAsString());
        assertEquals(((com.talrilia.training.bean.MomentMessage) moments.getItem(0)).getAtcomment().getId(),
                comment.get("parentid").getAsLong());

        center.findViewById(R.id.message_tab_live).performClick();
        ListAdapter live = rows(center, 2);
        int row = 0;
        while (live.getView(row, null, null).findViewById(R.id.text_reply).getVisibility() != View.VISIBLE) {
            row++;
        }
        reply(center, live, row, "收到");
        assertEquals("收到", last("liveMessages").get("MessageInfo").getAsString());
        assertEquals(((com.talrilia.training.bean.LiveMessage) live.getItem(row)).get_id(),
                last("liveMessages").get("ReplayMessageID").getAsLong());
    }
}

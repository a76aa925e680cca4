/*
 * Tests of the message center's three tabs (moments, system and live) against the records held in
 * standIn.server.store. fromMe logs in, waits until all three unread counters are above zero, and
 * opens the center from the Me tab, so each test starts with unread messages. rows waits until a
 * tab's list has filled. reply taps a row's reply button, types in the pop-up, sends, and waits
 * for a given toast string. The tests then read the newest stored record to see what reached the
 * server.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
        // Requiring all three counters above zero first is what gives the later check that they
        // fall to zero its meaning.
        waitUntil(() -> counter("article_comment") > 0 && counter("system") > 0 && counter("live_comment") > 0);
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.item_message_center).performClick();
        return open(MessageCenterActivity.class, nextStarted());
    }

    /** The rows the tab's list shows once the server has answered. */
    private static ListAdapter rows(MessageCenterActivity center, int tab) {
        List<Fragment> fragments = center.getSupportFragmentManager().getFragments();
        // tab is the fragment's position in the manager: 0 is shown first, 1 after the system tab,
        // 2 after the live tab.
        final ListView list = fragments.get(tab).getView().findViewById(R.id.message_list);
        // The list wraps its rows in a HeaderViewListAdapter, so only the wrapped adapter's count
        // tells whether messages arrived.
        waitUntil(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static PopupWindow reply(MessageCenterActivity center, ListAdapter rows, int row, String text, int toast) {
        // A row view built fresh with null convertView and parent still carries the reply handler
        // that is tapped.
        rows.getView(row, null, null).findViewById(R.id.text_reply).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.comment_edit_text)).setText(text);
        pop.getContentView().findViewById(R.id.comment_send).performClick();
        // toast is a string resource id; the pop-up is returned so callers can check whether it
        // closed.
        waitUntil(() -> center.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
        return pop;
    }

    private JsonObject last(String name) {
        // Newest record of the named collection; an empty collection makes get(-1) throw.
        List<JsonObject> all = standIn.server.store.list(name);
        return all.get(all.size() - 1);
    }

    @Test
    public void theThreeTabsShowTheServersMessagesAndClearTheirCounters() {
        // eleven live replies to 张三: a page of 10, then one below the last row
        for (int id = 7101; id <= 7110; id++) {
            // deepCopy makes each added record independent of the one it was copied from, so
            // changing _id leaves the original alone.
            JsonObject reply = last("liveMessages").deepCopy();
            reply.addProperty("_id", id);
            standIn.server.store.add("liveMessages", reply);
        }
        MessageCenterActivity center = fromMe();
        rows(center, 0);
        center.findViewById(R.id.message_tab_system).performClick();
        rows(center, 1);
        center.findViewById(R.id.message_tab_live).performClick();
        ListAdapter live = rows(center, 2);
        // The first page holds 10; tapping the footer loads the next page, which must bring
        // exactly the eleventh row.
        assertEquals(10, live.getCount());
        center.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> live.getCount() > 10);
        assertEquals(11, live.getCount());
        waitUntil(() -> counter("article_comment") == 0 && counter("system") == 0 && counter("live_comment") == 0);
    }

    @Test
    public void repliesToAMomentCommentAndToALiveMessageReachTheServer() {
        MessageCenterActivity center = fromMe();
        ListAdapter moments = rows(center, 0);
        // A successful reply closes the bar; the stored comment's parentid must equal the id of
        // row 0's atcomment.
        assertFalse(reply(center, moments, 0, "谢谢老师", R.string.post_comment_success).isShowing());
        JsonObject comment = last("comments");
        assertEquals("谢谢老师", comment.get("content").getAsString());
        assertEquals(((com.talrilia.training.bean.MomentMessage) moments.getItem(0)).getAtcomment().getId(),
                comment.get("parentid").getAsLong());

        center.findViewById(R.id.message_tab_live).performClick();
        ListAdapter live = rows(center, 2);
        int row = 0;
        // Live rows do not all show a reply button, so the first row that does is the one used.
        while (live.getView(row, null, null).findViewById(R.id.text_reply).getVisibility() != View.VISIBLE) {
            row++;
        }
        reply(center, live, row, "收到", R.string.post_comment_success);
        // Live replies reach the store with the text in MessageInfo and the replied message's _id
        // in ReplayMessageID.
        assertEquals("收到", last("liveMessages").get("MessageInfo").getAsString());
        assertEquals(((com.talrilia.training.bean.LiveMessage) live.getItem(row)).get_id(),
                last("liveMessages").get("ReplayMessageID").getAsLong());
    }

    @Test
    public void aTooLongOrForbiddenReplyIsRefusedAndTheBarStaysOpen() {
        MessageCenterActivity center = fromMe();
        ListAdapter moments = rows(center, 0);
        int comments = standIn.server.store.list("comments").size();
        // A 141-character reply is refused with the comment_toast message; like the forbidden
        // words below, it leaves the bar showing and adds nothing to the store.
        char[] tooLong = new char[141];
        java.util.Arrays.fill(tooLong, '好');
        assertTrue(reply(center, moments, 0, new String(tooLong), R.string.comment_toast).isShowing());
        assertTrue(reply(center, moments, 0, "有内幕消息", R.string.forbbiden_words).isShowing());
        assertEquals(comments, standIn.server.store.list("comments").size());
    }
}

/*
 * Drives the live-room screens against the rule's server: the free and VIP lists, favourites,
 * paging, and a room's pages, messages, rights check and chief-teacher toggle. The helper room
 * starts a room as the main screen does and waits for its teacher to load. page waits for a
 * fragment to get its view, list waits for a row count, and waitForMessage polls the server's
 * stored messages for sent text.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.fragment.FreeLiveRoomFragment;
import com.talrilia.training.fragment.LiveAreaFragment;
import com.talrilia.training.fragment.LiveCommunityFragment;
import com.talrilia.training.fragment.VIPLiveRoomFragment;
import com.talrilia.training.widget.HeAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LiveRoomsTest extends AppTestBase {

    @Test
    public void liveTabListsFreeAndVipRoomsAndARowOpensTheRoom() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_live).performClick();
        // The free list waits for 2 rooms and the VIP list for 1; a null view with position 1 is
        // enough to click the first row after the header.
        ListView free = list(main, FreeLiveRoomFragment.class, 2);
        ListView vip = list(main, VIPLiveRoomFragment.class, 1);

        free.performItemClick(null, 1, 0);
        Intent room = nextStarted();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(203, room.getIntExtra("roomId", 0));
        assertEquals(0, room.getIntExtra("roomType", -1));

        // A VIP row asks for login first; once signed in, the same row opens room 202 as type 1.
        vip.performItemClick(null, 1, 0);
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("zhangsan", "abc123");
        vip.performItemClick(null, 1, 0);
        room = nextStarted();
        assertEquals(202, room.getIntExtra("roomId", 0));
        assertEquals(1, room.getIntExtra("roomType", -1));

        // The discover screen hosts the same free list and must show its 2 rows too.
        list(open(DiscoverLiveActivity.class), FreeLiveRoomFragment.class, 2);
    }

    @Test
    public void favouriteRoomsOpenFromTheLiveTabAndARowOpensTheRoom() {
        login("zhangsan", "abc123");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the live tab, the right title text opens the favourites screen.
        main.findViewById(R.id.rightText).performClick();
        FavoriteLiveActivity favourites = open(FavoriteLiveActivity.class, nextStarted());
        ListView list = (ListView) favourites.findViewById(R.id.live_listview);
        waitUntil(() -> count(list) == 1);

        list.performItemClick(null, 1, 0);
        assertEquals(201, nextStarted().getIntExtra("roomId", 0));
    }

    @Test
    public void roomListsPageOnFromTheirLastRow() {
        login("zhangsan", "abc123");
        // The first stored user's favourites array is extended in place; each entry is a
        // two-element array of room id and a number.
        JsonArray favourites = standIn.server.store.list("users").get(0).getAsJsonArray("favRooms");
        // Ten new rooms 301 to 310. The free list then holds 12, with 10 on its first page;
        // favourites hold 11, with 10 on their first page.
        for (int id = 301; id <= 310; id++) {
            JsonObject room = new JsonObject();
            room.addProperty("roomId", id);
            room.addProperty("teacherId", 103);
            room.addProperty("roomName", "赵北辰直播" + id);
            standIn.server.store.add("rooms", room);
            JsonArray favourite = new JsonArray();
            favourite.add(id);
            favourite.add(1796800000 + id);
            favourites.add(favourite);
        }
        ListView free = list(open(DiscoverLiveActivity.class), FreeLiveRoomFragment.class, 10);
        // Clicking the footer asks for the next page.
        free.findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> count(free) == 12);

        ListView favourite = (ListView) open(FavoriteLiveActivity.class).findViewById(R.id.live_listview);
        waitUntil(() -> count(favourite) == 10);
        favourite.findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> count(favourite) == 11);
    }

    @Test
    public void liveRoomShowsItsTeacherAndPagesAndSendsAMessageAndAReply() {
        login("zhangsan", "abc123");
        LiveRoomActivity room = room(201, 0);
        assertEquals("王明远", ((TextView) room.findViewById(R.id.teacher_name)).getText().toString());
        assertEquals("题材轮动实战", ((TextView) room.findViewById(R.id.subject_tv)).getText().toString());
        WebView live = page(room, LiveAreaFragment.class).getWebView();
        WebView chat = page(room, LiveCommunityFragment.class).getWebView();
        assertEquals("http://m.live.example/online_live.html?roomId=201", shadowOf(live).getLastLoadedUrl());
        assertEquals("http://m.live.example/online_chat.html?roomId=201&isTeach=false", shadowOf(chat).getLastLoadedUrl());
        // The room activity itself is the script interface registered as "javatojs" on the chat
        // page.
        assertSame(room, shadowOf(chat).getJavascriptInterface("javatojs"));
        // The image extra is a one-entry list whose address has its prefix changed from b_ to o_.
        room.toOpenImage("http://img.cd.example/b_7.png");
        assertEquals("[http://img.cd.example/o_7.png]", String.valueOf(nextStarted().getStringArrayListExtra("image_path")));

        send(room, "今天看哪个板块？");
        JsonObject sent = waitForMessage("今天看哪个板块？");
        assertEquals(201, sent.get("RoomID").getAsInt());

        // Marks the next send as a reply to message 7001, which the server stores as
        // ReplayMessageID.
        room.toReplyTextView(0, "6", "201", "7001");
        send(room, "谢谢老师");
        assertEquals(7001, waitForMessage("谢谢老师").get("ReplayMessageID").getAsInt());
    }

    @Test
    public void theRightsCheckShowsFreeRoomsToAllButLetsNoBlockedUserStay() {
        // Signed out, the VIP room hides its pager and no dialog shows, while the free room still
        // gets its pages.
        LiveRoomActivity vip = room(202, 1);
        page(room(201, 0), LiveAreaFragment.class);
        assertEquals(View.GONE, vip.findViewById(R.id.live_pager).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // This account is barred from room 201: the dialog's positive button finishes the room and
        // the pager stays hidden.
        login("lisi", "pass456");
        LiveRoomActivity blocked = room(201, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        HeAlertDialog dialog = (HeAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您已被禁止进入该直播室", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        assertTrue(blocked.isFinishing());
        assertEquals(View.GONE, blocked.findViewById(R.id.live_pager).getVisibility());
    }

    @Test
    public void anUnpaidVipRoomOffersItsPayLinkAndOpensOnceBought() {
        login("zhangsan", "abc123");
        LiveRoomActivity vip = room(202, 1);
        // An unpaid VIP room shows a dialog; its positive button starts WebActivity with the
        // product's pay link, which carries the user's id.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitUntil(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent pay = nextStarted();
        assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
        String link = "http://vip.training.example/payment/h5/paymentorder.aspx?productid=8201&priceid=8202&uid=90001";
        WebActivity page = open(WebActivity.class, pay);
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.my_webview)).getLastLoadedUrl());

        // Once the purchase is granted, the next send is followed by the pager showing, so the
        // rights now pass.
        standIn.server.grantPurchase("90001", 8201);
        send(vip, "买好了");
        waitForMessage("买好了");
        assertEquals(View.VISIBLE, vip.findViewById(R.id.live_pager).getVisibility());
    }

    @Test
    public void emptyTextIsRefusedAndTheChiefTeacherIsSetAndCancelled() {
        login("zhangsan", "abc123");
        LiveRoomActivity room = room(201, 0);
        ((EditText) room.findViewById(R.id.comment_edit_text)).setText("  ");
        room.findViewById(R.id.comment_send).performClick();
        assertEquals(room.getString(R.string.content_is_empty), ShadowToast.getTextOfLatestToast());

        ImageView chief = (ImageView) room.findViewById(R.id.live_room_follow);
        // The icon starts at setchief; each click, confirmed in its dialog, flips it to setchiefed
        // and then back, and the last flip shows the cancel toast.
        waitUntil(() -> shadowOf(chief.getDrawable()).getCreatedFromResId() == R.mipmap.setchief);
        for (int icon : new int[]{R.mipmap.setchiefed, R.mipmap.setchief}) {
            chief.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            waitUntil(() -> shadowOf(chief.getDrawable()).getCreatedFromResId() == icon);
        }
        assertEquals(room.getString(R.string.cancel_chief_success), ShadowToast.getTextOfLatestToast());
    }

    private static LiveRoomActivity room(int roomId, int roomType) {
        // as the live tab's lists do, from the tab host
        LiveRoomActivity.toLiveRoomActivity(open(MainActivity.class), roomId, roomType);
        LiveRoomActivity room = open(LiveRoomActivity.class, nextStarted());
        // The teacher name fills in once the room's details arrive from the server.
        waitUntil(() -> ((TextView) room.findViewById(R.id.teacher_name)).length() > 0);
        return room;
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // A one-element array carries the result out of the lambda, which cannot assign a local.
        Object[] found = new Object[1];
        waitUntil(() -> {
            // null until the rights check has let the pages in; the live tab keeps its pages in its own manager
            java.util.List<Fragment> fragments = new java.util.ArrayList<>();
            fragments.addAll(nonNull(activity.getSupportFragmentManager().getFragments()));
            // Iterates over a copy because child fragments are appended to the list being read;
            // only one level of children is searched.
            for (Fragment f : new java.util.ArrayList<>(fragments)) {
                fragments.addAll(f != null && f.isAdded() ? nonNull(f.getChildFragmentManager().getFragments()) : java.util.Collections.<Fragment>emptyList());
            }
            for (Fragment f : fragments) {
                // The last matching fragment that has a view wins.
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static java.util.List<Fragment> nonNull(java.util.List<Fragment> fragments) {
        return fragments == null ? java.util.Collections.<Fragment>emptyList() : fragments;
    }

    /** Sends as the user does; the box empties once the server took the message. */
    private static void send(LiveRoomActivity room, String text) {
        // The box is cleared only after the server accepts the message, so waiting for it to empty
        // waits for the send.
        EditText box = (EditText) room.findViewById(R.id.comment_edit_text);
        box.setText(text);
        room.findViewById(R.id.comment_send).performClick();
        waitUntil(() -> box.length() == 0);
    }

    private JsonObject waitForMessage(String text) {
        JsonObject[] found = new JsonObject[1];
        waitUntil(() -> {
            // Scans every stored message; the last with matching text wins.
            for (JsonObject m : standIn.server.store.list("liveMessages")) {
                found[0] = text.equals(m.get("MessageInfo").getAsString()) ? m : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The list of a live-list page once the server's rooms are in it. */
    private static ListView list(FragmentActivity activity, Class<? extends Fragment> type, int rows) {
        ListView list = (ListView) page(activity, type).getView().findViewById(R.id.live_listview);
        waitUntil(() -> count(list) == rows);
        return list;
    }

    private static int count(ListView list) {
        // No adapter gives -1, so a wait for 0 rooms does not pass early. The cast expects the
        // list to wrap its adapter for header and footer, and the wrapped count has no header or
        // footer to subtract.
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}

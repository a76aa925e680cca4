/*
 * Exercises a teacher's profile screen and the screens it leads to under Robolectric, against data
 * on standIn.server. openProfile starts the profile the way the main tab host does and waits for
 * the name to appear, and every test uses it to begin from a loaded profile. Follow state is
 * checked both on the button text and in the server store. Some tests set server state first
 * through TrainingApi with a captured callback, then standIn.answer, before acting on the screen.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.bean.Room;
import com.talrilia.training.bean.TeacherCourseItemData;
import com.talrilia.training.common.StateResultCallback;
import com.talrilia.training.common.TrainingApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The teacher's page as a list opens it, and the pages it leads to (moments, courses, adviser info). */
public class ProfileActivityTest extends AppTestBase {

    /**
     * Calls the static toProfileActivity from a main activity, opens the intent it started, and
     * waits until the name text is non-empty, which marks the profile's data as loaded.
     */
    private static ProfileActivity openProfile(String teacherId) {
        // as the teacher tab's lists do, from the tab host
        ProfileActivity.toProfileActivity(open(MainActivity.class), teacherId);
        ProfileActivity profile = open(ProfileActivity.class, nextStarted());
        TextView name = (TextView) profile.findViewById(R.id.profile_name);
        waitUntil(() -> name.getText().length() > 0);
        return profile;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Logged in, teacher 102's profile shows its free room (room id 203 in the tag), no VIP room,
     * and the viewpoint entry. Follow and unfollow are then checked in the server store for user
     * 90001, the unfollow going through a confirmation dialog's positive button.
     */
    @Test
    public void profileShowsTheTeacherAndFollowsAndUnfollowsOnTheServer() {
        login("zhangsan", "abc123");
        ProfileActivity profile = openProfile("102");
        assertEquals("陈若溪", text(profile, R.id.profile_name));
        assertEquals(203, ((Room) profile.findViewById(R.id.free_live_room).getTag()).getRoomId());
        assertEquals(View.GONE, profile.findViewById(R.id.vip_live_room).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.viewpoint).getVisibility());
        profile.findViewById(R.id.free_live_room).performClick();
        assertEquals(LiveRoomActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("关注", text(profile, R.id.btn_follow));

        profile.findViewById(R.id.btn_follow).performClick();
        // The store and the button text each change asynchronously, so both are polled in turn
        // rather than read once.
        waitUntil(() -> standIn.server.store.follows("90001", 102L));
        waitUntil(() -> "已关注".equals(text(profile, R.id.btn_follow)));
        profile.findViewById(R.id.btn_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitUntil(() -> !standIn.server.store.follows("90001", 102L));
    }

    @Test
    public void alreadyFollowedOnTheServerShowsFollowedWithoutAMessage() {
        login("zhangsan", "abc123");
        ProfileActivity profile = openProfile("102");
        // Follows teacher 102 on the server while the open profile still shows the old state;
        // standIn.answer delivers the reply to the captured callback.
        TrainingApi.getInstance().followTeacher("102", false, standIn.callback(StateResultCallback.class));
        standIn.answer();

        // Tapping follow now meets a teacher already followed on the server; the button must end
        // as followed and enabled again, with no toast shown.
        profile.findViewById(R.id.btn_follow).performClick();
        waitUntil(() -> profile.findViewById(R.id.btn_follow).isEnabled());
        assertEquals("已关注", text(profile, R.id.btn_follow));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfollowingTheChiefTeacherCancelsTheChiefToo() {
        login("zhangsan", "abc123");
        // Teacher 101 is made chief through the API before the profile opens; unfollowing must
        // then warn in the dialog and, once confirmed, clear both the follow and the store's chief
        // entry.
        TrainingApi.getInstance().setChiefTeacher("101", 1, standIn.callback(com.talrilia.base.http.ResultCallback.class));
        standIn.answer();
        ProfileActivity profile = openProfile("101");

        profile.findViewById(R.id.btn_follow).performClick();
        assertEquals("该老师是您的首席老师，取消关注将同时取消首席老师",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitUntil(() -> "关注".equals(text(profile, R.id.btn_follow)));
        assertFalse(standIn.server.store.follows("90001", 101L));
        assertTrue(standIn.server.store.chief.isEmpty());
    }

    @Test
    public void loggedOutAVipRoomAsksForLoginAndTopRightOpensAdviserDetailsOrTheIntroPage() {
        // Logged out, the VIP room click starts login, and the top-right button opens adviser
        // details for 101 but a web intro page for 103.
        ProfileActivity adviser = openProfile("101");
        adviser.findViewById(R.id.vip_live_room).performClick();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        adviser.findViewById(R.id.right_button).performClick();
        AdviserDetailInstructionActivity detail = open(AdviserDetailInstructionActivity.class, nextStarted());
        // texts gathers the text of every TextView in the window, so the qualification line is
        // found wherever the layout places it.
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("执业资格号：A0100611010001"));

        openProfile("103").findViewById(R.id.right_button).performClick();
        Intent intro = nextStarted();
        assertEquals(WebActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("http://m.training.example/intro.html?tid=103", intro.getStringExtra("h5_url"));
    }

    @Test
    public void momentsListTheTeachersArticlesPageByPageAndOpenOne() {
        // Twenty articles by user 103 are added with rising post times, ids 2001 to 2020, so the
        // newest is 2020 and the first page holds exactly twenty rows.
        for (int i = 1; i <= 20; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", 2000 + i);
            a.addProperty("userID", 103);
            a.addProperty("brief", "复盘" + i);
            a.addProperty("postTimeStamp", 1796000000000L + i * 1000L);
            standIn.server.store.add("articles", a);
        }
        openProfile("103").findViewById(R.id.profile_moments).performClick();
        ProfileMomentsActivity moments = open(ProfileMomentsActivity.class, nextStarted());
        ListView list = (ListView) moments.findViewById(R.id.profile_listView);
        // extra takes the header and footer rows out of the adapter count, so the waits compare
        // article rows only.
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitUntil(() -> list.getAdapter().getCount() - extra == 20);
        moments.onLoadMore();
        // The expected total counts every article for 103 in the store, not only the twenty added
        // here.
        int all = (int) standIn.server.store.list("articles").stream().filter(a -> a.get("userID").getAsLong() == 103).count();
        waitUntil(() -> list.getAdapter().getCount() - extra == all);

        // Position getHeaderViewsCount() is the first article row, the newest, 2020; the click
        // passes a null view.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = nextStarted();
        assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2020L, detail.getLongExtra(MomentDetailActivity.ARTICLE_ID, 0));
    }

    @Test
    public void coursesAreGroupedAndOpenThePackageOrTheClass() {
        ProfileActivity profile = openProfile("101");
        profile.findViewById(R.id.course_live_room).performClick();
        TeacherCourseActivity courses = open(TeacherCourseActivity.class, nextStarted());
        ExpandableListView list = (ExpandableListView) courses.findViewById(R.id.teacher_course_elv);
        // Four groups in fixed order with sizes 1, 2, 1 and 2; children are clicked through flat
        // list positions computed from packed group and child positions.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        String[] names = {"促销课程", "公开课程", "直播课程", "点播课程"};
        int[] sizes = {1, 2, 1, 2};
        for (int g = 0; g < 4; g++) {
            assertEquals(names[g], groups.getGroup(g));
            assertEquals(sizes[g], groups.getChildrenCount(g));
        }

        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent sale = nextStarted();
        assertEquals(PackageDetailActivity.class.getName(), sale.getComponent().getClassName());
        PackageDetailActivity pack = open(PackageDetailActivity.class, sale);
        assertEquals("http://m.cd.example/groupdetail.html?teacherid=101&groupid=601",
                shadowOf((WebView) pack.findViewById(R.id.package_detail_webview)).getLastLoadedUrl());
        // login and toPay are called directly on the package page; login starts the local login
        // page and toPay starts a page carrying the given URL as its h5_url.
        pack.login();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        pack.toPay("http://pay.cd.example/order?groupid=601");
        assertEquals("http://pay.cd.example/order?groupid=601", nextStarted().getStringExtra("h5_url"));

        // Group 3, child 0 is the first child of the last group; its intent must carry that
        // child's classId as a String.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        Intent lesson = nextStarted();
        assertEquals(ClassDetailWebActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(String.valueOf(((TeacherCourseItemData) groups.getChild(3, 0)).classId), lesson.getStringExtra("classId"));
    }

    /**
     * Walks the view tree depth first in child order, appending each TextView's text followed by a
     * newline.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

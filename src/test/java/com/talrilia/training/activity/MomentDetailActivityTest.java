/*
 * Tests of the article detail screen opened from the first row of the moments feed: its content,
 * paged comments, posting, reply, report and delete through the long-press pop-up, favourite and
 * like toggles, sharing, a deleted article, the image viewer and audio. openFromFeed and comments
 * are package-visible helpers. Results are checked both in views and in standIn.server.store
 * records for article 1013. The asserted counts follow from that article's data: twelve stored
 * comments, 40 likes, three images and one favourite already listed.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.adapter.CommentAdapter;
import com.talrilia.training.adapter.MomentsAdapter;
import com.talrilia.training.bean.Comment;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingConst;
import com.talrilia.training.fragment.MomentsFragmentTest;
import com.talrilia.training.play.PlayController;
import com.talrilia.training.widget.CustomShareBoard;
import com.talrilia.training.widget.ImageLayoutView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MomentDetailActivityTest extends AppTestBase {

    /** The newest article (1013: text, three images, audio, 12 comments) opened from its feed row. */
    static MomentDetailActivity openFromFeed() {
        MainActivity main = open(MainActivity.class);
        MomentsAdapter feed = MomentsFragmentTest.feed(main);
        ListView list = (ListView) MomentsFragmentTest.feedFragment(main).getView().findViewById(R.id.list_view);
        // Row 0 is built with the list as parent and clicked; its click must start the detail
        // screen, taken with nextStarted.
        feed.getView(0, null, list).performClick();
        MomentDetailActivity detail = open(MomentDetailActivity.class, nextStarted());
        final CommentAdapter comments = comments(detail);
        // Waits for both comments and a visible detail_comment, so the article and its first page
        // have both loaded.
        waitUntil(() -> comments.getCount() > 0 && detail.findViewById(R.id.detail_comment).getVisibility() == View.VISIBLE);
        return detail;
    }

    static CommentAdapter comments(MomentDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.comment_list);
        // The cast expects the comment list's adapter wrapped in a HeaderViewListAdapter.
        return (CommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private long serverComments() {
        // Counts the stored comments on article 1013, whatever the list on screen shows.
        return standIn.server.store.list("comments").stream().filter(c -> c.get("articleid").getAsLong() == 1013).count();
    }

    private static void send(MomentDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.comment_edit_text)).setText(text);
        detail.findViewById(R.id.comment_send).performClick();
    }

    /** Long-presses a comment row and taps one entry of its pop-up. */
    private static void popUp(MomentDetailActivity detail, int position, int entry) {
        ListView list = (ListView) detail.findViewById(R.id.comment_list);
        comments(detail).getView(position, null, list).performLongClick();
        // The long press's menu is taken as the application's newest pop-up window; entry is a
        // view id inside it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(entry).performClick();
    }

    @Test
    public void articleFromTheFeedShowsTextImagesAudioAndPagedComments() {
        login("zhangsan", "abc123");
        MomentDetailActivity detail = openFromFeed();
        assertEquals("资金面边际改善，成交额回到万亿之上。",
                ((TextView) detail.findViewById(R.id.article_content)).getText().toString().trim());
        assertEquals(3, ((ImageLayoutView) detail.findViewById(R.id.image_layout_view)).getImageCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.player_view).getVisibility());
        final CommentAdapter comments = comments(detail);
        // Only the first 10 of the 12 comments show; the footer loads the other 2, and a sent
        // comment lands at position 0, making 13 both on screen and on the server.
        assertEquals(10, comments.getCount());

        detail.findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> comments.getCount() == 12);

        send(detail, "明天继续观察。");
        waitUntil(() -> comments.getCount() == 13);
        assertEquals("明天继续观察。", ((Comment) comments.getItem(0)).getContent());
        assertEquals(13, serverComments());
    }

    @Test
    public void commentsEmptyRefusedReplyDeleteOwnAndReport() {
        login("zhangsan", "abc123");
        MomentDetailActivity detail = openFromFeed();
        final CommentAdapter comments = comments(detail);

        // Whitespace-only text opens no dialog and reaches no server: the store keeps 12.
        send(detail, "   ");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(12, serverComments());
        // words the server forbids: status 4
        send(detail, "有内幕消息吗");
        waitUntil(() -> "您已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, serverComments());

        // row 1: 李四's comment 5015; reply to it
        popUp(detail, 1, R.id.pop_left_reply);
        assertEquals("回复:李四", ((EditText) detail.findViewById(R.id.comment_edit_text)).getHint().toString());
        send(detail, "同意。");
        // Only the first page of 10 was loaded here, so the reply makes 11 rows and 13 stored
        // comments.
        waitUntil(() -> comments.getCount() == 11);
        assertEquals(13, serverComments());
        JsonObject reply = standIn.server.store.list("comments").stream().filter(c -> c.get("content").getAsString().equals("同意。"))
                .findFirst().get();
        assertEquals(5015, reply.get("parentid").getAsLong());

        // report 李四's comment: marketing fraud
        popUp(detail, 2, R.id.pop_right_report);
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btn_arketing_fraud).performClick();
        waitUntil(() -> !standIn.server.store.reports.isEmpty());
        // The marketing-fraud button stores commentId "5015" and reportType "1" as strings.
        assertEquals("5015", standIn.server.store.reports.get(0).get("commentId").getAsString());
        assertEquals("1", standIn.server.store.reports.get(0).get("reportType").getAsString());

        // delete my own comment 5016 (now row 1, under the reply)
        popUp(detail, 1, R.id.pop_left_delete);
        // Deleting row 1 takes the list from 11 to 10 and removes id 5016 from the store.
        waitUntil(() -> comments.getCount() == 10);
        assertTrue(standIn.server.store.list("comments").stream().noneMatch(c -> c.get("id").getAsLong() == 5016));
    }

    @Test
    public void favouriteOnAndOffLikeAndShare() {
        login("zhangsan", "abc123");
        MomentDetailActivity detail = openFromFeed();
        final CheckBox favourite = (CheckBox) detail.findViewById(R.id.collect_check);
        favourite.setPressed(true);
        favourite.performClick();
        // Each toggle is awaited through isEnabled before favourites counts: 2 after favouriting,
        // back to 1 after undoing it.
        waitUntil(favourite::isEnabled);
        assertEquals(2, favourites());
        favourite.performClick();
        waitUntil(favourite::isEnabled);
        assertEquals(1, favourites());

        final TextView likes = (TextView) detail.findViewById(R.id.favor_view);
        detail.findViewById(R.id.favor_layout).performClick();
        // The like count changes on screen at once (40 to 41), before the stored agreeCount
        // catches up; a second tap brings both back to 40.
        assertEquals("41", likes.getText().toString());
        waitUntil(() -> agreeCount() == 41);
        detail.findViewById(R.id.favor_layout).performClick();
        assertEquals("40", likes.getText().toString());
        waitUntil(() -> agreeCount() == 40);

        detail.findViewById(R.id.forward_view).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Forwarding must show a CustomShareBoard pop-up.
        assertTrue(board instanceof CustomShareBoard && board.isShowing());
    }

    private int favourites() {
        MyFavoriteActivity mine = open(MyFavoriteActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.my_favorite_xlistview);
        final Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits for at least one row, so a list with no favourites would time out rather than
        // return 0.
        waitUntil(() -> adapter.getCount() > 0);
        return adapter.getCount();
    }

    private long agreeCount() {
        // findFirst().get() throws if the store holds no article with id 1013.
        return standIn.server.store.list("articles").stream().filter(a -> a.get("id").getAsLong() == 1013)
                .findFirst().get().get("agreeCount").getAsLong();
    }

    @Test
    public void aDeletedArticleSaysSoAndGoesBack() {
        // Article id 999 makes the screen show the deleted-content dialog; its positive button
        // must finish the screen.
        MomentDetailActivity detail = open(MomentDetailActivity.class,
                MomentDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), 999, 101));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该内容已删除", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aTappedImageOpensTheViewerAtItsPosition() {
        MomentDetailActivity detail = openFromFeed();
        View images = detail.findViewById(R.id.image_layout_view);
        // image_view_1 is the second image, so the viewer opens at index 1 of 3 and its mark reads
        // "2/3".
        images.findViewById(R.id.image_view_1).performClick();
        ImageDetailsActivity viewer = open(ImageDetailsActivity.class, nextStarted());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.position_mark)).getText().toString());
    }

    @Test
    public void theArticlesAudioPlaysAndPausesAndTheFlagReopensIt() {
        // the audio path under the app's own audio host, or the one the server's configuration names
        for (String host : new String[]{TrainingConst.Configure.AUDIO_HOST, "http://audio.cd.example"}) {
            // Registering a 120000 ms track under both hosts lets ShadowMediaPlayer prepare
            // whichever of the two URLs the app builds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/audio/1013.mp3"), new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
        MomentDetailActivity detail = openFromFeed();
        final PlayController player = HeContext.getPlayController();
        View play = detail.findViewById(R.id.player_view).findViewById(R.id.play_view);
        play.performClick();
        // Playback of the article's path is awaited; the second tap must pause at once, with no
        // wait.
        waitUntil(() -> player.isPlaying("/audio/1013.mp3"));
        play.performClick();
        assertFalse(player.isPlaying());

        MainActivity main = open(MainActivity.class);
        View flag = MomentsFragmentTest.feedFragment(main).getView().findViewById(R.id.play_flag_view);
        // After the pause the feed shows the play flag, and tapping it reopens the detail screen
        // for article 1013.
        assertEquals(View.VISIBLE, flag.getVisibility());
        flag.performClick();
        assertEquals(1013, nextStarted().getLongExtra(MomentDetailActivity.ARTICLE_ID, 0));
    }
}

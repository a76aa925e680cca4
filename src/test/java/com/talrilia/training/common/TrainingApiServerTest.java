/*
 * Runs TrainingApi calls against the server behind the standIn rule and checks what each call's
 * callback class decodes from the reply. Each call is given a callback made by standIn.callback,
 * and the decoded result is then read with standIn.answer before the next call is made. setUp
 * clears the TalriLiaHttpClient singleton before every test so the client is rebuilt on that
 * test's Application. signIn logs in as the user with id 90001; the follow and comment tests need
 * it before they write to the server.
 */
package com.talrilia.training.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.bean.Banner;
import com.talrilia.training.bean.Comment;
import com.talrilia.training.bean.CommentsEntity;
import com.talrilia.training.bean.DiscoverRadarList;
import com.talrilia.training.bean.HotAdviser;
import com.talrilia.training.bean.LoginInfo;
import com.talrilia.training.bean.MsgEntity;
import com.talrilia.training.bean.PopularAdviser;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.bean.Teacher;
import com.talrilia.training.bean.UpgradeConfig;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInRule;

/** The app's TrainingApi calls against the stand-in server, each answer decoded by the call's own parser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrainingApiServerTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    /**
     * JUnit builds a new test instance for each test method, and this field is set then, before
     * setUp runs.
     */
    private final TrainingApi api = TrainingApi.getInstance();

    @Before
    public void setUp() throws Exception {
        // the client singleton keeps the Application (and cookie store) of the test that made it
        Field instance = TalriLiaHttpClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The target argument is null because the field is static, and the second null clears the
        // singleton so that init builds a new client.
        instance.set(null, null);
        // The new client is bound to the Application that Robolectric created for this test.
        TalriLiaHttpClient.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Makes one call per service, each with the callback class that matches its reply's envelope:
     * ResultEntity from DefaultResultCallback, StateResultEntity from StateResultCallback,
     * CommentsEntity from CommentCallback, DiscoverRadarList from DiscoverRadarCallback, and the
     * raw type from plain ResultCallback.
     */
    @Test
    public void eachServiceHostAnswersInItsParsersEnvelope() {
        api.getBanner(2, standIn.callback(DefaultResultCallback.class));
        assertEquals(2, standIn.<ResultEntity>answer().getEntityList(Banner.class).size());
        api.getRecomTeacher(2, standIn.callback(DefaultResultCallback.class));
        // dtype 2: the rooms with the most replies first
        List<PopularAdviser> rooms = standIn.<ResultEntity>answer().getEntityList(PopularAdviser.class);
        assertEquals("王明远VIP内参", rooms.get(0).getRoomName());
        // The reply's commentcount (3) differs from the length of its list (2), so the count is a
        // total and not the size of this reply's list.
        api.getComments(1001, 101, 2, 1, standIn.callback(CommentCallback.class));
        CommentsEntity comments = standIn.answer();
        assertEquals(1, comments.getStatus());
        assertEquals(3, comments.getRevdata().getCommentcount());
        assertEquals(2, comments.getRevdata().getArticledata().size());
        api.getHotAdviser(standIn.callback(StateResultCallback.class));
        List<HotAdviser> advisers = standIn.<StateResultEntity>answer().getEntityList(HotAdviser.class);
        assertEquals("王明远", advisers.get(0).getTeacherName());
        api.getDiscoverRadar("1,2", 10, 0, 1, standIn.callback(DiscoverRadarCallback.class));
        assertEquals(2, standIn.<DiscoverRadarList>answer().getDiscoverRadars().size());
        api.upgradeConfig(standIn.callback(DefaultResultCallback.class));
        assertEquals(60, standIn.<ResultEntity>answer().getEntity(UpgradeConfig.class).getPollingInterval());
        api.checkLoginStatus("", standIn.callback(ResultCallback.class));
        assertEquals("0", standIn.<Authentication>answer().getState());
    }

    /**
     * The password differs by one character from the one signIn uses, and the refusal is decoded
     * as a MsgEntity with status 1 and an error message.
     */
    @Test
    public void wrongPasswordIsRefused() {
        api.getNativeLogin("zhangsan", "abc124", "", "", "", "", standIn.callback(ResultCallback.class));
        MsgEntity refused = standIn.answer();
        assertEquals(1, refused.getStatus());
        assertEquals("用户名或密码错误", refused.getMsg());
    }

    /**
     * Follows teacher 102 twice. The first call succeeds with result and state code both 1, the
     * second is turned away with a message, and the followed teacher then heads getMyTeacher's
     * list.
     */
    @Test
    public void followIsKeptForTheSignedInUser() {
        signIn();
        api.followTeacher("102", false, standIn.callback(StateResultCallback.class));
        StateResultEntity followed = standIn.answer();
        assertEquals(1, followed.getResult());
        assertEquals(1, followed.getStateCode());
        api.followTeacher("102", false, standIn.callback(StateResultCallback.class));
        assertEquals("已经关注过该用户", standIn.<StateResultEntity>answer().getMessage());
        api.getMyTeacher(0, 10, standIn.callback(DefaultResultCallback.class));
        assertEquals("102", standIn.<ResultEntity>answer().getEntityList(Teacher.class).get(0).getTeacherId());
    }

    /**
     * A comment posted under 1003 by the signed-in user must come back first when comments for
     * 1003 are listed, carrying user id 90001 from signIn.
     */
    @Test
    public void postedCommentIsListedFirst() {
        signIn();
        api.postComment(1003, 0, "尾盘看权重", "尾盘资金流向解读",
                standIn.callback(DefaultResultCallback.class));
        assertEquals(1, standIn.<ResultEntity>answer().getStatus());
        api.getComments(1003, 101, 10, 1, standIn.callback(CommentCallback.class));
        Comment posted = standIn.<CommentsEntity>answer().getRevdata().getArticledata().get(0);
        assertEquals("尾盘看权重", posted.getContent());
        assertEquals(90001, posted.getUserid());
    }

    /**
     * Logs in as zhangsan and checks that the reply carries user id 90001. Every later call in the
     * same test is made after this login.
     */
    private void signIn() {
        api.getNativeLogin("zhangsan", "abc123", "", "", "", "", standIn.callback(ResultCallback.class));
        assertEquals("90001", standIn.<MsgEntity>answer().getEntity(LoginInfo.class).getUserId());
    }
}

/*
 * Tests of the app's JSON parsers, each fed a small hand-written body and checked field by field
 * on the bean it produces. DefaultGsonParser reads the envelope (status, serverTime, error) and
 * maps only registered keys onto bean classes, given either a list of ParserInfo or one class with
 * one key. The more specific parsers add their own top-level fields and throw ParseException when
 * a required one is missing. GsonParser maps a whole body onto one bean, and AuthenticationParser
 * takes a raw string, either plain or wrapped in a callback.
 */
package com.talrilia.training.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.stream.JsonReader;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.training.bean.AdviserPrivateOpinionEntity;
import com.talrilia.training.bean.Article;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.bean.Comment;
import com.talrilia.training.bean.CommentResponseEntity;
import com.talrilia.training.bean.CommentsEntity;
import com.talrilia.training.bean.HomeMomentsEntity;
import com.talrilia.training.bean.HotAdviser;
import com.talrilia.training.bean.LiveListBean;
import com.talrilia.training.bean.LiveMessageEntity;
import com.talrilia.training.bean.MomentMessageEntity;
import com.talrilia.training.bean.PopularAdviser;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.bean.Teacher;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's parsers decoding server answers of the contract's shapes into the training beans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParsersTest {

    /**
     * Swaps every single quote for a double quote so bodies can be written without escaping; as a
     * result, no test value can contain a literal apostrophe.
     */
    private static JsonReader json(String s) {
        return new JsonReader(new StringReader(s.replace('\'', '"')));
    }

    @Test
    public void defaultParserFillsEnvelopeAndRegisteredKeys() throws Exception {
        // Two keys are registered: financearticles holds an array and is read as a list, while
        // teachersimpleinfo holds an object and is read as a single entity.
        ResultEntity moments = new DefaultGsonParser(Arrays.asList(
                new ParserInfo("financearticles", Article.class),
                new ParserInfo("teachersimpleinfo", Teacher.class))).jsonParse(json(
                "{'status':0,'serverTime':1465000000000,'financearticles':[{'id':44,'userID':7,'trueName':'王老师',"
                        + "'commentCount':3,'picLists':['a.png'],'postTimeStamp':1464999000000}],"
                        + "'teachersimpleinfo':{'teacherId':'7','teacherName':'王老师'}}"));
        assertEquals(0, moments.getStatus());
        // 1465000000000 is beyond int range, so serverTime must be read as a long.
        assertEquals(1465000000000L, moments.getServerTime());
        // getEntityList returns the list that was parsed under the key registered for that class.
        Article article = moments.getEntityList(Article.class).get(0);
        assertEquals(44L, article.getId());
        assertEquals(7L, article.getUserID());
        assertEquals("a.png", article.getPicLists().get(0));
        assertEquals(1464999000000L, article.getPostTimeStamp());
        assertEquals("7", moments.getEntity(Teacher.class).getTeacherId());

        // 聊天服务器：RoomInfos 列表，键首字母大写
        ResultEntity rooms = new DefaultGsonParser(PopularAdviser.class, "RoomInfos").jsonParse(json(
                "{'status':0,'RoomInfos':[{'ToUserID':'12','ToUserName':'%E7%8E%8B','RoomName':'股海','ZhuTi':'短线',"
                        + "'UserCount':88,'ProductID':5,'PriceID':6,'IsFirst':1}]}"));
        PopularAdviser adviser = rooms.getEntityList(PopularAdviser.class).get(0);
        assertEquals("12", adviser.getTeacherId());
        assertEquals("短线", adviser.getSubject());
        assertEquals(6L, adviser.getPriceId());
        assertEquals(1, adviser.getIsFirst());
    }

    @Test
    public void defaultParserOnTheCommentHost() throws Exception {
        // On the comment host a status of 1 is success, and revdata wraps the saved comment under
        // data next to msg.
        ResultEntity posted = new DefaultGsonParser(Arrays.asList(new ParserInfo("revdata", CommentResponseEntity.RevData.class)))
                .jsonParse(json("{'status':1,'revdata':{'data':{'id':901,'userid':3,'username':'张三','content':'好'},'msg':'成功'}}"));
        assertEquals(1, posted.getStatus());
        Comment comment = posted.getEntity(CommentResponseEntity.RevData.class).getData();
        assertEquals(901L, comment.getId());
        assertEquals("张三", comment.getUsername());

        // Here revdata's data is an array, and each element nests the user's comment, the mention
        // and the article.
        ResultEntity mentions = new DefaultGsonParser(Arrays.asList(new ParserInfo("revdata", MomentMessageEntity.RevData.class)))
                .jsonParse(json("{'status':1,'revdata':{'data':[{'mycomment':{'id':1,'content':'我'},"
                        + "'atcomment':{'id':2,'username':'李四','posttime':1464999000000},"
                        + "'articleinfo':{'articleid':44,'articletitle':'标题'}}]}}"));
        MomentMessageEntity.RevData revData = mentions.getEntity(MomentMessageEntity.RevData.class);
        assertEquals("李四", revData.getData().get(0).getAtcomment().getUsername());
        assertEquals("我", revData.getData().get(0).getMycomment().getContent());

        // 失败：敏感词，没有 revdata；期望列表处给了对象也不算列表
        ResultEntity refused = new DefaultGsonParser(Arrays.asList(new ParserInfo("revdata", CommentResponseEntity.RevData.class)))
                .jsonParse(json("{'status':4,'error':'含有敏感词'}"));
        // A refused post has no revdata key, so its entity is null and its text comes from error.
        assertEquals(4, refused.getStatus());
        assertEquals("含有敏感词", refused.getError());
        assertNull(refused.getEntity(CommentResponseEntity.RevData.class));
        // In posted, revdata was an object, so asking for it as a list gives null.
        assertNull(posted.getEntityList(CommentResponseEntity.RevData.class));
    }

    @Test
    public void homeMomentsAndLiveMessages() throws Exception {
        // HomeMomentsParser reads ishome and newcount on top of the envelope, plus the list under
        // the key it is given.
        HomeMomentsEntity home = new HomeMomentsParser(Article.class, "articles").jsonParse(json(
                "{'status':0,'ishome':1,'newcount':2,'articles':[{'id':1},{'id':2}]}"));
        assertEquals(1, home.getIsHome());
        assertEquals(2, home.getNewCount());
        assertEquals(2, home.getEntityList(Article.class).size());

        // LiveMessageParser reads serverTime and the Obj list alongside status.
        LiveMessageEntity live = new LiveMessageParser().jsonParse(json(
                "{'status':0,'serverTime':1465000000000,'Obj':[{'_id':5,'UserName':'王老师','MessageInfo':'开盘'}]}"));
        assertEquals(0, live.getStatus());
        assertEquals(1465000000000L, live.getServerTime());
        assertEquals(1, live.getObj().size());
        try {
            // Without serverTime and Obj the parser must throw, and the empty catch below is the
            // passing path.
            new LiveMessageParser().jsonParse(json("{'status':0}"));
            fail("serverTime and Obj are required");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void stateResultParserReadsFollowAndFoundAnswers() throws Exception {
        // ResultGsonParser reads the result, statecode and message envelope used by follow
        // answers.
        StateResultEntity followed = new ResultGsonParser().jsonParse(json("{'result':1,'statecode':1,'message':'关注成功'}"));
        assertEquals(1, followed.getResult());
        assertEquals(1, followed.getStateCode());
        assertEquals("关注成功", followed.getMessage());

        StateResultEntity hot = new ResultGsonParser(HotAdviser.class, "data").jsonParse(json(
                "{'result':0,'data':[{'teacher_id':12,'teacher_name':'王老师','is_focus_on':true}]}"));
        assertEquals(12L, hot.getEntityList(HotAdviser.class).get(0).getTeacherId());
        // With no statecode in the body the parser reports -1, which differs from a success (1)
        // and a refusal (-2).
        assertEquals(-1, hot.getStateCode());

        StateResultEntity refused = new ResultGsonParser().jsonParse(json("{'result':0,'statecode':-2,'message':'已经关注过'}"));
        assertEquals(-2, refused.getStateCode());
        try {
            // An explicit null result is an error, whereas a missing statecode only falls back to
            // its default.
            new ResultGsonParser().jsonParse(json("{'result':null}"));
            fail("a null result is a parse error");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void commentParserNeedsStatus() throws Exception {
        CommentsEntity comments = new CommentParser().jsonParse(json(
                "{'status':1,'revdata':{'commentcount':2,'articledata':[{'id':1,'parentusername':'李四'},{'id':2}]}}"));
        assertEquals(1, comments.getStatus());
        assertEquals(2, comments.getRevdata().getCommentcount());
        assertEquals("李四", comments.getRevdata().getArticledata().get(0).getParentusername());
        try {
            // Without status the parse fails even though revdata is present.
            new CommentParser().jsonParse(json("{'revdata':{}}"));
            fail("status is required");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void wholeBodyBeans() throws Exception {
        // GsonParser maps the whole body onto LiveListBean, whose Obj array is read back through
        // getLives.
        LiveListBean lives = new GsonParser<LiveListBean>(LiveListBean.class).jsonParse(json(
                "{'status':0,'Obj':[{'_id':3,'RoomName':'股海','RoomType':1}]}"));
        assertEquals("股海", lives.getLives().get(0).getRoomName());

        // The snake_case keys, producd_id included, are mapped exactly as the body spells them.
        AdviserPrivateOpinionEntity opinions = new GsonParser<AdviserPrivateOpinionEntity>(AdviserPrivateOpinionEntity.class)
                .jsonParse(json("{'data':{'haveBuy':false,'teacherName':'王老师','product_info':[{'price':99,'price_name':'月',"
                        + "'price_id':2,'producd_id':8}],'article_info':[{'id':70,'articleTitle':'内参','addTime':1464999000000}]}}"));
        AdviserPrivateOpinionEntity.DataBean data = opinions.getData();
        assertEquals(8, data.getProduct_info().get(0).getProducd_id());
        assertEquals(70L, data.getArticle_info().get(0).getId());
    }

    @Test
    public void authenticationPlainOrWrapped() {
        // parse takes a String rather than a JsonReader, so the quotes are swapped here directly.
        String body = "{'token':'tk','snapCookie':'snap','stateCookie':'st','state':'1'}".replace('\'', '"');
        Authentication plain = new AuthenticationParser().parse(body);
        // The same object wrapped as jsonp123(...) must give the same fields, so the parser reads
        // what lies inside the parentheses.
        Authentication wrapped = new AuthenticationParser().parse("jsonp123(" + body + ")");
        assertEquals("tk", plain.getToken());
        assertEquals("snap", wrapped.getSnapCookie());
        assertEquals("st", wrapped.getStateCookie());
    }
}

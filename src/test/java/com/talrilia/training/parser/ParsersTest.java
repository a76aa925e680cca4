package com.talrilia.training.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.stream.JsonReader;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.training.bean.AdviserPrivateOpinionEntity;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.bean.CommentsEntity;
import com.talrilia.training.bean.HotAdviser;
import com.talrilia.training.bean.LiveListBean;
import com.talrilia.training.bean.StateResultEntity;

import java.io.StringReader;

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

    private static JsonReader json(String s) {
        return new JsonReader(new StringReader(s.replace('\'', '"')));
    }

    @Test
    public void stateResultParserReadsFollowAndFoundAnswers() throws Exception {
        StateResultEntity followed = new ResultGsonParser().jsonParse(json("{'result':1,'statecode':1,'message':'关注成功'}"));
        assertEquals(1, followed.getResult());
        assertEquals(1, followed.getStateCode());
        assertEquals("关注成功", followed.getMessage());

        StateResultEntity hot = new ResultGsonParser(HotAdviser.class, "data").jsonParse(json(
                "{'result':0,'data':[{'teacher_id':12,'teacher_name':'王老师','is_focus_on':true}]}"));
        assertEquals(12L, hot.getEntityList(HotAdviser.class).get(0).getTeacherId());
        assertEquals(-1, hot.getStateCode());

        StateResultEntity refused = new ResultGsonParser().jsonParse(json("{'result':0,'statecode':-2,'message':'已经关注过'}"));
        assertEquals(-2, refused.getStateCode());
        try {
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
            new CommentParser().jsonParse(json("{'revdata':{}}"));
            fail("status is required");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void wholeBodyBeans() throws Exception {
        LiveListBean lives = new GsonParser<LiveListBean>(LiveListBean.class).jsonParse(json(
                "{'status':0,'Obj':[{'_id':3,'RoomName':'股海','RoomType':1}]}"));
        assertEquals("股海", lives.getLives().get(0).getRoomName());

        AdviserPrivateOpinionEntity opinions = new GsonParser<AdviserPrivateOpinionEntity>(AdviserPrivateOpinionEntity.class)
                .jsonParse(json("{'data':{'haveBuy':false,'teacherName':'王老师','product_info':[{'price':99,'price_name':'月',"
                        + "'price_id':2,'producd_id':8}],'article_info':[{'id':70,'articleTitle':'内参','addTime':1464999000000}]}}"));
        AdviserPrivateOpinionEntity.DataBean data = opinions.getData();
        assertEquals(8, data.getProduct_info().get(0).getProducd_id());
        assertEquals(70L, data.getArticle_info().get(0).getId());
    }

    @Test
    public void authenticationPlainOrWrapped() {
        String body = "{'token':'tk','snapCookie':'snap','stateCookie':'st','state':'1'}".replace('\'', '"');
        Authentication plain = new AuthenticationParser().parse(body);
        Authentication wrapped = new AuthenticationParser().parse("jsonp123(" + body + ")");
        assertEquals("tk", plain.getToken());
        assertEquals("snap", wrapped.getSnapCookie());
        assertEquals("st", wrapped.getStateCookie());
    }
}

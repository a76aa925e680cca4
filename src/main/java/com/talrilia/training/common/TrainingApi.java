/*
 * Builds and sends the app's HTTP calls to its article, comment, live-room, login, upgrade,
 * adviser and radar services, reached through one lazily created shared instance. Each public
 * method formats a constant URL template, collects name-value parameters and adds headers from
 * createHeaders(HeContext.getInstance()). It then passes the request, a parser chosen for the
 * expected response shape, and the caller's callback to
 * TalriLiaHttpClient.getInstance().callRequest. A few methods wrap the caller's callback so that a
 * successful follow, comment post or comment delete also posts an EventBus event before the caller
 * is notified. No request state is kept between calls, so the methods can be called in any order.
 */
package com.talrilia.training.common;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.BaseNetworkApi;
import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.base.http.NetRequest;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.bean.AdviserOpinionData;
import com.talrilia.training.bean.AdviserPrivateOpinionEntity;
import com.talrilia.training.bean.AdviserTeacher;
import com.talrilia.training.bean.Article;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.bean.Banner;
import com.talrilia.training.bean.CommentCount;
import com.talrilia.training.bean.CommentResponseEntity;
import com.talrilia.training.bean.DiscoverRadarList;
import com.talrilia.training.bean.FollowResult;
import com.talrilia.training.bean.HotAdviser;
import com.talrilia.training.bean.HotFixInfo;
import com.talrilia.training.bean.LessonSearchBean;
import com.talrilia.training.bean.LessonStudentClass;
import com.talrilia.training.bean.LiveListBean;
import com.talrilia.training.bean.LoginInfo;
import com.talrilia.training.bean.MomentMessageEntity;
import com.talrilia.training.bean.MsgEntity;
import com.talrilia.training.bean.MyAdviserMessageEntity;
import com.talrilia.training.bean.MyAdviserPrivateOpinionEntity;
import com.talrilia.training.bean.MyRadarList;
import com.talrilia.training.bean.OpinionResultEntity;
import com.talrilia.training.bean.PayURL;
import com.talrilia.training.bean.PointMessage;
import com.talrilia.training.bean.PopularAdviser;
import com.talrilia.training.bean.PrivateAdviceResultEntity;
import com.talrilia.training.bean.PrivateDetailResultEntity;
import com.talrilia.training.bean.Profile;
import com.talrilia.training.bean.ProjectPackageResultEntity;
import com.talrilia.training.bean.RadarTrack;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.RoomRight;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.bean.StockKing;
import com.talrilia.training.bean.SystemMessage;
import com.talrilia.training.bean.Teacher;
import com.talrilia.training.bean.TeacherChief;
import com.talrilia.training.bean.TeacherCourse;
import com.talrilia.training.bean.TeacherRadarList;
import com.talrilia.training.bean.UpgradeConfig;
import com.talrilia.training.bean.UpgradeSetting;
import com.talrilia.training.bean.UserChiefMaster;
import com.talrilia.training.event.Event;
import com.talrilia.training.parser.AuthenticationParser;
import com.talrilia.training.parser.CommentParser;
import com.talrilia.training.parser.DefaultGsonParser;
import com.talrilia.training.parser.HomeMomentsParser;
import com.talrilia.training.parser.LiveMessageParser;
import com.talrilia.training.parser.ParserInfo;
import com.talrilia.training.parser.ResultGsonParser;
import com.talrilia.training.parser.ResultMsgParser;
import com.talrilia.training.utils.Md5Utils;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Apart from the static URL constants, the only state is the shared mInstance. Every method builds
 * a new request, parameter list and parser on each call, so repeated or overlapping calls do not
 * share request data.
 */
public class TrainingApi extends BaseNetworkApi {

    /**
     * Main API host. Many private templates below are built by string concatenation onto it when
     * the class initialises, so the host only needs changing here for all of them to follow.
     */
    public static final String HOST = "http://api.cd.example";

    public static final String HOST_LIVE = "http://api.chat.example";
    public static final String HOST_STOCK_KING = "http://japi.tg.example/";
    public static final String HOST_COMMENT = "http://comment.zq.example";
    public static final String HOST_PRIVATE = "http://appapi.tg.example";
    public static final String HOST_FOLLOW = "http://follow.zq.example";

    // 登录
    public static final String HOST_NATIVE_LOGIN = "https://reg.example/app/login.aspx";
    /**
     * Both login endpoints use https, unlike the http hosts above. getNativeLogin and
     * getThirdLogin post form parameters to them.
     */
    public static final String HOST_THIRD_LOGIN = "https://reg.example/app/openid.aspx";
    private static final String CHECK_LOGIN_STATUS = "http://reg.tool.example/wapreg/checklogin.aspx";
    /**
     * Target of sendLiveMsg, which posts the room id, content and content type here as form
     * parameters.
     */
    private static final String URI_SEND_MESSAGE = HOST_LIVE + "/sendmsg.aspx";

    // 交易新鲜事
    private static final String URI_PROFILE_MOMENTS = HOST + "/cq/financearticle/%s/%d/%d/%d";
    // 点赞
    private static final String URI_AGREE = HOST + "/cq/financearticle/agree";
    /**
     * Takes the article id as a single %d path segment; getArticleDetail is its only user here.
     */
    private static final String URI_ARTICLE_DETAIL = HOST + "/cq/financearticle/%d";
    /**
     * getHomeArticle fills the three %d slots with maxid, minid and pagesize. The home/online
     * switch travels separately as the ishome query pair.
     */
    private static final String URI_HOME_ARTICLE = HOST + "/cq/financearticle/home/%d/%d/%d";
    private static final String URI_ROOM_INFO = HOST_LIVE + "/api/GetRoomInfoByRoomID.aspx";
    private static final String URI_ROOM_RIGHT = HOST_LIVE + "/api/GetRightbyroomid.aspx";
    private static final String URI_ARTICLE_COMMENTS = HOST_COMMENT + "/Comment/GetComment.do";
    private static final String URI_COMMENT_COUNT = HOST_COMMENT + "/Comment/GetArticlesCommentCount.do";
    private static final String URI_RECOM_TEACHER = HOST_LIVE + "/GetRoomInfoByApp.aspx";
    /**
     * The %d is the number of banner pictures requested, passed straight through from getBanner's
     * limit.
     */
    private static final String URI_BANNER = HOST + "/cq/disimage/getPicsByCount/%d"; //  获取banner
    public static final String HOST_H5 = "http://m.cd.example";
    /**
     * This template and the next are public and hold a %s for a query string. Nothing in this
     * class formats them.
     */
    public static final String URI_PACKAGE_DETAIL = HOST_H5 + "/groupdetail.html?%s";
    public static final String URI_CLASS_DETAIL = "http://imgzq.example/caidao/desc_video/video.html?%s";
    public static final String URI_TEST_SEARCH = "http://imgzq.example/special_project/cdsearch_syb/index.html";

    // 历史聊天记录
    private static final String URI_LIVE_MESSAGE = HOST_LIVE + "/GetMsgByType.aspx";

    // 回复
    private static final String URI_MOMENT_MESSAGE = HOST_COMMENT + "/Comment/GetCommentAt.do";

    /**
     * Both upgrade URLs carry the app id in their fixed query, so upgradeSetting and upgradeConfig
     * add no parameters of their own.
     */
    private static final String URI_UPGRADE_SETTING = "http://appversion.example/upgrade/setting?appid=YOUR_APP_ID";
    private static final String URI_UPGRADE_CONFIG = "http://appversion.example/upgrade/config?appid=YOUR_APP_ID";
    // 系统通知
    private static final String URI_SYSTEM_MESSAGE = HOST + "/cq/systemmsg/%d/%d";
    //推送标签
    private static final String GET_JPUSH_TAGS = HOST + "/tag/%s";

    // 判断手机是否已进行验证和绑定
    public static final String URI_MOBILE_CHECK = HOST + "/mobile/check ";

    // 文章评论删除
    private static final String URI_DELETE_COMMENT = HOST_COMMENT
            + "/Comment/deletecomment.do";

    // 举报评论
    private static final String URI_REPORT_COMMENT = HOST_COMMENT
            + "/ReportMessage/addReportMessage.do";

    /**
     * Has no placeholders; getPointMessages sends it as is and reads the unRead object from the
     * reply.
     */
    private static final String URI_POINT_MESSAGE = HOST + "/unread/getcount/user";

    public static final String URI_SEARCH = HOST_H5+"/search.html";
    //我的收藏文章
    private static final String URI_MY_FAVORITE=HOST+"/cq/financearticle/collectionarticles/%d/%d";

    /**
     * The room id goes into a %d, so a caller formatting it must pass an integer type. The isTeach
     * flag is fixed in the template.
     */
    public static final String URI_LIVE_COMMUNITY = HOST_H5 + "/online_chat.html?roomId=%d&isTeach=false";
    // 老师简介
    public static final String URI_PROFILE_INTRO = HOST_H5 + "/intro.html?tid=%s";
    // 直播室
    public static final String URI_LIVE_AREA = HOST_H5 + "/online_live.html?roomId=%d";
    //直播室文字
    public static final String URI_LIVE_BLANK = HOST_H5 + "/blank_chat.html";
    // 筛选接口 HOST + /search/getOnLive/android/{pageno}/{pagecount}/{begindate}
    private static final String URI_LIVE_LESSON_SET = HOST + "/search/getOnLive/android/%s/%s/%s";
    /**
     * getOrderLessonSet fills this with sort type, current page and page action, in that order.
     */
    private static final String URI_ORDER_LESSON_SET = HOST + "/search/getOnDemand/android/%s/%s/%s";
    // URI_MY_LESSON_SET 我的课程
    private static final String URI_MY_LESSON_SET = HOST + "/curriculums/my/android/%s";

    // 我的老师
    private static final String URI_MY_TEACHER = HOST + "/teacher/all/%d/%d";

    // 打包购买设置
    private static final String URI_PACKAGE_DETAIL_SET = HOST + "/sale/android/%s";
    /**
     * Looks up a user's chief teacher by user id in the path. getUserChief also repeats the id as
     * a query pair.
     */
    private static final String URI_GET_CHIEF = HOST + "/chiefmaster/only/%s";
    /**
     * setChiefTeacher fills the teacher id (%s) and an integer type (%d).
     */
    private static final String URI_SET_CHIEF = HOST + "/chiefmaster/set/%s/%d";
    /**
     * The trailing "/1" is fixed, so only the teacher id varies in delChiefFollowTeacher.
     */
    private static final String URI_DELETE_CHIEF_FOLLOW = HOST + "/user/attention/cancel/%s/1";

    // 老师主页
    private static final String URI_PROFILE = HOST + "/teacher/%s/1";

    // 老师主页班课
    private static final String URI_TEACHERCOURSE = HOST + "/class/teacherClass/android/%s/%s/%s/%s";

    /**
     * getFavoriteLiveRoomList fills the last time and the count, both as %d.
     */
    private static final String URI_LIVE_COLLECT_LIST = HOST+"/room/collection/my/%d/%d";

    /**
     * The whole query is part of the template. getRadarTrack(int, int, int, DiscoverLiveCallback)
     * fills roomtype, maxid and count, so no separate parameters are added.
     */
    private static final String URI_LIVE_LIST = HOST_LIVE + "/list/chatlistpage.aspx?roomtype=%d&maxid=%d&count=%d";
    private static final String URI_COLLECT = HOST + "/cq/financearticle/collection";
    private static final String URI_POST_COMMENT = HOST_COMMENT + "/Comment/PostComment.do";

    /**
     * Follow, unfollow and follow-state share the same query layout and differ only in the path;
     * followTeacher picks between the first two. The uid is inserted with %s and is not
     * URL-encoded here, so a value with spaces or other characters illegal in a URI makes
     * URI.create throw IllegalArgumentException.
     */
    private static final String URI_FOLLOW = HOST_FOLLOW + "/relation/add.do?callback=&uid=%s&source=2";
    private static final String URI_UNFOLLOW = HOST_FOLLOW + "/relation/cancel.do?callback=&uid=%s&source=2";
    private static final String URI_FOLLOW_STATE = HOST_FOLLOW + "/relation/isattention.do?callback=&uid=%s&source=2";

    /**
     * Entirely fixed query, so getStockKing adds no parameters. getHotAdviser uses the same path
     * without a query and supplies its own type and app_type pairs.
     */
    private static final String URI_STOCK_KING = HOST_STOCK_KING + "TG_AppApi/found/result_list.action?type=" +
            "top_xuanguwang&app_type=1&platType=1";
    private static final String URI_HOT_ADVISER = HOST_STOCK_KING + "TG_AppApi/found/result_list.action";
    /**
     * The teacher id is not in the path; getAdviserTeacher sends it as the teacherId query pair.
     */
    private static final String URI_ADVISER_TEACHER = HOST_STOCK_KING + "TG_AppApi/found/teacher_extendinfo.action";
    /**
     * Identical string to URL_PRIVATE_OPINION_LIST below. getOpinion and getMyPrivateOpinion post
     * different parameter sets to the same endpoint.
     */
    private static final String URI_OPINION = HOST_PRIVATE + "/consultant/get_opinions.ashx";
    private static final String URI_ADVISER = HOST_PRIVATE + "/consultant/get_opinion_detail.ashx";
    /**
     * getAdviserPrivateList fills teacherId, count and last_id into the query, in that order.
     */
    private static final String URL_ADVISER_PRIVATE_OPINION_LIST = HOST_STOCK_KING
            + "TG_AppApi/article/teacher_secriet?teacherId=%s&count=%s&last_id=%s";
    /**
     * getMyAdviserMessage posts last_message_time, count and uid here as form parameters.
     */
    private static final String URL_MY_ADVISER_MESSAGE = HOST_PRIVATE + "/follow/get_my_messages1.ashx";
    private static final String URL_PRIVATE_OPINION_LIST = HOST_PRIVATE + "/consultant/get_opinions.ashx";
    /**
     * These three endpoints back getMyPrivateList, getSelectedPrivateList and getTotalPrivateList.
     * Their parameters are added as query pairs, not formatted into the URL.
     */
    private static final String URI_PRIVATE_MINE = HOST_PRIVATE + "/secret_package/my_private_list.ashx";
    private static final String URI_PRIVATE_SELECTED = HOST_PRIVATE + "/secret_package/teacher_private_list.ashx";
    private static final String URI_PRIVATE_TOTAL = HOST_PRIVATE + "/secret_package/private_view_list.ashx";

    /**
     * Single shared instance, created on first use by getInstance and never replaced afterwards.
     */
    private static TrainingApi mInstance;

    /**
     * Unlike the other hosts, this field and the radar templates are public and not final. The
     * templates are concatenated once at class initialisation, so assigning a new HOST_RADAR later
     * does not change any of them.
     */
    public static String HOST_RADAR = "http://appapi.tg.example";
    public static String URI_DISCOVER_RADAR_LIST = HOST_RADAR
            + "/consultant/get_aplan_list.ashx?status=%s&count=%d&page_number=%d&platfrom=%d";
    /**
     * Seven slots: consultant id, uid and aplan id (%d), status (%s), then count, page number and
     * platform (%d). getTeacherRadar passes its arguments in exactly this order.
     */
    public static String URI_TEACHER_RADAR_LIST = HOST_RADAR
            + "/consultant/get_a_plans.ashx?consultant_id=%d&uid=%d&aplanid=%d&status=%s&count=%d&page_number=%d&platfrom=%d";
    /**
     * Used by getMyRadar with uid, status, count and page number. It has no platform slot, unlike
     * the discover and teacher lists.
     */
    public static String URI_BUILD_STOCK_LIST = HOST_RADAR
            + "/my/my_aplans_muil.ashx?uid=%d&status=%s&count=%d&page_number=%d";
    /**
     * Here the platform slot is %s, so it accepts any value, while the other radar templates take
     * it as %d.
     */
    public static String URI_MY_RADAR_LIST = HOST_RADAR
            + "/settings/my_aplans2.ashx?uid=%d&status=%s&count=%d&page_number=%d&platfrom=%s";
    /**
     * Same path as the teacher radar list but without the status slot. getRadarDetail fills
     * consultant id, uid, aplan id, count, page number and platform.
     */
    public static String URI_RADAR_DETAIL = HOST_RADAR
            + "/consultant/get_a_plans.ashx?consultant_id=%d&uid=%d&aplanid=%d&count=%d&page_number=%d&platfrom=%d";
    /**
     * Only the plan id and uid vary; the platform is fixed at 1 in the query.
     */
    public static String URI_RADAR_TRACK = HOST_RADAR
            + "/settings/get_aplan_continue.ashx?id=%d&uid=%d&platfrom=1";
    /**
     * getPayURL fills uid, product id and price id, all as %d, so long values are accepted.
     */
    public static String URI_RADAR_GRT_PAY = HOST_RADAR
            + "/consultant/subscribe_a_plan.ashx?uid=%d&productID=%d&priceID=%d";

    /**
     * Creates the instance lazily. The null check runs once without the lock and again inside it,
     * so the lock is only taken while no instance exists yet, and a second caller arriving during
     * creation does not build another one.
     */
    public static TrainingApi getInstance() {
        if (mInstance == null) {
            synchronized (TrainingApi.class) {
                if (mInstance == null) {
                    mInstance = new TrainingApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads two objects from one response: the "appInfo" key is paired with UpgradeSetting and the
     * "hotfix" key with HotFixInfo. Both pairs are handed to a single DefaultGsonParser through
     * the ParserInfo list.
     */
    public void upgradeSetting(final DefaultResultCallback callback) {
        List<ParserInfo> infos = new ArrayList<>();
        infos.add(new ParserInfo("appInfo", UpgradeSetting.class));
        infos.add(new ParserInfo("hotfix", HotFixInfo.class));
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_UPGRADE_SETTING)).method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(infos), callback);
    }

    /**
     * Same request shape as upgradeSetting but with a single key, "appConfig", parsed as
     * UpgradeConfig.
     */
    public void upgradeConfig(final DefaultResultCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_UPGRADE_CONFIG)).method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request,
                new DefaultGsonParser(UpgradeConfig.class, "appConfig"), callback);
    }


    /**
     * Pages home articles by the maxid/minid window in the path. isOnline becomes the ishome query
     * value, "1" when true and "0" otherwise. HomeMomentsParser reads the "articles" key as
     * Article objects.
     */
    public void getHomeArticle(long maxid, long minid, int pagesize, boolean isOnline, DefaultResultCallback callback) {
        NetRequest request = new NetRequest.Builder()
                .nameValuePair(new BasicNameValuePair("ishome",isOnline?"1":"0"))
                .uri(URI.create(String.format(URI_HOME_ARTICLE, maxid, minid, pagesize))).method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new HomeMomentsParser(Article.class, "articles"), callback);
    }


    /**
     * Fetches one article by id and parses the "articles" key as Article, the same key and bean
     * type used by the home list.
     */
    public void getArticleDetail(long articleid, DefaultResultCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_ARTICLE_DETAIL, articleid)))
                .method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Article.class, "articles"), callback);
    }

    /**
     * Pages an article's comments with pagesize and pagenum. The comment and article sources are
     * fixed at "2", the same values postComment, getMomentMessages and getArticlesCommentCount
     * send. The article owner's id is sent as articleuid. CommentParser handles the reply and
     * CommentCallback receives it.
     */
    public void getComments(long articleid, long articleuid, int pagesize, int pagenum, CommentCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair commentSourcePair = new BasicNameValuePair("commentsource", "2");
        NameValuePair articleSourcePair = new BasicNameValuePair("articlesource", "2");
        NameValuePair articleIDPair = new BasicNameValuePair("articleid", "" + articleid);
        NameValuePair articleuidPair = new BasicNameValuePair("articleuid", "" + articleuid);
        NameValuePair pagesizePair = new BasicNameValuePair("pagesize", "" + pagesize);
        NameValuePair pagenumPair = new BasicNameValuePair("pagenum", "" + pagenum);

        nameValuePairs.add(commentSourcePair);
        nameValuePairs.add(articleSourcePair);
        nameValuePairs.add(articleIDPair);
        nameValuePairs.add(articleuidPair);
        nameValuePairs.add(pagesizePair);
        nameValuePairs.add(pagenumPair);
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_ARTICLE_COMMENTS)).method("GET")
                .nameValuePairs(nameValuePairs).headers(createHeaders(HeContext.getInstance())).build();

        TalriLiaHttpClient.getInstance().callRequest(request, new CommentParser(), callback);
    }

    /**
     * Pages replies to the user by maxcommentid: the caller passes the smallest id already shown
     * to fetch the next page of pageSize items. Only the "revdata" key is parsed, into
     * MomentMessageEntity.RevData.
     */
    public void getMomentMessages(long maxcommentid, int pageSize, DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair commentSourcePair = new BasicNameValuePair("commentsource", "2");
        NameValuePair articleSourcePair = new BasicNameValuePair("articlesource", "2");
        NameValuePair maxcommentidPair = new BasicNameValuePair("maxcommentid", "" + maxcommentid);
        NameValuePair pagesizePair = new BasicNameValuePair("pagesize", "" + pageSize);

        nameValuePairs.add(commentSourcePair);
        nameValuePairs.add(articleSourcePair);
        nameValuePairs.add(maxcommentidPair);
        nameValuePairs.add(pagesizePair);
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_MOMENT_MESSAGE)).method("GET")
                .nameValuePairs(nameValuePairs).headers(createHeaders(HeContext.getInstance())).build();
        List<ParserInfo> infos = new ArrayList<>();
        infos.add(new ParserInfo("revdata", MomentMessageEntity.RevData.class));
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(infos), callback);

    }

    /**
     * Arguments go into the on-demand template in the order sortType, currentPage, pageAction. The
     * "searchBeanlist" key is parsed as LessonSearchBean, like the live list.
     */
    public void getOrderLessonSet(String sortType, String currentPage, String pageAction, DefaultResultCallback callback) {
        NetRequest netRequest = new NetRequest.Builder().uri(URI.create(String.format(URI_ORDER_LESSON_SET, sortType, currentPage, pageAction)))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance()))
                .build();
        List<ParserInfo> infos = new ArrayList<>();
        infos.add(new ParserInfo("searchBeanlist", LessonSearchBean.class));
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new DefaultGsonParser(infos), callback);
    }

    /**
     * The parameter order differs from the template. begindate comes first here but is formatted
     * last, because the path is page number, page count, begin date. Reordering the format
     * arguments to match the signature would put the date in the page slot.
     */
    public void getLiveLessonSet(String begindate, String currentPage, String pageAction, DefaultResultCallback callback) {
        NetRequest netRequest = new NetRequest.Builder().uri(URI.create(String.format(URI_LIVE_LESSON_SET, currentPage, pageAction, begindate)))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance()))
                .build();
        List<ParserInfo> infos = new ArrayList<>();
        infos.add(new ParserInfo("searchBeanlist", LessonSearchBean.class));
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new DefaultGsonParser(infos), callback);
    }

    /**
     * The tag id is the only path value. The "studentClasslist" key is parsed as
     * LessonStudentClass.
     */
    public void getMyLession(String tagId, DefaultResultCallback callback) {
        NetRequest netRequest = new NetRequest.Builder()
                .uri(URI.create(String.format(URI_MY_LESSON_SET, tagId)))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance()))
                .build();
        List<ParserInfo> infos = new ArrayList<>();
        infos.add(new ParserInfo("studentClasslist", LessonStudentClass.class));
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new DefaultGsonParser(infos), callback);
    }

    /**
     * Sent with the PATCH method, unlike the other reads in this class. The group id forms the
     * last path segment and the "packagelist" key is parsed as ProjectPackageResultEntity.
     */
    public void getPackageDetailSet(String groupid, DefaultResultCallback callback) {
        NetRequest netRequest = new NetRequest.Builder().uri(URI.create(String.format(URI_PACKAGE_DETAIL_SET, groupid)))
                .method("PATCH")
                .headers(createHeaders(HeContext.getInstance()))
                .build();
        List<ParserInfo> infos = new ArrayList<>();
        infos.add(new ParserInfo("packagelist", ProjectPackageResultEntity.class));
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new DefaultGsonParser(infos), callback);
    }

    /**
     * Logs in with username and password, posting them with device, push, location and fixed app
     * identifiers as form fields (mediaType "VALUE_NAME" with postParams). ResultMsgParser parses
     * the "user" key as LoginInfo and delivers it to a ResultCallback typed on MsgEntity.
     */
    public void getNativeLogin(String name, String passward, String pushid, String mac,
                               String longitude, String latitude, ResultCallback<MsgEntity> callback) {
        URI url = URI.create(HOST_NATIVE_LOGIN);
        String deviceId = HUtils.getDeviceId(HeContext.getInstance());
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair usernamePair = new BasicNameValuePair("username", name);
        NameValuePair passwordPair = new BasicNameValuePair("password", passward);
        NameValuePair fromhostPair = new BasicNameValuePair("fromhost", "HX_Mobile_YOUR_APP_ID");
        NameValuePair deviceidPair = new BasicNameValuePair("deviceid", deviceId);
        NameValuePair pushidPair = new BasicNameValuePair("pushid", pushid);
        NameValuePair appidPair = new BasicNameValuePair("appid", "YOUR_APP_ID");
        // The same device id from HUtils.getDeviceId fills both deviceid and imei, so the two
        // fields always carry one value.
        NameValuePair imeiPair = new BasicNameValuePair("imei", deviceId);
        NameValuePair macPair = new BasicNameValuePair("mac", mac);
        NameValuePair longitudePair = new BasicNameValuePair("longitude", longitude);
        NameValuePair latitudePair = new BasicNameValuePair("latitude", latitude);
        nameValuePairs.add(usernamePair);
        nameValuePairs.add(passwordPair);
        nameValuePairs.add(fromhostPair);
        nameValuePairs.add(deviceidPair);
        nameValuePairs.add(pushidPair);
        nameValuePairs.add(appidPair);
        nameValuePairs.add(imeiPair);
        nameValuePairs.add(macPair);
        nameValuePairs.add(longitudePair);
        nameValuePairs.add(latitudePair);
        // POST requests in this class put their fields in postParams, while GET requests put
        // theirs in nameValuePairs; swapping the two for a given method changes where the server
        // finds the fields.
        NetRequest request = new NetRequest.Builder()
                .uri(url)
                .mediaType("VALUE_NAME")
                .method("POST")
                .postParams(nameValuePairs)
                .headers(createHeaders(HeContext.getInstance()))
                .build();
        TalriLiaHttpClient.getInstance().callRequest(request, new ResultMsgParser(LoginInfo.class, "user"), callback);
    }

    /**
     * Third-party login sends one form field, binduser, holding the caller's string unchanged. The
     * reply's "user" key is parsed as LoginInfo through the list form of DefaultGsonParser.
     */
    public void getThirdLogin(String string, DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair binduser = new BasicNameValuePair("binduser", string);
        nameValuePairs.add(binduser);
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(HOST_THIRD_LOGIN))
                .mediaType("VALUE_NAME")
                .method("POST")
                .postParams(nameValuePairs)
                .headers(createHeaders(HeContext.getInstance()))
                .build();
        List<ParserInfo> infos = new ArrayList<>();
        infos.add(new ParserInfo("user", LoginInfo.class));
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(infos), callback);
    }

    /**
     * Pages system notices by maxid and pagesize in the path, with the app id as a query pair. The
     * "systemmsgs" key is parsed as SystemMessage.
     */
    public void getSystemMessages(long maxid, int pagesize, DefaultResultCallback callback) {
        NameValuePair nameValuePair = new BasicNameValuePair("appid", "YOUR_APP_ID");
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_SYSTEM_MESSAGE, maxid, pagesize)))
                .method("GET")
                .nameValuePair(nameValuePair)
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(SystemMessage.class, "systemmsgs"), callback);
    }

    /**
     * Fetches live-room chat history of one msgtype, paged backwards from maxcommentid in pages of
     * pageSize. All three values are sent as query pairs and parsed by LiveMessageParser.
     */
    public void getLiveMessages(int msgtype, long maxcommentid, int pageSize, LiveMessageCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("msgtype", "" + msgtype));
        nameValuePairs.add(new BasicNameValuePair("maxcommentid", "" + maxcommentid));
        nameValuePairs.add(new BasicNameValuePair("pagesize", "" + pageSize));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_LIVE_MESSAGE))
                .method("GET")
                .nameValuePairs(nameValuePairs)
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new LiveMessageParser(), callback);
    }

    /**
     * Has no parameters; the unread counts come back under "unRead" and are parsed as
     * PointMessage.
     */
    public void getPointMessages(DefaultResultCallback callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_POINT_MESSAGE))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(PointMessage.class, "unRead"), callback);
    }

    /**
     * Collects or uncollects an article according to coltype, sent with the article id as query
     * pairs.
     */
    public void conllectArticle(long articleID, int coltype, DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair articleIDPair = new BasicNameValuePair("articleid", "" + articleID);
        NameValuePair coltypePair = new BasicNameValuePair("coltype", "" + coltype);
        nameValuePairs.add(articleIDPair);
        nameValuePairs.add(coltypePair);
        // URI_COLLECT has no format specifiers, so String.format returns it unchanged. The id and
        // type reach the server only through the name-value pairs above.
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_COLLECT, articleID, coltype)))
                .method("GET")
                .nameValuePairs(nameValuePairs)
                .headers(createHeaders(HeContext.getInstance())).build();
        // The no-argument DefaultGsonParser is used where only the status of the reply matters, as
        // in agreeArticle, reportComment and deleteComment.
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(), callback);
    }

    /**
     * Likes or unlikes an article; agreetype selects which, and the device id supplied by the
     * caller is sent with it. All three go as query pairs on a GET.
     */
    public void agreeArticle(long articleID, String deviceID, int agreetype, DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair articleIDPair = new BasicNameValuePair("articleid", "" + articleID);
        NameValuePair devicePair = new BasicNameValuePair("deviceid", deviceID);
        NameValuePair agreetypePair = new BasicNameValuePair("agreetype", "" + agreetype);
        nameValuePairs.add(articleIDPair);
        nameValuePairs.add(devicePair);
        nameValuePairs.add(agreetypePair);
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_AGREE))
                .method("GET").nameValuePairs(nameValuePairs)
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(), callback);
    }

    /**
     * Loads a teacher's home page by id; the reply's "teacherInfo" key is parsed as Profile.
     */
    public void getProfile(String teacherId, DefaultResultCallback callback) {
        NetRequest netRequest = new NetRequest.Builder()
                .uri(URI.create(String.format(URI_PROFILE, teacherId)))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new DefaultGsonParser(Profile.class, "teacherInfo"), callback);
    }

    /**
     * The whole reply body is parsed as TeacherCourse by GsonParser rather than a keyed
     * DefaultGsonParser, so a raw ResultCallback receives it.
     */
    public void getTeacherCourse(String teacherId, String currentPage, String pageAction, String startIndex, ResultCallback callback) {
        NetRequest netRequest = new NetRequest.Builder()
                .uri(URI.create(String.format(URI_TEACHERCOURSE, teacherId, currentPage, pageAction, startIndex)))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new GsonParser<TeacherCourse>(TeacherCourse.class), callback);
    }

    /**
     * Recommended rooms of one dtype; the reply's "RoomInfos" key is parsed as PopularAdviser, the
     * same bean getRoomInfo reads from "Obj".
     */
    public void getRecomTeacher(int dtype, DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dtype", String.valueOf(dtype)));
        // The page size is fixed at 10 here and cannot be set by callers.
        nameValuePairs.add(new BasicNameValuePair("count", String.valueOf(10)));
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_RECOM_TEACHER))
                .nameValuePairs(nameValuePairs)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(PopularAdviser.class, "RoomInfos"), callback);
    }

    /**
     * The type and app_type pairs are added to the bare result_list path. ResultGsonParser reads
     * the "data" key as HotAdviser for a StateResultCallback.
     */
    public void getHotAdviser(StateResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("type", "top_renqiwang"));
        nameValuePairs.add(new BasicNameValuePair("app_type", String.valueOf(1)));
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_HOT_ADVISER))
                .nameValuePairs(nameValuePairs)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new ResultGsonParser(HotAdviser.class, "data"), callback);
    }

    /**
     * The single parameter list is sized for its one pair. The "userinfo" key is parsed as
     * AdviserTeacher.
     */
    public void getAdviserTeacher(String teacherId, StateResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
        nameValuePairs.add(new BasicNameValuePair("teacherId", teacherId));
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_ADVISER_TEACHER))
                .nameValuePairs(nameValuePairs)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new ResultGsonParser(AdviserTeacher.class, "userinfo"), callback);
    }

    /**
     * All parameters are in the fixed URI_STOCK_KING query; the "data" key is parsed as StockKing.
     */
    public void getStockKing(StateResultCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_STOCK_KING))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new ResultGsonParser(StockKing.class, "data"), callback);
    }

    /**
     * Toggles following: when hasConcerned is true the teacher is currently followed, so the
     * unfollow URL is called, otherwise the follow URL.
     */
    public void followTeacher(final String teacherId, final boolean hasConcerned, final StateResultCallback callback) {
        String url = hasConcerned ? String.format(URI_UNFOLLOW, teacherId) : String.format(URI_FOLLOW, teacherId);
        NetRequest netRequest = new NetRequest.Builder()
                .uri(URI.create(url)).method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new ResultGsonParser(), new StateResultCallback() {
            @Override
            public void onSuccess(StateResultEntity resultEntity) {
                // The event fires only when both the state code and the result equal 1. Its flag
                // is the new follow state, the opposite of hasConcerned: true after a follow,
                // false after an unfollow.
                if (resultEntity.getStateCode() == 1 && resultEntity.getResult() == 1) {
                    EventBus.getDefault().post(new Event.FollowEvent(teacherId, hasConcerned ? false : true));
                }
                // The caller's callback is optional. It is notified after the event is posted, and
                // on every success, whatever the state code.
                if (callback != null) callback.onSuccess(resultEntity);
            }

            @Override
            public void onFailure(BaseException e) {
                // Failures are passed straight through, and no event is posted for them.
                if (callback != null) callback.onFailure(e);
            }
        });

    }

    /**
     * Pages the teachers the user follows from maxResutId with at most limit entries. The
     * "teachersimpleinfos" key is parsed as Teacher.
     */
    public void getMyTeacher(long maxResutId, int limit, DefaultResultCallback callback) {
        NetRequest netRequest = new NetRequest.Builder()
                .uri(URI.create(String.format(URI_MY_TEACHER, maxResutId, limit)))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new DefaultGsonParser(Teacher.class, "teachersimpleinfos"), callback);
    }

    /**
     * Loads a teacher's article feed between maxId and minId.
     */
    public void getProfileMoments(String teacherId, long maxId, long minId, int limit, DefaultResultCallback callback) {
        NetRequest netRequest = new NetRequest.Builder()
                .uri(URI.create(String.format(URI_PROFILE_MOMENTS, teacherId, maxId, minId, limit)))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        List<ParserInfo> infos = new ArrayList<>();
        // Two keys are parsed from the same reply: the article list under "financearticles" and
        // the teacher summary under "teachersimpleinfo".
        infos.add(new ParserInfo("financearticles", Article.class));
        infos.add(new ParserInfo("teachersimpleinfo", Teacher.class));
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new DefaultGsonParser(infos), callback);
    }

    /**
     * Requests up to limit banner pictures, parsed from the "pics" key as Banner.
     */
    public void getBanner(int limit, DefaultResultCallback callback) {
        NetRequest netRequest = new NetRequest.Builder()
                .uri(URI.create(String.format(URI_BANNER, limit)))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new DefaultGsonParser(Banner.class, "pics"), callback);
    }

    /**
     * Posts a chat message to a live room as form fields. The content is added as given, with no
     * encoding here, unlike postComment.
     */
    public void sendLiveMsg(String sText, int roomId, int contenttype, long replaymsgid, DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair roomIdPair = new BasicNameValuePair("roomid", String.valueOf(roomId));
        NameValuePair ctPair = new BasicNameValuePair("content", sText);
        NameValuePair contenttypePair = new BasicNameValuePair("contenttype", String.valueOf(contenttype));
        nameValuePairs.add(roomIdPair);
        nameValuePairs.add(ctPair);
        nameValuePairs.add(contenttypePair);

        // A reply target is sent only for positive ids; passing 0 or a negative value posts a
        // plain message without replaymsgid.
        if (replaymsgid > 0) {
            NameValuePair replaymsgidPair = new BasicNameValuePair("replaymsgid", String.valueOf(replaymsgid));
            nameValuePairs.add(replaymsgidPair);

        }

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_SEND_MESSAGE))
                .mediaType("VALUE_NAME")
                .method("POST")
                .postParams(nameValuePairs)
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(), callback);
    }

    //get opinion
    public void getOpinion(int lastId, int count, int typeId, int consultantId, DefaultResultCallback callback) {

        // Pages opinions from lastId in pages of count, filtered by typeId and optionally by
        // consultant.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair lastIdPair = new BasicNameValuePair("last_id", String.valueOf(lastId));
        // A char plus a String concatenates, so this is the text "0", then lastId, count and
        // lastId again. For example lastId 12 and count 20 give "0122012". typeId and consultantId
        // are not part of it.
        String validCodeValue = '0' + String.valueOf(lastId) + String.valueOf(count) + String.valueOf(lastId);
        NameValuePair countPair = new BasicNameValuePair("count", String.valueOf(count));
        NameValuePair type = new BasicNameValuePair("type_id", String.valueOf(typeId));
        // The validCode field carries the MD5 of that string, produced by Md5Utils.Md5.
        NameValuePair validCode = new BasicNameValuePair("validCode", Md5Utils.Md5(validCodeValue));
        nameValuePairs.add(lastIdPair);
        nameValuePairs.add(countPair);
        nameValuePairs.add(type);
        nameValuePairs.add(validCode);
        // The consultant filter is sent only for positive ids, so 0 requests opinions without a
        // consultant_id field.
        if (consultantId > 0) {
            NameValuePair consultantIdPair = new BasicNameValuePair("consultant_id", String.valueOf(consultantId));
            nameValuePairs.add(consultantIdPair);
        }

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_OPINION))
                .mediaType("VALUE_NAME")
                .method("POST")
                .postParams(nameValuePairs)
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(OpinionResultEntity.class, "opinions"), callback);
    }

    //get adviser data
    public void getOpinionDetailData(String opinion_id, String id, ResultCallback callback) {
        // Fetches one opinion's detail for a user as a form POST. The whole reply is parsed as
        // AdviserOpinionData.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair opinionId = new BasicNameValuePair("opinion_id", opinion_id);
        NameValuePair uid = new BasicNameValuePair("uid", id);
        // The checksum input is the uid text followed directly by the opinion id, for example uid
        // "7" and opinion "35" give Md5("735").
        NameValuePair validCode = new BasicNameValuePair("validCode", Md5Utils.Md5(id + opinion_id));
        nameValuePairs.add(opinionId);
        nameValuePairs.add(uid);
        nameValuePairs.add(validCode);
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_ADVISER))
                .mediaType("VALUE_NAME")
                .method("POST")
                .postParams(nameValuePairs)
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<>(AdviserOpinionData.class), callback);
    }

    /**
     * get article comment count
     *
     * @param articleIDList
     * @param callback
     */
    public void getArticlesCommentCount(List<String> articleIDList, DefaultResultCallback callback) {
        // A null or empty list is rejected with IllegalArgumentException before any request is
        // built, so the caller's callback is never invoked in that case.
        if (null == articleIDList || articleIDList.size() == 0) {
            throw new IllegalArgumentException("articleID can not be empty");
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair commentSource = new BasicNameValuePair("commentsource", String.valueOf(2));
        NameValuePair articleSource = new BasicNameValuePair("articlesource", String.valueOf(2));
        nameValuePairs.add(commentSource);
        nameValuePairs.add(articleSource);
        // Joins the ids with a trailing comma after each one. For example ["11", "12"] builds
        // "11,12,".
        StringBuilder builder = new StringBuilder();
        for (String articleID : articleIDList) {
            builder.append(articleID).append(",");
        }
        // Dropping the last character removes that trailing comma, leaving "11,12". The earlier
        // empty-list check guarantees at least one id, so the length is never zero here.
        NameValuePair content = new BasicNameValuePair("content", builder.substring(0, builder.length() - 1));
        nameValuePairs.add(content);
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_COMMENT_COUNT))
                .nameValuePairs(nameValuePairs)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(CommentCount.class, "revdata"), callback);
    }

    /**
     * Checks whether the device is still logged in. The device id, push id and fixed client,
     * format and encoding fields are sent as query pairs, and AuthenticationParser converts the
     * reply to Authentication.
     */
    public void checkLoginStatus(String pushId, ResultCallback<Authentication> callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair deviceidPair = new BasicNameValuePair("deviceid", HUtils.getDeviceId(HeContext.getInstance()));
        NameValuePair pushidPair = new BasicNameValuePair("pushid", pushId);
        NameValuePair appidPair = new BasicNameValuePair("appid", "YOUR_APP_ID");
        NameValuePair topPair = new BasicNameValuePair("top", "n");
        NameValuePair clientPair = new BasicNameValuePair("client", "android");
        NameValuePair fromhostPair = new BasicNameValuePair("fromhost", "HX_Mobile_YOUR_APP_ID");
        NameValuePair formatPair = new BasicNameValuePair("format", "json");
        NameValuePair encodePair = new BasicNameValuePair("encode", "utf-8");
        nameValuePairs.add(deviceidPair);
        nameValuePairs.add(pushidPair);
        nameValuePairs.add(appidPair);
        nameValuePairs.add(topPair);
        nameValuePairs.add(clientPair);
        nameValuePairs.add(fromhostPair);
        nameValuePairs.add(formatPair);
        nameValuePairs.add(encodePair);
        NetRequest request = new NetRequest.Builder().uri(URI.create(CHECK_LOGIN_STATUS))
                .nameValuePairs(nameValuePairs)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new AuthenticationParser(), callback);
    }

    /**
     * The user id forms the last path segment, and the whole reply is parsed as TeacherChief.
     */
    public void getJPushTags(String userId, ResultCallback<TeacherChief> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(String.format(GET_JPUSH_TAGS, userId)))
                .method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<TeacherChief>(TeacherChief.class), callback);
    }

    /**
     * Reports a comment. Ids and report type are turned into text by string concatenation, and the
     * message is sent as given. productType is fixed at "2".
     */
    public void reportComment(long commentId, long userID, int reportType, String reportMessage, DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair productTypePair = new BasicNameValuePair("productType", "2");
        NameValuePair commentIdPair = new BasicNameValuePair("commentId", commentId + "");
        NameValuePair userIdPair = new BasicNameValuePair("userId", userID + "");
        NameValuePair reportTypePair = new BasicNameValuePair("reportType", reportType + "");
        NameValuePair reportMessagePair = new BasicNameValuePair("reportMessage", reportMessage);
        nameValuePairs.add(productTypePair);
        nameValuePairs.add(commentIdPair);
        nameValuePairs.add(userIdPair);
        nameValuePairs.add(reportTypePair);
        nameValuePairs.add(reportMessagePair);
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_REPORT_COMMENT))
                .nameValuePairs(nameValuePairs)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(), callback);
    }

    /**
     * Deletes a comment by id. articleID is not sent to the server; it is kept only for the count
     * event posted on success.
     */
    public void deleteComment(final long articleID, final long commentID, final DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("commentid", String.valueOf(commentID)));
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_DELETE_COMMENT))
                .nameValuePairs(nameValuePairs)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(), new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // A status of 1 means the deletion succeeded, so listeners receive a
                // CommentCountEvent that changes that article's count by -1. Any other status
                // posts no event.
                if (entity.getStatus() == 1) {
                    EventBus.getDefault().post(new Event.CommentCountEvent(articleID, -1));
                }
                // The caller is notified for every success, including those with a non-1 status,
                // after any event has been posted.
                if (null != callback) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(BaseException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Posts a comment or reply to an article; commentID becomes parentid, the comment being
     * replied to.
     */
    public void postComment(final long articleID, final long commentID, final String comment, String title,
                            final DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair commentSource = new BasicNameValuePair("commentsource", String.valueOf(2));
        NameValuePair articleSource = new BasicNameValuePair("articlesource", String.valueOf(2));
        NameValuePair articleIDPair = new BasicNameValuePair("articleid", String.valueOf(articleID));
        NameValuePair parentIdPair = new BasicNameValuePair("parentid", String.valueOf(commentID));
        // The comment and title are URL-encoded here before being added as form values. The
        // one-argument URLEncoder.encode uses the platform's default charset, and a null comment
        // or title throws a NullPointerException before any request is sent.
        NameValuePair commentPair = new BasicNameValuePair("comment", URLEncoder.encode(comment));
        NameValuePair titlePair = new BasicNameValuePair("title", URLEncoder.encode(title));
        nameValuePairs.add(commentSource);
        nameValuePairs.add(articleSource);
        nameValuePairs.add(articleIDPair);
        nameValuePairs.add(parentIdPair);
        nameValuePairs.add(commentPair);
        nameValuePairs.add(titlePair);
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_POST_COMMENT))
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .method("POST")
                .headers(createHeaders(HeContext.getInstance())).build();
        List<ParserInfo> infos = new ArrayList<>();
        infos.add(new ParserInfo("revdata", CommentResponseEntity.RevData.class));
        // Only the reply's "revdata" key is parsed, as CommentResponseEntity.RevData. A wrapping
        // callback adds the count update before passing the result on.
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(infos), new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // A status of 1 posts a CommentCountEvent of +1 for the article, mirroring the -1
                // posted in deleteComment.
                if (entity.getStatus() == 1) {
                    EventBus.getDefault().post(new Event.CommentCountEvent(articleID, 1));
                }
                if (null != callback) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(BaseException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Sets the user's chief teacher: the teacher id and an integer type go into the path, and the
     * reply is parsed as TeacherChief.
     */
    public void setChiefTeacher(String teacherId, int type, ResultCallback<TeacherChief> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(String.format(URI_SET_CHIEF, teacherId, type)))
                .method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<TeacherChief>(TeacherChief.class), callback);
    }

    /**
     * Cancels a follow through the chief-master path, with the trailing type fixed in
     * URI_DELETE_CHIEF_FOLLOW. The reply is parsed as TeacherChief.
     */
    public void delChiefFollowTeacher(String teacherId, ResultCallback<TeacherChief> callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create
                (String.format(URI_DELETE_CHIEF_FOLLOW, teacherId))).method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<TeacherChief>(TeacherChief.class), callback);
    }

    /**
     * Pages a teacher's radar plans. The seven values are formatted in the template's order, with
     * status as text, and the whole reply is parsed as TeacherRadarList.
     */
    public void getTeacherRadar(long teacherId, long uid, long aplanID, String status, int count, int page_number, int platFrom, TeacherRadarCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_TEACHER_RADAR_LIST, teacherId, uid, aplanID, status, count, page_number, platFrom))).method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<TeacherRadarList>(TeacherRadarList.class), callback);
    }

    /**
     * Pages the radar plans shown in discovery for one status, parsed as DiscoverRadarList.
     */
    public void getDiscoverRadar(String status, int count, int pageNumber, int platFrom, DiscoverRadarCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_DISCOVER_RADAR_LIST, status, count, pageNumber, platFrom)))
                .method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<DiscoverRadarList>(DiscoverRadarList.class), callback);
    }

    /**
     * Uses URI_BUILD_STOCK_LIST, which takes uid, status, count and page number, and parses the
     * reply as MyRadarList.
     */
    public void getMyRadar(long uid, String status, int count, int page_number, MyRadarCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_BUILD_STOCK_LIST, uid, status, count, page_number))).method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<MyRadarList>(MyRadarList.class), callback);
    }

    /**
     * Returns the same TeacherRadarList shape as getTeacherRadar but for one plan id and without a
     * status filter.
     */
    public void getRadarDetail(long teacherId, long uid, long aPlanId, int count, int pageNumber, int platFrom, TeacherRadarCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_RADAR_DETAIL, teacherId, uid, aPlanId, count, pageNumber, platFrom))).method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<TeacherRadarList>(TeacherRadarList.class), callback);
    }

    /**
     * Loads a plan's follow-up record for a user; the platform is fixed to 1 by the template.
     */
    public void getRadarTrack(long aPlanId, long uid, RadarTrackCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_RADAR_TRACK, aPlanId, uid))).method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<RadarTrack>(RadarTrack.class), callback);
    }

    /**
     * Subscribes a user to a plan's product and price, and parses the reply as PayURL.
     */
    public void getPayURL(long uid, long productId, long priceId, PayURLCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_RADAR_GRT_PAY, uid, productId, priceId)))
                .method("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<PayURL>(PayURL.class), callback);

    }

    //获取直播室列表
    public void getRadarTrack(int roomType, final int maxid, final int count, final DiscoverLiveCallback callback) {
        // This overload lists live rooms rather than radar tracks. Java picks it by its int, int,
        // int, DiscoverLiveCallback parameters instead of the long, long, RadarTrackCallback form
        // above.
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_LIVE_LIST, roomType, maxid, count))).method
                ("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<LiveListBean>(LiveListBean.class), callback);
    }
    /**
     * Pages the user's saved live rooms from lasctime with count entries, parsed into the same
     * LiveListBean shape as the room list above.
     */
    public void getFavoriteLiveRoomList(long lasctime, int count, final DiscoverLiveCallback callback) {
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_LIVE_COLLECT_LIST, lasctime, count))).method
                ("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<LiveListBean>(LiveListBean.class), callback);
    }

    /**
     * Pages saved articles from lastTime in pages of pagesize, reading the "articles" key as
     * Article as the article list calls do.
     */
    public void getMyFavorite(long lastTime,int pagesize,DefaultResultCallback callback){
        NetRequest request = new NetRequest.Builder().uri(URI.create(String.format(URI_MY_FAVORITE, lastTime, pagesize))).method
                ("GET").headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Article.class, "articles"), callback);
    }

    /**
     * Room details come back under "Obj" and are parsed as PopularAdviser, the same bean used for
     * recommended rooms.
     */
    public void getRoomInfo(int roomid, DefaultResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair nameValuePair = new BasicNameValuePair("roomid", String.valueOf(roomid));
        nameValuePairs.add(nameValuePair);
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_ROOM_INFO))
                .method("GET")
                .nameValuePairs(nameValuePairs).headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(PopularAdviser.class, "Obj"), callback);
    }

    //判断关注状态
    public void getFollowState(final String uid, ResultCallback callback) {
        // The uid is formatted into the follow-service query, and the whole reply is parsed as
        // FollowResult.
        NetRequest netRequest = new NetRequest.Builder()
                .uri(URI.create(String.format(URI_FOLLOW_STATE, uid)))
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(netRequest, new GsonParser<FollowResult>(FollowResult.class), callback);
    }

    /**
     * Sends the room id as a query pair and parses the whole reply as RoomRight.
     */
    public void getRoomRight(int roomid, ResultCallback callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        NameValuePair nameValuePair = new BasicNameValuePair("roomid", String.valueOf(roomid));
        nameValuePairs.add(nameValuePair);
        NetRequest request = new NetRequest.Builder().uri(URI.create(URI_ROOM_RIGHT))
                .method("GET")
                .nameValuePairs(nameValuePairs).headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<RoomRight>(RoomRight.class), callback);
    }

    //adviser private list
    public void getAdviserPrivateList(String uid, int count, String last_id, String teacherId, ResultCallback callback) {
        // teacherId, count and last_id are formatted into the query in that order. Because they
        // are text, none of them is encoded before URI.create.
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(String.format(URL_ADVISER_PRIVATE_OPINION_LIST, teacherId, count, last_id)))
                .mediaType("VALUE_NAME")
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<AdviserPrivateOpinionEntity>(AdviserPrivateOpinionEntity.class), callback);
    }


    /**
     * Pages adviser messages older than last_time, with count entries, posted as form fields along
     * with the uid.
     */
    public void getMyAdviserMessage(String uid, int count, String last_time, ResultCallback callback) {
        List<NameValuePair> params = new ArrayList<>(3);
        params.add(new BasicNameValuePair("last_message_time", last_time));
        params.add(new BasicNameValuePair("count", ""+count));
        params.add(new BasicNameValuePair("uid", uid));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URL_MY_ADVISER_MESSAGE))
                .mediaType("VALUE_NAME")
                .method("POST")
                .postParams(params)
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<MyAdviserMessageEntity>(MyAdviserMessageEntity.class), callback);


    }

    //获取我跟投的列表
    public void getMyPrivateOpinion(String uid,int count,String last_id,ResultCallback callback){
        // Uses the same endpoint as getOpinion. The fixed type_id "0" and the two show flags
        // select the user's followed private opinions, and unlike getOpinion no validCode field is
        // sent.
        List<NameValuePair> params = new ArrayList<>(3);
        params.add(new BasicNameValuePair("last_id", last_id));
        params.add(new BasicNameValuePair("count", ""+count));
        params.add(new BasicNameValuePair("type_id", "0"));
        params.add(new BasicNameValuePair("if_show_my_private", "true"));
        params.add(new BasicNameValuePair("show_public_or_private", "false"));
        params.add(new BasicNameValuePair("uid", uid));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URL_PRIVATE_OPINION_LIST))
                .mediaType("VALUE_NAME")
                .method("POST")
                .postParams(params)
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<MyAdviserPrivateOpinionEntity>(MyAdviserPrivateOpinionEntity.class), callback);


    }
    /**
     * The double lastTime becomes text through String.valueOf, which gives "0.0" for zero and
     * exponent form such as "1.5E9" for magnitudes of ten million or more.
     */
    public void getTotalPrivateList(String uid,int count,final double lastTime,ResultCallback callback){
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("count", String.valueOf(count)));
        nameValuePairs.add(new BasicNameValuePair("lastTime", String.valueOf(lastTime)));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_PRIVATE_TOTAL))
                .nameValuePairs(nameValuePairs)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<PrivateAdviceResultEntity>(PrivateAdviceResultEntity.class),callback);

    }
    /**
     * Both longs are sent as decimal text, and the teacher id under the name "teacherID". The
     * whole reply is parsed as PrivateDetailResultEntity.
     */
    public void getSelectedPrivateList(String uid,int count,long last_id,long teacherId,ResultCallback callback){
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("count", String.valueOf(count)));
        nameValuePairs.add(new BasicNameValuePair("last_id", String.valueOf(last_id)));
        nameValuePairs.add(new BasicNameValuePair("teacherID", String.valueOf(teacherId)));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_PRIVATE_SELECTED))
                .nameValuePairs(nameValuePairs)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<PrivateDetailResultEntity>(PrivateDetailResultEntity.class),callback);

    }

    /**
     * Sends only the uid, and parses the reply as PrivateAdviceResultEntity, the same shape as
     * getTotalPrivateList.
     */
    public void getMyPrivateList(String uid, ResultCallback callback) {
        NameValuePair nameValuePair = new BasicNameValuePair("uid", uid);
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(URI_PRIVATE_MINE))
                .nameValuePair(nameValuePair)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new GsonParser<PrivateAdviceResultEntity>(PrivateAdviceResultEntity.class), callback);
    }

    public void getUserChief(String userID, DefaultResultCallback resultCallback) {
        // The user id is both formatted into the path and repeated as this query pair.
        // Concatenating an empty string leaves it unchanged, while a null id becomes the text
        // "null".
        NameValuePair nameValuePair = new BasicNameValuePair("userID", userID + "");
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(String.format(URI_GET_CHIEF, userID)))
                .nameValuePair(nameValuePair)
                .method("GET")
                .headers(createHeaders(HeContext.getInstance())).build();
        TalriLiaHttpClient.getInstance().callRequest(request, new DefaultGsonParser(UserChiefMaster.class, "info"), resultCallback);
    }
}

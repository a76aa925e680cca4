/*
 * Holds shared constants grouped by use: timing, stored-entry key names, event identifier strings
 * and web page addresses. Most are final. Configure's values, two key names and the web base path
 * are plain statics, so other code can reassign them at run time and every later reader sees the
 * new value.
 */
package com.talrilia.training.common;

public final class TrainingConst {
    public static final String PLATFROM ="1";//移动端
    /**
     * The same 1091 value is also written literally inside LOGIN_URL and USER_REGISTER, so
     * changing it here does not update those addresses.
     */
    public static final String APP_ID = "1091";
    /**
     * 30 * 1000 = 30000, which is a 30 second refresh delay when read as milliseconds.
     */
    public static final int DELAY_TIME_MIN=30*1000;//后台刷新
    public static final class Configure{
        /**
         * This is a mutable copy that starts at DELAY_TIME_MIN; changing it leaves the minimum
         * untouched.
         */
        public static int DELAY_TIME=DELAY_TIME_MIN;//后台刷新
        public static String AUDIO_HOST="http://vod.wiapi.newsportal.example";
    }
    public static class SharedPreferences{
        public static final String FIRST_LAUNCHER="first_launcher";
        public static final String JPUSH_ID="JPUSH_ID";
        public static final String USER_INF="user_info";
        public static final String AUTHENTICATION ="autherntication_info";
        /**
         * Unlike the final keys above, this one and the next can be reassigned.
         */
        public static String AUDIO_HOST = "audio_host";
        public static String HOTFIX_VERSION = "hotfix_version"; //补丁版本 环境
    }
    public static final class UMeng{
        public static final String ID_REGISTER = "id_register"; //注册
        public static final String ID_LOGIN = "id_loginIn"; //登录
        public static final String ID_SEARCH_TEACHER = "id_search_teacher"; //搜索老师
        public static final String ID_PROFILE_CLICK = "id_profile_click"; //进入个人中心
        public static final String ID_HISTORY_CLICK = "id_history_click"; //查看历史观点
        public static final String ID_VOICE_CLICK = "id_voice_click"; //语音播报
        public static final String ID_FOCUS = "id_focus"; //关注老师
        public static final String ID_COLLECT = "id_collect"; //收藏

        public static final String ID_CACHE_CLEAR = "id_cache_clear"; //缓存清理
        public static final String ID_PUSH_SETTING = "id_push_setting"; //推送设置
        public static final String ID_PUSH_CLICK = "id_push_click"; //推送点击
        public static final String ID_PUSH_SECRETARY = "id_push_secretary"; //推送管理秘书
        public static final String ID_PUSH_RECEIVE = "id_push_receive"; //收到推送

        public static final String ID_SCAN_LIVE = "id_scan_live"; //访问直播间次数
        public static final String ID_SCAN_POINT = "id_scan_point"; //看点记录点击量
        public static final String ID_SCAN_STOCK  = "id_scan_stock"; //看股票点击量
        public static final String ID_SCAN_MARKET= "id_scan_market"; //看行情点击量
        public static final String ID_COMMENT= "id_comment"; //点评
        public static final String ID_SUBMIT_COMMENT= "id_submit_comment"; //点评提交
        public static final String ID_REPLY_COMMENT= "id_reply_comment"; //回复
        public static final String ID_SHARE= "id_share";//分享
        public static final String ID_UP= "id_up";//赞或取消赞

        /**
         * These six are uppercase names without the id_ prefix, unlike the event identifiers
         * above.
         */
        public static final String CID = "CID";
        public static final String TYPE = "TYPE";
        public static final String PAGE = "PAGE";
        public static final String UTYPE = "UTYPE";
        public static final String UID = "UID";
        public static final String ON_OFF = "ON_OF";
    }
    public static final class H5URL{
        /**
         * Not final, so the web base address can be swapped at run time, unlike the fixed
         * addresses below.
         */
        public static String BASE_PATH_H5="http://app.tg.newsportal.example/";
        public static final String MY_ORDER_URL = "http://m.cd.newsportal.example/myOrder.html"; //我的订单
        /**
         * %d must be filled with an integer through String.format; a string argument throws
         * IllegalFormatConversionException.
         */
        public static final String SHARED_URL = "http://m.cd.newsportal.example/android_article.html?aid=%d";
        /**
         * There are two positional slots: %1$s fills the deviceid parameter and %2$s the pushid
         * parameter, so argument order matters.
         */
        public static final String LOGIN_URL = "https://reg.newsportal.example/h5/login.aspx?client=android&fromhost=HX_MOBILE_1091&top=n&deviceid=%1$s&pushid=%2$s&appid=1091&regtype=5"; //登录
        /**
         * Ends with ?, so the caller appends the query string directly.
         */
        public static final String SUBSCRIBE_PRIVATE_URL = "http://vip.px.newsportal.example/payment/h5/paymentorder.aspx?";
        public static final String URI_LOGIN_FIND_PSD = "https://reg.newsportal.example/h5/findpassword_tel.aspx?gourl=http%3a%2f%2fm.newsportal.example%2f&fromhost=reg.newsportal.example&client=&top=n&imei=&mac=&longitude=&latitude=&app=1";
        /**
         * Takes the id through %s and differs from SHARED_OPINION_URL only in the apptype value, 0
         * here and 2 there.
         */
        public static final String OPINION_DETAIL = "http://m.tg.newsportal.example/narticle.aspx?id=%s&apptype=0";
        public static final String SHARED_OPINION_URL = "http://m.tg.newsportal.example/narticle.aspx?id=%s&apptype=2";
        public static final String USER_INFO = "http://m.cd.newsportal.example/clicklogo.html"; //用户信息
        public static final String USER_REGISTER = "https://reg.newsportal.example/h5/reg_tel.aspx?gourl=http://m.newsportal.example/&fromhost=HX_MOBILE_1091&client=android&top=n&regtype=1";  //注册
        public static final String WALLET_URL = "https://mepay.newsportal.example/my/home.htm?channel=APP"; //钱包
        /**
         * The id slot holds the literal text articleID rather than a format specifier, so
         * String.format would leave it unchanged.
         */
        public static final String PRIVATEPACKAGE_URL = "http://m.tg.newsportal.example/article.aspx?id=articleID&sharetype=1&fontsize=1&fromapptype=0&apptype=1"; //优质一对一
    }
}

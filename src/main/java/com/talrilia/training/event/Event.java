/*
 * Plain event types that share no state: a sender constructs one and posts it, and each receiver
 * registered for that class gets it. Most types carry values in private or final fields with
 * getters. Several carry no data at all, so the event's type alone is the message. Where an int
 * code is used, its values are defined as constants or in the type's comment, and receivers branch
 * on getType() or getActionType().
 */
package com.talrilia.training.event;

import com.talrilia.training.bean.Comment;
import com.talrilia.training.bean.TeacherChief;
import com.talrilia.training.bean.UpgradeConfig;
import com.talrilia.training.bean.UpgradeSetting;

/**
 * EventBus 上传递的事件，接收方实现 onEventMainThread(Event.Xxx)。
 */
public class Event {

    /**
     * 登录成功。loginID 为 LocalLoginActivity.startLogin 返回的 id，网页登录为 0。
     */
    public static class LoginSuccessEvent {
        private int loginID;

        /**
         * loginID is set only through this factory.
         */
        public static LoginSuccessEvent obtain(int loginID) {
            LoginSuccessEvent event = new LoginSuccessEvent();
            event.loginID = loginID;
            return event;
        }

        public int getLoginID() {
            return loginID;
        }
    }

    /**
     * 退出登录
     */
    public static class LogoutEvent {
    }

    /**
     * 关注/取消关注老师
     */
    public static class FollowEvent {
        private String teacherID;
        private boolean follow;

        /**
         * follow is true to follow teacherID and false to unfollow it.
         */
        public FollowEvent(String teacherID, boolean follow) {
            this.teacherID = teacherID;
            this.follow = follow;
        }

        /**
         * Compare with PopularAdviser.getTeacherId() using equals, since both are strings.
         */
        public String getTeacherID() {
            return teacherID;
        }

        public boolean isFollow() {
            return follow;
        }
    }

    /**
     * 个人主页刷新关注状态，true 为已关注
     */
    public static class ProfileFollowRefreshListEvent {
        private boolean type;

        public ProfileFollowRefreshListEvent(boolean type) {
            this.type = type;
        }

        public boolean getType() {
            return type;
        }
    }

    /**
     * 设置/取消首席老师，带回新的推送标签
     */
    public static class ChiefTeacherEvent {
        private TeacherChief teacherChief;
        private String teacherId;
        private boolean add;

        /**
         * add is true when teacherId became the chief and false when it was removed; teacherChief
         * is the server reply that carries the tags.
         */
        public ChiefTeacherEvent(TeacherChief teacherChief, String teacherId, boolean add) {
            this.teacherChief = teacherChief;
            this.teacherId = teacherId;
            this.add = add;
        }

        public TeacherChief getTeacherChief() {
            return teacherChief;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public boolean isAdd() {
            return add;
        }
    }

    /**
     * 首席老师变了，我的老师列表重新加载
     */
    public static class ChiefMasterRefreshListEvent {
        /**
         * This value has no getter, so receivers act on the event's arrival alone.
         */
        private final boolean refresh;

        public ChiefMasterRefreshListEvent(boolean refresh) {
            this.refresh = refresh;
        }
    }

    /**
     * 文章评论数增减(count 为增量)
     */
    public static class CommentCountEvent {
        private long articleID;
        /**
         * A delta, e.g. -1 after one comment is deleted or +1 after one is posted;
         * UpdateCommentCountEvent carries the total instead.
         */
        private int count;

        public CommentCountEvent(long articleID, int count) {
            this.articleID = articleID;
            this.count = count;
        }

        public long getArticleID() {
            return articleID;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * 文章评论数(count 为总数)
     */
    public static class UpdateCommentCountEvent {
        private long articleID;
        /**
         * Receivers replace their count with this value rather than adding it.
         */
        private int count;

        public UpdateCommentCountEvent(long articleID, int count) {
            this.articleID = articleID;
            this.count = count;
        }

        public long getArticleID() {
            return articleID;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * 评论弹出菜单上的操作
     */
    public static class CommentActionEvent {
        /**
         * The values for actionType.
         */
        public static final int COMMENT_DELETE = 1;
        public static final int COMMENT_REPLY = 2;
        public static final int COMMENT_REPORT = 3;

        private int actionType;
        private Comment comment;
        private int position;

        /**
         * position is the comment's index in its list, so a receiver can remove or update that row
         * without searching for it.
         */
        public CommentActionEvent(int actionType, Comment comment, int position) {
            this.actionType = actionType;
            this.comment = comment;
            this.position = position;
        }

        public int getActionType() {
            return actionType;
        }

        public Comment getComment() {
            return comment;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * 关闭评论弹出菜单
     */
    public static class DismissPopEvent {
    }

    /**
     * 某类消息已读，清除未读提示
     */
    public static class ClearMassageEvent {
        /**
         * The values for type; RefreshListEvent uses the same numbers for the same three message
         * kinds.
         */
        public static final int CLEAR_LIVE_MESSAGE = 1;
        public static final int CLEAR_MOMENT_MESSAGE = 2;
        public static final int CLEAR_SYSTEM_MESSAGE = 3;

        private final int type;

        public ClearMassageEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 说说的新消息已看过
     */
    public static class DelMomentMassageEvent {
        /**
         * Like refresh above, count has no getter.
         */
        private final int count;

        public DelMomentMassageEvent(int count) {
            this.count = count;
        }
    }

    /**
     * 刷新某个消息/课程列表
     */
    public static class RefreshListEvent {
        /**
         * Uses the same 1, 2, 3 mapping as ClearMassageEvent, so one type value can drive both
         * events.
         */
        public static final int REFRESH_LIVE_MESSAGE = 1;
        public static final int REFRESH_MOMENT_MESSAGE = 2;
        public static final int REFRESH_SYSTEM_MESSAGE = 3;

        private int type;

        /**
         * type should be one of the three constants above.
         */
        public RefreshListEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 刷新直播室列表：1 免费/收藏，2 VIP
     */
    public static class RefreshLiveRoomEvent {
        private int type;

        public RefreshLiveRoomEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 刷新方案列表：2 最新，3 运行中，4 成功，5 我的最新，6 我的成功
     */
    public static class RefreshRadarEvent {
        private int type;

        public RefreshRadarEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 有新的评论消息
     */
    public static class CommentMassageEvent {
    }

    /**
     * 有新的系统消息
     */
    public static class SystemMassageEvent {
    }

    /**
     * 有新的直播室消息
     */
    public static class LiveMassageEvent {
    }

    /**
     * 打开购买页
     */
    public static class OrderBuyPageEvent {
    }

    /**
     * 用户资料页要求刷新直播室/方案详情
     */
    public static class RadarDetailEvent {
    }

    /**
     * 播放记录变了
     */
    public static class PlayHistoryEvent {
    }

    /**
     * 昵称已修改
     */
    public static class UpdateNickNameEvent {
        private String nickName;

        public UpdateNickNameEvent(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }
    }

    /**
     * 购买课程后刷新我的课程
     */
    public static class UpdateMineLessonListEvent {
    }

    /**
     * 订阅内参后刷新内参列表
     */
    public static class UpdatePrivateListEvent {
    }

    /**
     * 订阅观点后刷新私密观点列表
     */
    public static class UpdatePrivateOpinionListEvent {
    }

    /**
     * 取到新的升级配置
     */
    public static class UpgradeConfigEvent {
        private final UpgradeConfig config;

        /**
         * Neither config here nor setting below has a getter, so these two events act only as
         * signals.
         */
        public UpgradeConfigEvent(UpgradeConfig config) {
            this.config = config;
        }
    }

    /**
     * 取到新的升级设置
     */
    public static class UpgradeSettingEvent {
        private final UpgradeSetting setting;

        public UpgradeSettingEvent(UpgradeSetting setting) {
            this.setting = setting;
        }
    }
}

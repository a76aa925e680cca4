/*
 * Stand-in for the chat/live server (api.chat.example): recommended teachers' rooms, room info, room
 * rights (signed out, blocked users, billing: a VIP room is unpaid until a test grants it), the live list, live messages and sending
 * one. Envelope {status (0 = ok), error, ...}; capitalised keys as LiveListItem and LiveMessage read.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.MainApi.fail;
import static standin.MainApi.ok;
import static standin.Store.map;
import static standin.Store.n;
import static standin.Store.s;

/**
 * Serves chat rooms and live messages from the Store, answering through MainApi's ok and fail.
 * Room lists are ordered by replyCount for dtype 2, by beginTime for dtype 3 and otherwise by
 * userCount, or by roomId below maxid. right() decides entry and sending (0 yes, 1 signed out, 3
 * blocked, 4 an unbought VIP room). sendmsg checks sign-in, room, right and empty content in that
 * order, then stores a message with the next _id under the Store's lock, copying the replied-to
 * message's fields when replaymsgid finds one.
 */
class ChatApi extends Routes {
    ChatApi(Store st) {
        super(st);
        on("/GetRoomInfoByApp.aspx", r -> {
            int type = r.i("dtype", 1);
            String key = type == 2 ? "replyCount" : type == 3 ? "beginTime" : "userCount";
            String uid = st.userId(r);
            return ok("RoomInfos", Shapes.all(st.query("rooms", o -> true, key, false, 0, r.i("count", 10)), o -> Shapes.room(st, o, uid)));
        });
        on("/api/GetRoomInfoByRoomID.aspx", r -> {
            JsonObject room = st.find("rooms", "roomId", r.l("roomid", 0));
            return room == null ? fail(1, "直播室不存在") : ok("Obj", Shapes.room(st, room, st.userId(r)));
        });
        on("/api/GetRightbyroomid.aspx", r -> {
            long id = r.l("roomid", 0);
            int right = right(st, id, st.userId(r));
            return map("status", right, "roomId", id, "error", right == 1 ? "请先登录" : right == 3 ? BLOCKED : right == 4 ? "您尚未购买该直播室" : "");
        });
        on("/list/chatlistpage.aspx", r -> {
            long max = r.l("maxid", 0);
            String uid = st.userId(r);
            return ok("Obj", Shapes.all(st.query("rooms", o -> n(o, "roomType") == r.i("roomtype", 0) && (max <= 0 || n(o, "roomId") < max),
                    "roomId", false, 0, r.i("count", 10)), o -> Shapes.room(st, o, uid)));
        });
        on("/GetMsgByType.aspx", r -> {
            String uid = st.userId(r);
            if (uid == null) {
                return fail(-1, "请先登录");
            }
            // type 2: the messages that answer the user; a page of pagesize below maxcommentid (0: the newest)
            long max = r.l("maxcommentid", 0);
            List<JsonObject> list = st.query("liveMessages", m -> (r.i("msgtype", 2) != 2 ? s(m, "UserID").equals(uid) : s(m, "ReplyUserID").equals(uid))
                    && (max <= 0 || n(m, "_id") < max), "_id", false, 0, r.i("pagesize", 100));
            if (r.i("msgtype", 2) == 2) {
                st.served(uid, "liveMessages", list, "_id");
            }
            return ok("Obj", list);
        });
        on("/sendmsg.aspx", r -> {
            JsonObject u = st.user(r);
            long roomId = r.l("roomid", 0);
            JsonObject room = st.find("rooms", "roomId", roomId);
            if (u == null) {
                return fail(1, "请先登录");
            }
            if (room == null) {
                return fail(7, "直播室不存在");
            }
            int right = right(st, roomId, s(u, "userId"));
            if (right == 3) {
                return fail(7, BLOCKED);
            }
            if (right == 4) {
                return fail(12, "您尚未购买该直播室");
            }
            String content = r.p("content", "");
            if (content.isEmpty()) {
                return fail(1, "内容不能为空");
            }
            JsonObject m = new JsonObject();
            synchronized (st) {
                m.addProperty("_id", st.nextId("liveMessages", "_id"));
                m.addProperty("RoomID", roomId);
                m.addProperty("UserID", s(u, "userId"));
                m.addProperty("UserName", s(u, "nickName"));
                m.addProperty("UserHeadImage", s(u, "photo"));
                m.addProperty("MessageInfo", content);
                // Level 1: the room's teacher speaks (the message centre offers a reply to those)
                m.addProperty("Level", s(u, "userId").equals(s(room, "teacherId")) ? 1 : 0);
                m.addProperty("MessageType", r.p("contenttype", "1"));
                m.addProperty("AddTimeUNIX", System.currentTimeMillis() / 1000);
                JsonObject to = st.find("liveMessages", "_id", r.l("replaymsgid", 0));
                if (to != null) {
                    m.addProperty("ReplayMessageID", n(to, "_id"));
                    m.addProperty("ReplyUserID", n(to, "UserID"));
                    m.addProperty("ReplyUserName", s(to, "UserName"));
                    m.addProperty("ReplyMessageInfo", s(to, "MessageInfo"));
                }
                st.add("liveMessages", m);
            }
            return ok("Obj", m);
        });
    }

    static final String BLOCKED = "您已被禁止进入该直播室";

    /** 0 may enter and send, 1 signed out, 3 blocked in the room (its "blocked" users), 4 a VIP room not bought. */
    static int right(Store st, long roomId, String uid) {
        JsonObject room = st.find("rooms", "roomId", roomId);
        if (uid == null) {
            return 1;
        }
        if (room != null && Store.arr(room, "blocked").contains(new JsonPrimitive(uid))) {
            return 3;
        }
        return room != null && n(room, "roomType") == 1 && !st.hasBought(uid, n(room, "productId")) ? 4 : 0;
    }
}

/*
 * Stand-in for the follow server (follow.zq.example): follow, unfollow and follow state of a teacher for
 * the signed-in user. Bare JSON {result, statecode, message}: result 1 and statecode 1 = done.
 */
package standin;

import java.util.Map;
import java.util.Set;

import static standin.Store.map;

class FollowApi extends Routes {
    static final String ALREADY = "已经关注过该用户";

    FollowApi(Store st) {
        super(st);
        on("/relation/(add|cancel|isattention)\\.do", r -> {
            String uid = st.userId(r);
            long tid = r.l("uid", 0);
            if (uid == null) {
                return answer(0, -1, "请先登录", false);
            }
            if (Shapes.teacher(st, tid) == null) {
                return answer(0, -1, "用户不存在", false);
            }
            Set<Long> mine = st.follows.get(uid);
            switch (r.g(1).toLowerCase()) {
                case "add":
                    return mine.add(tid) ? answer(1, 1, "关注成功", true) : answer(1, 0, ALREADY, true);
                case "cancel":
                    return mine.remove(tid) ? answer(1, 1, "取消关注成功", false) : answer(1, 0, "尚未关注该用户", false);
                default:
                    return answer(1, 1, "", mine.contains(tid));
            }
        });
    }

    static Map<String, Object> answer(int result, int state, String message, boolean following) {
        return map("result", result, "statecode", state, "message", message, "isattention", following ? 1 : 0);
    }
}

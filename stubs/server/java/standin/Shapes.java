/*
 * The stand-in server's seed records in the shapes the app's beans read (one record, several beans).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.Store.map;
import static standin.Store.n;
import static standin.Store.s;

final class Shapes {
    private Shapes() {
    }

    static JsonObject teacher(Store st, long id) {
        return st.find("teachers", "teacherId", id);
    }

    /** Teacher (my teachers list); isFirst marks the user's chief teacher. */
    static Map<String, Object> teacher(Store st, JsonObject t, String uid, long resultId) {
        Long[] chief = uid == null ? null : st.chief.get(uid);
        return map("resultid", resultId, "isFirst", chief != null && chief[0] == n(t, "teacherId") ? 1 : 0,
                "teacherId", s(t, "teacherId"), "teacherName", s(t, "name"), "teacher_head_image_path", s(t, "portrait"),
                "teacher_company", s(t, "company"), "fansCount", st.fans(t), "teacherIntro", s(t, "intro"));
    }

    /** A live room with its teacher (PopularAdviser and LiveListItem). */
    static Map<String, Object> room(Store st, JsonObject r, String uid) {
        JsonObject t = teacher(st, n(r, "teacherId"));
        Long[] chief = uid == null ? null : st.chief.get(uid);
        Long fav = null;
        if (uid != null) {
            JsonObject u = st.find("users", "userId", uid);
            for (JsonElement e : Store.arr(u, "favRooms")) {
                if (e.getAsJsonArray().get(0).getAsLong() == n(r, "roomId")) {
                    fav = e.getAsJsonArray().get(1).getAsLong();
                }
            }
        }
        // LiveListItem and PopularAdviser keys, and Room's (a profile's chatInfo)
        return map("_id", n(r, "roomId"), "roomId", n(r, "roomId"), "roomType", n(r, "roomType"), "subject", s(r, "subject"),
                "ImageUrl", s(r, "imageUrl"), "ToUserID", n(t, "teacherId"), "ToUserName", s(t, "name"), "HeadImage", s(t, "portrait"),
                "RoomName", s(r, "roomName"), "RoomType", n(r, "roomType"), "ZhuTi", s(r, "subject"), "UserCount", n(r, "userCount"),
                "ReplyCount", n(r, "replyCount"), "BeginTime", n(r, "beginTime"), "ProductID", n(r, "productId"), "PriceID", n(r, "priceId"),
                "IsLine", 1, "IsClose", 0, "OrderID", n(r, "roomId"), "collectionTime", fav == null ? 0 : fav,
                "IsFirst", chief != null && chief[0] == n(t, "teacherId") ? 1 : 0, "IsFocusOn", st.follows(uid, n(t, "teacherId")));
    }

    static Map<String, Object> article(Store st, JsonObject a, String uid) {
        Map<String, Object> m = Store.asMap(a);
        JsonObject t = teacher(st, n(a, "userID"));
        Long fav = uid == null ? null : st.favourites.getOrDefault(uid, Map.of()).get(n(a, "id"));
        m.put("trueName", s(t, "name"));
        m.put("userPortrait", s(t, "portrait"));
        m.put("commentCount", st.list("comments").stream().filter(c -> n(c, "articleid") == n(a, "id")).count());
        m.put("isCollection", fav == null ? 0 : 1);
        m.put("updateTimeStamp", fav == null ? n(a, "postTimeStamp") : fav);
        return m;
    }

    /** A radar plan under the keys of the list it goes to ("teacher", "discover" or "my"). */
    static Map<String, Object> radar(Store st, JsonObject p, String uid, String kind) {
        Map<String, Object> m = Store.asMap(p);
        m.remove("track");
        JsonObject t = teacher(st, n(p, "teacher_id"));
        m.put("teacher_name", s(t, "name"));
        m.put("teacher_head_image_path", s(t, "portrait"));
        m.put("teacher_company", s(t, "company"));
        m.put("is_haveBuy", st.hasBought(uid, n(p, "product_id")));
        String[][] renames = "discover".equals(kind) ? new String[][]{{"aplan_name", "fld_planname"}, {"operate_style", "fld_detail"}}
                : "my".equals(kind) ? new String[][]{{"aplan_id", "id"}, {"aplan_name", "name"}, {"fld_status", "state"},
                {"operate_style", "operation_style"}, {"trading_day", "investment_cycle"}, {"release_time", "post_time"},
                {"fld_increaserate", "highest_profit_rate_after_chosen"}, {"goal_earn_rate", "target_profit_rate"},
                {"fld_stockname", "target_stock_name"}, {"fld_stockcode", "target_stock_code"}} : new String[0][];
        for (String[] r : renames) {
            m.put(r[1], m.remove(r[0]));
        }
        return m;
    }

    static List<Map<String, Object>> all(List<JsonObject> list, java.util.function.Function<JsonObject, Map<String, Object>> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }
}

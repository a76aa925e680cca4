/*
 * Stand-in for the adviser/found API (japi.tg.example): hot advisers (by fans), the stock-pick kings (radar
 * plans by success), an adviser's details and a teacher's private opinions with their prices (billing:
 * haveBuy stays false until a test grants the product). Envelope {result (0 = ok), message, ...}.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.Store.map;
import static standin.Store.n;
import static standin.Store.s;

/**
 * Answers adviser routes in the {result, message, statecode} envelope made by ok: the list route
 * ranks radar plans by success rate when type is top_xuanguwang, and otherwise ranks teachers by
 * fans with the caller's follow state; teacher_secriet pages a teacher's product articles below
 * last_id, highest id first, with the product's prices and whether the caller bought it. An
 * unknown teacher or product answers result -15.
 */
class AdviserApi extends Routes {
    AdviserApi(Store st) {
        super(st);
        on("/TG_AppApi/found/result_list.action", r -> {
            String uid = st.userId(r);
            if ("top_xuanguwang".equals(r.p("type", ""))) {
                return ok("data", st.list("radars").stream().map(p -> {
                    Map<String, Object> m = Shapes.radar(st, p, uid, "teacher");
                    m.put("success_rate", success(st, n(p, "teacher_id")));
                    m.put("aplan_earning_img_path", "http://img.cd.example/e/" + n(p, "aplan_id") + ".png");
                    return m;
                }).sorted(Comparator.comparingDouble(m -> -((Number) m.get("success_rate")).doubleValue())).collect(Collectors.toList()));
            }
            return ok("data", st.list("teachers").stream().sorted(Comparator.comparingLong(t -> -st.fans(t))).map(t -> map(
                    "teacher_id", n(t, "teacherId"), "teacher_head_image_path", s(t, "portrait"), "teacher_name", s(t, "name"),
                    "teacher_company", s(t, "company"), "fans_count", st.fans(t), "is_focus_on", st.follows(uid, n(t, "teacherId"))))
                    .collect(Collectors.toList()));
        });
        on("/TG_AppApi/found/teacher_extendinfo.action", r -> {
            JsonObject t = Shapes.teacher(st, r.l("teacherId", 0));
            return t == null ? map("result", -15, "message", "老师不存在") : ok("userinfo", map("teacherCompany", s(t, "company"),
                    "address", s(t, "address"), "jobCode", s(t, "jobCode"), "areaExpertise", s(t, "expertise"), "teacherIntro", s(t, "intro")));
        });
        on("/TG_AppApi/article/teacher_secriet", r -> {
            long tid = r.l("teacherId", 0), last = r.l("last_id", 0);
            JsonObject t = Shapes.teacher(st, tid);
            JsonObject p = st.find("products", "teacherId", tid);
            if (t == null || p == null) {
                return map("result", -15, "message", "暂无数据");
            }
            List<JsonElement> arts = Store.objs(p, "articles").stream().filter(a -> last <= 0 || n(a, "id") < last)
                    .sorted(Comparator.comparingLong(a -> -n(a, "id"))).limit(r.l("count", 10)).collect(Collectors.toList());
            return ok("data", map("product_info", Store.objs(p, "prices").stream().map(x -> {
                        Map<String, Object> m = Store.asMap(x);
                        m.put("producd_id", n(p, "productId"));
                        return m;
                    }).collect(Collectors.toList()),
                    "privateViewCount", Store.arr(p, "articles").size(), "fansCount", st.fans(t), "teacherName", s(t, "name"),
                    "haveBuy", st.hasBought(st.userId(r), n(p, "productId")), "article_info", arts));
        });
    }

    /** A teacher's share of radar plans that ended in success (status 3) among the ended ones. */
    static double success(Store st, long tid) {
        List<JsonObject> ended = st.list("radars").stream().filter(p -> n(p, "teacher_id") == tid && n(p, "fld_status") >= 3).collect(Collectors.toList());
        return ended.isEmpty() ? 0 : 100.0 * ended.stream().filter(p -> n(p, "fld_status") == 3).count() / ended.size();
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("result", 0, "message", "", "statecode", 1);
        m.putAll(map(kv));
        return m;
    }
}

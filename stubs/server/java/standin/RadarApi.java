/*
 * Stand-in for the radar/private API (appapi.tg.example): radar plan lists, detail, track and pay URL,
 * opinions and their detail, adviser messages, private products (all, mine, a teacher's articles).
 * Billing: nothing is bought until a test grants it. Envelope {result (0 = ok, -15 = no data), ...}.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static standin.AdviserApi.ok;
import static standin.Store.map;
import static standin.Store.n;
import static standin.Store.s;

class RadarApi extends Routes {
    RadarApi(Store st) {
        super(st);
        on("/consultant/get_a_plans.ashx", r -> {
            long tid = r.l("consultant_id", 0), plan = r.l("aplanid", 0);
            String uid = r.p("uid", null);
            List<Map<String, Object>> list = plans(st, p -> (tid <= 0 || n(p, "teacher_id") == tid) && (plan <= 0 || n(p, "aplan_id") == plan)
                    && inStatus(r, p, "fld_status"), r, uid, "teacher");
            List<JsonObject> mine = st.list("radars").stream().filter(p -> tid <= 0 || n(p, "teacher_id") == tid).collect(Collectors.toList());
            return ok("result", list.isEmpty() ? -15 : 0, "a_plans", list,
                    "year_avg_data", String.format("%.1f", mine.stream().mapToDouble(p -> Double.parseDouble(s(p, "current_rate"))).average().orElse(0)),
                    "no_close_data", String.valueOf(mine.stream().filter(p -> n(p, "fld_status") <= 2).count()),
                    "closee_data", String.valueOf(mine.stream().filter(p -> n(p, "fld_status") > 2).count()),
                    "his_success_data", String.format("%.0f", AdviserApi.success(st, tid)));
        });
        on("/consultant/get_aplan_list.ashx", r -> {
            List<Map<String, Object>> list = plans(st, p -> inStatus(r, p, "fld_status"), r, st.userId(r), "discover");
            return ok("result", list.isEmpty() ? -15 : 0, "data", list);
        });
        on("/my/my_aplans_muil.ashx", r -> {
            String uid = r.p("uid", "");
            List<Map<String, Object>> list = plans(st, p -> st.hasBought(uid, n(p, "product_id")) && inStatus(r, p, "fld_status"), r, uid, "my");
            return ok("result", list.isEmpty() ? -15 : 0, "a_plans", list);
        });
        on("/settings/get_aplan_continue.ashx", r -> {
            JsonObject p = st.find("radars", "aplan_id", r.l("id", 0));
            return p == null ? ok("result", -15) : ok("context", Store.arr(p, "track"));
        });
        on("/consultant/subscribe_a_plan.ashx", r -> r.p("uid", "").isEmpty() || r.p("uid", "").equals("0") ? ok("result", -1, "message", "请先登录")
                : ok("pay_url", "http://vip.training.example/payment/h5/paymentorder.aspx?productid=" + r.p("productID", "")
                + "&priceid=" + r.p("priceID", "") + "&uid=" + r.p("uid", "")));
        on("/consultant/get_opinions.ashx", r -> {
            long last = r.l("last_id", 0), tid = r.l("consultant_id", 0);
            int type = r.i("type_id", 0);
            boolean mine = "true".equals(r.p("if_show_my_private", ""));
            String uid = r.p("uid", "");
            if (!mine && !md5("0" + r.p("last_id", "") + r.p("count", "") + r.p("last_id", "")).equalsIgnoreCase(r.p("validCode", ""))) {
                return ok("result", -1, "message", "校验失败");
            }
            List<Map<String, Object>> list = st.list("opinions").stream()
                    .filter(o -> (last <= 0 || n(o, "id") < last) && (tid <= 0 || n(o, "consultant_id") == tid) && (type <= 0 || n(o, "type_id") == type))
                    .filter(o -> mine ? n(o, "is_private") == 1 && st.hasBought(uid, n(o, "productId")) : true)
                    .sorted(Comparator.comparingLong(o -> -n(o, "id"))).limit(r.l("count", 10))
                    .map(o -> opinion(st, o, mine ? uid : st.userId(r))).collect(Collectors.toList());
            return mine ? ok("opinions", list) : MainApi.ok("opinions", list);
        });
        on("/consultant/get_opinion_detail.ashx", r -> {
            JsonObject o = st.find("opinions", "id", r.p("opinion_id", ""));
            if (o == null || !md5(r.p("uid", "") + r.p("opinion_id", "")).equalsIgnoreCase(r.p("validCode", ""))) {
                return ok("result", -15);
            }
            JsonObject t = Shapes.teacher(st, n(o, "consultant_id"));
            return map("title", s(o, "title"), "consultant_id", s(o, "consultant_id"), "consultant_head_image_url", s(t, "portrait"),
                    "is_consultant_followed", st.follows(r.p("uid", ""), n(t, "teacherId")) ? "1" : "0", "consultant_name", s(t, "name"));
        });
        on("/follow/get_my_messages1.ashx", r -> {
            String uid = r.p("uid", "");
            double last = Double.parseDouble(r.p("last_message_time", "0"));
            Set<Long> mine = st.follows.getOrDefault(uid, Set.of());
            List<Map<String, Object>> list = st.list("adviserMessages").stream()
                    .filter(m -> mine.contains(n(m, "consultant_id")) && (last <= 0 || Double.parseDouble(s(m, "time")) < last))
                    .sorted(Comparator.comparingDouble(m -> -Double.parseDouble(s(m, "time")))).limit(r.l("count", 10)).map(m -> {
                        Map<String, Object> x = Store.asMap(m);
                        JsonObject t = Shapes.teacher(st, n(m, "consultant_id"));
                        x.put("consultant_name", s(t, "name"));
                        x.put("consultant_head_image_path", s(t, "portrait"));
                        return x;
                    }).collect(Collectors.toList());
            return ok("result", list.isEmpty() ? -15 : 0, "messages", list);
        });
        on("/secret_package/private_view_list.ashx", r -> {
            double last = Double.parseDouble(r.p("lastTime", "0"));
            String uid = r.p("uid", "");
            return ok("data", st.list("products").stream().map(p -> product(st, p, uid))
                    .filter(m -> last <= 0 || (double) m.get("lastArticleTime") < last)
                    .sorted(Comparator.comparingDouble(m -> -(double) m.get("lastArticleTime"))).limit(r.l("count", 10)).collect(Collectors.toList()));
        });
        on("/secret_package/my_private_list.ashx", r -> {
            String uid = r.p("uid", "");
            return ok("data", st.list("products").stream().filter(p -> st.hasBought(uid, n(p, "productId"))).map(p -> product(st, p, uid))
                    .collect(Collectors.toList()));
        });
        on("/secret_package/teacher_private_list.ashx", r -> {
            long last = r.l("last_id", 0);
            JsonObject p = st.find("products", "teacherId", r.l("teacherID", 0));
            return ok("data", p == null ? List.of() : Store.objs(p, "articles").stream()
                    .filter(a -> last <= 0 || n(a, "id") < last).sorted(Comparator.comparingLong(a -> -n(a, "id"))).limit(r.l("count", 10))
                    .map(a -> map("articleId", n(a, "id"), "article_title", s(a, "articleTitle"), "lastArticleTime", n(a, "addTime")))
                    .collect(Collectors.toList()));
        });
    }

    static boolean inStatus(StandInServer.Req r, JsonObject p, String key) {
        String want = r.p("status", "");
        return want.isEmpty() || Arrays.asList(want.split(",")).contains(s(p, key));
    }

    static List<Map<String, Object>> plans(Store st, java.util.function.Predicate<JsonObject> f, StandInServer.Req r, String uid, String kind) {
        int count = r.i("count", 10);
        return st.query("radars", f, "aplan_id", false, Math.max(0, r.i("page_number", 0)) * count, count).stream()
                .map(p -> Shapes.radar(st, p, uid, kind)).collect(Collectors.toList());
    }

    /** An opinion with its teacher; a private one shows its content only to who bought it. */
    static Map<String, Object> opinion(Store st, JsonObject o, String uid) {
        Map<String, Object> m = Store.asMap(o);
        if (n(o, "is_private") == 1 && !st.hasBought(uid, n(o, "productId"))) {
            m.put("content", "订阅后可见");
        }
        // the app reads the flag as the text "true"
        m.put("is_private", n(o, "is_private") == 1);
        JsonObject t = Shapes.teacher(st, n(o, "consultant_id"));
        m.put("consultant_name", s(t, "name"));
        m.put("consultant", s(t, "name"));
        m.put("consultant_head_image_url", s(t, "portrait"));
        return m;
    }

    static Map<String, Object> product(Store st, JsonObject p, String uid) {
        double last = Store.objs(p, "articles").stream().mapToLong(a -> n(a, "addTime")).max().orElse(0);
        return map("productId", n(p, "productId"), "priceId", n(p, "priceId"), "teacherId", n(p, "teacherId"), "productName", s(p, "productName"),
                "imgUrl", s(p, "imgUrl"), "productPrice", n(p, "productPrice"), "is_haveBuy", st.hasBought(uid, n(p, "productId")), "lastArticleTime", last);
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }
}

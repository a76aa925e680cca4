/*
 * Stand-in for the main API (api.cd.example): articles, favourites, likes, banners, teachers, profiles,
 * courses and lessons, system messages, unread counts (of what is newer than the lists served), chief teacher
 * and JPush tags, favourite rooms.
 * Envelope {status (0 = ok), error, serverTime, <keys>}.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static standin.Store.map;
import static standin.Store.n;
import static standin.Store.s;

class MainApi extends Routes {
    static final int PAGE = 10;
    /** The lesson lists' page: the app takes a page shorter than 20 as the last one. */
    static final int LESSONS = 20;

    MainApi(Store st) {
        super(st);
        on("/cq/financearticle/home/#/#/#", r -> {
            long max = r.gl(1), min = r.gl(2);
            String uid = st.userId(r);
            // signed in and following someone: the followed teachers' articles; else the home (all) articles
            Set<Long> mine = uid == null ? Set.of() : st.follows.get(uid);
            int home = r.i("ishome", 0) == 1 || mine.isEmpty() ? 1 : 0;
            java.util.function.Predicate<JsonObject> shown = a -> home == 1 || mine.contains(n(a, "userID"));
            List<JsonObject> page = st.query("articles", a -> (max <= 0 || n(a, "id") < max) && n(a, "id") > min
                    && shown.test(a), "id", false, 0, (int) r.gl(3));
            // new: newer than minid, else than the first pages this client was served (signed out: its device id)
            String client = uid != null ? uid : "device:" + r.header("deviceid");
            long seen = min > 0 ? min : st.mark(client, "articles");
            long newer = seen <= 0 ? 0 : st.list("articles").stream().filter(a -> n(a, "id") > seen && shown.test(a)).count();
            if (max <= 0) {
                st.served(client, "articles", page, "id");
            }
            return ok("ishome", home, "newcount", newer, "articles", Shapes.all(page, a -> Shapes.article(st, a, uid)));
        });
        on("/cq/financearticle/collection", r -> {
            String uid = st.userId(r);
            long id = r.l("articleid", 0);
            if (uid == null) {
                return fail(-1, "请先登录");
            }
            if (st.find("articles", "id", id) == null) {
                return fail(1, "文章已不存在");
            }
            Map<Long, Long> fav = st.favourites.get(uid);
            if (r.i("coltype", 1) > 0) {
                fav.put(id, System.currentTimeMillis());
            } else {
                fav.remove(id);
            }
            return ok();
        });
        on("/cq/financearticle/agree", r -> {
            JsonObject a = st.find("articles", "id", r.l("articleid", 0));
            if (a == null) {
                return fail(1, "文章已不存在");
            }
            // one like a device: a second like, or taking back one not given, changes nothing
            Set<String> devices = st.agreed.computeIfAbsent(n(a, "id"), k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            String device = r.p("deviceid", "");
            if (r.i("agreetype", 1) > 0 ? devices.add(device) : devices.remove(device)) {
                synchronized (a) {
                    a.addProperty("agreeCount", Math.max(0, n(a, "agreeCount") + Integer.signum(r.i("agreetype", 1))));
                }
            }
            return ok("agreeCount", n(a, "agreeCount"));
        });
        on("/cq/financearticle/collectionarticles/#/#", r -> {
            String uid = st.userId(r);
            if (uid == null) {
                return fail(-1, "请先登录");
            }
            long last = r.gl(1);
            List<Map<String, Object>> list = st.favourites.get(uid).entrySet().stream()
                    .filter(e -> last <= 0 || e.getValue() < last).sorted(Map.Entry.<Long, Long>comparingByValue().reversed())
                    .map(e -> st.find("articles", "id", e.getKey())).filter(a -> a != null).limit(r.gl(2))
                    .map(a -> Shapes.article(st, a, uid)).collect(Collectors.toList());
            return ok("articles", list);
        });
        on("/cq/financearticle/#", r -> {
            JsonObject a = st.find("articles", "id", r.g(1));
            // 2: deleted (the detail screen's code)
            return a == null ? fail(2, "文章已删除") : ok("articles", List.of(Shapes.article(st, a, st.userId(r))));
        });
        on("/cq/financearticle/#/#/#/#", r -> {
            long tid = r.gl(1), max = r.gl(2), min = r.gl(3);
            JsonObject t = Shapes.teacher(st, tid);
            if (t == null) {
                return fail(1, "老师不存在");
            }
            String uid = st.userId(r);
            List<JsonObject> page = st.query("articles", a -> n(a, "userID") == tid && (max <= 0 || n(a, "id") < max) && n(a, "id") > min,
                    "id", false, 0, (int) r.gl(4));
            return ok("financearticles", Shapes.all(page, a -> Shapes.article(st, a, uid)), "teachersimpleinfo", Shapes.teacher(st, t, uid, tid));
        });
        on("/cq/disimage/getPicsByCount/#", r -> ok("pics", st.query("banners", b -> true, "id", true, 0, (int) r.gl(1))));
        on("/cq/systemmsg/#/#", r -> {
            long max = r.gl(1);
            String app = r.p("appid", "1091").replace("YOUR_APP_ID", "1091");
            List<JsonObject> list = st.query("systemMessages", m -> s(m, "appId").equals(app) && (max <= 0 || n(m, "_id") < max), "_id", false, 0, (int) r.gl(2));
            st.served(st.userId(r), "systemMessages", list, "_id");
            return ok("systemmsgs", list);
        });
        on("/unread/getcount/user", r -> {
            String uid = st.userId(r);
            if (uid == null) {
                return fail(-1, "请先登录");
            }
            Set<Long> mine = st.follows.get(uid);
            // only what is newer than the lists this user was served
            return ok("unRead", map("articleCount", st.list("articles").stream().filter(a -> mine.contains(n(a, "userID")) && n(a, "id") > st.mark(uid, "articles")).count(),
                    "systemCount", st.list("systemMessages").stream().filter(m -> n(m, "appId") == 1091 && n(m, "_id") > st.mark(uid, "systemMessages")).count(),
                    "chatCommentCount", st.list("liveMessages").stream().filter(m -> s(m, "ReplyUserID").equals(uid) && n(m, "_id") > st.mark(uid, "liveMessages")).count(),
                    "articleCommentCount", st.list("comments").stream().filter(c -> s(c, "parentuserid").equals(uid) && n(c, "id") > st.mark(uid, "comments")).count()));
        });
        on("/teacher/all/#/#", r -> {
            String uid = st.userId(r);
            if (uid == null) {
                return fail(-1, "请先登录");
            }
            long max = r.gl(1);
            List<Long> ids = new ArrayList<>(st.follows.get(uid));
            Long[] chief = st.chief.get(uid);
            if (chief != null && ids.remove(chief[0])) {
                ids.add(chief[0]); // the chief comes first (the list is read from its end)
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int k = ids.size() - 1; k >= 0 && list.size() < r.gl(2); k--) {
                if (max <= 0 || k + 1 < max) {
                    list.add(Shapes.teacher(st, Shapes.teacher(st, ids.get(k)), uid, k + 1));
                }
            }
            return ok("teachersimpleinfos", list);
        });
        on("/teacher/*/1", r -> {
            JsonObject t = Shapes.teacher(st, Long.parseLong(r.g(1)));
            if (t == null) {
                return fail(1, "老师不存在");
            }
            String uid = st.userId(r);
            long tid = n(t, "teacherId");
            Long[] chief = uid == null ? null : st.chief.get(uid);
            List<JsonObject> arts = st.query("articles", a -> n(a, "userID") == tid, "postTimeStamp", false, 0, 3);
            return ok("teacherInfo", map("_id", s(t, "teacherId"), "teacherName", s(t, "name"), "teacher_head_image_path", s(t, "portrait"),
                    "teacherCompany", s(t, "company"), "teacherIntro", s(t, "intro"), "isTraining", n(t, "isTraining"), "isAdviser", n(t, "isAdviser"),
                    "isMaster", chief != null && chief[0] == tid ? 1 : 0, "is_focus_on", st.follows(uid, tid), "fansCount", String.valueOf(st.fans(t)),
                    "articleCount", String.valueOf(st.list("articles").stream().filter(a -> n(a, "userID") == tid).count()),
                    "classCount", String.valueOf(st.list("lessons").stream().filter(c -> n(c, "teacherId") == tid).count()),
                    "privateViewCount", s(t, "privateViewCount"),
                    "viewCount", String.valueOf(st.list("opinions").stream().filter(o -> n(o, "consultant_id") == tid && n(o, "is_private") == 0).count()),
                    "firstTeacherCount", String.valueOf(st.chief.values().stream().filter(c -> c[0] == tid).count()),
                    "aplanCount", String.valueOf(st.list("radars").stream().filter(p -> n(p, "teacher_id") == tid).count()),
                    "lastPic", arts.stream().flatMap(a -> java.util.stream.StreamSupport.stream(Store.arr(a, "picLists").spliterator(), false))
                            .map(e -> e.getAsString()).collect(Collectors.toList()),
                    "lastUpdateTime", arts.isEmpty() ? 0 : n(arts.get(0), "postTimeStamp"),
                    "chatInfo", st.list("rooms").stream().filter(o -> n(o, "teacherId") == tid).map(o -> Shapes.room(st, o, uid)).collect(Collectors.toList())));
        });
        on("/class/teacherClass/android/#/#/#/#", r -> {
            long tid = r.gl(1);
            int start = (int) Math.max(0, r.gl(4));
            String uid = st.userId(r);
            List<Map<String, Object>> demand = lessons(st, c -> n(c, "teacherId") == tid && n(c, "classType") == 2, "classBeginTime", false, start, uid);
            return ok("moreDemand", demand.size() > PAGE ? 1 : 0, "startIndex", String.valueOf(start + Math.min(PAGE, demand.size())),
                    "demandlist", demand.subList(0, Math.min(PAGE, demand.size())),
                    "webcastlist", lessons(st, c -> n(c, "teacherId") == tid && n(c, "classType") == 1, "classBeginTime", false, 0, uid),
                    "openlist", lessons(st, c -> n(c, "teacherId") == tid && n(c, "isOpenClass") == 1, "classBeginTime", false, 0, uid),
                    "salelist", st.list("packages").stream().filter(g -> n(g, "teacherId") == tid).map(g -> map(
                            "groupinfo", map("groupId", s(g, "groupId"), "groupName", s(g, "groupName"), "price", s(g, "price"), "jieSheng", s(g, "jieSheng"),
                                    "buyCount", String.valueOf(st.bought.values().stream().filter(b -> b.containsKey(n(g, "productId"))).count())),
                            "classInfoList", lessons(st, c -> Store.longs(g, "classIds").contains(n(c, "classId")), "classId", true, 0, uid)))
                            .collect(Collectors.toList()));
        });
        on("/search/getOnDemand/android/*/#/#", r -> {
            String sort = r.g(1);
            String key = "popular".equals(sort) ? "likeNum" : "classBeginTime";
            // 人气 counts pages from 1, 最新 and 限免 from 0
            long page = "popular".equals(sort) ? r.gl(2) - 1 : r.gl(2);
            return ok("searchBeanlist", lessons(st, c -> n(c, "classType") == 2 && (!"free".equals(sort) || n(c, "price") == 0), key, false,
                    (int) Math.max(0, page) * LESSONS, st.userId(r)).stream().limit(LESSONS).collect(Collectors.toList()));
        });
        on("/search/getOnLive/android/#/#/*", r -> {
            long from = day(r.g(3));
            return ok("searchBeanlist", lessons(st, c -> n(c, "classType") == 1 && n(c, "classBeginTime") >= from
                            && n(c, "classBeginTime") < from + 86400000L, "classBeginTime", true,
                    (int) (Math.max(1, r.gl(1)) - 1) * LESSONS, st.userId(r)).stream().limit(LESSONS).collect(Collectors.toList()));
        });
        on("/curriculums/my/android/#", r -> {
            String uid = st.userId(r);
            if (uid == null) {
                return fail(-1, "请先登录");
            }
            long tag = r.gl(1);
            return ok("studentClasslist", lessons(st, c -> st.hasBought(uid, n(c, "productId")), "classId", false, 0, uid).stream()
                    .filter(m -> tag <= 0 || (long) m.get("buyUpdateTime") < tag)
                    .sorted(Comparator.comparingLong(m -> -(long) m.get("buyUpdateTime"))).limit(LESSONS).collect(Collectors.toList()));
        });
        on("/sale/android/*", r -> {
            JsonObject g = st.find("packages", "groupId", r.g(1));
            if (g == null) {
                return fail(0, "套餐不存在");
            }
            return map("status", 1, "error", "", "serverTime", System.currentTimeMillis(), "packagelist",
                    List.of(map("groupinfo", Store.asMap(g), "classInfoList",
                            lessons(st, c -> Store.longs(g, "classIds").contains(n(c, "classId")), "classId", true, 0, st.userId(r)))));
        });
        on("/tag/*", r -> tags(st, r.g(1)));
        on("/chiefmaster/set/#/#", r -> {
            String uid = st.userId(r);
            if (uid == null) {
                return fail(-1, "请先登录");
            }
            long tid = r.gl(1);
            if (r.gl(2) == 1) {
                st.chief.put(uid, new Long[]{tid, System.currentTimeMillis()});
                st.follows.get(uid).add(tid);
            } else {
                st.chief.remove(uid);
                if (r.gl(2) < 0) {
                    st.follows.get(uid).remove(tid); // -1: unfollow, and so no chief
                }
            }
            return tags(st, uid);
        });
        on("/user/attention/cancel/#/1", r -> {
            String uid = st.userId(r);
            if (uid == null) {
                return fail(-1, "请先登录");
            }
            st.follows.get(uid).remove(r.gl(1));
            Long[] c = st.chief.get(uid);
            if (c != null && c[0] == r.gl(1)) {
                st.chief.remove(uid);
            }
            return tags(st, uid);
        });
        on("/chiefmaster/only/*", r -> {
            String uid = r.p("userID", r.g(1));
            Long[] c = st.chief.get(uid);
            return ok("info", map("masterID", c == null ? "0" : String.valueOf(c[0]), "userID", uid,
                    "setTimeStamp", c == null ? "" : String.valueOf(c[1]), "setType", c == null ? "0" : "1",
                    "masterName", c == null ? "" : s(Shapes.teacher(st, c[0]), "name")));
        });
        on("/room/collection/my/#/#", r -> {
            String uid = st.userId(r);
            if (uid == null) {
                return fail(-1, "请先登录");
            }
            long last = r.gl(1);
            List<Map<String, Object>> rooms = st.list("rooms").stream().map(o -> Shapes.room(st, o, uid))
                    .filter(m -> ((Number) m.get("collectionTime")).longValue() > 0 && (last <= 0 || ((Number) m.get("collectionTime")).longValue() < last))
                    .sorted(Comparator.comparingLong(m -> -((Number) m.get("collectionTime")).longValue())).limit(r.gl(2)).collect(Collectors.toList());
            return ok("Obj", rooms);
        });
    }

    static List<Map<String, Object>> lessons(Store st, java.util.function.Predicate<JsonObject> f, String key, boolean asc, int skip, String uid) {
        return st.query("lessons", f, key, asc, skip, 1000).stream().map(c -> {
            Map<String, Object> m = Store.asMap(c);
            JsonObject t = Shapes.teacher(st, n(c, "teacherId"));
            m.put("toUserId", n(t, "teacherId"));
            m.put("toUserName", s(t, "name"));
            m.put("truePrice", n(c, "price"));
            m.put("orderNum", String.valueOf(n(c, "orderNum")));
            m.put("classId", n(c, "classId"));
            m.put("buyUpdateTime", uid == null ? 0 : st.bought.getOrDefault(uid, Map.of()).getOrDefault(n(c, "productId"), 0L));
            m.put("endTime", n(c, "classEndTime"));
            m.put("isBuy", st.hasBought(uid, n(c, "productId")) ? 1 : 0);
            m.put("classTeacheringDesc", s(c, "classDateDesc"));
            return m;
        }).collect(Collectors.toList());
    }

    /** yyyy-MM-dd, yyyyMMdd or ms; the start of that day in ms (GMT+8). */
    static long day(String v) {
        String d = v.replaceAll("[^0-9]", "");
        if (d.length() == 8) {
            return java.time.LocalDate.parse(d, java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                    .atStartOfDay(java.time.ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
        }
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    static Map<String, Object> tags(Store st, String uid) {
        return ok("tags", st.follows.getOrDefault(uid, Set.of()).stream().map(t -> "caidao_" + t).collect(Collectors.toList()));
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("status", 0, "error", "", "serverTime", System.currentTimeMillis());
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> fail(int status, String error) {
        return map("status", status, "error", error, "serverTime", System.currentTimeMillis());
    }
}

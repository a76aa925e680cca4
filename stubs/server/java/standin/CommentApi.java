/*
 * Stand-in for the comment server (comment.zq.example): an article's comments, comments at me, counts,
 * post, delete and report. Envelope {status (1 = ok; 0 failed or gone, 4 forbidden words, 7 no such
 * article), revdata}.
 */
package standin;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.Store.map;
import static standin.Store.n;
import static standin.Store.s;

/**
 * Keeps comments in the Store and answers in the {status, revdata} envelope made by answer.
 * Comments are paged by posttime per article, or, for comments at the caller, by id below
 * maxcommentid with the parent comment and the article attached. PostComment URL-decodes the text
 * and rejects it when signed out, for an unknown article, when blank or when it holds any entry of
 * the words file. It then stores the comment with the next id under the Store's lock. Delete
 * succeeds only for the author's own comment.
 */
class CommentApi extends Routes {
    CommentApi(Store st) {
        super(st);
        on("/Comment/GetComment.do", r -> {
            long id = r.l("articleid", 0);
            int size = r.i("pagesize", 10);
            List<JsonObject> page = st.query("comments", c -> n(c, "articleid") == id, "posttime", false, (Math.max(1, r.i("pagenum", 1)) - 1) * size, size);
            return answer(1, map("articledata", page, "commentcount", st.list("comments").stream().filter(c -> n(c, "articleid") == id).count()));
        });
        on("/Comment/GetCommentAt.do", r -> {
            String uid = st.userId(r);
            if (uid == null) {
                return answer(0, map("msg", "请先登录"));
            }
            long max = r.l("maxcommentid", 0);
            List<JsonObject> list = st.query("comments", c -> s(c, "parentuserid").equals(uid) && (max <= 0 || n(c, "id") < max),
                    "id", false, 0, r.i("pagesize", 10));
            st.served(uid, "comments", list, "id");
            return answer(1, map("data", list.stream().map(c -> {
                JsonObject mine = st.find("comments", "id", n(c, "parentid"));
                JsonObject a = st.find("articles", "id", n(c, "articleid"));
                return map("atcomment", c, "mycomment", mine, "articleinfo", map("articleid", n(a, "id"), "articletitle", s(a, "brief"),
                        "articleuserid", n(a, "userID"), "photo", s(Shapes.teacher(st, n(a, "userID")), "portrait")));
            }).collect(Collectors.toList())));
        });
        on("/Comment/GetArticlesCommentCount.do", r -> answer(1, Arrays.stream(r.p("content", "").split(",")).filter(x -> !x.isEmpty())
                .map(x -> map("id", Long.parseLong(x.trim()), "count", st.list("comments").stream().filter(c -> s(c, "articleid").equals(x.trim())).count()))
                .collect(Collectors.toList())));
        on("/Comment/PostComment.do", r -> {
            JsonObject u = st.user(r);
            JsonObject a = st.find("articles", "id", r.l("articleid", 0));
            // the app encodes comment and title once more before the form does
            String text = URLDecoder.decode(r.p("comment", ""), StandardCharsets.UTF_8);
            if (u == null) {
                return answer(0, map("msg", "请先登录"));
            }
            if (a == null) {
                return answer(7, map("msg", "文章不存在"));
            }
            if (text.trim().isEmpty()) {
                return answer(0, map("msg", "评论内容不能为空"));
            }
            for (var w : st.file("words").getAsJsonArray()) {
                if (text.contains(w.getAsString())) {
                    return answer(4, map("msg", "评论含有敏感词"));
                }
            }
            JsonObject parent = st.find("comments", "id", r.l("parentid", 0));
            JsonObject c = new JsonObject();
            synchronized (st) {
                c.addProperty("id", st.nextId("comments", "id"));
                c.addProperty("articleid", n(a, "id"));
                c.addProperty("userid", n(u, "userId"));
                c.addProperty("username", s(u, "nickName"));
                c.addProperty("logo", s(u, "photo"));
                c.addProperty("content", text);
                c.addProperty("posttime", System.currentTimeMillis());
                c.addProperty("parentid", parent == null ? 0 : n(parent, "id"));
                c.addProperty("parentuserid", parent == null ? 0 : n(parent, "userid"));
                c.addProperty("parentusername", parent == null ? "" : s(parent, "username"));
                st.add("comments", c);
            }
            return answer(1, map("data", c, "msg", "评论成功"));
        });
        on("/Comment/deletecomment.do", r -> {
            JsonObject c = st.find("comments", "id", r.l("commentid", 0));
            String uid = st.userId(r);
            return answer(c != null && s(c, "userid").equals(uid) && st.remove("comments", c) ? 1 : 0, null);
        });
        on("/ReportMessage/addReportMessage.do", r -> {
            JsonObject c = st.find("comments", "id", r.l("commentId", 0));
            if (c == null) {
                return answer(0, null);
            }
            JsonObject report = new JsonObject();
            for (String k : new String[]{"commentId", "userId", "reportType", "reportMessage"}) {
                report.addProperty(k, r.p(k, ""));
            }
            synchronized (st.reports) {
                st.reports.add(report);
            }
            return answer(1, null);
        });
    }

    static Map<String, Object> answer(int status, Object revdata) {
        return map("status", status, "revdata", revdata);
    }
}

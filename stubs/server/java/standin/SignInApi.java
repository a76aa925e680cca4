/*
 * Sign-in stand-in (https://reg.example/app/..., http://reg.tool.example/wapreg/...): users and passwords
 * come from the seed data. A right password returns the user with its token and sets the cookies the
 * app keeps (SnapCookie, LoginStateCookie, userToken, for .example); every host knows the user by userToken.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Map;

import static standin.Store.map;
import static standin.Store.s;

class SignInApi extends Routes {
    static final String WRONG = "用户名或密码错误";

    SignInApi(Store st) {
        super(st);
        on("/app/login.aspx", r -> {
            JsonObject u = st.find("users", "userName", r.p("username", ""));
            if (u == null || !s(u, "password").equals(r.p("password", ""))) {
                return map("status", 1, "msg", WRONG);
            }
            return map("status", 0, "msg", "登录成功", "user", signIn(st, r, u));
        });
        on("/app/openid.aspx", r -> {
            // binduser: {"platform":..,"openid":..} of the third-party sign-in
            JsonObject bind = new com.google.gson.JsonParser().parse(r.p("binduser", "{}")).getAsJsonObject();
            String openid = s(bind, "openid");
            JsonObject u = st.list("users").stream().filter(x -> !openid.isEmpty() && Store.arr(x, "openids").toString().contains("\"" + openid + "\""))
                    .findFirst().orElse(null);
            return u == null ? MainApi.fail(1, "该帐号尚未绑定") : MainApi.ok("user", signIn(st, r, u));
        });
        on("/wapreg/checklogin.aspx", r -> {
            JsonObject u = st.user(r);
            Map<String, Object> a = u == null ? map("state", "0", "token", "", "snapCookie", "", "stateCookie", "")
                    : map("state", "1", "token", r.cookie("userToken"), "snapCookie", r.cookie("SnapCookie"), "stateCookie", r.cookie("LoginStateCookie"),
                    "userId", s(u, "userId"));
            return StandInServer.GSON.toJson(a);
        });
    }

    static Map<String, Object> signIn(Store st, StandInServer.Req r, JsonObject u) {
        String token = Store.token(u);
        String snap = "snap" + token.substring(0, 8), state = "1";
        // for every service host, as the app's cookie store matches them by domain
        r.setCookie("SnapCookie=" + snap + "; Domain=.example; Path=/");
        r.setCookie("LoginStateCookie=" + state + "; Domain=.example; Path=/");
        r.setCookie("userToken=" + token + "; Domain=.example; Path=/");
        return map("userId", s(u, "userId"), "userName", s(u, "userName"), "nickName", s(u, "nickName"), "photo", s(u, "photo"),
                "token", token, "snapCookie", snap, "stateCookie", state, "state", state);
    }
}

/*
 * Stand-in for the upgrade server (appversion.example): the setting (newest version and a hot-fix entry),
 * the hot-fix patch file it names, and the config (polling interval, voice host).
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class UpgradeApi extends Routes {
    UpgradeApi(Store st) {
        super(st);
        on("/upgrade/setting", r -> {
            JsonObject u = st.file("upgrade").getAsJsonObject();
            return MainApi.ok("appInfo", u.get("appInfo"), "hotfix", u.get("hotfix"));
        });
        on("/upgrade/config", r -> MainApi.ok("appConfig", st.file("upgrade").getAsJsonObject().get("appConfig")));
        on("/upgrade/patch/*", r -> {
            JsonObject patches = st.file("upgrade").getAsJsonObject().getAsJsonObject("patches");
            return patches.has(r.g(1)) ? new StandInServer.Reply(200, patches.get(r.g(1)).getAsString().getBytes(StandardCharsets.UTF_8))
                    .header("Content-Type", "application/octet-stream") : null;
        });
    }
}

/*
 * Base of the stand-in server's per-host handlers: path patterns, each with the code that answers it.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class Routes implements StandInServer.Handler {
    interface Fn {
        Object run(StandInServer.Req r) throws Exception;
    }

    private final List<Pattern> patterns = new ArrayList<>();
    private final List<Fn> fns = new ArrayList<>();
    final Store store;

    Routes(Store store) {
        this.store = store;
    }

    /** A path pattern (a regex; "#" stands for a signed number group, "*" for a word group). */
    void on(String path, Fn fn) {
        patterns.add(Pattern.compile(path.replace("#", "(-?\\d+)").replace("*", "([^/]*)"), Pattern.CASE_INSENSITIVE));
        fns.add(fn);
    }

    @Override
    public Object handle(StandInServer.Req r) throws Exception {
        for (int k = 0; k < patterns.size(); k++) {
            Matcher m = patterns.get(k).matcher(r.path);
            if (m.matches()) {
                r.groups = new String[m.groupCount() + 1];
                for (int g = 0; g <= m.groupCount(); g++) {
                    r.groups[g] = m.group(g);
                }
                return fns.get(k).run(r);
            }
        }
        return null;
    }
}

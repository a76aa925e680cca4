package standin;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the stand-in server (stubs/server) for a test and points the JVM at it: http and https proxies
 * (the app keeps its *.example hosts) and the trust store holding the server's certificate (target/stand-in,
 * made by the build); clears them afterwards. The program's start uses it the same way.
 */
public class StandInRule extends ExternalResource {
    public StandInServer server;
    private final Map<String, String> saved = new LinkedHashMap<>();

    @Override
    protected void before() throws Exception {
        File base = new File(System.getProperty("basedir", "."));
        server = new StandInServer(new File(base, "stubs/server/data")).start(new File(base, "target/stand-in/server.p12"));
        set("http.proxyHost", "127.0.0.1");
        set("http.proxyPort", String.valueOf(server.httpPort()));
        set("https.proxyHost", "127.0.0.1");
        set("https.proxyPort", String.valueOf(server.tunnelPort()));
        set("javax.net.ssl.trustStore", new File(base, "target/stand-in/trust.p12").getAbsolutePath());
        set("javax.net.ssl.trustStorePassword", StandInServer.PASSWORD);
        set("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Override
    protected void after() {
        saved.forEach((k, v) -> {
            if (v == null) {
                System.clearProperty(k);
            } else {
                System.setProperty(k, v);
            }
        });
        saved.clear();
        server.stop();
    }

    private void set(String key, String value) {
        saved.putIfAbsent(key, System.getProperty(key));
        System.setProperty(key, value);
    }
}

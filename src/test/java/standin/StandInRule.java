package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server (stubs/server) for a test and points the JVM at it: http and https proxies
 * (the app keeps its *.example hosts) and the trust store holding the server's certificate (target/stand-in,
 * made by the build); clears them afterwards. The program's start uses it the same way. For tests: a
 * callback that keeps its answer, and a wait on the main looper for it.
 */
public class StandInRule extends ExternalResource {
    public StandInServer server;
    private final Map<String, String> saved = new LinkedHashMap<>();
    private volatile Object answer;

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
        forgetSslFactory();
    }

    /**
     * OkHttp 2 makes its default SSL socket factory (and so the trust store it reads) on its first call, any
     * call, and keeps it: forgotten here, the next call makes it again under the properties now set.
     */
    private static void forgetSslFactory() {
        try {
            java.lang.reflect.Field f = com.squareup.okhttp.OkHttpClient.class.getDeclaredField("defaultSslSocketFactory");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        forgetSslFactory();
        server.stop();
    }

    private void set(String key, String value) {
        saved.putIfAbsent(key, System.getProperty(key));
        System.setProperty(key, value);
    }

    /** A callback of the type given (ResultCallback or a typed alias) that keeps the result or failure it gets. */
    @SuppressWarnings("unchecked")
    public <C> C callback(Class<C> type) {
        answer = null;
        return (C) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (args != null && args.length == 1) {
                answer = args[0] == null ? new Object() : args[0];
            }
            return null;
        });
    }

    /** Runs the main looper until the last callback has been called (30 s at most), and gives what it got. */
    @SuppressWarnings("unchecked")
    public <T> T answer() {
        waitFor(() -> answer != null);
        return (T) answer;
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // the server's, OkHttp's and Picasso's threads get their turn
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

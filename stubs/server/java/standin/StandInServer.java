/*
 * Stand-in for the app's servers (every *.example host the app calls): one plain-Java HTTP server on
 * 127.0.0.1, run in the test JVM and reached through the JVM proxy properties http(s).proxyHost/Port, so
 * the app's code and host names stay as they are. https hosts (sign-in) come through a CONNECT tunnel to
 * an HttpsServer holding the certificate the build makes (target/stand-in). Each host has one handler;
 * answers are computed from the request and the seed data in stubs/server/data (see Store).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    public static final String PASSWORD = "stand-in";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Market market;
    private final Map<String, Handler> hosts = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    /** One service host: answers a request, or returns null when no path matches (404). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public StandInServer(File dataDir) throws IOException {
        store = new Store(dataDir);
        market = new Market(store);
        hosts.put("api.cd.example", new MainApi(store));
        hosts.put("api.chat.example", new ChatApi(store));
        hosts.put("comment.zq.example", new CommentApi(store));
        hosts.put("follow.zq.example", new FollowApi(store));
        hosts.put("japi.tg.example", new AdviserApi(store));
        hosts.put("appapi.tg.example", new RadarApi(store));
        SignInApi signIn = new SignInApi(store);
        hosts.put("reg.example", signIn);
        hosts.put("reg.tool.example", signIn);
        hosts.put("appversion.example", new UpgradeApi(store));
        hosts.put("quotes-api.example", new QuotesApi(market));
        hosts.put("index-api.example", new IndexApi(store, market));
        hosts.put("mystock-api.example", new MyStockApi(store));
        DownloadApi downloads = new DownloadApi(store, market);
        for (String h : new String[]{"dividend-api.example", "data.example", "downloads.example", "commlist.example"}) {
            hosts.put(h, downloads);
        }
        hosts.put(AnalyticsApi.HOST, new AnalyticsApi(store));
        hosts.put("img.cd.example", new ImageApi(store));
    }

    /** Starts http on a free port, and https behind a CONNECT tunnel when a key store is given. */
    public StandInServer start(File keyStore) throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        if (keyStore != null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(lo, 0), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::serve);
            https.setExecutor(pool);
            https.start();
            tunnel = new ServerSocket(0, 50, lo);
            pool.execute(this::acceptTunnels);
        }
        return this;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
            try {
                tunnel.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    /** Billing stand-in: every product is unpaid until a test grants it with this call. */
    public void grantPurchase(String userId, long productId) {
        store.grant(userId, productId);
    }

    /** Market stand-in: the stock is suspended from today on, in its quotes and in the stop list downloaded. */
    public void suspend(long stockId) {
        market.suspend(stockId);
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                pool.execute(() -> connect(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers CONNECT with 200 and pipes both ways to the HttpsServer, whatever host was asked. */
    private void connect(Socket client) {
        try (Socket c = client; Socket s = new Socket("127.0.0.1", https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            int last = 0;
            for (int b; last != 0x0d0a0d0a && (b = in.read()) >= 0; ) {
                last = (last << 8) | b;
            }
            if (last != 0x0d0a0d0a) {
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            pool.execute(() -> pipe(s, c));
            pipe(c, s);
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, store);
            Handler h = hosts.get(r.host);
            Object answer = h == null ? null : h.handle(r);
            Reply reply = answer == null ? new Reply(404, new byte[0])
                    : answer instanceof Reply ? (Reply) answer
                    : new Reply(200, (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8));
            reply.headers.putIfAbsent("Content-Type", "application/json; charset=utf-8");
            // one exchange per connection: reused kept-alive connections now and then left a call unanswered
            reply.headers.put("Connection", "close");
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            r.setCookies.forEach(c -> ex.getResponseHeaders().add("Set-Cookie", c));
            boolean empty = reply.body.length == 0 || reply.code == 304;
            ex.sendResponseHeaders(reply.code, empty ? -1 : reply.body.length);
            if (!empty) {
                ex.getResponseBody().write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** An answer with its own code, headers and bytes (downloads, 304, empty 200). */
    public static class Reply {
        final int code;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }

        Reply header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    /** A request: host, path, query and form parameters, cookies, and the signed-in user they name. */
    public static class Req {
        public final String method, host, path;
        public final Map<String, String> params = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final java.util.List<String> setCookies = new java.util.ArrayList<>();
        final HttpExchange ex;
        public final byte[] body;
        String[] groups = new String[0];

        Req(HttpExchange ex, Store store) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestURI().getHost();
            if (h == null) {
                h = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            }
            host = h.toLowerCase();
            path = ex.getRequestURI().getRawPath();
            // the client may append "?.." to a URL that already holds a query: take both
            parse(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            body = buf.toByteArray();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            for (String line : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
                for (String c : line.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        // RFC 2965 cookies (java.net.HttpCookie's default) come quoted
                        cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim().replaceAll("^\"|\"$", ""));
                    }
                }
            }
        }

        private void parse(String q) {
            if (q == null) {
                return;
            }
            for (String pair : q.split("[&?]")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        public String p(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public long l(String name, long def) {
            try {
                return (long) Double.parseDouble(p(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int i(String name, int def) {
            return (int) l(name, def);
        }

        /** The n-th group of the path pattern that matched. */
        public String g(int n) {
            return groups[n];
        }

        public long gl(int n) {
            return Long.parseLong(groups[n]);
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String cookie(String name) {
            return cookies.get(name);
        }

        void setCookie(String c) {
            setCookies.add(c);
        }
    }
}

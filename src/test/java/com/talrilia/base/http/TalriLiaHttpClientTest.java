/*
 * Drives TalriLiaHttpClient.callRequest against a local HttpServer reached through the JVM's HTTP
 * proxy settings, so the *.example hosts never need DNS. handle serves fixed answers by path,
 * records the incoming Cookie header and answers 500 for any other path; call sends one request
 * and spins the main looper until a callback fills result. Each callback also records whether it
 * ran on the main looper, and tests assert on what result holds: a parsed object, the raw body
 * string, or an InternalException.
 */
package com.talrilia.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.caidao.hangqing.parser.IndexFormulaParser;
import com.talrilia.training.bean.LiveMessage;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Requests go through TalriLiaHttpClient as the app sends them, to a local server reached via the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalriLiaHttpClientTest {
    private HttpServer server;
    /**
     * These fields are written by the server thread or the callbacks and read by the test thread,
     * hence volatile.
     */
    private volatile String receivedCookie;
    private volatile Object result;
    private volatile boolean onMainLooper;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The singleton keeps the Application of the test that created it; start each test with a fresh one.
        Field instance = TalriLiaHttpClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        TalriLiaHttpClient.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        receivedCookie = exchange.getRequestHeaders().getFirst("Cookie");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body;
        int code = 200;
        if (path.equals("/message")) {
            // The raw query string is echoed into MessageInfo so the test sees what was sent, e.g.
            // "room=12".
            body = "{\"_id\":7,\"UserName\":\"张三\",\"MessageInfo\":\"" + query + "\"}";
        } else if (path.equals("/formula/5")) {
            body = "MA5:MA(CLOSE,5);";
        } else {
            code = 500;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // An empty body is announced with -1, so writing zero bytes afterwards sends nothing.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private void call(String url, com.talrilia.base.parser.IParser parser, boolean withQuery) {
        // Clearing result first keeps a value left from an earlier call from ending the wait
        // early.
        result = null;
        NetRequest.Builder builder = new NetRequest.Builder().uri(URI.create(url)).method("GET");
        if (withQuery) {
            // On a GET the pairs are expected to go out as the query string, which the /message
            // handler echoes back.
            builder.nameValuePairs(Collections.singletonList(new BasicNameValuePair("room", "12")));
        }
        TalriLiaHttpClient.getInstance().callRequest(builder.build(), parser, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                onMainLooper = Looper.myLooper() == Looper.getMainLooper();
                result = data;
            }

            @Override
            public void onFailure(BaseException e) {
                onMainLooper = Looper.myLooper() == Looper.getMainLooper();
                result = e;
            }
        });
        // Ten-second deadline; on timeout result stays null and the caller's cast or assertion
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            // Callbacks are posted to the main looper, which does not run on its own here, so it
            // is idled on each spin.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void gsonAndStringParsersAnswerOnMainLooperWithLoginCookie() {
        // The cookie is set for the chat host, so only requests to that host should carry
        // userToken=t1.
        TalriLiaHttpClient.getInstance().setCookie(URI.create("http://api.chat.example"),
                Collections.singletonMap("userToken", "t1"));

        call("http://api.chat.example/message", new GsonParser<LiveMessage>(LiveMessage.class), true);
        LiveMessage message = (LiveMessage) result;
        assertEquals("room=12", message.getMessageInfo());
        assertEquals("张三", message.getUserName());
        assertTrue(onMainLooper);
        assertTrue(receivedCookie.contains("userToken=t1"));

        // IndexFormulaParser hands back the body as a plain string, so result equals the served
        // formula text.
        call("http://index-api.example/formula/5", new IndexFormulaParser(), false);
        assertEquals("MA5:MA(CLOSE,5);", result);
        assertTrue(onMainLooper);
    }

    @Test
    public void httpErrorCarriesStatusAndOfflineFailureIsCodeMinusOne() {
        call("http://api.cd.example/missing", new IndexFormulaParser(), false);
        // A non-2xx answer arrives through onFailure as an InternalException carrying the HTTP
        // status.
        assertEquals(500, ((InternalException) result).getCode());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is set, and with the proxy removed the request cannot connect at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without the proxy the *.example host does not resolve, so the request fails as it would offline.
        System.clearProperty("http.proxyHost");
        call("http://quotes-api.example/a/quotelist", new IndexFormulaParser(), false);
        InternalException offline = (InternalException) result;
        assertEquals(-1, offline.getCode());
        // The offline failure has code -1 and toString gives the "network unavailable" message,
        // still delivered on the main looper.
        assertEquals("网络连接不可用，请检查网络设置", offline.toString());
        assertTrue(onMainLooper);
    }
}

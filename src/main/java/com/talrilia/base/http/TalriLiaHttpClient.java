/*
 * Singleton that turns each NetRequest into an OkHttp call and reports the outcome through a
 * ResultCallback on the main thread. init() must run once before getInstance(); callRequest()
 * posts the request build onto the HTTP_WORK handler thread, which adds the query string and
 * stored cookie, picks a body by method and media type, then enqueues the call. OkHttp's callback
 * threads record the server Date header, parse 200 bodies with the given parser, and route each
 * failure through onHttpFailure, which maps the exception to a BaseException type. serverTime and
 * systemTime are shared between those threads under the DEFAULT_DATE_FORMAT lock.
 */
package com.talrilia.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.talrilia.base.exception.HttpException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.base.parser.IParser;
import com.talrilia.base.parser.IStringParser;
import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * HTTP client 核心类<br>
 * 
 * @note 所有网络请求，需要通过该类处理！！！
 */
public final class TalriLiaHttpClient {
    /**
     * Pattern of the HTTP Date header; the English locale keeps day and month names parseable
     * whatever the device locale. This object is also the lock guarding both formats and the
     * server-time fields.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",
            Locale.ENGLISH);
    /**
     * When set, replaces DEFAULT_DATE_FORMAT for parsing the Date header; while null, the default
     * is used.
     */
    public SimpleDateFormat dateFormat;

    private static final String TAG = "TalriLiaHttpClient";
    private OkHttpClient client;
    private static TalriLiaHttpClient mInstance;

    private Context mContext;
    private PersistentCookieStore mCookieStore;

    private Handler mMainHandler;
    private static HandlerThread mWorkThread;
    private static Handler mWorkHandler;
    /**
     * Zero means no Date header has been parsed yet, which makes getDateTime() return 0.
     */
    private long serverTime;// 服务器时间（毫秒）
    /**
     * Taken from elapsedRealtime(), so the offset in getDateTime() is unaffected by changes to the
     * wall clock.
     */
    private long systemTime;// 记录请求时的系统时间（毫秒）

    /**
     * 初始化
     * 
     * @param context
     *            Application Context
     */
    public static void init(Context context) {
        // Only the first call creates the client; later calls, even with another context, are
        // ignored.
        if (mInstance == null) {
            synchronized (TalriLiaHttpClient.class) {
                if (mInstance == null) {
                    mInstance = new TalriLiaHttpClient(context);
                }
            }
        }
    }

    /**
     * 隐藏的构造方法
     */
    private TalriLiaHttpClient(Context context) {
        // 设置默认参数
        mContext = context;
        mCookieStore = new PersistentCookieStore(mContext);

        client = new OkHttpClient();
        // ACCEPT_ALL lets every response cookie land in mCookieStore, which callRequest later
        // reads to build the Cookie header itself.
        client.setCookieHandler(new CookieManager(mCookieStore, CookiePolicy.ACCEPT_ALL));
        // MainLooper
        mMainHandler = new Handler(Looper.getMainLooper());

        // Work Thread
        mWorkThread = new HandlerThread("HTTP_WORK");
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive.
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * 获取单例调用
     */
    public static TalriLiaHttpClient getInstance() {
        if (mInstance == null) {
            // Callers that skip init() fail here rather than later on a null client.
            throw new NullPointerException("TalriLiaHttpClient not init");
        }
        return mInstance;
    }

    /**
     * 设置cookie
     */
    public void setCookie(URI uri, Map<String, String> cookie) {
        mCookieStore.setCookie(mContext, uri, cookie);
    }

    /**
     * 清空cookie
     */
    public void clearCookie() {
        mCookieStore.clearCookie(mContext);
    }

    /**
     * 判断是否有效cookie
     * 
     * @return
     */
    public boolean hasCookie() {
        return mCookieStore.hasCookie();
    }

    /**
     * 每个请求都是调用方法
     * 
     * @param netRequest
     *            HTTP请求参数
     * @param parser
     *            数据解析类
     * @param callback
     *            请求结果回调
     */
    public void callRequest(final NetRequest netRequest, IParser parser, final ResultCallback callback) {
        // Runs on HTTP_WORK, so URL building and file body setup stay off the caller's thread;
        // callRequest itself returns at once.
        Runnable httpWork = new Runnable() {

            @Override
            public void run() {
                URI httpUrl = urlWrapper(netRequest.getUri(), netRequest.getNameValuePairs());
                // The cookie string is looked up by host, so every path on the same host gets the
                // same cookies.
                String cookie = mCookieStore.getCookie(netRequest.getUri().getHost());
                Request request = null;
                Request.Builder builder = new Request.Builder();
                Headers headers = netRequest.getHeaders();
                // Headers go in first because Request.Builder.headers() replaces all existing
                // headers; adding Cookie afterwards keeps it from being wiped.
                if (null != headers) {
                    builder.headers(headers);
                }
                if (!TextUtils.isEmpty(cookie)) {
                    builder.addHeader("Cookie", cookie);
                }

                // Method names compare case-sensitively; a method other than GET, POST or PATCH
                // leaves request null.
                if ("GET".equals(netRequest.getMethod())) {
                    request = builder.url(httpUrl.toString()).build();
                } else if ("POST".equals(netRequest.getMethod())) {
                    RequestBody body = null;

                    // JSON sends postBody verbatim as application/json in UTF-8.
                    if (HttpConst.HttpMediaType.JSON.equals(netRequest.getMediaType())) {
                        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                        body = RequestBody.create(mediaType, netRequest.getPostBody());
                    } else if (HttpConst.HttpMediaType.VALUE_NAME.equals(netRequest.getMediaType())) {
                        FormEncodingBuilder feBuilder = new FormEncodingBuilder();
                        // With no post params the form is empty but still valid.
                        if (netRequest.getPostParams() != null) {
                            for (NameValuePair pair : netRequest.getPostParams()) {
                                feBuilder.add(pair.getName(), pair.getValue());
                            }
                        }
                        body = feBuilder.build();
                    } else if (HttpConst.HttpMediaType.FILE_BASE64.equals(netRequest.getMediaType())) {
                        // The file body is built from path, key and post params, then wrapped in
                        // ProgressRequestBody together with the upload listener.
                        File file = new File(netRequest.getFilePath());
                        body = new Base64FileRequestBuilder(file, netRequest.getFileKey())
                            .setPostParams(netRequest.getPostParams()).build();
                        body = new ProgressRequestBody(body, netRequest.getUploadProgressListener());
                    }
                    // OkHttp rejects a null body for POST, so an empty form body is sent when no
                    // branch built one.
                    if (null == body) {
                        body = new FormEncodingBuilder().build();
                    }
                    request = builder.url(httpUrl.toString()).post(body).build();
                } else if ("PATCH".equals(netRequest.getMethod())) {
                    // The override header is sent alongside the real PATCH method.
                    builder.addHeader("x-http-method-override", "PATCH");
                    RequestBody body = null;

                    if (HttpConst.HttpMediaType.JSON.equals(netRequest.getMediaType())) {
                        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                        body = RequestBody.create(mediaType, netRequest.getPostBody());
                    } else if (HttpConst.HttpMediaType.VALUE_NAME.equals(netRequest.getMediaType())) {
                        FormEncodingBuilder feBuilder = new FormEncodingBuilder();
                        if (netRequest.getPostParams() != null) {
                            for (NameValuePair pair : netRequest.getPostParams()) {
                                feBuilder.add(pair.getName(), pair.getValue());
                            }
                        }
                        body = feBuilder.build();
                    } else if (HttpConst.HttpMediaType.FILE_BASE64.equals(netRequest.getMediaType())) {
                        File file = new File(netRequest.getFilePath());
                        body = new Base64FileRequestBuilder(file, netRequest.getFileKey())
                            .setPostParams(netRequest.getPostParams()).build();
                        body = new ProgressRequestBody(body, netRequest.getUploadProgressListener());
                    }

                    // Same empty-form fallback as POST, applied inline.
                    if (null == body) {
                        request =
                                builder.url(httpUrl.toString())
                                    .patch(new FormEncodingBuilder().build()).build();
                    } else {
                        request = builder.url(httpUrl.toString()).patch(body).build();
                    }
                }
                HLog.d("httpUrl", httpUrl.toString());
                // Reached for an unmatched or null method: onHttpFailure with a null exception
                // gives the callback InternalException("网络请求异常").
                if (null == request) {
                    onHttpFailure(null, null, callback);
                    return;
                }
                executeRequest(request, parser, callback);
            }
        };
        mWorkHandler.post(httpWork);
    }

    /**
     * 获取接口访问时间，用于定时操作
     * 
     * @return 毫秒数
     */
    public long getDateTime() {
        // Estimates current server time as the last server Date plus the time elapsed since it was
        // read. Example: serverTime 1000000 read at elapsed 5000 and now elapsed 8000 returns
        // 1003000. Uses the same lock as the writer in onResponse so both fields are read as a
        // pair.
        synchronized (DEFAULT_DATE_FORMAT) {
            if (serverTime != 0) {
                return serverTime + (SystemClock.elapsedRealtime() - systemTime);
            } else {
                return 0;
            }
        }
    }

    /**
     * 设置日期转化格式
     * 
     * @param format
     */
    public void setDateFormat(SimpleDateFormat format) {
        // Takes effect on the next response; a format that cannot parse the header leaves the last
        // server time in place.
        dateFormat = format;
    }

    /**
     * 在独立线程中根据request，进行网络请求操作，回调结果
     * 
     * @param request
     *            okhttp的请求参数包装
     * @param parser
     *            数据解析器
     * @param callback
     *            结果回调
     */
    private final void executeRequest(final Request request, final IParser parser,
            final ResultCallback callback) {
        // enqueue runs these callbacks on OkHttp's dispatcher threads, so several responses can be
        // handled at once.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // When offline, the IOException is replaced by InternalException(-1, "");
                // IOExceptions while online match none of onHttpFailure's types and become the
                // generic InternalException.
                if (!HUtils.isNetworkOnline(mContext)) {
                    // 判断手机网络状态，真实反应手机有无网络链接
                    onHttpFailure(request, new InternalException(-1, ""), callback);
                } else {
                    onHttpFailure(request, e, callback);

                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // 获取http服务器返回的时间
                String dateStr = response.header("Date");
                long serTime;

                // A missing Date header, or one that fails to parse, leaves serverTime and
                // systemTime as they were.
                if (!TextUtils.isEmpty(dateStr)) {
                    try {
                        // Answers arrive on several OkHttp threads at once, and SimpleDateFormat is
                        // not thread-safe: parsed together it threw NumberFormatException, which
                        // ended the call without a callback.
                        synchronized (DEFAULT_DATE_FORMAT) {
                            if (null != dateFormat) {
                                serTime = dateFormat.parse(dateStr).getTime();
                            } else {
                                serTime = DEFAULT_DATE_FORMAT.parse(dateStr).getTime();
                            }

                            // Both fields are written inside the lock so getDateTime() never pairs
                            // a new server time with an old system time.
                            serverTime = serTime;
                            systemTime = SystemClock.elapsedRealtime();
                        }
                    } catch (java.text.ParseException e) {
                    }
                }
                // 判断http结果
                if (response.code() == 200) {
                    try {
                        Object object;
                        // GsonParser reads the body as a UTF-8 stream through JsonReader;
                        // IStringParser gets the whole body as one string.
                        if (parser instanceof GsonParser) {
                            JsonReader jReader =
                                    new JsonReader(new InputStreamReader(response.body()
                                        .byteStream(), "UTF-8"));
                            GsonParser gsonParser = (GsonParser) parser;
                            object = gsonParser.jsonParse(jReader);
                            // Success is posted to the main looper so onSuccess runs on the UI
                            // thread.
                            mMainHandler.post(new Runnable() {

                                @SuppressWarnings("unchecked")
                                @Override
                                public void run() {
                                    if (null != callback) {
                                        callback.onSuccess(object);
                                    }
                                }
                            });
                        } else if (parser instanceof IStringParser) {
                            IStringParser stringParser = (IStringParser) parser;
                            object = ((IStringParser) parser).parse(response.body().string());
                            mMainHandler.post(new Runnable() {

                                @SuppressWarnings("unchecked")
                                @Override
                                public void run() {
                                    if (null != callback) {
                                        callback.onSuccess(object);
                                    }
                                }
                            });
                        }
                    } catch (IOException | JSONException | ParseException |
                            InternalException | JsonSyntaxException e) {
                        // onHttpFailure passes ParseException and InternalException through, wraps
                        // JSONException in ParseException, and turns IOException and
                        // JsonSyntaxException into the generic InternalException.
                        onHttpFailure(request, e, callback);
                    } catch (Exception e) {
                        // Any other exception is dropped and reported as the generic
                        // InternalException.
                        onHttpFailure(request, null, callback);
                    }

                } else if (response.code() >= 400 && response.code() <= 504) {
                    // Example: a 404 reaches the callback as InternalException(404, ""). Codes
                    // other than 200 outside 400 to 504, such as 201 or 505, get the generic
                    // error.
                    onHttpFailure(request, new InternalException(response.code(), ""), callback);
                } else {
                    onHttpFailure(request, null, callback);
                }
                // Closed after parsing has finished; the Gson path reads the stream synchronously
                // before this point.
                response.body().close();
                HLog.d(TAG, "response.code():" + response.code());
            }

        });
    }

    /**
     * http请求失败回调<br>
     * 
     * @param request
     *            网络请求参数
     * @param e
     *            HTTP请求异常，400~504时的网络业务错误都算作逻辑交互错误，做响应处理！
     * @param callback
     *            返回网络响应结果
     */
    private void onHttpFailure(final Request request, final Exception e,
            final ResultCallback callback) {
        // The callback is invoked on the main thread; the checks run from ParseException through
        // HttpException and InternalException, with JSONException wrapped in ParseException and
        // anything else, including null, turned into InternalException("网络请求异常").
        HLog.e(TAG, "onHttpFailure:" + e);
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != callback) {
                    if (e instanceof ParseException) {
                        callback.onFailure((ParseException) e);
                    } else if (e instanceof JSONException) {
                        callback.onFailure(new ParseException(e));
                    } else if (e instanceof HttpException) {
                        callback.onFailure((HttpException) e);
                    } else if (e instanceof InternalException) {
                        callback.onFailure((InternalException) e);
                    } else {
                        callback.onFailure(new InternalException("网络请求异常"));
                    }
                }
            }
        });
    }

    /**
     * 键值对装换成字符串形式url
     * 
     * <pre>
     * URI.create(param1=value1&param2=value2&param3=value3,value4)
     * 
     * @param uri
     * @param paramList
     * @return
     */
    private URI urlWrapper(URI uri, List<NameValuePair> paramList) {
        // Names are appended as given while values are URL-encoded; the counter adds '&' only
        // between pairs, so none trails. Example: pairs k=a&b and n=1 give ?k=a%26b&n=1.
        StringBuilder str = new StringBuilder();
        str.append(uri.toString());
        if (paramList != null) {
            int size = paramList.size();
            if (size > 0) {
                str.append("?");
                int i = 0;

                for (NameValuePair param : paramList) {
                    str.append(String.format("%1$s=%2$s", param.getName(),
                            URLEncoder.encode(param.getValue())));
                    if (size > ++i) {
                        str.append("&");
                    }
                }
            }
        }

        try {
            // If the built string is not a valid URI, the exception is printed and the original
            // uri, without the query, is returned.
            uri = new URI(str.toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        HLog.d("url", str.toString());
        return uri;
    }
}

/*
 * Implements java.net.CookieStore over an in-memory map mirrored into a private SharedPreferences
 * file, with one JSON string per cookie under the key domain|name. The constructor reloads the
 * file and drops expired entries, add writes through to the file, and getCookies prunes expired
 * ones. get, getCookie, hasCookie and getURIs all read through getCookies. Matching uses the host
 * only: a cookie applies to its domain and to subdomains, a leading dot is ignored, and the path
 * is not checked.
 */
package com.talrilia.base.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talrilia.base.utils.HLog;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持久化的 Cookie 存储：登录 Cookie 及服务器下发的 Cookie 保存在 SharedPreferences 中，应用重启后仍然有效。<br>
 * Cookie 按域名匹配：域名为 a.example 的 Cookie 发给 a.example 及其子域名
 */
public class PersistentCookieStore implements CookieStore {
    private static final String TAG = "PersistentCookieStore";
    private static final String COOKIE_PREFS = "talrilia_cookies";

    /**
     * Backing file whose keys equal the map keys, so an entry can be removed from both with one
     * key.
     */
    private final SharedPreferences mPrefs;
    /** key: 域名|名称 */
    private final Map<String, HttpCookie> mCookies = new HashMap<String, HttpCookie>();

    public PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // The stored expiry is an absolute epoch-millisecond time, so the current time is read
        // once to turn it back into a remaining max-age.
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            try {
                // A value that is not valid JSON or lacks one of the fields makes getString or
                // getLong throw, and the entry is logged and skipped.
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.getString("domain"));
                cookie.setPath(json.getString("path"));
                // An expiry of -1 marks a cookie that was stored without a max-age; it is restored
                // as is, without setting one.
                long expires = json.getLong("expires");
                if (expires >= 0) {
                    // 只恢复未过期的 Cookie，剩余有效期从现在算起
                    if (expires <= now) {
                        continue;
                    }
                    // Example: an expiry 90 500 ms after now gives a max-age of 90 seconds,
                    // because integer division drops the 500 ms. A remainder under one second
                    // gives 0, which hasExpired treats as expired, so getCookies prunes it on the
                    // first read.
                    cookie.setMaxAge((expires - now) / 1000);
                }
                // The preference key is reused as the map key instead of being rebuilt from the
                // cookie.
                mCookies.put(entry.getKey(), cookie);
            } catch (JSONException e) {
                HLog.e(TAG, e);
            }
        }
    }

    /**
     * 保存登录 Cookie（名称 -> 值），域名取 uri 的 host
     */
    public void setCookie(Context context, URI uri, Map<String, String> cookies) {
        // Each pair becomes a cookie with no domain or path, so add fills them from uri's host and
        // "/". Having no max-age, it is stored with expiry -1 and restored after every restart
        // until it is removed.
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            add(uri, new HttpCookie(entry.getKey(), entry.getValue()));
        }
    }

    public void clearCookie(Context context) {
        // Removes the cookies of every domain, from memory and from the file.
        removeAll();
    }

    public boolean hasCookie() {
        // Goes through getCookies, so expired cookies are pruned first and do not count.
        return !getCookies().isEmpty();
    }

    /**
     * 发给 host 的 Cookie 请求头的值，如 "a=1; b=2"；没有时为 ""
     */
    public String getCookie(String host) {
        // A plain http URI is built from host so that get can match on it; URI.create throws
        // IllegalArgumentException if host contains characters a URI cannot hold.
        StringBuilder header = new StringBuilder();
        for (HttpCookie cookie : get(URI.create("http://" + host))) {
            // The separator goes before every cookie except the first.
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // Domain and path are filled in before the key is built, so the stored key carries the
        // host that was used.
        if (TextUtils.isEmpty(cookie.getDomain())) {
            cookie.setDomain(uri.getHost());
        }
        if (TextUtils.isEmpty(cookie.getPath())) {
            cookie.setPath("/");
        }
        String key = key(cookie);
        if (cookie.hasExpired()) {
            // 服务器用过期的 Cookie 删除同名 Cookie
            mCookies.remove(key);
            // The stored copy is removed as well; otherwise an earlier saved version could be
            // restored on the next start.
            mPrefs.edit().remove(key).apply();
            return;
        }
        mCookies.put(key, cookie);
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            // Max-age is turned into an absolute expiry so the constructor can work out what
            // remains after a restart. Example: max-age 3600 stored at time T becomes T + 3 600
            // 000 ms, and a negative max-age is stored as -1.
            json.put("expires", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            // apply writes to disk asynchronously, but the map is already updated, so reads see
            // the cookie at once.
            mPrefs.edit().putString(key, json.toString()).apply();
        } catch (JSONException e) {
            HLog.e(TAG, e);
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        String host = uri.getHost();
        for (HttpCookie cookie : getCookies()) {
            // A leading dot is stripped, so ".d" and "d" match the same hosts. Domain d matches
            // host d and x.d but not xd, because the suffix test includes the dot.
            String domain = cookie.getDomain().startsWith(".") ? cookie.getDomain().substring(1) : cookie.getDomain();
            // A URI without a host matches nothing, and the comparison ignores case.
            if (host != null && (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        // An explicit iterator lets expired entries be removed from the map during the walk
        // without a ConcurrentModificationException.
        Iterator<Map.Entry<String, HttpCookie>> it = mCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, HttpCookie> entry = it.next();
            if (entry.getValue().hasExpired()) {
                it.remove();
                mPrefs.edit().remove(entry.getKey()).apply();
            } else {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<URI>();
        for (HttpCookie cookie : getCookies()) {
            // Each distinct cookie domain, with any leading dot removed, becomes one http URI; the
            // contains check keeps duplicates out.
            URI uri = URI.create("http://" + cookie.getDomain().replaceFirst("^\\.", ""));
            if (!result.contains(uri)) {
                result.add(uri);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // Only the cookie's domain and name are used, so uri has no effect and the cookie's domain
        // must match the one add stored. The result tells whether the map held the key; the file
        // entry is removed either way.
        String key = key(cookie);
        mPrefs.edit().remove(key).apply();
        return mCookies.remove(key) != null;
    }

    @Override
    public synchronized boolean removeAll() {
        // clear empties the whole cookie file. The result reports whether the map held anything,
        // including expired entries that were not yet pruned.
        boolean had = !mCookies.isEmpty();
        mCookies.clear();
        mPrefs.edit().clear().apply();
        return had;
    }

    /**
     * The key is domain plus name, so same-named cookies on different paths of one domain replace
     * each other.
     */
    private static String key(HttpCookie cookie) {
        return cookie.getDomain() + "|" + cookie.getName();
    }
}

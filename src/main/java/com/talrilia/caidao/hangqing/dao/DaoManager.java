/*
 * Keeps one shared instance that owns the DAO session over the local stock database, answers
 * lookups on the stock, suspension, finance and dividend tables, and refreshes those tables from
 * gzipped JSON downloads. On first use initDataBase replaces the database file with a bundled raw
 * copy, seeds stored Last-Modified strings, then calls updateDataBase, which compares stored local
 * update times with the alarm time to pick which downloads to start. Each download sends its
 * stored string as If-Modified-Since; a 200 body is streamed through gzip into a parser that
 * writes to a DAO, and the new Last-Modified header is saved only when parsing succeeds. A
 * concurrent map keyed by URL marks the all, sub and stop data as loading; DaoUpdateFinishedEvent
 * is posted when all three are available again, and a DaoUpdateEvent from the event bus starts
 * downloads on demand.
 */
package com.talrilia.caidao.hangqing.dao;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.caidao.hangqing.R;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

public class DaoManager {
    /**
     * Created lazily by getInstance; the class lock is taken only when no instance exists yet, and
     * the null check is repeated inside it so two racing callers still build just one instance.
     */
    private static DaoManager instance = null;
    private static final String DB_NAME = "stock.db";
    /**
     * The download and parse methods choose their preference keys by testing the path suffix of
     * these URLs with endsWith, so a changed path must be changed in those tests too.
     */
    public final static String ALL_DB_URL = "http://data.example/download/a/all.txt.gz";
    public final static String SUB_DB_URL = "http://data.example/download/a/sub.txt.gz";
    public final static String STOP_DB_URL = "http://data.example/download/a/stop.txt.gz";
    public final static String DIVIDEND_ALL_URL = "http://data.example/download/a/dividend/all.txt.gz";
    public final static String DIVIDEND_SUB_URL = "http://data.example/download/a/dividend/sub.txt.gz";
    /**
     * Preference flag saved after the bundled database has been copied; once stored as true,
     * initDataBase skips the copy on later starts.
     */
    private static final String DB_COPY_READY = "copy_db_finish";
    /**
     * Request header name; the stored Last-Modified string is sent back under it unchanged, making
     * each download conditional.
     */
    private static final String LAST_MODIFY_KEY = "If-Modified-Since";
    /**
     * Keys without NATIVE hold the server's Last-Modified strings; keys with NATIVE hold the local
     * epoch milliseconds of the last 200 or 304 answer, which checkIfUpdate compares with the
     * alarm time.
     */
    private static final String TOTAL_MODIFY_KEY = "total_update_time";
    private static final String TOTAL_NATIVE_UPDATE_KEY = "total_native_update_time";
    private static final String SUB_MODIFY_KEY = "sub_update_time";
    private static final String SUB_NATIVE_UPDATE_KEY = "sub_native_update_time";
    private static final String STOP_MODIFY_KEY = "stop_update_time";
    private static final String STOP_NATIVE_UPDATE_KEY = "stop_native_update_time";
    private static final String TOTAL_DIVIDEND_KEY = "total_dividend_time";
    private static final String TOTAL_DIVIDEND_NATIVE_KEY = "total_dividend_native_key";
    private static final String SUB_DIVIDEND_NATIVE_KEY = "sub_dividend_native_key";
    private static final String SUB_DIVIDEND_KEY = "sub_dividend_time";
    private static final String FINANCE_KEY = "finance_time";
    private static final String FINANCE_NATIVE_KEY = "finance_native_key";

    private Context context;
    /**
     * Copied into DaoMaster.SCHEMA_VERSION in the constructor before openDatabase builds the
     * helper.
     */
    public static int DB_VERSION = 2;

    private String databasePath;
    private String filePath;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private HxStockInfoDao hxStockInfoDao;
    private HxStockSuspensionInfoDao hxStockSuspensionInfoDao;
    private HxFinanceInfoDao hxFinanceInfoDao;
    private HxDividendInfoDao hxDividendInfoDao;

    private DaoUpdateManager daoUpdateManager;

    /**
     * True means the data for that URL is not being loaded. Only the all, sub and stop URLs are
     * keys, and the availability getters unbox these values, so initStatus must have filled the
     * map first; dividend downloads never touch it.
     */
    private ConcurrentHashMap<String, Boolean> daoStatus;

    /**
     * The context given on the first call is kept for the life of the instance; contexts passed on
     * later calls are ignored.
     */
    public static DaoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager(context);
                }
            }
        }
        return instance;
    }

    private DaoManager(Context context) {
        DaoMaster.SCHEMA_VERSION = DB_VERSION;

        // Uses the parameter rather than the field, because this.context is assigned only on the
        // next line.
        openDatabase(context);

        this.context = context;

        // Registration lets the event bus deliver DaoUpdateEvent to onEventMainThread.
        EventBus.getDefault().register(this);

        initStatus();
        daoUpdateManager = DaoUpdateManager.init(context);

        // filePath is the app's files directory, used by saveToFile and doUnCompress; databasePath
        // is the folder holding stock.db, where copyFromRaw writes.
        String packageName = context.getApplicationInfo().packageName;
        filePath = "/data/data/" + packageName + "/files";
        databasePath = context.getDatabasePath(DB_NAME).getParent();

    }

    /** Opens the database file and takes the session and the DAOs from it. */
    private void openDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        hxStockInfoDao = this.daoSession.getHxStockInfoDao();
        hxStockSuspensionInfoDao = this.daoSession.getHxStockSuspensionInfoDao();
        hxFinanceInfoDao = this.daoSession.getHxFinanceInfoDao();
        hxDividendInfoDao = this.daoSession.getHxDividendInfoDao();
    }

    public void initDataBase() {
        // The open database is closed before its file is overwritten, and reopened afterwards so
        // the session and every DAO point at the copied file.
        if (!SharePreferenceUtils.getValue(context, DB_COPY_READY, Boolean.class)) {
            daoMaster.getDatabase().close();
            copyFromRaw();
            openDatabase(context);
            // These seeded strings go out as If-Modified-Since on the first downloads, so the
            // server can answer 304 when its data is no newer than the bundled copy.
            SharePreferenceUtils.saveValue(context, STOP_MODIFY_KEY, "Tue, 05 Jul 2016 01:10:18 GMT");
            SharePreferenceUtils.saveValue(context, TOTAL_MODIFY_KEY, "Wed, 15 Jun 2016 09:03:40 GMT");
            SharePreferenceUtils.saveValue(context, SUB_MODIFY_KEY, "Tue, 05 Jul 2016 01:00:22 GMT");
            SharePreferenceUtils.saveValue(context, TOTAL_DIVIDEND_KEY, "Wed, 16 Mar 2016 07:22:39 GMT");
            SharePreferenceUtils.saveValue(context, SUB_DIVIDEND_KEY, "Tue, 05 Jul 2016 01:25:02 GMT");

            // Saved last, so a process death before this point repeats the copy on the next start.
            SharePreferenceUtils.saveValue(context, DB_COPY_READY, true);
        }
        // Runs on every call, whether or not the copy happened.
        updateDataBase();
    }

    private void initStatus() {
        daoStatus = new ConcurrentHashMap<>();
        daoStatus.put(ALL_DB_URL, true);
        daoStatus.put(SUB_DB_URL, true);
        daoStatus.put(STOP_DB_URL, true);
    }

    /**
     * Only all, stop and dividend all are checked here; sub and dividend sub are reached through
     * the 304 answers of their all downloads.
     */
    public void updateDataBase() {
        long lastTotalUpdate = SharePreferenceUtils.getValue(context, TOTAL_NATIVE_UPDATE_KEY, Long.class);
        long lastStopUpdate = SharePreferenceUtils.getValue(context, STOP_NATIVE_UPDATE_KEY, Long.class);
        long lastDividendTotalUpdate = SharePreferenceUtils.getValue(context, TOTAL_DIVIDEND_NATIVE_KEY, Long.class);

        long alarmTime = daoUpdateManager.getAlarmTime();
        long currentTime = System.currentTimeMillis();

        if (checkIfUpdate(lastTotalUpdate, currentTime, alarmTime)) {
            downloadStockDBFile(ALL_DB_URL);
        }
        if (checkIfUpdate(lastStopUpdate, currentTime, alarmTime)) {
            downloadStockDBFile(STOP_DB_URL);
        }

        if (checkIfUpdate(lastDividendTotalUpdate, currentTime, alarmTime)) {
            downloadFinanceDividendDB(DIVIDEND_ALL_URL);
        }
    }

    /**
     * Example with alarm = 1,000,000,000 ms: at current = 900,000,000 the cutoff is 1,000,000,000
     * − 86,400,000 = 913,600,000, so last = 920,000,000 gives false; at current = 1,100,000,000
     * the cutoff is the alarm itself, so the same last gives true. Every path sets flag once, and
     * the product 86,400,000 fits in an int.
     */
    public boolean checkIfUpdate(long last, long current, long alarm) {
        boolean flag = false;
        if (current < alarm && last < alarm - 24 * 60 * 60 * 1000) {//未到N点时，上次更新早于前一天的N点则更新；
            //已过N点时，上次更新早于N点则更新
            flag = true;
        } else if (current >= alarm && last < alarm) {
            flag = true;
        }

        return flag;
    }

    /**
     * True only when none of the all, sub and stop loads is pending.
     */
    public boolean isDbAvailable() {
        return (daoStatus.get(ALL_DB_URL) && daoStatus.get(STOP_DB_URL) && daoStatus.get(SUB_DB_URL));
    }

    /**
     * Leaves out the sub flag, so it can be true while a sub download is still running.
     */
    public boolean isStockDataAvailable() {
        return (daoStatus.get(ALL_DB_URL) && daoStatus.get(STOP_DB_URL));
    }

    public boolean isStopDataAvailable() {
        return (daoStatus.get(STOP_DB_URL));
    }

    public HxStockInfo findStockDataById(long id) {
        return hxStockInfoDao.queryBuilder().where(HxStockInfoDao.Properties.Id.eq(id)).unique();
    }

    public List<HxStockInfo> findStockListByIds(List<Long> ids) {
        return hxStockInfoDao.queryBuilder().where(HxStockInfoDao.Properties.Id.in(ids)).list();
    }

    public List<HxStockInfo> findStockListByCode(String code) {
        return hxStockInfoDao.queryBuilder().where(HxStockInfoDao.Properties.Code.eq(code)).list();
    }

    /**
     * The first pattern matches reg at the start of Keywords, the second right after any '|', so a
     * row with Keywords "abc|xyz" matches reg "xy" through the second. Results are capped at 20,
     * and '%' or '_' inside reg act as LIKE wildcards.
     */
    public List<HxStockInfo> findStockDataByKeyWords(String reg) {
        return hxStockInfoDao.queryBuilder().whereOr(HxStockInfoDao.Properties.Keywords.like(reg + "%"),
                HxStockInfoDao.Properties.Keywords.like("%" + "|" + reg + "%")).limit(20).list();
    }

    public List<String> findStockNameByKeyWords(String reg) {
        List<HxStockInfo> stockDatas = hxStockInfoDao.queryBuilder().whereOr(HxStockInfoDao.Properties.Keywords.like(reg + "%"),
                HxStockInfoDao.Properties.Keywords.like("%" + "|" + reg + "%")).limit(20).list();
        // Returns null, not an empty list, when nothing matches, so callers must check for null.
        List<String> names = null;
        if (stockDatas.size() > 0) {
            names = new ArrayList<>();
            for (HxStockInfo stockData : stockDatas) {
                names.add(stockData.getName());
            }
        }
        return names;
    }

    /**
     * The where and the two whereOr groups must all hold, so a row needs status 1, then either the
     * given type or one of the given ids, then reg anywhere in Keywords; at most 10 rows come
     * back.
     */
    public List<HxStockInfo> findStokByConditions(String reg, int type, long... ids) {
        List<Long> id_condition = new ArrayList<>();
        for (long l : ids) {
            id_condition.add(l);
        }
        return hxStockInfoDao.queryBuilder().where(HxStockInfoDao.Properties.Status.eq(1)).whereOr(HxStockInfoDao.Properties.Type.eq(type),
                HxStockInfoDao.Properties.Id.in(id_condition)).whereOr(HxStockInfoDao.Properties.Keywords.like("%" + reg + "%"),
                HxStockInfoDao.Properties.Keywords.like("%" + "|" + reg + "%")).limit(10).list();
    }


    public HxStockSuspensionInfo findStopStockById(long id) {
        return hxStockSuspensionInfoDao.queryBuilder().where(HxStockSuspensionInfoDao.Properties.Id.eq(id)).unique();
    }

    public long findStopStockCount() {
        return hxStockSuspensionInfoDao.queryBuilder().count();
    }

    public List<HxStockSuspensionInfo> getStopStockList() {
        return hxStockSuspensionInfoDao.queryBuilder().list();
    }

    public int findStockCount(String secuex, List<Integer> typeList) {
        // Counts rows with status 1 on the given exchange whose type is in typeList; the long
        // count is narrowed to int.
        return (int) hxStockInfoDao.queryBuilder().where(HxStockInfoDao.Properties.Status.eq(1),
                HxStockInfoDao.Properties.Secuex.eq(secuex),
                HxStockInfoDao.Properties.Type.in(typeList)).count();
    }

    public int findStockCount(String codeLike) {
        // Prefix match: codeLike "60" counts active rows whose code starts with "60".
        return (int) hxStockInfoDao.queryBuilder().where(HxStockInfoDao.Properties.Status.eq(1),
                HxStockInfoDao.Properties.Code.like(codeLike + "%")).count();
    }

    public HxFinanceInfo findFinanceInfo(String secuex, String stockCode) {
        return hxFinanceInfoDao.queryBuilder().where(HxFinanceInfoDao.Properties.Code.eq(stockCode),
                HxFinanceInfoDao.Properties.Secuex.eq(secuex)).unique();
    }

    public List<HxDividendInfo> findDividendInfoList(String secuex, String stockCode) {
        // The secuex argument is matched against the Market_code column.
        return hxDividendInfoDao.queryBuilder().where(HxDividendInfoDao.Properties.Stock_code.eq(stockCode),
                HxDividendInfoDao.Properties.Market_code.eq(secuex)).list();
    }

    /**
     * 从raw里面取出数据库文件写入databases目录
     */
    public void copyFromRaw() {
        // mkdir creates only the last folder of databasePath; a missing parent is not created.
        File dir = new File(databasePath);
        if (!dir.exists()) dir.mkdir();
        FileOutputStream fos;
        File file = new File(dir, DB_NAME);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // The bundled raw resource's bytes become stock.db in the databases folder, replacing
            // any file already there.
            InputStream is = context.getResources().openRawResource(R.raw.stock);
            fos = new FileOutputStream(file);
            byte[] buffere = new byte[is.available()];
            is.read(buffere);
            fos.write(buffere);
            is.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void downloadStockDBFile(final String url) {
        // Fetching all marks sub as loading as well, because a 304 answer for all goes on to the
        // sub check below.
        if (url.endsWith("/download/a/all.txt.gz")) {
            daoStatus.put(ALL_DB_URL, false);
            daoStatus.put(SUB_DB_URL, false);
        } else if (url.endsWith("/download/a/stop.txt.gz")) {
            daoStatus.put(STOP_DB_URL, false);
        }
        // An unset or empty stored string sends no conditional header, so the server sends the
        // full file.
        String lastTime = null;
        if (url.endsWith("/download/a/stop.txt.gz")) {
            lastTime = SharePreferenceUtils.getValue(context, STOP_MODIFY_KEY, String.class);
        } else if (url.endsWith("/download/a/all.txt.gz")) {
            lastTime = SharePreferenceUtils.getValue(context, TOTAL_MODIFY_KEY, String.class);
        } else if (url.endsWith("/download/a/sub.txt.gz")) {
            lastTime = SharePreferenceUtils.getValue(context, SUB_MODIFY_KEY, String.class);
        }

        OkHttpClient client = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        if (!TextUtils.isEmpty(lastTime)) {
            requestBuilder.addHeader(LAST_MODIFY_KEY, lastTime);
        }

        Request request = requestBuilder.build();
        // OkHttp runs these callbacks on a background thread, which is why daoStatus is a
        // concurrent map.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // No local time is saved on failure, so the next updateDataBase call sees the data
                // as due again.
                daoStatus.put(url, true);
            }

            @Override
            public void onResponse(Response response) {
                if (response.code() == 200) {
                    // The parse methods reset the flag for this URL themselves, once parsing ends.
                    startToDealStockData(response, url);
                } else if (response.code() == 304) {
                    // A 304 for all starts the sub download only when sub's own local time is due;
                    // sub's flag then stays false until that download ends. Otherwise sub is
                    // marked available at once.
                    if (url.endsWith("all.txt.gz")) {
                        long lastSubUpdate = SharePreferenceUtils.getValue(context, SUB_NATIVE_UPDATE_KEY, Long.class);
                        if (checkIfUpdate(lastSubUpdate, System.currentTimeMillis(), daoUpdateManager.getAlarmTime())) {
                            downloadStockDBFile(DaoManager.SUB_DB_URL);
                        } else {
                            daoStatus.put(SUB_DB_URL, true);
                        }
                    }
                }
                if (response.code() != 200) {//200状态在解析后才把daoStatus设置为true
                    daoStatus.put(url, true);
                }

                // For a 200 this runs only after parsing has returned, and the local time is
                // stored whatever the parse result was.
                if (response.code() == 200 || response.code() == 304) {
                    if (url.endsWith("/download/a/all.txt.gz")) {
                        SharePreferenceUtils.saveValue(context, TOTAL_NATIVE_UPDATE_KEY, System.currentTimeMillis());
                    } else if (url.endsWith("/download/a/sub.txt.gz")) {
                        SharePreferenceUtils.saveValue(context, SUB_NATIVE_UPDATE_KEY, System.currentTimeMillis());
                    } else if (url.endsWith("/download/a/stop.txt.gz")) {
                        SharePreferenceUtils.saveValue(context, STOP_NATIVE_UPDATE_KEY, System.currentTimeMillis());
                    }
                }
            }
        });


    }

    /**
     * Works like downloadStockDBFile, but sets no availability flags and ignores failures, so
     * dividend and finance loads never block isDbAvailable.
     */
    public void downloadFinanceDividendDB(final String url) {
        String lastTime = null;
        if (url.endsWith("/download/a/dividend/all.txt.gz")) {
            lastTime = SharePreferenceUtils.getValue(context, TOTAL_DIVIDEND_KEY, String.class);
        } else if (url.endsWith("/download/a/dividend/sub.txt.gz")) {
            lastTime = SharePreferenceUtils.getValue(context, SUB_DIVIDEND_KEY, String.class);
        } else if (url.endsWith("/download/a/finance_info.gz")) {
            lastTime = SharePreferenceUtils.getValue(context, FINANCE_KEY, String.class);
        }

        OkHttpClient client = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        if (!TextUtils.isEmpty(lastTime)) {
            requestBuilder.addHeader(LAST_MODIFY_KEY, lastTime);
        }

        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) {
                if (response.code() == 200) {
                    startToDealFinanceData(response, url);
                } else if (response.code() == 304) {
                    // A 304 for dividend all starts the dividend sub download only when its local
                    // time is due.
                    if (url.endsWith("/download/a/dividend/all.txt.gz")) {
                        long lastSubUpdate = SharePreferenceUtils.getValue(context, SUB_DIVIDEND_NATIVE_KEY, Long.class);
                        if (checkIfUpdate(lastSubUpdate, System.currentTimeMillis(), daoUpdateManager.getAlarmTime())) {
                            downloadFinanceDividendDB(DaoManager.DIVIDEND_SUB_URL);
                        }
                    }
                }

                if (response.code() == 200 || response.code() == 304) {
                    if (url.endsWith("/download/a/dividend/all.txt.gz")) {
                        SharePreferenceUtils.saveValue(context, TOTAL_DIVIDEND_NATIVE_KEY, System.currentTimeMillis());
                    } else if (url.endsWith("/download/a/dividend/sub.txt.gz")) {
                        SharePreferenceUtils.saveValue(context, SUB_DIVIDEND_NATIVE_KEY, System.currentTimeMillis());
                    } else if (url.endsWith("/download/a/finance_info.gz")) {
                        SharePreferenceUtils.saveValue(context, FINANCE_NATIVE_KEY, System.currentTimeMillis());
                    }
                }
            }
        });

    }

    private void startToDealStockData(Response response, String url) {
        JsonReader jsonReader = null;
        try {
            InputStream inputStream = response.body().byteStream();
            // The body is gunzipped and decoded as UTF-8 while the parser reads it, so the whole
            // file is never held in memory at once.
            jsonReader = new JsonReader(new InputStreamReader(new GZIPInputStream(inputStream), "UTF-8"));
            if (url.endsWith("stop.txt.gz")) {
                // A Last-Modified header is stored only after a successful parse, so a failed
                // parse makes the next request unconditional.
                if (parseStopDB(jsonReader)) {
                    SharePreferenceUtils.saveValue(context, STOP_MODIFY_KEY, response.header("Last-Modified"));
                }
            } else if (url.endsWith("all.txt.gz")) {//这里不包括sub.txt.gz
                if (parseTotalDB(jsonReader, false)) {
                    SharePreferenceUtils.saveValue(context, TOTAL_MODIFY_KEY, response.header("Last-Modified"));
                }
            } else if (url.endsWith("sub.txt.gz")) {
                if (parseTotalDB(jsonReader, true)) {
                    SharePreferenceUtils.saveValue(context, SUB_MODIFY_KEY, response.header("Last-Modified"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            daoStatus.put(url, true);
        } finally {
            // jsonReader is null if the failure came before it was built; closeQuietly skips it,
            // and the body is still closed.
            closeQuietly(jsonReader);
            closeQuietly(response.body());
        }
        // With all and stop loading in parallel, the first of the two to finish finds the other
        // still false; only the later one posts the event.
        if (isDbAvailable()) {
            EventBus.getDefault().post(new DaoUpdateFinishedEvent());
        }
    }

    /**
     * Mirrors startToDealStockData for dividend and finance data, but changes no flags and posts
     * no event.
     */
    private void startToDealFinanceData(Response response, String url) {
        JsonReader jsonReader = null;
        try {
            InputStream inputStream = response.body().byteStream();
            jsonReader = new JsonReader(new InputStreamReader(new GZIPInputStream(inputStream), "UTF-8"));
            if (url.endsWith("/download/a/dividend/all.txt.gz")) {
                if (parseDividendDB(jsonReader, false)) {
                    SharePreferenceUtils.saveValue(context, TOTAL_DIVIDEND_KEY, response.header("Last-Modified"));
                }
            } else if (url.endsWith("/download/a/dividend/sub.txt.gz")) {
                if (parseDividendDB(jsonReader, true)) {
                    SharePreferenceUtils.saveValue(context, SUB_DIVIDEND_KEY, response.header("Last-Modified"));
                }
            } else if (url.endsWith("/download/a/finance_info.gz")) {
                if (parseFinanceDB(jsonReader, false)) {
                    SharePreferenceUtils.saveValue(context, FINANCE_KEY, response.header("Last-Modified"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(jsonReader);
            closeQuietly(response.body());
        }
    }

    /**
     * Accepts null, and prints close errors instead of throwing, so a second close in the same
     * finally block still runs.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * isUpdate is passed through to the parser and is true for sub data; it also picks which flag
     * the finally block resets, on success and on failure alike.
     */
    private boolean parseTotalDB(JsonReader jsonReader, boolean isUpdate) {
        try {
            StockDataParser stockDataParser = new StockDataParser(null);
            stockDataParser.parseToDataBase(jsonReader, hxStockInfoDao, isUpdate);
            return true;
        } catch (InternalException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (isUpdate) daoStatus.put(SUB_DB_URL, true);
            else daoStatus.put(ALL_DB_URL, true);
        }
        // A parse that failed part-way keeps no Last-Modified, so the next request fetches it whole.
        return false;
    }

    /**
     * Besides the base ParseException, java.text.ParseException from the parser is also caught and
     * turned into a false result.
     */
    private boolean parseStopDB(JsonReader jsonReader) {
        try {
            StopStockParser stopStockParser = new StopStockParser(null);
            stopStockParser.parseToDataBase(jsonReader, hxStockSuspensionInfoDao);
            return true;
        } catch (InternalException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure, so the stop flag never stays false after a parse.
            daoStatus.put(STOP_DB_URL, true);
        }
        return false;
    }

    /**
     * Same catch pattern as parseStopDB, but with no finally, since dividend loads keep no
     * availability flag.
     */
    private boolean parseDividendDB(JsonReader jsonReader, boolean isUpdate) {
        try {
            HxDividendParser hxDividendParser = new HxDividendParser(null);
            hxDividendParser.parseToDataBase(jsonReader, hxDividendInfoDao, isUpdate);
            return true;
        } catch (InternalException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * isUpdate is passed on to the finance parser, and the caller always passes false.
     */
    private boolean parseFinanceDB(JsonReader jsonReader, boolean isUpdate) {
        try {
            HxFinanceParser hxFinanceParser = new HxFinanceParser(null);
            hxFinanceParser.parseToDataBase(jsonReader, hxFinanceInfoDao, isUpdate);
            return true;
        } catch (InternalException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes into comm.gz under filePath through a buffer of 1024 × 1024 × 2 = 2,097,152 bytes.
     */
    private void saveToFile(InputStream is) {
        File dir = new File(filePath);
        if (!dir.exists()) dir.mkdir();
        FileOutputStream fos;
        File file = new File(dir, "comm.gz");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            byte[] buffere = new byte[1024 * 1024 * 2];
            is.read(buffere);
            fos.write(buffere);
            is.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gunzips the stream into stock.txt under filePath and also returns the same data as a String;
     * IOExceptions go to the caller.
     */
    public String doUnCompress(InputStream is) throws IOException {
        File dir = new File(filePath);
        if (!dir.exists()) dir.mkdir();
        File file = new File(dir, "stock.txt");
        if (!file.exists()) {
            file.createNewFile();
        }
        InputStream gzis;
        BufferedInputStream bis;
        FileOutputStream fos;
        BufferedOutputStream bos;
        ByteArrayOutputStream bas;

        gzis = new GZIPInputStream(is);

        bis = new BufferedInputStream(gzis);
        fos = new FileOutputStream(file);
        bos = new BufferedOutputStream(fos);
        bas = new ByteArrayOutputStream();

        return readAndWrite(bis, bos, bas);
    }

    /**
     * Copies in 1024-byte chunks to the file and to memory at once; bas.toString() is still valid
     * after close, because closing a ByteArrayOutputStream has no effect, and it decodes with the
     * platform default charset.
     */
    public String readAndWrite(BufferedInputStream bis, BufferedOutputStream bos, ByteArrayOutputStream bas) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = bis.read(buf)) > 0) {
            bas.write(buf, 0, len);
            bos.write(buf, 0, len);
        }
        bos.flush();
        bos.close();
        bis.close();
        bas.flush();
        bas.close();
        return bas.toString();
    }

    /**
     * The event bus calls this on the main thread. Type 0 starts the all, stop and dividend all
     * downloads without checkIfUpdate, though each request stays conditional. Type 1 starts the
     * sub download when the event URL is SUB_DB_URL and the dividend sub download for any other
     * URL; other types do nothing.
     */
    public void onEventMainThread(DaoUpdateEvent event) {
        if (event.getType() == 0) {
            downloadStockDBFile(ALL_DB_URL);
            downloadStockDBFile(STOP_DB_URL);
            downloadFinanceDividendDB(DIVIDEND_ALL_URL);
        } else if (event.getType() == 1) {
            if (event.getUrl().equals(SUB_DB_URL)) {
                downloadStockDBFile(SUB_DB_URL);
            } else {
                downloadFinanceDividendDB(DIVIDEND_SUB_URL);
            }
        }
    }
}

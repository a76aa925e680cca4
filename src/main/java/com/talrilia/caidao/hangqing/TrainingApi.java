/*
 * Builds and sends the HTTP requests for stock quotes, sortable stock lists, K-line, minute and
 * deal data, dividends, the user's saved stock list and index-selection data. Every method follows
 * the same path: it assembles a NetRequest with a URI, HTTP method, parameters and headers from
 * createHeaders(context), then passes it to the shared client's callRequest together with a
 * parser, and the result arrives through the caller's ResultCallback. One shared instance comes
 * from getInstance, and init must store a Context before requests are made, because every request
 * reads that field. Several quote methods take a caller-supplied StockParser, which both names the
 * requested columns and parses the reply.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;

import com.talrilia.base.http.BaseNetworkApi;
import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.base.http.NetRequest;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.base.parser.IParser;
import com.talrilia.caidao.hangqing.bean.DataEntity;
import com.talrilia.caidao.hangqing.bean.FormulaInfo;
import com.talrilia.caidao.hangqing.bean.IndexSelectList;
import com.talrilia.caidao.hangqing.bean.MyMoneyStockList;
import com.talrilia.caidao.hangqing.bean.ResultState;
import com.talrilia.caidao.hangqing.bean.SelectedStockCount;
import com.talrilia.caidao.hangqing.bean.SelectedStockInfo;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.caidao.hangqing.bean.StockDividend;
import com.talrilia.caidao.hangqing.bean.StockKLine;
import com.talrilia.caidao.hangqing.bean.StockMinute;
import com.talrilia.caidao.hangqing.bean.StockMinuteDeal;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.parser.DataGsonParser;
import com.talrilia.caidao.hangqing.parser.StockDividendParser;
import com.talrilia.caidao.hangqing.parser.StockKLineParser;
import com.talrilia.caidao.hangqing.parser.StockMinuteDealParser;
import com.talrilia.caidao.hangqing.parser.StockMinuteParser;
import com.talrilia.caidao.hangqing.parser.StockParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Stateless apart from the stored Context, so the single instance can serve all screens; each call
 * builds a fresh request and parser.
 */
public class TrainingApi extends BaseNetworkApi {
    public static final String HOST_QUOTES = "http://quotes-api.example/";
    public static final String URL_QUOTES_ALL_SORT = HOST_QUOTES + "a/allsort";
    public static final String URL_QUOTES_LIST = HOST_QUOTES + "a/quotelist";
    public static final String URL_QUOTES_SORT_LIST = HOST_QUOTES + "a/sortlist";

    /**
     * The stock code is inserted with String.format into the path, not sent as a parameter.
     */
    public static final String URL_STOCK_DIVIDEND = "http://dividend-api.example/download/a/dividend/%s";
    public static final String URL_STOCK_MINUTE = HOST_QUOTES + "a/minute";
    public static final String URL_STOCK_KLINE = HOST_QUOTES + "a/kline";
    public static final String URL_STOCK_MINUTE_DEAL = HOST_QUOTES + "a/deal";

    private static TrainingApi INSTANCE;

    /**
     * Read by every request method when building headers; until init runs it is null.
     */
    private Context context;

    private TrainingApi() {
    }

    /**
     * Must run before the first request, since each request passes this context to createHeaders.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the one instance, taking the class lock only while it is still null so later
     * calls skip synchronization.
     */
    public static TrainingApi getInstance() {
        if (INSTANCE == null) {
            synchronized (TrainingApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TrainingApi();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * URL_MY_STOCK is declared further down; as a compile-time constant it is already set here.
     */
    public void getMyMoneyStockList(final ResultCallback<MyMoneyStockList> callback) {
        TalriLiaHttpClient.getInstance().callRequest(new com.talrilia.base.http.NetRequest.Builder()
                .uri(URI.create(URL_MY_STOCK)).method("GET").headers(createHeaders(context)).build(), new GsonParser<>(MyMoneyStockList.class), callback);
    }

    /**
     * Joins the IDs as a comma-separated string: [12, 34] builds ",12,34", then the leading comma
     * is removed to send "12,34". A null element is appended as the text "null".
     */
    public void removeMyMoneyStock(List<Long> stockIDList, final ResultCallback<ResultState> callback) {
        StringBuilder idList = new StringBuilder();
        for (Long id : stockIDList) {
            idList.append(",").append(id);
        }
        // An empty list leaves the builder empty, so the guard avoids deleteCharAt(0) throwing and
        // an empty innercode is sent.
        if (idList.length() > 0) {
            idList.deleteCharAt(0);
        }
        TalriLiaHttpClient.getInstance().callRequest(new com.talrilia.base.http.NetRequest.Builder()
                .uri(URI.create(URL_REMOVE_STOCK))
                .nameValuePair(new BasicNameValuePair("innercode", idList.toString()))
                .method("GET").headers(createHeaders(context)).build(), new GsonParser<>(ResultState.class), callback);
    }

    /**
     * Same joining as removeMyMoneyStock, but the loop variable is a primitive long, so a null
     * element in the list throws NullPointerException on unboxing.
     */
    public void addMyMoneyStock(List<Long> stockIDList, final ResultCallback<ResultState> callback) {
        StringBuilder idList = new StringBuilder();
        for (long id : stockIDList) {
            idList.append(",").append(id);
        }
        if (idList.length() > 0) {
            idList.deleteCharAt(0);
        }
        TalriLiaHttpClient.getInstance().callRequest(new com.talrilia.base.http.NetRequest.Builder()
                .uri(URI.create(URL_ADD_STOCK))
                .nameValuePair(new BasicNameValuePair("innercode", idList.toString()))
                .method("GET").headers(createHeaders(context)).build(), new GsonParser<>(ResultState.class), callback);
    }

    /**
     * Sends every argument as a GET query parameter; commodityid is always "0". The raw parser and
     * callback types let callers choose any result type, as long as the parser's output matches
     * what the callback expects.
     */
    public void getSortList(String blockID, String title, String start, String direction, int number, String column, IParser parser, final ResultCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("block", blockID));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("commodityid", "0"));
        params.add(new BasicNameValuePair("start", start));
        params.add(new BasicNameValuePair("direction", direction));
        params.add(new BasicNameValuePair("number", String.valueOf(number)));
        params.add(new BasicNameValuePair("column", column));
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_QUOTES_SORT_LIST))
                .nameValuePairs(params).method("GET").headers(createHeaders(context))
                .build(), parser, callback);
    }

    public void getHotBlocks(int count, int start, StockParser parser, final ResultCallback callback) {
        // Fills getSortList with fixed block, title and direction values; note the argument order
        // differs, with start passed as the start string and count as the number. The columns come
        // from the parser, so the same parser decides what is requested and how it is read.
        getSortList("251", "15", String.valueOf(start), "0", count, parser.getColumn(), parser, callback);
    }


    /**
     * Unlike the list calls, this posts code and column as form fields rather than query
     * parameters.
     */
    public void getStockInfo(String code, StockParser parser, final ResultCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("column", parser.getColumn()));
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_QUOTES_LIST))
                .postParams(params).mediaType("VALUE_NAME").method("POST").headers(createHeaders(context))
                .build(), parser, callback);
    }

    /**
     * Posts a single ask field to the all-sort endpoint; the caller's parser must produce an
     * ArrayList of StockSimpleInfo for the typed callback.
     */
    public void quoteLedStockList(String ask, StockParser parser, ResultCallback<ArrayList<StockSimpleInfo>> callback) {
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_QUOTES_ALL_SORT))
                .postParam(new BasicNameValuePair("ask", ask))
                .mediaType("VALUE_NAME")
                .method("POST").headers(createHeaders(context)).build(), parser, callback);
    }

    /**
     * type and count are sent as decimal strings; for count 60 and type 5 the query holds
     * number=60 and type=5.
     */
    public void getStockKLine(String code, String start, int count, int type, ResultCallback<StockKLine> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("start", start));
        params.add(new BasicNameValuePair("number", String.valueOf(count)));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_STOCK_KLINE))
                .nameValuePairs(params).method("GET").headers(createHeaders(context))
                .build(), new StockKLineParser(StockKLine.class), callback);
    }

    /**
     * Same parameters as getStockKLine without type, parsed into StockMinute by a dedicated
     * parser.
     */
    public void getStockMinute(String code, String start, int count, ResultCallback<StockMinute> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("start", start));
        params.add(new BasicNameValuePair("number", String.valueOf(count)));
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_STOCK_MINUTE))
                .nameValuePairs(params).method("GET").headers(createHeaders(context))
                .build(), new StockMinuteParser(StockMinute.class), callback);
    }

    /**
     * Shares the minute request's code, start and number parameters but targets the deal endpoint
     * and its own parser.
     */
    public void getStockMinuteDeal(String code, String start, int count, ResultCallback<StockMinuteDeal> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("start", start));
        params.add(new BasicNameValuePair("number", String.valueOf(count)));
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_STOCK_MINUTE_DEAL))
                .nameValuePairs(params).method("GET").headers(createHeaders(context))
                .build(), new StockMinuteDealParser(StockMinuteDeal.class), callback);
    }

    public void getStockDividends(String code, ResultCallback<List<StockDividend>> callback) {
        // URI.create throws IllegalArgumentException if the formatted code contains characters
        // illegal in a URI, such as spaces.
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(String.format(URL_STOCK_DIVIDEND, code)))
                .method("GET").headers(createHeaders(context))
                .build(), new StockDividendParser(), callback);
    }

    /**
     * URL_SORT_STOCK already carries a query string, and the ordering string goes in the POST body
     * as innercodestr.
     */
    public void postMyStockSort(String sort, ResultCallback<ResultState> callback) {
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_SORT_STOCK))
                .mediaType("VALUE_NAME").postParam(new BasicNameValuePair("innercodestr", sort))
                .method("POST").headers(createHeaders(context))
                .build(), new GsonParser<>(ResultState.class), callback);
    }


    public static final String HOST_INDEX = "http://index-api.example/TG_AppApi/";

    public static final String URL_INDEX_STOCK_COUNT = HOST_INDEX + "caidao/stockcount";
    public static final String URL_INDEX_STOCK_LIST = HOST_INDEX + "caidao/stocklist";

    /**
     * The three %d slots are filled in order by getOutStock's type, page number and page size.
     */
    public static final String URL_INDEX_OUT_STOCK = HOST_INDEX + "indexcloud/expires/%d/%d/%d";
    public static final String URL_INDEX_CHOOSE_STOCK = HOST_INDEX + "indexcloud/hasright";
    /**
     * Filled with %s, so an integer ID such as 42 formats to formulatext/42.
     */
    public static final String URL_INDEX_FORMULA = HOST_INDEX + "indexcloud/formulatext/%s";
    /**
     * Filled by getMyIndex with type, page number and count; type 1, page 2, count 20 gives
     * indexcloud/my/1/2/20.
     */
    public static final String URL_INDEX_MINE = HOST_INDEX + "indexcloud/my/%d/%d/%d";

    public static final String HOST_MY_STOCK = "http://mystock-api.example/";

    public static final String URL_MY_STOCK = HOST_MY_STOCK + "2012/rest/getmystocklist.aspx";
    public static final String URL_ADD_STOCK = HOST_MY_STOCK + "2012/rest/addmystock.aspx";
    public static final String URL_REMOVE_STOCK = HOST_MY_STOCK + "2012/rest/removemystock.aspx";
    /**
     * The query string here is why postMyStockSort sends its value in the body instead of adding
     * it to this URL.
     */
    public static final String URL_SORT_STOCK = HOST_MY_STOCK + "2012/rest/SetStockOrderNum.aspx?format=json";

    /**
     * DataGsonParser is given the element class SimpleIndex, while the callback receives the
     * wrapping DataEntity.
     */
    public void getMyIndex(int type, int pageNum, int count, ResultCallback<DataEntity> callback) {
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(String.format(URL_INDEX_MINE, type, pageNum, count)))
                .mediaType("VALUE_NAME").method("GET").headers(createHeaders(context)).build(), new DataGsonParser(SimpleIndex.class), callback);
    }

    /**
     * Reply items are read as FormulaInfo inside a DataEntity.
     */
    public void getIndexFormula(int indexID, ResultCallback<DataEntity> callback) {
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(String.format(URL_INDEX_FORMULA, indexID)))
                .mediaType("VALUE_NAME").method("GET").headers(createHeaders(context)).build(), new DataGsonParser(FormulaInfo.class), callback);
    }

    /**
     * No parameters beyond the shared headers; items are read as SelectedStockCount.
     */
    public void getSelectedStockCount(ResultCallback<DataEntity> callback) {
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_INDEX_STOCK_COUNT))
                .mediaType("VALUE_NAME").method("GET").headers(createHeaders(context)).build(), new DataGsonParser(SelectedStockCount.class), callback);
    }

    /**
     * Arguments are formatted in the same order as the placeholders in URL_INDEX_OUT_STOCK.
     */
    public void getOutStock(int type, int pageNumber, int pageSize, ResultCallback<DataEntity> callback) {
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(String.format(URL_INDEX_OUT_STOCK, type, pageNumber, pageSize)))
                .mediaType("VALUE_NAME").method("GET").headers(createHeaders(context)).build(), new DataGsonParser(SimpleIndex.class), callback);
    }

    /**
     * Reply items are read as IndexSelectList.
     */
    public void getChooseStock(ResultCallback<DataEntity> callback) {
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_INDEX_CHOOSE_STOCK))
                .mediaType("VALUE_NAME").method("GET").headers(createHeaders(context)).build(), new DataGsonParser(IndexSelectList.class), callback);
    }

    /**
     * type, column and sort go as GET query parameters to the index stock list.
     */
    public void getIndexStockList(String type, String column, String sort, ResultCallback<DataEntity> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("column", column));
        params.add(new BasicNameValuePair("sort", sort));
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_INDEX_STOCK_LIST))
                .mediaType("VALUE_NAME").nameValuePairs(params).method("GET").headers(createHeaders(context)).build(), new DataGsonParser(SelectedStockInfo.class), callback);
    }

    /**
     * Sends exactly the same GET request and parser as getIndexStockList, so both methods return
     * the same data.
     */
    public void uploadStockList(String type, String column, String sort, ResultCallback<DataEntity> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("column", column));
        params.add(new BasicNameValuePair("sort", sort));
        TalriLiaHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(URL_INDEX_STOCK_LIST))
                .mediaType("VALUE_NAME").nameValuePairs(params).method("GET").headers(createHeaders(context)).build(), new DataGsonParser(SelectedStockInfo.class), callback);
    }

}

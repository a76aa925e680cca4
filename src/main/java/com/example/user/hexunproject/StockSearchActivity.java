/*
 * Stock search screen driven by a custom keyboard from KeyBoardUtil. When the input is empty it
 * lists search history, kept in the "libaryStock" preferences under "stocks" as ';'-separated
 * "name,code,id" records. Any typed text instead queries DaoManager for matching stocks. show_list
 * points at libary_list or search_list, and both the adapter and the row-click handler read from
 * it. Tapping a row moves it to the front of history and opens MainActivity with that stock id,
 * while the adapter's add button puts a stock in the watchlist.
 */
package com.example.user.hexunproject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.AppInfo;

import com.example.user.hexunproject.control.Stock;
import com.example.user.hexunproject.control.StockSearchAdapter;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.caidao.hangqing.bean.ResultState;
import com.talrilia.caidao.hangqing.dao.DaoManager;
import com.talrilia.caidao.hangqing.dao.HxStockInfo;
import com.talrilia.caidao.hangqing.dao.StockData;

import meldalix.control.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class StockSearchActivity extends Activity implements
        View.OnClickListener {

    private LinearLayout parentView;
    private EditText inputview;
    private ListView mlistview;
    private TextView libary_tv;
    private LinearLayout libary_ll;

    private KeyBoardUtil kbu;

    private StockSearchAdapter mAdapter;

    private ArrayList<Stock> libary_list = new ArrayList<Stock>();
    private ArrayList<Stock> search_list = new ArrayList<Stock>();
    private ArrayList<Stock> show_list = new ArrayList<Stock>();

    private SharedPreferences sp;
    private String[] arrStock;
    private String stocks = "";
    private ArrayList<StockData> myStocks;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN is first handed to kbu.isHinde with the event, and normal dispatch
        // follows either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            kbu.isHinde(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shearch);
        sp = getSharedPreferences("libaryStock", MODE_PRIVATE);

        Display display = getWindowManager().getDefaultDisplay();
        AppInfo.screenwith = display.getWidth();
        AppInfo.screenheight = display.getHeight();
        AppInfo.screenDensity = getResources().getDisplayMetrics().density;
        // changeView runs while libary_list is still empty, so the history views start hidden. The
        // history is loaded in onResume, and its getSearchList(null) call sets them again.
        initView();
        changeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is read from preferences only while the in-memory stocks string is empty, so
        // later resumes do not append duplicates to libary_list.
        getSearchLibary();
        inputview.setFocusableInTouchMode(true);
        inputview.requestFocus();
    }

    private void initView() {

        parentView = (LinearLayout) findViewById(R.id.search_parent_view);
        inputview = (EditText) findViewById(R.id.search_input);
        findViewById(R.id.search_clear).setOnClickListener(this);
        findViewById(R.id.search_title_cancel).setOnClickListener(this);
        libary_tv = (TextView) findViewById(R.id.search_libary_view);
        libary_ll = (LinearLayout) findViewById(R.id.search_clear_libary);
        libary_ll.setOnClickListener(this);
        kbu = new KeyBoardUtil(parentView, this, inputview);
        // TYPE_NULL keeps the system keyboard from opening for this field.
        inputview.setInputType(InputType.TYPE_NULL);
        inputview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The type is set to TYPE_NULL around kbu.showView and then restored. Returning
                // false lets the EditText still handle the touch itself.
                int type = inputview.getInputType(); // backup the input type
                inputview.setInputType(InputType.TYPE_NULL); // disable soft
                // input
                kbu.showView(); // show soft input
                inputview.setInputType(type); // restore input type
                return false;
            }
        });

        inputview.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every text change re-runs the search, and an empty text switches back to the
                // history list.
                getSearchList(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        mlistview = (ListView) findViewById(R.id.search_lv);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The record is stored as "name,code,id", e.g. "A,000001,42". getSearchLibary
                // later splits on ';' and ',', so a name containing either character would break
                // parsing.
                long id = show_list.get(position).getStockid();
                String stock = show_list.get(position).getStockName() + ",";
                stock += show_list.get(position).getStockCode() + ",";
                stock += id;
                saveSearchLibary(stock);
                Intent intent = new Intent();
                intent.putExtra("stockCode", id);
                intent.setClass(StockSearchActivity.this, MainActivity.class);
                StockSearchActivity.this.startActivity(intent);
                // The search screen is finished so it is not left behind MainActivity.
                finish();
            }
        });

        // show_list starts as the same list object as libary_list, and the adapter is built on it.
        show_list = libary_list;
        mAdapter = new StockSearchAdapter(this, show_list);
        mAdapter.setAddStockListener(new StockSearchAdapter.AddMyStockListener() {
            @Override
            public void addMyStock(long stockId, final int position) {
                // Stocks already in the watchlist are skipped. The row is marked selected only
                // when the result state is 1, but the success toast shows on any success callback.
                if (!StockManager.getInstance().isMyStock(stockId)) {
                    List<Long> ids = new ArrayList<Long>();
                    ids.add(stockId);
                    StockManager.getInstance().addStock(ids, new ResultCallback<ResultState>() {
                        @Override
                        public void onSuccess(ResultState resultState) {
                            if (resultState.getState() == 1) {
                                show_list.get(position).setSelect(true);
                                mAdapter.notifyDataSetChanged();
                            }
                            Toast.makeText(StockSearchActivity.this, "添加自选成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(BaseException e) {

                            Toast.makeText(StockSearchActivity.this, "添加失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        mlistview.setAdapter(mAdapter);

    }

    /**
     * Moves or inserts a record at the front of the history. A stocks string of 7 characters or
     * fewer counts as empty and is replaced by the single record. E.g. with "B;C;D;E;F", choosing
     * C gives "C;B;D;E;F", and choosing new A gives "A;B;C;D;E" with F dropped.
     */
    private void saveSearchLibary(String stockInfo) {
        if (stocks != null && stocks.length() > 7) {
            // Wrapping both sides in ';' matches whole records only, so "A,1,2" is not found
            // inside "AA,1,2".
            if ((";" + stocks + ";").contains(";" + stockInfo + ";")) {
                stocks = stockInfo;
                for (int i = 0; i < arrStock.length; i++) {
                    if (!arrStock[i].equals(stockInfo)) {
                        stocks = stocks + ";" + arrStock[i];
                    }
                }
                arrStock = stocks.split(";");
            } else {
                // At exactly five records the last one is dropped to keep five. With fewer, the
                // new record is simply prepended.
                if (arrStock.length == 5) {
                    stocks = stockInfo;
                    for (int i = 0; i < arrStock.length - 1; i++) {
                        stocks = stocks + ";" + arrStock[i];
                    }
                    arrStock = stocks.split(";");
                } else {
                    stocks = stockInfo + ";" + stocks;
                    arrStock = stocks.split(";");
                }
            }
        } else {
            arrStock = new String[]{stockInfo};
            stocks = stockInfo;
        }
        // Every path writes the updated string back to preferences with apply.
        sp.edit().putString("stocks", stocks).apply();
    }

    /**
     * Each history record must have three comma-separated fields, with a numeric third field for
     * Long.parseLong. Each rebuilt entry's selected flag comes from the current watchlist.
     */
    private void getSearchLibary() {
        if (stocks == null || stocks.equals("")) {
            stocks = sp.getString("stocks", "");
            if (stocks != null && stocks.length() > 0) {
                arrStock = stocks.split(";");
                for (int i = 0; i < arrStock.length; i++) {
                    String[] fields = arrStock[i].split(",");
                    Stock stock = new Stock();
                    stock.setStockName(fields[0]);
                    stock.setStockCode(fields[1]);
                    stock.setStockid(Long.parseLong(fields[2]));
                    stock.setSelect(StockManager.getInstance().isMyStock(stock.getStockid()));
                    libary_list.add(stock);
                }
            }
            getSearchList(null);
        }
    }

    private void getSearchList(String keyword) {
        // A null or empty keyword takes the else branch and shows history instead of searching.
        if (keyword != null && !keyword.equals("")) {
            libary_tv.setVisibility(View.GONE);
            libary_ll.setVisibility(View.GONE);

            search_list.clear();

            // 股票搜索
            List<HxStockInfo> slist = DaoManager.getInstance(this).findStokByConditions(keyword, 1, 2318, 2185, 2121);

            int n = slist.size();
            if (slist != null && n > 0) {
                for (int i = 0; i < n; i++) {
                    Stock stock = new Stock();
                    HxStockInfo sd = slist.get(i);
                    stock.setStockName(sd.getName());
                    stock.setStockCode(sd.getCode());
                    stock.setStockid(sd.getId());
                    stock.setSelect(StockManager.getInstance().isMyStock(sd.getId()));
                    search_list.add(stock);
                }
            }
            // The adapter is switched to the search results. Row clicks then also index into this
            // list.
            show_list = search_list;
        } else {
            // The history label and clear button are visible only when history has entries.
            if (libary_list.size() != 0) {
                libary_tv.setVisibility(View.VISIBLE);
                libary_ll.setVisibility(View.VISIBLE);
            } else {
                libary_tv.setVisibility(View.GONE);
                libary_ll.setVisibility(View.GONE);
            }
            show_list = libary_list;
        }

        mAdapter.setList(show_list);
        mAdapter.notifyDataSetChanged();
    }

    private void changeView() {
        if (libary_list.size() == 0) {
            libary_tv.setVisibility(View.GONE);
            libary_ll.setVisibility(View.GONE);
        } else {
            libary_tv.setVisibility(View.VISIBLE);
            libary_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            inputview.setText("");
        } else if (id == R.id.search_clear_libary) {
            // The list, string, array and preference are all reset together, so the next save
            // takes the single-record branch.
            libary_list.clear();
            stocks = "";
            arrStock = null;
            sp.edit().putString("stocks", "").apply();
            changeView();
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.search_title_cancel) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the custom keyboard if it is open and consumes the key. Only a second
        // press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && kbu.isShow()) {
            kbu.hideView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

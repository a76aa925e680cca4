/*
 * Portrait stock detail screen. onCreate stores text sizes and screen metrics in AppInfo static
 * fields, reads the stock and index from the intent, and sets up pull-to-refresh, the spinning
 * refresh button, the watchlist toggle and the title. initLandView then creates the chart control
 * and a PortraitUpView, whose callbacks feed step data, time and dividend lists into the control.
 * Because chartKlineDC is first assigned there, onCreate must run before onResume binds the
 * control to the lower container and requests chart data. A refresh runs GetDataTask, which
 * re-requests both the PortraitUpView data and the chart data.
 */
package com.example.user.hexunproject;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.AppInfo;

import com.example.user.hexunproject.control.ChartKlineDataControl;
import com.example.user.hexunproject.view.PortraitUpView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.caidao.hangqing.bean.ResultState;
import com.talrilia.caidao.hangqing.bean.StockDividend;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖屏界面
 */
public class MainActivity extends BaseActivity implements
        View.OnClickListener {

    private long stockCode;// 获取的股票ID
    private int indexId = 0;// 默认走势
    private int indexIDT = 0;
    private String indexName = "";

    private ChartKlineDataControl chartKlineDC;

    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;

    private Button indexBtn;
    private ImageView refresh;

    private PortraitUpView puv;
    private LinearLayout stock_info_down_view;

    private LinearLayout step_detial_view;

    private TextView title_name_code;
    private TextView title_time;

    private ImageView add_dele_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Text sizes are read from dimension resources, truncated to int and published through
        // static AppInfo fields before the layout is inflated.
        AppInfo.SIZE_SMALL = (int) getResources().getDimension(R.dimen.stock_info_text_chart_k_small_size);
        AppInfo.SIZE_MEDIUM = (int) getResources().getDimension(R.dimen.stock_info_text_chart_k_mibble_size);
        setContentView(R.layout.activity_main_hexunproject);

        stockCode = getIntent().getLongExtra("stockCode", 2318);
        // indexIDT holds the index choice from the intent until the first onResume applies it and
        // zeroes it, so it is applied only once.
        indexIDT = getIntent().getIntExtra("indexId", 0);
        indexId = indexIDT;// 默认走势
        indexName = getIntent().getStringExtra("indexName");

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_talrilia);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Do work to refresh the list here.
                new GetDataTask().execute();
            }
        });

        // Screen width, height and density are shared through static AppInfo fields.
        Display display = getWindowManager().getDefaultDisplay();
        AppInfo.screenwith = display.getWidth();
        AppInfo.screenheight = display.getHeight();
        AppInfo.screenDensity = getResources().getDisplayMetrics().density;

        findViewById(R.id.stock_info_title_left).setOnClickListener(this);
        indexBtn = (Button) findViewById(R.id.index_btn);
        refresh = (ImageView) findViewById(R.id.stock_info_title_right);
        refresh.setOnClickListener(this);

        // 360000 degrees over 400000 ms is 1000 turns at 400 ms each, so the icon keeps spinning
        // until clearAnimation in onPostExecute stops it.
        an = new RotateAnimation(0, 360000, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        an.setInterpolator(new LinearInterpolator());
        an.setDuration(400000);

        add_dele_iv = (ImageView) findViewById(R.id.stock_info_bottom_iv);
        findViewById(R.id.stock_info_bottom_ll).setOnClickListener(this);

        // This needs add_dele_iv and stockCode to be set first, which is why it comes after both.
        isMystockBtn();

        title_name_code = (TextView) findViewById(R.id.stock_info_title_center_up_tv);
        title_time = (TextView) findViewById(R.id.stock_info_title_center_down_tv);

        title_name_code.setText("");
        title_time.setText("");
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        initLandView();
    }

    /**
     * Shows the delete icon when the stock is already in the watchlist and the add icon otherwise.
     * It is re-run after each successful add or remove.
     */
    private void isMystockBtn() {
        if (StockManager.getInstance().isMyStock(stockCode)) {
            add_dele_iv.setImageResource(R.drawable.search_dele);
        } else {
            add_dele_iv.setImageResource(R.drawable.search_add);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Clearing these means a later resume cannot re-apply the intent's index, since indexIDT
        // is already 0 after the first resume.
        indexId = 0;
        indexName = "";
    }

    @Override
    protected void onResume() {
        super.onResume();

        chartKlineDC.setIndexBTN(indexBtn);
        chartKlineDC.setView(stock_info_down_view, false);

        // E.g. an intent with indexId 5 sets indexIDT=5. The first resume calls setIndexId(5,
        // name) and zeroes indexIDT, so later resumes skip this block.
        if (indexIDT != 0) {
            chartKlineDC.setIndexId(indexId, indexName);
            indexIDT = 0;
        }
        // Chart data is requested on every resume, not only the first.
        chartKlineDC.requestData(stockCode);
        chartKlineDC.setDefStepData();

    }

    private void initLandView() {
        chartKlineDC = ChartKlineDataControl.getIntence(this);

        stock_info_down_view = (LinearLayout) findViewById(R.id.stock_info_down_view);

        puv = new PortraitUpView(this,
                (LinearLayout) findViewById(R.id.portrait_up_view));
        // The view passes its step table, column weights and time to the chart control. Dividend
        // lists go to setDivData.
        puv.setStepInter(new PortraitUpView.DetailStepsCallBack() {

            @Override
            public void callBack(String[][] contents, int[] weightCount,
                                 long time) {
                chartKlineDC.setDsvStepData(contents, weightCount);
                chartKlineDC.setTime(time);
            }


            @Override
            public void callBackDivList(List<StockDividend> list) {
                chartKlineDC.setDivData(list); //设置除权信息
            }


        });
        // Placeholder titles are shown until the request below fills the real name, code and time.
        title_time.setText("--   --");
        title_name_code.setText("--    --");
        puv.requestData(stockCode, title_name_code, title_time);//第一次启动的时候
        // The control receives the view's isStock result as it stands right after the request is
        // issued.
        chartKlineDC.setIsStock(puv.isStock());
    }

    /**
     * This handler is created with the activity on the main thread, so a message sent from
     * GetDataTask's background thread runs requestData on the main thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            puv.requestData(stockCode, title_name_code, title_time);
        }
    };
    /**
     * isRefresh blocks overlapping refreshes, and lastRefreshTime enforces a gap of more than 1000
     * ms between button taps.
     */
    boolean isRefresh = false;
    long lastRefreshTime = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stock_info_title_left) {
            finish();
        } else if (v.getId() == R.id.stock_info_title_right) {
            long now = System.currentTimeMillis();

            // E.g. a second tap 600 ms after the first is ignored. So is any tap while isRefresh
            // stays true, which only GetDataTask.onPostExecute resets.
            if (!isRefresh && (now - lastRefreshTime) > 1000) {
                lastRefreshTime = now;
                isRefresh = true;
                refresh.startAnimation(an);
                mPullRefreshScrollView.setRefreshing(true);
            }
        } else if (v.getId() == R.id.stock_info_bottom_ll) {
            // StockManager takes a list of ids, so the single code is wrapped in one.
            final List<Long> lis = new ArrayList<Long>();
            lis.add(stockCode);
            // The button toggles. A watchlisted stock is removed and any other is added, then the
            // icon is refreshed on success or the error message is toasted on failure.
            if (StockManager.getInstance().isMyStock(stockCode)) {
                StockManager.getInstance().removeStock(lis, new ResultCallback<ResultState>() {
                    @Override
                    public void onSuccess(ResultState resultState) {
                        isMystockBtn();
                        Toast.makeText(MainActivity.this, "删除自选成功", Toast.LENGTH_SHORT).show();// 删除

                    }

                    @Override
                    public void onFailure(BaseException e) {
                        Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                StockManager.getInstance().addStock(lis, new ResultCallback<ResultState>() {
                    @Override
                    public void onSuccess(ResultState resultState) {
                        isMystockBtn();
                        Toast.makeText(MainActivity.this, "添加自选成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    // 刷新按钮的旋转动画
    RotateAnimation an;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the shared chart control and the portrait view are detached from this screen when
        // it is destroyed.
        chartKlineDC.cancelView();
        puv.cancelView();
    }

    @Override
    public void requestError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * doInBackground runs off the main thread. It routes the PortraitUpView request through
     * refreshHandler and calls the chart request directly. onPostExecute runs on the main thread,
     * stopping the spin, ending the pull-to-refresh state and re-enabling the button.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            refreshHandler.sendEmptyMessage(0);
            chartKlineDC.requestData(stockCode);
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            refresh.clearAnimation();
            mPullRefreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
            isRefresh = false;
        }
    }


}

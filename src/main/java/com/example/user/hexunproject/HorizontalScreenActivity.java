/*
 * Full-screen landscape chart screen. onCreate reads the stock code, index id and index name from
 * the intent and wires the title view's cancel action to finish. On each resume, the
 * ChartKlineDataControl from getIntence is pointed at this screen's container with the flag true,
 * and this activity is registered as its point listener. The header is then filled from
 * AppInfo.mstockinfo when it is set. The control's chart-point and K-line-point callbacks write
 * formatted values and up/down colours into the HorizontalTitleView.
 */
package com.example.user.hexunproject;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.AppInfo;

import com.example.user.hexunproject.control.ChartKlineDataControl;
import com.example.user.hexunproject.control.KLinePointStruct;
import com.example.user.hexunproject.view.HorizontalTitleView;

import java.text.DecimalFormat;

import util.MathTools;

public class HorizontalScreenActivity  extends BaseActivity implements HorizontalTitleView.RefreshDataListener
{
    private ChartKlineDataControl chartKlineDC;
    private RelativeLayout stock_info_hor_view;
    private HorizontalTitleView htv;

    private long stockCode;// 获取的股票ID
    private int indexId = 0;// 默认走势
    private int indexIDT = 0;
    private String indexName = "";
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing "stockCode" extra falls back to 2318, and a missing "indexName" leaves
        // indexName null.
        stockCode = getIntent().getLongExtra("stockCode", 2318);
        indexId = getIntent().getIntExtra("indexId", 0);
        indexName = getIntent().getStringExtra("indexName");
        setContentView(R.layout.activity_horizontal_screen);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The control is fetched and re-bound on every resume rather than once in onCreate, so it
        // always draws into this screen's container and reports to this activity.
        chartKlineDC = ChartKlineDataControl.getIntence(this);
        chartKlineDC.setView(stock_info_hor_view, true);
        chartKlineDC.setPointlistener(this);
        if (null != AppInfo.mstockinfo) {
            // The price is multiplied by 100 before longToString formats it with 2 decimals. The
            // volume is divided by 100 before formatting.
            String upRate = MathTools.getPercentage(AppInfo.mstockinfo.getUpDownRate(), (byte) 2);
            setDefoutText(AppInfo.mstockinfo.getName(), AppInfo.mstockinfo.getCode(), MathTools.longToString(
                            AppInfo.mstockinfo.getPrice() * 100, (byte) 2),
                    upRate, MathTools.longToString(AppInfo.mstockinfo.getVolume() / 100));
        }
        // Data is requested only when both an index id and a stock code are non-zero. Otherwise
        // only the default step data below is applied.
        if (indexId != 0 && stockCode != 0) {
            chartKlineDC.setIndexId(indexId, indexName);
            chartKlineDC.requestData(stockCode);
        }
        chartKlineDC.setDefStepData();
    }

    private void initView() {
        stock_info_hor_view = (RelativeLayout) findViewById(R.id.stock_info_hor_view);
        htv = (HorizontalTitleView) stock_info_hor_view.findViewById(R.id.stock_info_hor_top);
        htv.setOnCancelListener(new HorizontalTitleView.OnCancelListener() {
            @Override
            public void onCancel() {
                HorizontalScreenActivity.this.finish();
            }
        });
    }

    @Override
    public void requestError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setDefoutText(String s_name, String s_code, String s_price,
                              String zdf, String s_vol) {
        htv.setText(s_name, s_code, s_price, zdf, s_vol);
    }


    @Override
    public void onChartPoint(String pice, String zdf, String vol, String avg, String closed) {
        htv.setPointText(pice, zdf, vol, avg, null,closed);
    }

    @Override
    public void onKlinePoint(KLinePointStruct kps)
    {
        double decimal = kps.m_bDecimal;
        int openPrice = kps.kps.m_nOpen;
        int highPrice = kps.kps.m_nHigh;
        int lowPrice = kps.kps.m_nLow;
        int curPrice = kps.kps.m_nCur;
        int preClose = kps.m_nPreClsPrice;
        // Raw prices are divided by 100 as floats and formatted with "0.00", e.g. 1234 becomes
        // "12.34".
        String open = df.format((float)openPrice/100);
        String high = df.format((float)highPrice/100);
        String low = df.format((float)lowPrice/100);
        String closed = df.format((float)curPrice/100);
        String zdf = MathTools.GetRisePer(curPrice, kps.m_nPreClsPrice);
        // Each of high, open, low and current is coloured against the previous close, in the same
        // order setKPointText receives the texts.
        int color1 = getColor(highPrice,preClose);
        int color2 = getColor(openPrice,preClose);
        int color3 = getColor(lowPrice,preClose);
        int color4 = getColor(curPrice,preClose);
        htv.setKpointColor(color1,color2,color3,color4);
        htv.setKPointText(high,open,low,closed,zdf);
    }
    /**
     * A value above close gets the ed5564 colour, below close gets KLINE_GREEN_COLOR, and equal
     * gets the 888888 grey. E.g. y=1050 with close=1000 picks the first, and y=1000 picks grey.
     */
    private int getColor(int y, int close) {
        return y > close ? getResources().getColor(R.color.stock_info_text_ed5564) : y < close ? getResources().getColor(R.color.KLINE_GREEN_COLOR) : getResources().getColor(R.color.stock_info_up_view_text_name_888888);
    }

}

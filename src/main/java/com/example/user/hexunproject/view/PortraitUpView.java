/*
 * Drives the upper quote panel of a stock detail screen from live StockInfo updates delivered by a
 * StockInfoWatcher. requestData stores the title views and creates, registers and starts a watcher
 * for one code. Each callback fills the panel through setText, stores the latest quote in
 * AppInfo.mstockinfo and, when a DetailStepsCallBack is set, builds the five-level sell and buy
 * book for it. The isStock flag, set from the watcher before any data arrives, picks which labels,
 * layout height and values apply, so setTextView and setText must stay in step.
 */
package com.example.user.hexunproject.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppInfo;

import com.example.user.hexunproject.R;
import com.talrilia.caidao.hangqing.StockInfoWatcher;
import com.talrilia.caidao.hangqing.StockWatcher;
import com.talrilia.caidao.hangqing.bean.StockDividend;
import com.talrilia.caidao.hangqing.bean.StockInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import util.MathTools;

public class PortraitUpView extends LinearLayout {
    //开盘
    private TextView tv_openV;
    //收盘
    private TextView tv_closedV;
    private TextView tv_vol;
    private TextView tv_volV;
    private TextView tv_rate;
    private TextView tv_rateV;
    private CharSequence rateLabel;
    private TextView tv_in_dish;
    private TextView tv_indishV;
    private TextView tv_out_dish;
    private TextView tv_out_dishV;
    private TextView tv_high;
    private TextView tv_highV;
    private TextView tv_turnover;
    private TextView tv_turnoverV;
    private TextView tv_ratio;
    private TextView tv_ratioV;
    private TextView tv_amplitude;
    private TextView tv_amplitudeV;
    private TextView tv_totil_value;
    private TextView tv_totil_valueV;
    private TextView tv_cur_value;
    private TextView tv_cur_valueV;
    private TextView tv_low;
    private TextView tv_lowV;
    private TextView tv_cur_pice;
    private TextView tv_updown_rate;
    private StockInfoWatcher siw;
    private DetailStepsCallBack step_inter;
    private LinearLayout stock_info_2_3_layout;
    private LinearLayout down_view;
    private LinearLayout all_view;
    private LinearLayout up_view;
    private TextView title_tv;
    private TextView title_time;
    /**
     * Formats the quote timestamp for the title time line as month-day, two spaces, then
     * hour:minute.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
    /**
     * Used only for the price-earnings ratio, which arrives scaled by 100.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    private Context mContext;
    /**
     * Starts true, so the stock layout applies until setStockType reads the watcher's type.
     */
    private boolean isStock = true;

    public boolean isStock() {
        return isStock;
    }

    /**
     * The widgets are looked up inside mView and not added as children of this view, so mView must
     * already contain every id that initView reads.
     */
    public PortraitUpView(Context context, LinearLayout mView) {
        super(context);
        mContext = context;
        initView(context, mView);

    }

    /**
     * 在外部设置请求的股票代码
     * 打开StockInfoWatcher
     */
    private void setRequest(long stockcode) {

        // Any earlier watcher is unregistered first, so updates for a previous code stop reaching
        // this panel.
        if (siw != null) {
            siw.unregisterWatcher();
            siw = null;
        }

        if (siw == null) {
            siw = new StockInfoWatcher(mContext, stockcode);
            // The type is applied before registering so labels and panel height already match when
            // the first callback arrives.
            setStockType(siw.isStock());
            siw.registerWatcher();
            siw.setCallback(new StockWatcher.Callback<StockInfo>() {

                @Override
                public void onCallback(StockInfo stockInfo) {

                    setText(stockInfo);

                    // Shares the latest quote through a static field, which is overwritten on
                    // every update.
                    AppInfo.mstockinfo = stockInfo;

                    // The order book is built only when a listener is set and the quote is
                    // non-null, because setStepsData reads the quote and calls the listener.
                    if (step_inter != null && stockInfo != null) {
                        setStepsData(stockInfo);
                    }

                }
            });
            // The repeat interval comes from the shared AppInfo.refreshtime value.
            siw.setLoopTimes(AppInfo.refreshtime);
        }
    }

    /**
     * Builds ten rows of label, price and volume: rows 0 to 4 are sell levels 5 down to 1, rows 5
     * to 9 are buy levels 1 to 5. The four lists are read at indexes 0 to 4, so any non-null list
     * must hold at least five entries.
     */
    private void setStepsData(StockInfo stockInfo) {
        //buy sell price volume
        //数组长度
        int len = 10;
        int[] colors = new int[len];
        String[][] str = new String[len][3];
        List<Integer> sellV = stockInfo.getSellVolume();
        List<Integer> buyV = stockInfo.getBuyVolume();
        List<Integer> sellP = stockInfo.getSellPrice();
        List<Integer> buyP = stockInfo.getBuyPrice();
        for (int i = 0; i < len; i++) {
            if (i < 5) {
                str[i][0] = "卖" + (5 - i);
                // Reverses the index so the highest sell level is on top: row 0 reads sell index 4
                // and row 4 reads index 0.
                int j = 4 - i;
                if (sellP != null && sellP.get(j) != null) {
                    // A zero price means an empty level and shows as "--".
                    if (sellP.get(j) == 0) {
                        str[i][1] = "--";
                    } else {
                        // Prices are multiplied by 100 before formatting with two decimals, the
                        // same scaling setText uses for prices.
                        str[i][1] = MathTools
                                .longToString(sellP.get(j) * 100, (byte) 2);
                        // The row color compares this level's price with getLastPrice, so red
                        // means above it and green below.
                        colors[i] = getColor(sellP.get(j), stockInfo.getLastPrice());
                    }
                } else {
                    str[i][1] = "--";
                    colors[i] = getResources().getColor(R.color.stock_info_up_view_text_value_222222);
                }
                if (sellV != null && sellV.get(j) != null) {
                    // Volumes are divided by 100 before formatting, matching the volume fields in
                    // setText.
                    String strr = MathTools.longToString(sellV.get(j) / 100);
                    if (strr.endsWith("万")) {
                        int index = strr.indexOf(".");
                        // Trims a ten-thousand value to three digits: "12.345万" has its dot at 2
                        // and becomes "12.3万", and "123.45万" has its dot at 3 and becomes "123万".
                        if (index == 2) {
                            strr = strr.substring(0, 4) + "万";
                        } else if (index == 3) {
                            strr = strr.substring(0, index) + "万";
                        }
                    }
                    str[i][2] = strr;
                } else {
                    str[i][2] = "--";
                }
            } else {
                str[i][0] = "买" + (1 + i - 5);
                // Buy rows keep the list order, so row 5 reads buy index 0 and row 9 reads index
                // 4.
                int j = i - 5;
                if (buyP != null && buyP.get(j) != null) {
                    if (buyP.get(j) == 0) {
                        str[i][1] = "--";
                    } else {
                        str[i][1] = MathTools
                                .longToString(buyP.get(j) * 100, (byte) 2);
                        colors[i] = getColor(buyP.get(j), stockInfo.getLastPrice());
                    }
                } else {

                    str[i][1] = "--";
                    colors[i] = getResources().getColor(R.color.stock_info_up_view_text_value_222222);
                }
                if (buyV != null && buyV.get(j) != null) {
                    String strr = MathTools.longToString(buyV.get(j) / 100);
                    if (strr.endsWith("万")) {

                        int index = strr.indexOf(".");
                        if (index == 2) {
                            strr = strr.substring(0, 4) + "万";
                        } else if (index == 3) {
                            strr = strr.substring(0, index) + "万";
                        }

                    }
                    str[i][2] = strr;
                } else {


                    str[i][2] = "--";
                }
            }
        }
        // The dividend list is passed before the book rows, using the watcher's current data.
        step_inter.callBackDivList(siw.getStockDividendList());
        step_inter.callBack(str, colors, (stockInfo.getCurrentTimeMillis()));
    }

    /**
     * Returns red when pice is higher, green when lower, and the neutral value color when equal.
     */
    private int getColor(long pice, long prePice) {
        if (pice > prePice) {
            return getResources().getColor(R.color.KLINE_RED_COLOR);
        } else if (pice < prePice) {
            return getResources().getColor(R.color.KLINE_GREEN_COLOR);
        } else {
            return getResources().getColor(R.color.stock_info_up_view_text_value_222222);
        }
    }

    /**
     * The title views must be stored before setRequest, because each callback's setText writes the
     * stock name and status into them.
     */
    public void requestData(long stockCode, TextView titletv, TextView titletime) {
        title_tv = titletv;
        title_time = titletime;
        setRequest(stockCode);
        siw.start();
    }


    /**
     * 取消SW的请求
     */
    public void cancelView() {

        if (siw != null) {
            siw.unregisterWatcher();
            siw = null;
        }
    }

    private void setStockType(boolean isStock) {
        this.isStock = isStock;
        setTextView();
    }

    /**
     * Shortens a formatted amount that ends in 万 or 亿 to about three significant digits, while
     * values ending in 万亿 and values without these units pass through. For example, "1.2345亿" has
     * its dot at 1 and is kept, "12.34亿" becomes "12.3亿", and "1234.5万" becomes "1234万".
     */
    private String formatVolAmount(String str) {
        String sstr = "";
        if (str.endsWith("万亿")) {
            sstr = str;
        } else if (str.endsWith("万") || str.endsWith("亿")) {
            // The unit is the last character, so it is re-appended after the digits are cut.
            String unit = str.substring(str.length() - 1, str.length());
            int index = str.indexOf(".");
            if (index == 1) {
                sstr = str;
            } else if (index == 2) {
                sstr = str.substring(0, 4) + unit;
            } else if (index > 2) {
                sstr = str.substring(0, index) + unit;
            }

        } else {
            sstr = str;
        }
        return sstr;
    }

    /**
     * Null quotes are ignored, and the previous values stay on screen.
     */
    private void setText(StockInfo stockInfo) {

        if (stockInfo != null) {
            if (isStock) {
                // Stocks use a larger price font than indexes, which use 35.
                tv_cur_pice.setTextSize(50);
                // 开盘
                tv_openV.setText(MathTools
                        .longToString((stockInfo.getOpenPrice() * 100), (byte) 2));
                // 收盘
                tv_closedV.setText(MathTools
                        .longToString(stockInfo.getLastPrice() * 100, (byte) 2));
                //成交额
                tv_turnoverV.setText(formatVolAmount(MathTools
                        .longToString(stockInfo.getAmount())));
                //振幅
                tv_amplitudeV.setText(MathTools.getSimplePercentage(stockInfo.getVibrationRatio(), (byte) 2));

                // 最高
                tv_highV.setText(MathTools.longToString(stockInfo.getHigh() * 100, (byte) 2));
                // 最低
                tv_lowV.setText(MathTools.longToString(stockInfo.getLow() * 100, (byte) 2));
                //成交量
                tv_volV.setText(formatVolAmount(MathTools.longToString(stockInfo.getVolume() / 100L)));
                //内盘
                tv_indishV.setText(formatVolAmount(MathTools.longToString(stockInfo.getInVolume() / 100L)));
                //外盘
                tv_out_dishV.setText(formatVolAmount(MathTools.longToString(stockInfo.getOutVolume() / 100L)));
                // 市值
                tv_totil_valueV.setText(formatVolAmount(MathTools.longToString(stockInfo.getTotalPrice() / 100L)));
                // 换手
                tv_rateV.setText(MathTools.getSimplePercentage(stockInfo.getExchangeRatio(), (byte) 2));
                //市盈率
                if (stockInfo.getPe() == 0) {
                    tv_ratioV.setText("--");
                } else {
                    // The PE arrives scaled by 100, so 1534 displays as "15.34". Zero is shown as
                    // "--".
                    tv_ratioV.setText(df.format(stockInfo.getPe() / 100f));
                }
                //流通市值
                tv_cur_valueV.setText(formatVolAmount(MathTools.longToString((stockInfo.getCirculPrice() / 100L))));

            } else {
                // For an index, setTextView has swapped the labels, so each value below goes to
                // the field whose label now names it. The volume field shows the amount, the
                // turnover field shows the volume, and the rate field shows the amplitude.
                tv_cur_pice.setTextSize(35);

                tv_openV.setText(MathTools.longToString(stockInfo.getOpenPrice() * 100, (byte) 2));

                tv_closedV.setText(MathTools.longToString(stockInfo.getLastPrice() * 100, (byte) 2));
                // 成交量
                tv_turnoverV.setText(formatVolAmount(MathTools.longToString(stockInfo.getVolume() / 100L)));

                tv_rateV.setText(MathTools.getSimplePercentage(stockInfo.getVibrationRatio(), (byte) 2));
                tv_highV.setText(MathTools.longToString(stockInfo.getHigh() * 100, (byte) 2));
                tv_lowV.setText(MathTools.longToString(stockInfo.getLow() * 100, (byte) 2));
                // 成交额
                tv_volV.setText(formatVolAmount(MathTools.longToString(stockInfo.getAmount())));
                // 上涨家数
                tv_indishV.setText(stockInfo.getRiseCount() + "");
                // 平盘家数
                tv_out_dishV.setText(stockInfo.getFlatCount() + "");
                // 下跌家数
                tv_totil_valueV.setText(stockInfo.getFallCount() + "");

            }
            String type = "";

            // A suspension is handled only for stocks, and it overwrites the values just written
            // with "--".
            if (stockInfo.getTradeStatus().equals(StockInfo.TradeStatus.SUSPENSION) && isStock) {
                type = "已停牌";

                tv_cur_pice.setText("停  牌");

                tv_updown_rate.setText("--  --");

                tv_openV.setText("--");
                tv_turnoverV.setText("--");
                tv_amplitudeV.setText("--");
                tv_highV.setText("--");
                tv_lowV.setText("--");
                tv_indishV.setText("--");
                tv_out_dishV.setText("--");
                tv_amplitudeV.setText("--");
                tv_volV.setText("--");
                tv_rateV.setText("--");
            } else {
                if (stockInfo.getTradeStatus() == StockInfo.TradeStatus.TRADING) {
                    type = "交易中";
                } else if (stockInfo.getTradeStatus() == StockInfo.TradeStatus.NO_OPEN) {
                    type = "未开盘";
                } else if (stockInfo.getTradeStatus() == StockInfo.TradeStatus.BIDDING) {
                    type = "集合竞价";
                } else if (stockInfo.getTradeStatus() == StockInfo.TradeStatus.BREAK) {
                    type = "休市";
                } else if (stockInfo.getTradeStatus() == StockInfo.TradeStatus.CLOSED) {
                    type = "已收盘";
                }
                // In every other case the price and change are shown, and the color follows the
                // sign of the change rate.
                tv_cur_pice.setText(MathTools.longToString(stockInfo.getPrice() * 100, (byte) 2));
                String upd = MathTools.longToString(stockInfo.getUpDown() * 100, (byte) 2);
                String upRate = MathTools.getPercentage(stockInfo.getUpDownRate(), (byte) 2);
                // The rate's sign decides the color, and the same sign is added to the change
                // amount if that text lacks one. For example, an amount of "0.15" with a rate of
                // "+1.20%" becomes "+0.15".
                if (upRate.startsWith("+")) {
                    if (!upd.startsWith("+")) {
                        upd = "+" + upd;
                    }
                    tv_cur_pice.setTextColor(getResources().getColor(R.color.KLINE_RED_COLOR));
                    tv_updown_rate.setTextColor(getResources().getColor(R.color.KLINE_RED_COLOR));
                } else if (upRate.startsWith("-")) {
                    if (!upd.startsWith("-")) {
                        upd = "-" + upd;
                    }
                    tv_cur_pice.setTextColor(getResources().getColor(R.color.KLINE_GREEN_COLOR));
                    tv_updown_rate.setTextColor(getResources().getColor(R.color.KLINE_GREEN_COLOR));
                } else {
                    // A rate with neither sign uses the gray name color.
                    tv_cur_pice.setTextColor(getResources().getColor(R.color.stock_info_up_view_text_name_888888));
                    tv_updown_rate.setTextColor(getResources().getColor(R.color.stock_info_up_view_text_name_888888));
                }
                tv_updown_rate.setText(upd + "    " + upRate);
            }
            // Copies the code from the watcher's stock data into the quote, and the title shows it
            // next to the name.
            stockInfo.setCode(siw.getStockData().getCode());
            title_tv.setText(stockInfo.getName() + "  " + siw.getStockData().getCode());
            // Statuses not matched above leave the label empty, so only the time is shown.
            title_time.setText(type + "    " + sdf.format(stockInfo.getCurrentTimeMillis()));
        }
    }

    // 添加控件
    private void initView(Context mContext, LinearLayout mView) {

        // Each view is looked up in the passed layout, and every later update writes to these
        // references.
        all_view = (LinearLayout) mView.findViewById(R.id.portrait_up_view);

        tv_cur_pice = (TextView) mView.findViewById(R.id.stock_info_price);
        tv_cur_pice.setText("--");

        tv_updown_rate = (TextView) mView.findViewById(R.id.stock_info_chg);
        tv_updown_rate.setText("--   --");

        tv_openV = (TextView) mView.findViewById(R.id.stock_info_open_value);

        tv_closedV = (TextView) mView.findViewById(R.id.stock_info_closed_value);

        tv_vol = (TextView) mView.findViewById(R.id.stock_info_vol);

        tv_volV = (TextView) mView.findViewById(R.id.stock_info_vol_value);

        tv_rate = (TextView) mView.findViewById(R.id.stock_info_rate);
        // Keeps the label text from the layout, so stock mode can restore it after index mode has
        // replaced it with the amplitude label.
        rateLabel = tv_rate.getText();

        tv_rateV = (TextView) mView.findViewById(R.id.stock_info_rate_value);

        tv_in_dish = (TextView) mView.findViewById(R.id.stock_info_in_dish);

        tv_indishV = (TextView) mView.findViewById(R.id.stock_info_in_dish_value);

        tv_out_dish = (TextView) mView.findViewById(R.id.stock_info_out_dish);

        tv_out_dishV = (TextView) mView.findViewById(R.id.stock_info_out_dish_value);

        tv_high = (TextView) mView.findViewById(R.id.stock_info_high);

        tv_highV = (TextView) mView.findViewById(R.id.stock_info_high_value);

        tv_turnover = (TextView) mView.findViewById(R.id.stock_info_turnover);

        tv_turnoverV = (TextView) mView.findViewById(R.id.stock_info_turnover_value);

        tv_ratio = (TextView) mView.findViewById(R.id.stock_info_ratio);

        tv_ratioV = (TextView) mView.findViewById(R.id.stock_info_ratio_value);

        tv_amplitude = (TextView) mView.findViewById(R.id.stock_info_amplitude);

        tv_amplitudeV = (TextView) mView.findViewById(R.id.stock_info_amplitude_value);

        tv_totil_value = (TextView) mView.findViewById(R.id.stock_info_value);

        tv_totil_valueV = (TextView) mView.findViewById(R.id.stock_info_value_value);

        tv_cur_value = (TextView) mView.findViewById(R.id.stock_info_curvalue);

        tv_cur_valueV = (TextView) mView.findViewById(R.id.stock_info_curvalue_value);

        tv_low = (TextView) mView.findViewById(R.id.stock_info_low);

        tv_lowV = (TextView) mView.findViewById(R.id.stock_info_low_value);

        stock_info_2_3_layout = (LinearLayout) mView.findViewById(R.id.stock_info_2_3_layout);
        up_view = (LinearLayout) mView.findViewById(R.id.portrait_up);
        down_view = (LinearLayout) mView.findViewById(R.id.portrait_down);

    }


    /**
     * Switches the panel between stock and index modes by showing or hiding stock_info_2_3_layout,
     * choosing one of two height dimensions and relabelling fields. The layout params are cast to
     * LinearLayout.LayoutParams, so all_view must sit inside a LinearLayout.
     */
    private void setTextView() {
        if (isStock) {
            stock_info_2_3_layout.setVisibility(View.VISIBLE);
            LayoutParams param = (LayoutParams) all_view.getLayoutParams();
            param.height = (int) getResources().getDimension(R.dimen.portarit_up_view_height);
            all_view.setLayoutParams(param);
            all_view.invalidate();


            tv_vol.setText(R.string.stock_info_text_vol);
            tv_turnover.setText(R.string.stock_info_text_turnover);
            tv_rate.setText(rateLabel);
            tv_in_dish.setText(R.string.stock_info_text_inside_dish);
            tv_out_dish.setText(R.string.stock_info_text_outside_dish);
            tv_totil_value.setText(R.string.stock_info_text_value);
            tv_ratio.setText(R.string.stock_info_text_ratio);
            tv_amplitude.setText(R.string.stock_info_text_amplitude);
            tv_cur_value.setText(R.string.stock_info_text_current_value);
        } else {
            stock_info_2_3_layout.setVisibility(View.GONE);

            LayoutParams param = (LayoutParams) all_view.getLayoutParams();

            param.height = (int) getResources().getDimension(R.dimen.portarit_up_view_height_zhishu);

            all_view.setLayoutParams(param);

            // In index mode the volume and turnover labels swap places, matching the swapped
            // values in setText.
            tv_vol.setText(R.string.stock_info_text_turnover);
            tv_turnover.setText(R.string.stock_info_text_vol);
            tv_rate.setText(R.string.stock_info_text_amplitude);

            // The inside, outside and total-value labels become the rising, flat and falling
            // counts.
            tv_in_dish.setText(R.string.stock_info_text_rose_num);
            tv_out_dish.setText(R.string.stock_info_text_flat_num);
            tv_totil_value.setText(R.string.stock_info_text_fall_num);

        }

    }


    /**
     * Without a listener, setStepsData is never called.
     */
    public void setStepInter(DetailStepsCallBack listener) {
        step_inter = listener;
    }

    /**
     * callBack receives the ten-by-three rows built by setStepsData, one color per row and the
     * quote time in milliseconds. callBackDivList is invoked just before it on each update.
     */
    public interface DetailStepsCallBack {
        public void callBack(String[][] str, int[] colors, long time);

        public void callBackDivList(List<StockDividend> dividendList);
    }

    /**
     * Measurement is passed unchanged to LinearLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Drives a stock detail screen's intraday chart, K-line chart and trade-detail panel, fetching
 * each from a polling watcher and pushing the results into views. A single shared instance is
 * obtained through getIntence(context), which also stores the activity later used for resources,
 * intents and watchers. The host calls setView to build and wire the views, then requestData with
 * a stock code. From then on, radio buttons, the right-hand control panel and touches change the
 * chart mode, period, price adjustment or indicator, and each change re-requests data. cancelView
 * unregisters every watcher and drops the shared instance.
 */
package com.example.user.hexunproject.control;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.AppInfo;

import com.example.user.hexunproject.BaseActivity;
import com.example.user.hexunproject.HorizontalScreenActivity;
import com.example.user.hexunproject.R;
import com.example.user.hexunproject.index.PinnedSectionListActivity;
import com.example.user.hexunproject.view.DetailStepsView;
import com.example.user.hexunproject.view.HorizontalTitleView.RefreshDataListener;
import com.example.user.hexunproject.view.KlineRightCtrlView;
import com.example.user.hexunproject.view.RadioGroupPortraitView;
import com.talrilia.caidao.hangqing.StockKLineWatcher;
import com.talrilia.caidao.hangqing.StockKLineWatcher.KLineType;
import com.talrilia.caidao.hangqing.StockMinuteDealWatcher;
import com.talrilia.caidao.hangqing.StockMinuteWatcher;
import com.talrilia.caidao.hangqing.StockWatcher;
import com.talrilia.caidao.hangqing.bean.MinuteDeal;
import com.talrilia.caidao.hangqing.bean.StockDividend;
import com.talrilia.caidao.hangqing.bean.StockKLine;
import com.talrilia.caidao.hangqing.bean.StockMinute;
import com.talrilia.caidao.hangqing.bean.StockMinuteDeal;
import com.talrilia.caidao.hangqing.dao.HxStockInfo;

import dataStructure.KData;
import dataStructure.MinZipData;
import dataStructure.OptionPriceData;

import meldalix.control.KDataTalriLia;
import meldalix.control.KLine;
import meldalix.control.MinChart;
import meldalix.control.MinZipDataTalriLia;

import java.util.ArrayList;
import java.util.List;

import util.MathTools;

public class ChartKlineDataControl {
	/**
	 * Shared instance returned by both getIntence overloads; cancelView sets it back to null so
	 * the next getIntence(context) builds a fresh one.
	 */
	private static ChartKlineDataControl intence = null;
	/**
	 * Static, and read by the indexName field initializer, so it must be set before construction;
	 * getIntence(context) assigns it before calling the constructor.
	 */
	private static BaseActivity mContext;
	private RadioGroupPortraitView rgp;
	private DetailStepsView dsv;
	private LinearLayout chartPaint, kLine;
	private RelativeLayout klin_right_ctrl;
	private KLine mKLine;
	private MinChart minChart;
	private MinZipDataTalriLia minData;
	OptionPriceData m_fIndex;
	private short minchartOrderID;
	private short priceOrderID;
	private long stockCode;
	private KlineRightCtrlView krc;
	private boolean isStock = true;
	private boolean isSetView = true;
	private boolean isHor = false;
	/**
	 * True while the intraday chart is shown and false while the K-line is shown; requestData uses
	 * it to choose which watchers to start.
	 */
	private boolean isChart = true;
	/**
	 * Combined with ishor this decides which parts of setView run: in horizontal mode the right
	 * control panel exists, while in portrait mode indexBTN must already be set.
	 */
	private int ctrlItem = 0;
	private Button indexBTN;
	private StockMinuteWatcher chartWatcher;
	private StockKLineWatcher klineWatcher;
	private StockMinuteDealWatcher smdw;

	private final int WAIT_MINCHART = 0;
	private final int WAIT_KLINE = 1;
	int currentWaitId = 0;
	private final int EX_DEFOUT = 0;
	private final int EX_AFTER = 1;
	private final int EX_BEFORE = 2;
	/**
	 * Price adjustment mode, one of EX_DEFOUT, EX_AFTER or EX_BEFORE; requestkLine maps it to the
	 * watcher's EXRight and KDataTalriLia receives it when computing points.
	 */
	private int EX_TYPE = 0;
	MinZipData md = null;
	KData kData = null;
	private StockApp mStockApp = new StockApp();
	/**
	 * Period code handed to KDataTalriLia and stored on KData; setView uses 33 for day, 39 week,
	 * 40 month and 35 to 38 for 5, 15, 30 and 60 minutes.
	 */
	private byte kLineType = 33;
	private int select_rg = 0;

	/**
	 * Indicator ids passed to mKLine.setZIndex, indexed by ktypeIndex modulo the length, which is
	 * 7.
	 */
	private int[] ktype = { 0, 1, 2, 4, 6, 3, 7 };
	private int ktypeIndex = 0;
	public int indexId = 0;
	/**
	 * Dereferences the static mContext, so construction throws if no activity has been stored
	 * first.
	 */
	public String indexName = mContext.getResources().getString(R.string.stock_info_text_index);

	private StockKLineWatcher.KLineType kltype = KLineType.DAY;

	/**
	 * Dividend points built by setDivData and handed to KDataTalriLia on every K-line callback, so
	 * they must be set before the data they should adjust arrives.
	 */
	private ArrayList exlist = new ArrayList();

	private int[] stepColor;
	private String stepData[][];
	private RefreshDataListener mListener;
	private long time = 0;

	/**
	 * Requires setView to have run first, because minChart and mKLine are dereferenced without a
	 * null check.
	 */
	public void setPointlistener(RefreshDataListener listener) {
		mListener = listener;
		minChart.setPointListener(listener);
		mKLine.setPointListener(listener);
	}

	public ChartKlineDataControl() {
		super();
	}

	public void setIsStock(boolean isStock) {
		this.isStock = isStock;
	}

	/**
	 * Each watcher is unregistered and nulled, so the next request creates and registers a new one
	 * for the current stock code.
	 */
	public void cancelView() {
		if (chartWatcher != null) {
			chartWatcher.unregisterWatcher();
			chartWatcher = null;
		}
		if (klineWatcher != null) {
			klineWatcher.unregisterWatcher();
			klineWatcher = null;
		}
		if (smdw != null) {
			smdw.unregisterWatcher();
			smdw = null;
		}
		intence = null;
	}

	public static ChartKlineDataControl getIntence() {
		return intence;
	}

	public void setIndexBTN(Button btn) {
		indexBTN = btn;
	}

	/**
	 * 刷新指数
	 * 
	 * @param indexId
	 * @param indexName
	 */
	public void setIndexId(int indexId, String indexName) {
		// The switch to the K-line happens before the daily radio item is selected and the label
		// is updated, and once data has been requested it already fires a fresh request.
		this.indexId = indexId;
		this.indexName = indexName;
		changeKlinChart(false);
		rgp.setSelectItem(RadioGroupInterface.TYPE_K_DAY);
		// In horizontal mode the label lives on the right control panel, while in portrait mode it
		// is on indexBTN.
		if (isHor) {
			krc.setIndexName(indexName);
		} else {
			indexBTN.setText(indexName);
		}
	}

	public static ChartKlineDataControl getIntence(BaseActivity context) {
		mContext = context;
		if (intence == null) {
			intence = new ChartKlineDataControl();
		}
		return intence;
	}

	/**
	 * Clearing isSetView here allows later mode changes in changeKlinChart to re-request data;
	 * before the first call they only switch views.
	 */
	public void requestData(long stockCode) {
		this.stockCode = stockCode;
		isSetView = false;
		if (isChart) {
			requestMinChart();
			requestDetail();
		} else {
			requestkLine();
		}
	}

	private void requestDetail() {
		// The watcher is created and registered once, but the callback is replaced and start is
		// called on every request.
		if (smdw == null) {
			smdw = new StockMinuteDealWatcher(mContext, stockCode);
			smdw.registerWatcher();
			smdw.setLoopTimes(AppInfo.refreshtime);
		}
		smdw.setCallback(new StockWatcher.Callback<StockMinuteDeal>() {

			@Override
			public void onCallback(StockMinuteDeal stockMinuteDeal) {
				setDataToView(stockMinuteDeal);
			}
		});
		smdw.start();
	}

	/**
	 * Builds a ten-row table of time, price and volume for the detail panel, colouring each row
	 * against the last close price. Rows past the list's end are blank and neutral. If the list is
	 * null or empty, the arrays are still sent with null strings and zero colours.
	 */
	private void setDataToView(StockMinuteDeal stockMinuteDeal) {
		if (stockMinuteDeal != null) {
			List<MinuteDeal> list = stockMinuteDeal.getMinuteDealList();
			String str[][] = new String[10][3];
			int[] color1 = new int[10];

			int reClose = stockMinuteDeal.getLastClosePrice();
			int priceWeight = stockMinuteDeal.getPriceWeight();
			if (list != null && list.size() > 0) {
				int size = list.size();
				for (int i = 0; i < 10; i++) {
					if (i < size) {
						MinuteDeal md = list.get(i);
						// Scales the raw price by 10000 over priceWeight before formatting with
						// two decimals; a zero priceWeight would throw ArithmeticException.
						str[i][1] = MathTools.longToString(md.getPrice() * 10000 / priceWeight, (byte) 2);
						// Takes characters 8 to 11 of the deal time as hour and minute, so a
						// string with "1405" there shows "14:05"; a time shorter than 12
						// characters throws.
						String hour = md.getTime().substring(8, 10);
						String min = md.getTime().substring(10, 12);

						str[i][0] = hour + ":" + min;
						// Shown volume is the raw volume divided by 100 with integer division.
						str[i][2] = MathTools.longToString(md.getVolume() / 100);
						if (md.getPrice() > reClose) {
							color1[i] = mContext.getResources().getColor(R.color.KLINE_RED_COLOR);
						} else if (md.getPrice() < reClose) {
							color1[i] = mContext.getResources().getColor(R.color.KLINE_GREEN_COLOR);
						} else {
							color1[i] = mContext.getResources().getColor(R.color.stock_info_up_view_text_value_222222);
						}
					} else {
						str[i][0] = "";
						str[i][1] = "";
						str[i][2] = "";
						color1[i] = mContext.getResources().getColor(R.color.stock_info_up_view_text_value_222222);
					}
				}
			}
			setDsvDetailData(str, color1);
		}
	}

	private synchronized void requestMinChart() {
		// Subsequent calls reuse the existing watcher and only reapply count and refresh interval
		// before starting it again.
		currentWaitId = WAIT_MINCHART;

		if (chartWatcher == null) {
			chartWatcher = new StockMinuteWatcher(mContext, stockCode);
			chartWatcher.registerWatcher();
			chartWatcher.setCallback(new StockWatcher.Callback<StockMinute>() {

				@Override
				public void onCallback(StockMinute stockMinute) {
					// A new data object is built on every callback, stamped with the code and with
					// the time given to setTime, then pushed to minChart when it exists.
					minData = new MinZipDataTalriLia();
					minData.setCode(stockCode);
					minData.setTime(time);
					minData.setData(stockMinute);
					// getStockData is dereferenced without a null check, unlike the K-line
					// callback, which checks it.
					HxStockInfo si = chartWatcher.getStockData();
					minData.m_CodeInfo.m_sCode = si.getCode();
					minData.m_CodeInfo.m_sName = si.getName();
					minData.m_CodeInfo.m_bDecimal = 2;
					if (minChart != null)
						minChart.setData(minData, 0, 0);
				}
			});
			// The count of 242 is passed to the watcher before the first start.
			chartWatcher.setCount(242);
			chartWatcher.setLoopTimes(AppInfo.refreshtime);
			chartWatcher.start();
		}
		if (chartWatcher == null) {
			chartWatcher = new StockMinuteWatcher(mContext, stockCode);
			chartWatcher.registerWatcher();
			chartWatcher.setCallback(new StockWatcher.Callback<StockMinute>() {

				@Override
				public void onCallback(StockMinute stockMinute) {
					minData = new MinZipDataTalriLia();
					minData.setData(stockMinute);
					HxStockInfo si = chartWatcher.getStockData();
					minData.m_CodeInfo.m_sCode = si.getCode();
					minData.m_CodeInfo.m_sName = si.getName();
					minData.m_CodeInfo.m_bDecimal = 2;
					if (minChart != null)
						minChart.setData(minData, 0, 0);
				}
			});

		}
		chartWatcher.setCount(242);
		chartWatcher.setLoopTimes(AppInfo.refreshtime);
		chartWatcher.start();
	}

	/**
	 * Resets scrolling and clears the drawn K-line, and drops kData, so the old period's bars are
	 * not shown while the new period loads.
	 */
	public void setkLineType(byte kLineType) {
		mKLine.initMove();
		mKLine.clearKlineData();
		kData = null;
		this.kLineType = kLineType;
	}

	public void setView(View view, final boolean ishor) {
		isHor = ishor;
		// Each call starts with no price adjustment, whatever was chosen before.
		EX_TYPE = 0;
		rgp = new RadioGroupPortraitView(mContext, (LinearLayout) view.findViewById(R.id.stock_info_radio_group_incl), ishor);
		rgp.setListener(new RadioGroupInterface() {

			@Override
			public void onRadioClick(int index) {
				Log.i("chartkline", "radioclick " + index);
				switch (index) {
				// Switches to the intraday chart; in horizontal mode it also refreshes the header
				// from AppInfo.mstockinfo if present.
				case TYPE_CHART:
					select_rg = index;
					changeKlinChart(true);
					if (ishor) {
						if (mListener != null) {
							if (AppInfo.mstockinfo != null) {
								String upRate = MathTools.getPercentage(AppInfo.mstockinfo.getUpDownRate(), (byte) 2);
								mListener.setDefoutText(AppInfo.mstockinfo.getName(), AppInfo.mstockinfo.getCode(),
										MathTools.longToString(AppInfo.mstockinfo.getPrice() * 100, (byte) 2), upRate, MathTools.longToString(AppInfo.mstockinfo.getVolume()/100));
							}
						}
					}
					break;
				case TYPE_K_DAY:
					select_rg = index;
					kltype = KLineType.DAY;
					setkLineType((byte) 33);
					changeKlinChart(false);
					break;
				case TYPE_K_WEEK:
					select_rg = index;
					// Week and month pick their forward- or backward-adjusted variant from the
					// current EX_TYPE.
					if (EX_TYPE == EX_BEFORE) {
						kltype = KLineType.WEEK_F;
					} else if (EX_TYPE == EX_AFTER) {
						kltype = KLineType.WEEK_B;
					} else {
						kltype = KLineType.WEEK;
					}
					setkLineType((byte) 39);
					changeKlinChart(false);
					break;
				case TYPE_K_MONTH:
					select_rg = index;
					if (EX_TYPE == EX_BEFORE) {
						kltype = KLineType.MONTH_F;
					} else if (EX_TYPE == EX_AFTER) {
						kltype = KLineType.MONTH_B;
					} else {
						kltype = KLineType.MONTH;
					}
					setkLineType((byte) 40);
					changeKlinChart(false);

					break;
				case TYPE_K_MIN_5:
					select_rg = index;
					kltype = KLineType.MINUTE_5;
					// Minute periods reset the adjustment selector on the right panel, which
					// exists only in horizontal mode.
					if (krc != null) {
						krc.initExView();
					}
					setkLineType((byte) 35);
					changeKlinChart(false);
					break;
				case TYPE_K_MIN_15:
					select_rg = index;
					kltype = KLineType.MINUTE_15;
					if (krc != null) {
						krc.initExView();
					}
					setkLineType((byte) 36);
					changeKlinChart(false);
					break;
				case TYPE_K_MIN_30:
					select_rg = index;
					kltype = KLineType.MINUTE_30;
					if (krc != null) {
						krc.initExView();
					}
					setkLineType((byte) 37);
					changeKlinChart(false);
					break;
				case TYPE_K_MIN_60:
					select_rg = index;
					kltype = KLineType.MINUTE_60;
					if (krc != null) {
						krc.initExView();
					}
					setkLineType((byte) 38);
					changeKlinChart(false);
					break;
				}
			}
		});

		dsv = new DetailStepsView(mContext, (LinearLayout) view.findViewById(R.id.stock_info_step_detail_ll));

		chartPaint = (LinearLayout) view.findViewById(R.id.stock_info_chart_paint);
		minChart = (MinChart) chartPaint.findViewById(R.id.myminchart);
		minChart.isHor = ishor;
		// Hides the right-hand detail column for non-stock instruments; setIsStock must therefore
		// be called before setView to take effect.
		if (!isStock) {
			view.findViewById(R.id.steps_detail_right_view).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.steps_detail_right_view).setVisibility(View.VISIBLE);
		}
		// Only in portrait does the chart consume touches: a press held longer than 300 ms opens
		// the horizontal screen. In horizontal mode it returns false so the chart handles the
		// touch itself.
		minChart.setOnTouchListener(new OnTouchListener() {
			long time = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				if (!isHor) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						time = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						if (System.currentTimeMillis() - time > 300) {
							toHorizontalScreen();
						}
						break;
					}
					flag = true;
				}
				return flag;
			}
		});
		try {
			minChart.setRiseFallColor(ColorExtension.RED, ColorExtension.GREENBLUE, mContext.getResources().getColor(R.color.EQUAL_WHITE_COLOR));
		} catch (Exception e) {
			e.printStackTrace();
		}
		kLine = (LinearLayout) view.findViewById(R.id.stock_info_kline_paint);
		mKLine = (KLine) kLine.findViewById(R.id.stock_info_klin_view);
		mKLine.isHor = ishor;
		if (ishor) {
			kLine.findViewById(R.id.klin_right_ctrl).setVisibility(View.VISIBLE);
			klin_right_ctrl = (RelativeLayout) kLine.findViewById(R.id.klin_right_ctrl);
			krc = new KlineRightCtrlView(mContext, klin_right_ctrl);
			krc.setListener(new KlineRightCtrlView.klineCtrlListener() {

				@Override
				public void callBack(int ctrlType) {
					switch (ctrlType) {
					// Each adjustment choice stores EX_TYPE first and re-resolves kltype only for
					// week or month; day keeps its current kltype.
					case KlineRightCtrlView.K_TYPE_EX:
						EX_TYPE = EX_DEFOUT;
						if (kLineType == 39) {
							kltype = KLineType.WEEK;
							setkLineType((byte) 39);
						} else if (kLineType == 40) {
							kltype = KLineType.MONTH;
							setkLineType((byte) 40);
						}
						requestData(stockCode);
						break;
					case KlineRightCtrlView.K_TYPE_COM_B:
						EX_TYPE = EX_BEFORE;
						if (kLineType == 39) {
							kltype = KLineType.WEEK_F;
							setkLineType((byte) 39);
						} else if (kLineType == 40) {
							kltype = KLineType.MONTH_F;
							setkLineType((byte) 40);
						} else if (kLineType == 35 || kLineType == 36 || kLineType == 37 || kLineType == 38) {
							// Minute periods reject adjustment: the toast is shown, the selector
							// is reset and break skips the re-request.
							Toast.makeText(mContext, "当前K线类型不支持此功能", Toast.LENGTH_SHORT).show();
							krc.initExView();
							break;
						}
						requestData(stockCode);
						break;
					case KlineRightCtrlView.K_TYPE_COM_H:
						EX_TYPE = EX_AFTER;
						if (kLineType == 39) {
							kltype = KLineType.WEEK_B;
							setkLineType((byte) 39);
						} else if (kLineType == 40) {
							kltype = KLineType.MONTH_B;
							setkLineType((byte) 40);
						} else if (kLineType == 35 || kLineType == 36 || kLineType == 37 || kLineType == 38) {
							Toast.makeText(mContext, "当前K线类型不支持此功能", Toast.LENGTH_SHORT).show();
							krc.initExView();
							break;
						}
						requestData(stockCode);
						break;
					// In horizontal mode changeKlinCtrl does not increment, so ktypeIndex selects
					// the indicator directly; for example, RSI sets 3, giving ktype[3] = 4.
					case KlineRightCtrlView.K_TYPE_VOL:
						ktypeIndex = 0;
						changeKlinCtrl();
						break;
					case KlineRightCtrlView.K_TYPE_MACD:
						ktypeIndex = 1;
						changeKlinCtrl();
						break;
					case KlineRightCtrlView.K_TYPE_KDJ:
						ktypeIndex = 2;
						changeKlinCtrl();
						break;
					case KlineRightCtrlView.K_TYPE_RSI:
						ktypeIndex = 3;
						changeKlinCtrl();
						break;
					case KlineRightCtrlView.K_TYPE_BIAS:
						ktypeIndex = 4;
						changeKlinCtrl();
						break;
					case KlineRightCtrlView.K_TYPE_BOLL:
						ktypeIndex = 5;
						changeKlinCtrl();
						break;
					case KlineRightCtrlView.K_TYPE_CCI:
						ktypeIndex = 6;
						changeKlinCtrl();
						break;
					case KlineRightCtrlView.INDEX_BTN:
						toIndexChange();
						break;
					}

				}
			});
			// Restores the previously chosen indicator on the panel.
			krc.setSelectItem(ktypeIndex % ktype.length);
			krc.setIndexName(indexName);
			// Redraws cached data from mStockApp without waiting for a watcher: intraday data if
			// the chart is active, otherwise K-line data with the indicator reapplied.
			if (isChart && mStockApp != null && mStockApp.getMinZipData() != null) {
				minChart.setData(mStockApp.getMinZipData(), 0, 0);
			} else if (mStockApp != null && mStockApp.getKData() != null) {
				mKLine.setData(mStockApp.getKData());
				changeKlinCtrl();
			}
		} else {
			// Portrait mode needs indexBTN from setIndexBTN before this point, or this line
			// throws.
			indexBTN.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toIndexChange();
				}
			});
			kLine.findViewById(R.id.klin_right_ctrl).setVisibility(View.GONE);
			indexBTN.setText(indexName);
		}
		// Restores the radio selection last made, which is kept in select_rg across setView calls.
		rgp.setSelectItem(select_rg);
	}

	private void toIndexChange() {
		Intent intent = new Intent(mContext, PinnedSectionListActivity.class);
		intent.putExtra("ish", isHor);
		mContext.startActivity(intent);
	}

	private void toHorizontalScreen() {
		Intent intent = new Intent(mContext, HorizontalScreenActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * In portrait each call advances to the next indicator and wraps: ktypeIndex 6 becomes 7, and
	 * 7 % 7 = 0 selects ktype[0] = 0.
	 */
	private void changeKlinCtrl() {
		if (!isHor) {
			ktypeIndex++;
		}
		mKLine.setZIndex(ktype[ktypeIndex % ktype.length]);
	}

	/**
	 * Only the daily K-line shows the index selector, on indexBTN in portrait or on the right
	 * panel in horizontal mode.
	 */
	private void changeKlinChart(boolean isChart) {

		this.isChart = isChart;
		chartPaint.setVisibility(isChart ? View.VISIBLE : View.GONE);
		kLine.setVisibility(isChart ? View.GONE : View.VISIBLE);
		if (!isHor) {
			if (isChart) {
				indexBTN.setVisibility(View.GONE);
			} else if (kltype == KLineType.DAY) {
				indexBTN.setVisibility(View.VISIBLE);
			} else {
				indexBTN.setVisibility(View.GONE);
			}
		} else {
			if (kltype == KLineType.DAY) {
				krc.setIndexVisibility(View.VISIBLE);
			} else {
				krc.setIndexVisibility(View.GONE);
			}
		}

		// In portrait K-line mode a short tap on the upper half opens the horizontal screen and
		// one on the lower half cycles the indicator.
		if (!isChart && !isHor) {
			final int[] location = new int[2];
			// The window position is read once, when the listener is installed, and is reused for
			// every later touch.
			mKLine.getLocationInWindow(location);
			mKLine.setOnTouchListener(new OnTouchListener() {
				boolean isUp = false;
				boolean isDown = false;
				long time = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 上半区点击进入横屏，下半区点击切换指标
					Rect klin_up = new Rect();
					Rect klin_down = new Rect();
					int h = mKLine.getMeasuredHeight();
					klin_up.set(location[0], location[1], mKLine.getWidth(), location[1] + (h / 2));

					klin_down.set(location[0], location[1] + (h / 2), mKLine.getWidth(), location[1] + h);
					int x = (int) event.getX();
					// The event's y is relative to the view, so the window offset is added to
					// compare it with the half rectangles, which use window coordinates.
					int y = (int) event.getY() + location[1];
					Log.e("", "location /" + x + "/" + y + "");
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						time = System.currentTimeMillis();
						isUp = false;
						isDown = false;
						if (klin_up.contains(x, y)) {
							isUp = true;
						} else if (klin_down.contains(x, y)) {
							isDown = true;
						}
						break;
					case MotionEvent.ACTION_UP:

						// Acts only on taps shorter than 300 ms that end in the same half where
						// they began; any other release does nothing.
						if (System.currentTimeMillis() - time < 300) {
							if (isUp && klin_up.contains(x, y)) {
								toHorizontalScreen();
							} else if (isDown && klin_down.contains(x, y)) {
								changeKlinCtrl();
							}
						}
						break;
					}

					return true;
				}

			});
		}
		// Before the first requestData, isSetView stays true, so a mode switch made during setup
		// does not start a fetch.
		if (!isSetView) {
			requestData(stockCode);
		}
	}

	private synchronized void requestkLine() {
		if (klineWatcher == null) {
			klineWatcher = new StockKLineWatcher(mContext, stockCode);
			klineWatcher.registerWatcher();
		}
		// The callback is replaced on each request so it reads the current kLineType, EX_TYPE and
		// exlist when data arrives. Empty or null bar lists are ignored, leaving the previous
		// drawing.
		klineWatcher.setCallback(new StockWatcher.Callback<StockKLine>() {

			@Override
			public void onCallback(StockKLine stockKLine) {
				if (stockKLine != null && stockKLine.getkLineList() != null && stockKLine.getkLineList().size() >= 1) {
					// A new KData is filled from a separate KDataTalriLia that computes points with
					// the dividend list and the current EX_TYPE.
					kData = new KDataTalriLia();
					KDataTalriLia kdhx = new KDataTalriLia();
					kdhx.setPointEXList(exlist);
					kdhx.setKData(stockKLine, kLineType , ChartKlineDataControl.this.EX_TYPE);
					kData.m_KPoints = kdhx.m_KPoints;
					kData.nCount = kdhx.nCount;
					kData.nPageSize = kdhx.nPageSize;
					kData.klineType = kLineType;
					kData.m_CodeInfo.m_bDecimal = 2;
					// curPrice is static on KDataTalriLia and read right after setKData fills it.
					kData.setCurprice(KDataTalriLia.curPrice);
					HxStockInfo si = klineWatcher.getStockData();
					if (si != null) {
						kData.m_CodeInfo.m_sName = si.getName();
						kData.m_CodeInfo.m_sCode = si.getCode();
					}
					if (mKLine != null) {
						mKLine.setIndexData(stockKLine.getIndexData());
						mKLine.setData(kData);
						// Reapplies the current indicator after new data is set.
						mKLine.setZIndex(ktype[ktypeIndex % ktype.length]);
					}
				}
			}
		});
		klineWatcher.setLoopTimes(AppInfo.refreshtime);
		// Unadjusted by default; EX_AFTER maps to RIGHT_B and EX_BEFORE to RIGHT_F.
		StockKLineWatcher.EXRight ex = StockKLineWatcher.EXRight.EX;
		if (EX_TYPE == EX_AFTER) {
			ex = StockKLineWatcher.EXRight.RIGHT_B;
		} else if (EX_TYPE == EX_BEFORE) {
			ex = StockKLineWatcher.EXRight.RIGHT_F;
		}

		// The selected index id is sent only for the daily period; every other period sends 0.
		// Both send 300 as the last argument.
		if (kltype == StockKLineWatcher.KLineType.DAY) {
			klineWatcher.switchType(kltype, ex, indexId, 300);
		} else {
			klineWatcher.switchType(kltype, ex, 0, 300);
		}
	}

	/**
	 * Replaces the dividend points used by later K-line callbacks; a null list leaves them empty.
	 */
	public void setDivData(List<StockDividend> list) {
		exlist.clear();
		if (list != null) {
			for (StockDividend sd : list) {
				PointEX pex = new PointEX();
				// The date string must be all digits, or parseInt throws and the remaining
				// dividends are not added.
				pex.setTime(Integer.parseInt(sd.getDate()));
				pex.setDividend(sd.getDividends()*100);
				pex.setN_price(sd.getPrice()*100);
				pex.setStock_ch(sd.getRationedShares());
				// Share factor is one plus rationed, transferred and bonus shares; for example,
				// 0.3, 0.2 and 0.1 give 1.6.
				pex.setStock(sd.getRationedShares() + 1 + sd.getIntoShares() + sd.getStockDividends());
				exlist.add(pex);
			}
		}
	}

	/**
	 * The step data is cached even when dsv does not exist yet, so setDefStepData can apply it
	 * later.
	 */
	public void setDsvStepData(String[][] str, int[] color) {
		stepData = str;
		stepColor = color;
		if (dsv != null) {
			dsv.setStepData(str, color);
		}
	}

	/**
	 * Re-applies the cached step data only once both the data and dsv exist.
	 */
	public void setDefStepData() {
		if (dsv != null && stepData != null && stepColor != null) {
			dsv.setStepData(stepData, stepColor);
		}
	}

	/**
	 * 十档明细
	 * 
	 * @param detail
	 * @param color
	 */
	public void setDsvDetailData(String detail[][], int[] color) {
		if (dsv != null) {
			dsv.setDetailData(detail, color);
		}
	}

	/**
	 * Only the next intraday callback reads this value, when it stamps a new data object.
	 */
	public void setTime(long time) {
		this.time = time;
	}
}

/*
 * Computes Bollinger bands and draws them over a simple bar for each candle of a KLine. calc
 * builds a middle line from IndexExpMA.calcMA over 26 points, and upper and lower bands two
 * standard deviations away. setPaintIndex chooses the visible window and runs getMaxMin to fit
 * bands, highs and lows into one vertical range. paint then draws the scale labels and, per slot,
 * the band segments and an open/close/high-low bar. Values are shown divided by 100, so a stored
 * 1234 reads as 12.34.
 */
package meldalix.control.KLineIndex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.AppInfo;

import dataStructure.KData;

import meldalix.control.KLine;

import java.text.DecimalFormat;

import util.ColorTools;

/**
 * <p>Title: BOLL</p>
 * <p>Description: 布林</p>
*/
public class BOLL {
    /**
     * BOLL_P is the standard-deviation multiplier for the band width, and BOLL_N is the number of
     * points in both the average and the deviation window.
     */
    private static final int BOLL_P = 2;
    private static final int BOLL_N = 26;

    /**
     * Row 0 is the upper band, row 1 the middle line and row 2 the lower band, all indexed by
     * absolute candle position.
     */
    private float[][] Result;
    private KData m_KData;

    private int scaleColor = 0xFF008BF8;
    private int upLineColor = ColorTools.getUpColor();
    private int downLineColor = ColorTools.getDownColor();
    private int bollLineColor = 0xFFFFFFFF;
    private int uLineColor = 0xFFFFFF00;
    private int lLineColor = 0xFFFF00FF;

    DecimalFormat df = new DecimalFormat("0.00");
    Paint paint = new Paint();
    private Rect m_rectScales = new Rect();
    private Rect m_rect = new Rect();
    private KLine m_KChart;
    private int startPos = -1;
    private int length = -1;
    private float Max;
    private float Min;

    public BOLL(KLine kchart) {
        m_KChart = kchart;
        paint.setTextSize(AppInfo.SIZE_SMALL);
        paint.setStrokeWidth(3);
    }

    /**
     * m_KData is set only inside calc, so nothing is drawn until setData has run.
     */
    public void paint(Canvas canvas) {
        if (m_KChart == null || m_KData == null || m_KData.m_KPoints == null) {
            return;
        }

        DrawScalesOfVolume(canvas);
        DrawChart(canvas);
    }

    public void setPaintIndex(int startPos, int length) {
        this.startPos = startPos;
        this.length = length;
        getMaxMin();
    }

    /**
     * Label baselines are the top plus one text height plus 2, the centre minus 4 plus one text
     * height, and the bottom minus 2.
     */
    private void DrawScalesOfVolume(Canvas canvas) {
        // 绘制坐标刻度
        int nCount = m_KData.m_KPoints.length;

        if (nCount > 0) {
            String text = df.format(Max / 100);
            int y = m_rectScales.top + 2;
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(scaleColor);

            canvas.drawText(text, m_rectScales.right, y + paint.getTextSize(), paint);

            text = df.format((Min + (Max - Min) / 2) / 100);
            y = m_rectScales.top + m_rectScales.height() / 2 - 4;
            canvas.drawText(text, m_rectScales.right, y + paint.getTextSize(), paint);

            text = df.format(Min / 100);
            y = (int) (m_rectScales.bottom - paint.getTextSize() - 2);
            canvas.drawText(text, m_rectScales.right, y + paint.getTextSize(), paint);
        }
    }

    private void DrawChart(Canvas canvas) {
        float w, ww;
        float lw = m_KChart.getLineWidth();
        w = (1 + lw) / 2;
        ww = lw + 1;

        float nPreColse;

        // tempF is pixels per price unit, so y = TOP + (Max - v) * tempF maps Max to TOP and Min
        // to TOP+HH; with Max 1100, Min 1000 and HH 100, v = 1050 lands at TOP+50.
        float MM = Max - Min;
        float HH = m_rect.height() - 2;
        float TOP = m_rect.top;
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.FILL);
        float tempF = HH / MM;

        for (int i = 0; i < length; i++) {

            int left = m_rect.left;
            try {
                float x0 = left + i * ww;
                float x1 = x0 + ww;
                float y0;
                float y1;
                if (i > 0) {
                    y0 = (TOP + (Max - Result[0][startPos + i - 1]) * tempF);
                    y1 = (TOP + (Max - Result[0][startPos + i]) * tempF);
                    // A band segment is drawn only when its starting value is positive, so zero
                    // entries produce no line.
                    if (Result[0][startPos + i - 1] > 0) {
                        paint.setColor(uLineColor);
                        canvas.drawLine(x0, y0, x1, y1, paint);
                    }
                    y0 = (TOP + (Max - Result[1][startPos + i - 1]) * tempF);
                    y1 = (TOP + (Max - Result[1][startPos + i]) * tempF);
                    if (Result[1][startPos + i - 1] > 0) {
                        paint.setColor(bollLineColor);
                        canvas.drawLine(x0, y0, x1, y1, paint);
                    }
                    y0 = (TOP + (Max - Result[2][startPos + i - 1]) * tempF);
                    y1 = (TOP + (Max - Result[2][startPos + i]) * tempF);
                    if (Result[2][startPos + i - 1] > 0) {
                        paint.setColor(lLineColor);
                        canvas.drawLine(x0, y0, x1, y1, paint);
                    }
                }

                // 画日线
                if (i > 0) {
                    nPreColse = m_KData.m_KPoints[startPos + i - 1].m_nCur;
                } else {
                    nPreColse = m_KData.m_KPoints[startPos + i].m_nCur;
                }
                int color;
                // A bar is up-coloured only when the close is at least the open and not below the
                // previous close; open 100, close 105 and previous close 110 give the down colour.
                // For i=0 the previous close is the bar's own close.
                if (m_KData.m_KPoints[startPos + i].m_nCur >= m_KData.m_KPoints[startPos + i].m_nOpen
                        && !(m_KData.m_KPoints[startPos + i].m_nCur < nPreColse)) {
                    color = upLineColor;
                } else {
                    color = downLineColor;
                }

                // 画开盘价
                x0 = x0 + 1;
                x1 = x0 + w;
                y0 = (TOP + (Max - m_KData.m_KPoints[startPos + i].m_nOpen) * tempF);
                y1 = y0;
                paint.setColor(color);
                canvas.drawLine(x0 + 1, y0, x1, y1, paint);

                // 画收盘价
                y0 = (TOP + (Max - m_KData.m_KPoints[startPos + i].m_nCur) * tempF);
                y1 = y0;
                paint.setColor(color);
                canvas.drawLine(x1, y0, x1 + w - 1, y1, paint);

                // 画最高最低价
                x0 = x0 + w;
                x1 = x0;
                y0 = (TOP + (Max - m_KData.m_KPoints[startPos + i].m_nHigh) * tempF);
                y1 = (TOP + (Max - m_KData.m_KPoints[startPos + i].m_nLow) * tempF);
                paint.setColor(color);
                canvas.drawLine(x0, y0, x1, y1, paint);
            } catch (Exception e) {
                // A failure in one slot skips the rest of that slot only and is logged; later
                // slots are still drawn.
                System.out.println("BOLL Exception Result length is:[" + Result[0].length + "]" + "startPos is:[" + startPos + "] i is:[" + i + "]");
            }
        }
    }

    /**
     * This recalculates but leaves Max and Min unchanged; call setPaintIndex afterwards to refit
     * the bounds.
     */
    public void setData() {
        calc();
    }

    public void setRect(Rect r, Rect scalesR) {
        m_rect = r;
        m_rectScales = scalesR;
    }

    private void calc() {
        m_KData = m_KChart.getKData();

        if (m_KData == null) {
            return;
        }
        IndexExpMA EMA = new IndexExpMA();
        float tempF;
        int nCount = m_KData.m_KPoints.length;
        // The bands are rebuilt only on the first call or when appendLength shows new points; with
        // no candles, nothing is computed.
        if (nCount <= 0 || (Result != null && m_KData.appendLength <= 0)) {
            return;
        }

        if (length < 0) {
            length = m_KData.nPageSize;
        }
        // For example, 300 candles with nPageSize 80 gives startPos 220, and appended data always
        // snaps the view back to that last page.
        if (startPos < 0 || m_KData.appendLength > 0) {
            startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
        }

        Result = new float[3][nCount];
        // Unlike the window logic above, every index from 0 is computed, so scrolling to any
        // position reads real values.
        for (int i = 0; i < nCount; i++) {
            Result[1][i] = EMA.calcMA(m_KData, i, BOLL_N);
            tempF = QuoteLvKIndex_calcSTD(i, BOLL_N, Result[1][i]) * BOLL_P;
            Result[0][i] = Result[1][i] + tempF;
            Result[2][i] = Result[1][i] - tempF;
        }
    }

    /**
     * Returns the middle, upper and lower values at an absolute index, in that order, divided by
     * 100. There is no null check, so calc must have filled Result first.
     */
    public String[] getBOLLInfo(int pos) {
        String ss[] = {
                df.format(this.Result[1][pos] / 100),
                df.format(this.Result[0][pos] / 100),
                df.format(this.Result[2][pos] / 100)
        };
        return ss;
    }

    /**
     * Max grows over all three bands and each candle's high, and Min shrinks over the bands and
     * each low. A running Min of exactly 0 is always replaced by the next band value, so zero
     * entries cannot hold it at 0.
     */
    private void getMaxMin() {
        if (Result != null) {
            try {
                Max = Result[2][startPos];
                Min = Max;
                for (int i = 0; i < length; i++) {
                    if (Max < Result[0][startPos + i]) {
                        Max = (Result[0][startPos + i]);
                    }
                    if (Max < Result[1][startPos + i]) {
                        Max = (Result[1][startPos + i]);
                    }
                    if (Max < Result[2][startPos + i]) {
                        Max = (Result[2][startPos + i]);
                    }
                    if (Max < m_KData.m_KPoints[startPos + i].m_nHigh) {
                        Max = (m_KData.m_KPoints[startPos + i].m_nHigh);
                    }


                    if (Min == 0 || Min > Result[0][startPos + i]) {
                        Min = (Result[0][startPos + i]);
                    }
                    if (Min == 0 || Min > Result[1][startPos + i]) {
                        Min = (Result[1][startPos + i]);
                    }
                    if (Min == 0 || Min > Result[2][startPos + i]) {
                        Min = (Result[2][startPos + i]);
                    }
                    if (Min > m_KData.m_KPoints[startPos + i].m_nLow) {
                        Min = (m_KData.m_KPoints[startPos + i].m_nLow);
                    }
                }

                // Widens the range by 1 percent of each bound, so Max 2000 becomes 2020 and Min
                // 1000 becomes 990.
                Max = Max + Max / 100;
                Min = Min - Min / 100;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the sample standard deviation of closes over the aCycle points ending at aStartPos,
     * dividing by aCycle-1. For aStartPos 30 and aCycle 26 it sums indexes 5 to 30.
     */
    private float QuoteLvKIndex_calcSTD(int aStartPos, int aCycle, double aAvg) {
        int i = aStartPos - aCycle + 1;
        float std = 0;
        float sum = 0;

        // Returns 0 when the window would start before the first candle or the average is 0, which
        // gives zero-width bands there.
        if (i < 0 || aAvg == 0) {
            return std;
        }

        for (; i <= aStartPos; i++) {
            sum += Math.pow(m_KData.m_KPoints[i].m_nCur - aAvg, 2);
        }

        std = (float) Math.sqrt(sum / (aCycle - 1));
        return std;
    }

    /**
     * These colours take effect on the next paint; the up and down colours replace the ColorTools
     * defaults used for the bars.
     */
    public void setScaleColor(int a_scaleColor, int a_upColor, int a_downColor, int a_bollColor, int a_uColor, int a_lColor) {
        this.scaleColor = a_scaleColor;
        this.upLineColor = a_upColor;
        this.downLineColor = a_downColor;
        this.bollLineColor = a_bollColor;
        this.uLineColor = a_uColor;
        this.lLineColor = a_lColor;
    }
}

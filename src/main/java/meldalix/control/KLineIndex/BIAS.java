/*
 * Computes three bias-ratio curves and draws them with a three-label scale. Each curve is the
 * percentage gap between a price and the value ExpMA.calcMA_f returns for period 6, 12 or 24. It
 * reads candle data from a KLine or minute data from a MinChart, whichever is attached. setData
 * runs calc to fill arCurves, and setPaintIndex picks the visible window and recomputes the bounds
 * through getMaxMin. paint then draws with those bounds and the rectangles from setRect, so
 * setRect and a data call must come before a useful paint.
 */
package meldalix.control.KLineIndex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.AppInfo;

import dataStructure.KData;
import dataStructure.MinZipData;

import meldalix.control.KLine;
import meldalix.control.MinChart;

import java.text.DecimalFormat;

import util.MathTools;

/**
 * <p>Title: BIAS</p>
 * <p>Description: 乖离率</p>
*/
public class BIAS {
    /**
     * After getMaxMin, Max and Min bound all three curves, padded; Max1 and Min1 bound curves 1
     * and 2 together. Max2 and Min2 are only scratch values for that merge.
     */
    float Max;
    float Max1;
    float Max2;
    float Min;
    float Min1;
    float Min2;
    /**
     * Row 0, 1 and 2 hold the 6-, 12- and 24-period bias values, indexed by absolute position in
     * the price series rather than by offset from startPos.
     */
    private float[][] arCurves;
    private KData m_KData;
    private MinZipData m_minData;
    /**
     * Colours are ARGB ints, so the top byte 0xFF makes each one fully opaque.
     */
    private int scaleColor = 0xFF008BF8;
    private int bias1LineColor = 0xFFFFFFFF;
    private int bias2LineColor = 0xFFFFFF00;
    private int bias3LineColor = 0xFFFF00FF;
    /**
     * These three periods are passed to ExpMA.calcMA_f as the averaging lengths for rows 0, 1 and
     * 2 of arCurves.
     */
    private final int BIAS_L1 = 6;
    private final int BIAS_L2 = 12;
    private final int BIAS_L3 = 24;
    DecimalFormat df = new DecimalFormat("0.00");
    Paint paint = new Paint();
    private Rect m_rectScales = new Rect();
    private Rect m_rect = new Rect();
    public IndexExpMA ExpMA = new IndexExpMA();
    /**
     * startPos and m_length start at -1 as an unset marker; the candle branch of calc swaps them
     * for the last page of data.
     */
    private int startPos = -1;
    private int m_length = -1;
    private KLine m_KChart;
    private MinChart m_minChart;

    /**
     * Sets only the candle chart, so calc and DrawChart take their KLine branches; stroke width 3
     * applies to every curve segment.
     */
    public BIAS(KLine kChart) {
        m_KChart = kChart;
        paint.setTextSize(AppInfo.SIZE_SMALL);
        paint.setStrokeWidth(3);
    }

    public BIAS(MinChart mChart) {
        m_minChart = mChart;
        paint.setTextSize(AppInfo.SIZE_SMALL);
        paint.setStrokeWidth(3);
    }

    /**
     * Scale labels are drawn before the curves, so the curves paint over any overlap; nothing is
     * drawn until a chart is attached.
     */
    public void paint(Canvas canvas) {
        if (m_KChart != null || m_minChart != null) {
            DrawScalesOfVolume(canvas);
            DrawChart(canvas);
        }
    }


    /**
     * Draws Max at the top, the midpoint at the centre and Min at the bottom, right-aligned to the
     * scale rectangle's right edge; with Max 5.5 and Min -3.5 the middle label reads 1.00.
     */
    private void DrawScalesOfVolume(Canvas canvas) {
        paint.setAntiAlias(true);
        // 绘制坐标刻度
        String text = df.format(Max);
        paint.setColor(scaleColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        // The baseline is pushed down by one text height plus 2 so the top label sits inside the
        // rectangle rather than above it.
        canvas.drawText(text, m_rectScales.right, m_rectScales.top + 2 + paint.getTextSize(), paint);

        text = df.format(Min + (Max - Min) / 2);
        canvas.drawText(text, m_rectScales.right, m_rectScales.top + m_rectScales.height() / 2 + paint.getTextSize() / 2,
                paint);

        text = df.format(Min);
        canvas.drawText(text, m_rectScales.right, m_rectScales.top + m_rectScales.height() + 2, paint);
    }

    /**
     * Each pass of the loop joins point i-1 to point i, so the loop starts at 1 and draws
     * m_length-1 segments per curve.
     */
    private void DrawChart(Canvas canvas) {
        float w = 0, ww = 0, x0 = 0, x1 = 0, y0 = 0, y1 = 0;
        if (m_KChart != null) {
            // In candle mode every bar slot is getLineWidth()+1 pixels wide, and segment i spans
            // slot i.
            ww = m_KChart.getLineWidth();
            w = (1 + ww) / 2;
            ww = ww + 1;
        }

        int HH = m_rect.height() - 2;
        int LEFT = m_rect.left;
        int TOP = m_rect.top;
        float mm = Max - Min;
        paint.setAntiAlias(false);
        if (arCurves != null) {
            for (int i = 1; i < m_length; i++) {
                try {
                    if (m_KChart != null) {
                        x0 = LEFT + i * ww;
                        x1 = x0 + ww;
                    }
                    if (m_minChart != null) {
                        // In minute mode x positions come from MathTools.getScalePos over MAX_NUM
                        // slots across the rectangle width, and the segment width is the gap
                        // between slot i and slot i+1.
                        x0 = m_rect.left + MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect.width());
                        ww = MathTools.getScalePos(i + 1, m_minChart.MAX_NUM, m_rect.width()) - MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect.width());
                        x1 = x0 + ww;
                    }
                    // Plotting Max minus the value makes larger bias values sit higher, because
                    // screen y grows downward from TOP.
                    y0 = (int) MathTools.getScalePos(Max - arCurves[0][startPos + i - 1], mm, HH) + TOP;
                    y1 = (int) MathTools.getScalePos(Max - arCurves[0][startPos + i], mm, HH) + TOP;
                    paint.setColor(bias1LineColor);
                    canvas.drawLine(x0, y0, x1, y1, paint);

                    y0 = (int) MathTools.getScalePos(Max - arCurves[1][startPos + i - 1], mm, HH) + TOP;
                    y1 = (int) MathTools.getScalePos(Max - arCurves[1][startPos + i], mm, HH) + TOP;
                    paint.setColor(bias2LineColor);
                    canvas.drawLine(x0, y0, x1, y1, paint);

                    y0 = (int) MathTools.getScalePos(Max - arCurves[2][startPos + i - 1], mm, HH) + TOP;
                    y1 = (int) MathTools.getScalePos(Max - arCurves[2][startPos + i], mm, HH) + TOP;
                    paint.setColor(bias3LineColor);
                    canvas.drawLine(x0, y0, x1, y1, paint);

                } catch (Exception e) {
                    // The catch covers one segment only, so a bad index skips that step and the
                    // loop carries on with the next i.
                    System.out.println("MACD Exception i is:[" + i + "]" + "startPos is:[" + startPos + "] " + "arCurves length is:[" + arCurves[0].length + "]");
                }
            }
        }
    }

    /**
     * Recalculates at once; the new values are only drawn with fresh bounds after setPaintIndex
     * calls getMaxMin.
     */
    public void setData(KLine kChart) {
        m_KChart = kChart;
        calc();
    }


    public void setData(MinChart mChart) {
        m_minChart = mChart;
        calc();
    }

    /**
     * Call this after calc has filled arCurves; startPos+length must not exceed the series length,
     * or getMaxMin will index past the array.
     */
    public void setPaintIndex(int startPos, int length) {
        this.startPos = startPos;
        this.m_length = length;
        getMaxMin();
    }


    public void setRect(Rect rect, Rect Scales) {
        m_rect = rect;
        m_rectScales = Scales;
    }

    /**
     * Candle data is recalculated only on the first call or when appendLength shows new points;
     * otherwise the old curves are kept. Minute data is rebuilt in full on every call.
     */
    private void calc() {

        if (m_KChart != null) {
            float AVG[][];

            m_KData = m_KChart.getKData();
            if (m_KData != null && m_KData.m_KPoints != null) {

                int length = m_KData.m_KPoints.length;

                if (m_length < 0) {
                    m_length = m_KData.nPageSize;
                }
                // For example, 300 points with nPageSize 80 gives startPos 220, the first point of
                // the last page; appended data always snaps the view back to that page.
                if (startPos < 0 || m_KData.appendLength > 0) {
                    startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
                }

                if (length > 0 && (arCurves == null || m_KData.appendLength > 0)) {
                    arCurves = new float[3][length];
                    AVG = new float[3][length];

                    // Only indexes from startPos onward are filled, so earlier entries keep the
                    // array default of 0.
                    for (int i = startPos; i < length; i++) {
                        AVG[0][i] = ExpMA.calcMA_f(m_KData, i, BIAS_L1);
                        AVG[1][i] = ExpMA.calcMA_f(m_KData, i, BIAS_L2);
                        AVG[2][i] = ExpMA.calcMA_f(m_KData, i, BIAS_L3);
                    }

                    for (int i = startPos; i < length; i++) {
                        // A zero average yields a bias of 0 instead of dividing by zero; otherwise
                        // a close of 10.5 against an average of 10 gives (10.5-10)/10*100 = 5.0.
                        if (AVG[0][i] == 0) {
                            arCurves[0][i] = 0;
                        } else {
                            arCurves[0][i] = ((m_KData.m_KPoints[i].m_nCur - AVG[0][i]) / AVG[0][i]) * 100;
                        }

                        if (AVG[1][i] == 0) {
                            arCurves[1][i] = 0;
                        } else {
                            arCurves[1][i] = ((m_KData.m_KPoints[i].m_nCur - AVG[1][i]) / AVG[1][i]) * 100;
                        }

                        if (AVG[2][i] == 0) {
                            arCurves[2][i] = 0;
                        } else {
                            arCurves[2][i] = ((m_KData.m_KPoints[i].m_nCur - AVG[2][i]) / AVG[2][i]) * 100;
                        }
                    }
                }
            }
        }

        if (m_minChart != null) {
            float AVG[][];

            m_minData = m_minChart.getMinData();
            if (m_minData != null && m_minData.minPoints != null) {

                int length = m_minData.minPointsLen;

                // Minute mode covers the whole series from index 0, using m_nPrice as the price.
                arCurves = new float[3][length];
                AVG = new float[3][length];

                for (int i = 0; i < length; i++) {
                    AVG[0][i] = ExpMA.calcMA_f(m_minData, i, BIAS_L1);
                    AVG[1][i] = ExpMA.calcMA_f(m_minData, i, BIAS_L2);
                    AVG[2][i] = ExpMA.calcMA_f(m_minData, i, BIAS_L3);
                }

                for (int i = 0; i < length; i++) {
                    if (AVG[0][i] == 0) {
                        arCurves[0][i] = 0;
                    } else {
                        arCurves[0][i] = ((m_minData.minPoints[i].m_nPrice - AVG[0][i]) / AVG[0][i]) * 100;
                    }

                    if (AVG[1][i] == 0) {
                        arCurves[1][i] = 0;
                    } else {
                        arCurves[1][i] = ((m_minData.minPoints[i].m_nPrice - AVG[1][i]) / AVG[1][i]) * 100;
                    }

                    if (AVG[2][i] == 0) {
                        arCurves[2][i] = 0;
                    } else {
                        arCurves[2][i] = ((m_minData.minPoints[i].m_nPrice - AVG[2][i]) / AVG[2][i]) * 100;
                    }
                }
            }

            if (arCurves != null) {
                // Shows the whole minute series, so the bounds cover every point computed.
                setPaintIndex(0, arCurves[0].length);
            }
        }
    }

    /**
     * Seeds each running bound from the value at startPos and then scans m_length entries. The
     * scan has no index guard, so the window must lie within arCurves.
     */
    private void getMaxMin() {
        if (arCurves != null) {
            // 获得显示部分的极大极小值
            Max = arCurves[0][startPos];
            Min = Max;

            Max1 = arCurves[1][startPos];
            Max2 = arCurves[2][startPos];

            Min1 = Max1;
            Min2 = Max2;

            for (int i = 0; i < m_length; i++) {
                if (Max < arCurves[0][startPos + i]) {
                    Max = (arCurves[0][startPos + i]);
                }
                if (Min > arCurves[0][startPos + i]) {
                    Min = (arCurves[0][startPos + i]);
                }
                if (Max1 < arCurves[1][startPos + i]) {
                    Max1 = (arCurves[1][startPos + i]);
                }
                if (Max2 < arCurves[2][startPos + i]) {
                    Max2 = (arCurves[2][startPos + i]);
                }
                if (Min1 > arCurves[1][startPos + i]) {
                    Min1 = (arCurves[1][startPos + i]);
                }
                if (Min2 > arCurves[2][startPos + i]) {
                    Min2 = (arCurves[2][startPos + i]);
                }
            }
            // Curves 1 and 2 share one bound, which is then folded into Max and Min.
            Max1 = Math.max(Max1, Max2);
            Min1 = Math.min(Min1, Min2);

            Max = Math.max(Max, Max1);
            Min = Math.min(Min, Min1);

            // Pads each bound outward by 1 percent of its magnitude; Math.abs keeps the padding
            // outward for negatives, so Max 5 becomes 5.05 and Min -3 becomes -3.03.
            Max = Max + Math.abs(Max) / 100;
            Min = Min - Math.abs(Min) / 100;
        }
    }

    /**
     * nPos is an absolute series index formatted to two decimals; an empty string is returned
     * before any calculation, and an out-of-range nPos throws.
     */
    public String getBIAS1Info(int nPos) {
        if (arCurves == null) {
            return "";
        }
        return df.format(arCurves[0][nPos]);
    }

    public String getBIAS2Info(int nPos) {
        if (arCurves == null) {
            return "";
        }

        return df.format(arCurves[1][nPos]);
    }

    public String getBIAS3Info(int nPos) {
        if (arCurves == null) {
            return "";
        }

        return df.format(arCurves[2][nPos]);
    }

    /**
     * 画水平虚线
     *
     * @param canvas 画布
     * @param tempP  Paint
     * @param x      虚线的左端点x坐标
     * @param y      虚线的顶端点y坐标
     * @param w      虚线长度
     */
    public void drawPointRowLine(Canvas canvas, Paint tempP, int x, int y, int w) {
        // Draws a one-pixel dash wherever the x coordinate modulo 4 equals 1, so x=0 and w=10 give
        // dashes starting at 1, 5 and 9.
        for (int i = x; i < w + x; i++) {
            if (i % 4 == 1) {
                canvas.drawLine(i, y, i + 1, y, tempP);
            }
        }
    }

    /**
     * New colours apply from the next paint; nothing is redrawn here.
     */
    public void setScaleColor(int a_scaleColor, int a_bias1Color, int a_bias2Color, int a_bias3Color) {
        this.scaleColor = a_scaleColor;
        this.bias1LineColor = a_bias1Color;
        this.bias2LineColor = a_bias2Color;
        this.bias3LineColor = a_bias3Color;
    }
}

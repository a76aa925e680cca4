/*
 * Indicator helpers over KData bars or MinZipData points: the K-line overloads read close, high or
 * low, and the minute overloads read price. The clac_f overloads copy those values into a float
 * array and hand it to calc_f, so both kinds share one EMA.
 */
package meldalix.control.KLineIndex;

import dataStructure.KData;
import dataStructure.MinZipData;

/**
 * 指标计算用的均线工具：指数平均(EMA)、简单平均(MA)、SMA、最高最低值
 */
public class IndexExpMA {

	/**
	 * 收盘价的 n 日指数平均：out[0] 为第一根的收盘价，之后 out[i] = (2*C[i] + (n-1)*out[i-1]) / (n+1)
	 */
	public void clac_f(KData data, float[] out, int len, int n) {
		float[] close = new float[len];
		for (int i = 0; i < len; i++) {
			close[i] = data.m_KPoints[i].m_nCur;
		}
		calc_f(close, out, len, n);
	}

	public void clac_f(MinZipData data, float[] out, int len, int n) {
		float[] price = new float[len];
		for (int i = 0; i < len; i++) {
			price[i] = data.minPoints[i].m_nPrice;
		}
		calc_f(price, out, len, n);
	}

	/**
	 * 数组的 n 日指数平均
	 */
	public void calc_f(float[] in, float[] out, int len, int n) {
		// With len 0 nothing is written; otherwise out must hold at least len items. Example with
		// n=3 and in [10, 12]: out[0]=10, out[1]=(24+2*10)/4=11.
		if (len <= 0) {
			return;
		}
		out[0] = in[0];
		for (int i = 1; i < len; i++) {
			out[i] = (2 * in[i] + (n - 1) * out[i - 1]) / (n + 1);
		}
	}

	/**
	 * 截至第 i 根的 n 日收盘价简单平均；不足 n 根时为 0
	 */
	public float calcMA_f(KData data, int i, int n) {
		// Needs i-n+1 >= 0, so with n=5 bar 3 returns 0 and bar 4 averages bars 0 through 4; the
		// sum is kept in a double.
		if (i - n + 1 < 0) {
			return 0;
		}
		double sum = 0;
		for (int j = i - n + 1; j <= i; j++) {
			sum += data.m_KPoints[j].m_nCur;
		}
		return (float) (sum / n);
	}

	public float calcMA_f(MinZipData data, int i, int n) {
		if (i - n + 1 < 0) {
			return 0;
		}
		double sum = 0;
		for (int j = i - n + 1; j <= i; j++) {
			sum += data.minPoints[j].m_nPrice;
		}
		return (float) (sum / n);
	}

	public float calcMA(KData data, int i, int n) {
		return calcMA_f(data, i, n);
	}

	/**
	 * SMA(X,N,M) = (M*X + (N-M)*Y') / N，Y' 为上一个值
	 */
	public float QuoteLvKIndex_calcSMA(float prev, float x, float n, float m) {
		// Example: prev 50, x 80, n 3, m 1 gives (80+2*50)/3 = 60.
		return (m * x + (n - m) * prev) / n;
	}

	/**
	 * 截至第 i 根的 n 日最高价，不足 n 根时从第一根算起
	 */
	public int HHV(KData data, int i, int n) {
		// Starts from bar i and scans at most n-1 earlier bars; with n of 1 or less the loop does
		// not run and bar i's own high is returned.
		int max = data.m_KPoints[i].m_nHigh;
		for (int j = Math.max(0, i - n + 1); j < i; j++) {
			max = Math.max(max, data.m_KPoints[j].m_nHigh);
		}
		return max;
	}

	public int LLV(KData data, int i, int n) {
		int min = data.m_KPoints[i].m_nLow;
		for (int j = Math.max(0, i - n + 1); j < i; j++) {
			min = Math.min(min, data.m_KPoints[j].m_nLow);
		}
		return min;
	}

	public float HHV(MinZipData data, int i, int n) {
		float max = data.minPoints[i].m_nPrice;
		for (int j = Math.max(0, i - n + 1); j < i; j++) {
			max = Math.max(max, data.minPoints[j].m_nPrice);
		}
		return max;
	}

	public float LLV(MinZipData data, int i, int n) {
		float min = data.minPoints[i].m_nPrice;
		for (int j = Math.max(0, i - n + 1); j < i; j++) {
			min = Math.min(min, data.minPoints[j].m_nPrice);
		}
		return min;
	}

	/**
	 * 整数数组的 n 日简单平均，不足 n 个时按已有的个数平均
	 */
	public void ccMathMA(int[] in, int[] out, int len, int n) {
		// Keeps a sliding sum in which entry i-n drops out once i reaches n. Example with n=2 and
		// in [10,20,30]: out is 10, 15, 25. Division truncates, and n must be above 0.
		long sum = 0;
		for (int i = 0; i < len; i++) {
			sum += in[i];
			if (i >= n) {
				sum -= in[i - n];
			}
			out[i] = (int) (sum / Math.min(i + 1, n));
		}
	}

	/**
	 * a/b*pct，b 为 0 时为 0
	 */
	public float ccSafeDividePercent(float a, float b, float pct) {
		return b == 0 ? 0 : a / b * pct;
	}
}

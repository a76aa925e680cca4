/*
 * Turns a StockKLine response into an array of KPoints bars and fills in each bar's moving
 * averages. setKData copies date, prices, volume and amount into m_KPoints and stores the last
 * close in the static curPrice. It then walks the bars in order, calling getAvgPrice and
 * getAvgVol, which read only the current and earlier bars. The three price-average window sizes
 * come from setAVGValue, so it must be called before setKData to take effect. Ex-rights adjustment
 * is handled apart from this: setPointEXList supplies the records and setKData sets exType, and
 * dataEx uses both to rewrite a KLine's prices through div_stock.
 */
package meldalix.control;

import com.example.user.hexunproject.control.PointEX;
import com.talrilia.caidao.hangqing.bean.KLine;
import com.talrilia.caidao.hangqing.bean.StockKLine;

import dataStructure.CodeInfo;
import dataStructure.KData;
import dataStructure.KPoints;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KDataTalriLia extends KData{

	public KPoints[] 		m_KPoints;
	public short  			nCount;
	public byte 			klineType;
	public int   		    nPageSize;
	/**
	 * Window sizes for the three price averages; by default they reuse the AVG constants, so the
	 * first average spans 4 bars.
	 */
	private int             m_nPriceAvg1 = AVG5;
	private int             m_nPriceAvg2 = AVG10;
	private int             m_nPriceAvg3 = AVG20;
	public CodeInfo  		m_CodeInfo = new CodeInfo();
	private int 			nStartPos = 0;
	private ArrayList exlist = new ArrayList<PointEX>(); // 复权的集合，有几条除息除权记录集合里面就有几个PointEX
	private int exType = 0; // 0不复权，1前复权，2后复权
	/**
	 * Static, so every instance shares one value: the last close of whichever instance ran
	 * setKData most recently.
	 */
	public static int curPrice = 0;

	/**
	 * 设置三条均价线的天数参数
	 * @param nPriceAvg1 第一条均价线
	 * @param nPriceAvg2 第二条均价线
	 * @param nPriceAvg3 第三条均价线
	 */
	@Override
	public void setAVGValue(int nPriceAvg1, int nPriceAvg2, int nPriceAvg3)
	{
	    this.m_nPriceAvg1 = nPriceAvg1;
		this.m_nPriceAvg2 = nPriceAvg2;
		this.m_nPriceAvg3 = nPriceAvg3;
	}
	/**
	 * Used directly as window lengths: AVG5 averages 4 bars, AVG10 averages 9 bars and AVG20
	 * averages 19 bars.
	 */
	public static int AVG5 = 4;
	public static int AVG10 = 9;
	public static int AVG20 = 19;

	/**
	 * 根据K线数据设置每一根K线的数据及均价、均量
	 *
	 * @param sk K线数据
	 * @param klineType K线类型
	 * @param ex_type 复权类型
	 */
	public void setKData( StockKLine sk, byte klineType,int ex_type)
	{
		this.klineType = klineType;
		exType = ex_type;
	    List<KLine>list = sk.getkLineList();
	    // nCount is a short, so the bar count must stay within 32767.
	    nCount = (short)(list.size());
		m_KPoints = new KPoints[nCount];
		m_CodeInfo.m_bDecimal =(byte)( sk.getPriceWeight());
		// Requires at least one bar: with an empty list, get(-1) throws IndexOutOfBoundsException.
		curPrice = list.get(list.size()-1).getClosePrice();
		JSONArray ja = new JSONArray();
		for (int i = 0; i < list.size(); i++) { // K线实体
			KLine mlin = list.get(i);// 单根K线实体
			KPoints kphx = new KPoints();
			// Types 33, 39 and 40 take characters 0 to 7 of the time string as the date number,
			// and every other type takes characters 4 to 11. The string must therefore be at least
			// 12 characters long and numeric in that range, or parseInt throws.
			if (klineType == 33 || klineType == 40 || klineType == 39) { // 取时间的前8位（年月日）
				kphx.m_nDate = Integer.parseInt(mlin.getTime().substring(0, 8));
			}else {   // 其他类型取时间的第5到12位
				kphx.m_nDate = Integer.parseInt(mlin.getTime().substring(4, 12));
			}
			if(klineType == 33 && exType != 0){
			}
			kphx.m_nCur = (mlin.getClosePrice());
			kphx.m_nHigh = (mlin.getHigh());
			kphx.m_nLow = (mlin.getLow());
			kphx.m_lastClosePrice = (mlin.getLastClosePrice());
			kphx.m_nOpen = (mlin.getOpenPrice());
			// Volume and amount are stored in hundreds, truncated by integer division; for
			// example, a volume of 12345 becomes 123.
			kphx.m_nVol = ( mlin.getVolume()/100);
			kphx.m_nSum = ( mlin.getAmount()/100);
			kphx.setKlineType(klineType);
			kphx.nStartPos = i; 
			m_KPoints[i] = kphx;
			
			JSONObject jo = new JSONObject();
			try {
				// Prices in the JSON copy are divided by 100.0, so a stored 1234 is written as
				// 12.34.
				jo.put("m_fOpen", kphx.m_nOpen/100.0);
				jo.put("m_fHigh", kphx.m_nHigh/100.0);
				jo.put("m_fLow", kphx.m_nLow/100.0);
				jo.put("m_fClose", kphx.m_nCur/100.0);
				jo.put("m_fVolume", (double) kphx.m_nVol);
				jo.put("m_fAmount", (double) kphx.m_nSum);
				ja.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		nPageSize = nCount;
		// temp holds the same KPoints references as m_KPoints, so averages set here also land on
		// the objects already in m_KPoints. Filling in index order is enough because each average
		// reads only bar i and earlier bars.
		KPoints[] temp =  new KPoints[nCount];
		for(int i = 0; i < nCount; i++)
		{
			temp[i] = m_KPoints[i];
			// Bars before the window is full get 0. With AVG5 = 4, bars 0 to 3 get 0, and bar 4 is
			// the first one, averaged over bars 1 to 4.
			if (i < AVG5)
				temp[i].m_lAvgVol5 = 0L;
			else
				temp[i].m_lAvgVol5 = getAvgVol(temp, i, AVG5);

			if (i < m_nPriceAvg1)
				temp[i].m_nAvg5 = 0;
			else
				temp[i].m_nAvg5 = getAvgPrice(temp, i, m_nPriceAvg1);

			if (i < m_nPriceAvg2)
				temp[i].m_nAvg10 = 0;
			else
				temp[i].m_nAvg10 = getAvgPrice(temp, i, m_nPriceAvg2);

			if (i < AVG10)
				temp[i].m_lAvgVol10 = 0L;
			else
				temp[i].m_lAvgVol10 = getAvgVol(temp, i, AVG10);

			if (i < m_nPriceAvg3)
				temp[i].m_nAvg20 = 0;
			else
				temp[i].m_nAvg20 = getAvgPrice(temp, i, m_nPriceAvg3);
		}
		m_KPoints = temp;
	}

	/**
	 *
	 * @param KLinePoints 一组K线数据
	 * @param i 一组K线数据中的第i+1天的K线
	 * @param days N天
	 * @return 某K线点的N日均价
	 */
	private int getAvgPrice(KPoints[] KLinePoints, int i, int days)
	{
        // Returns -1 when fewer than days bars end at i. setKData checks the stricter i < days
        // first, so it never receives -1.
        int iRet = -1;
		long sum = 0;
		int length = KLinePoints.length;
		if (i < (days - 1))
		{
		 	iRet = -1;
		}
		else
		{
			if (length >= days)
				length = days;
			for (int j = length - 1; j > -1; j--)
			{
				// Sums the closes of bars i-days+1 through i, skipping null entries; skipped
				// entries still count in the divisor. For example, closes 10, 20, 30, 40 with days
				// 4 and i 3 sum to 100 and round to 25.
				if (i >= j && KLinePoints[i - j] != null)
				{
					sum += (KLinePoints[i - j].m_nCur);
				}
			}
			iRet = Math.round((float)sum / length);
		}
		return iRet;
	}

	/**
	 *
	 * @param KLinePoints 一组K线数据
	 * @param i 第i+1条K线
	 * @param days N日
	 * @return 某K线点的成交量均量
	 */
	private long getAvgVol(KPoints[] KLinePoints, int i, int days)
	{
		long sum = 0;
		long lRet = 0;
		int length = KLinePoints.length;
		if (i < (days - 1))
		{
			lRet = -1;
		}
		else
		{
			if (length >= days)
				length = days;
			for (int j = length - 1; j > -1; j--)
			{
				if (i >= j && KLinePoints[i - j] != null)
				{
					sum += (KLinePoints[i - j].m_nVol);
				}
			}
				// Unlike getAvgPrice, this truncates: volumes 1, 2, 2, 2 over 4 bars sum to 7 and
				// give 1.
				lRet = sum / length;
		}
		return lRet;
	}

	/**
	 * 获得一组K线数据的数量
	 * @return K线数量
	 */
	@Override
	public int getCount()
	{
	      return this.nCount;
	}

	/**
	 * dataEx applies the entries of this list in list order for exType 2 and in reverse order
	 * otherwise.
	 */
	public void  setPointEXList(ArrayList<PointEX> list){
		exlist = list;
	}// 复权的集合，有几条除息除权记录集合里面就有几个PointEX
	/**
	 *
	 * @param mp   每天的开收低高
	 * @param pe   除权除息记录
	 * @return 复权
	 */
	private float div_stock(float mp,PointEX pe){
		// exType 1 multiplies by getStock, subtracts getN_price times getStock_ch and adds
		// getDividend. exType 2 applies the inverse of that formula, and any other exType returns
		// mp unchanged.
		if(exType == 1){ // 前复权
			mp = pe.getStock() * mp -  pe.getN_price() * pe.getStock_ch() + pe.getDividend();
		}else if(exType == 2){ // 后复权
			mp =(mp - pe.getDividend() + pe.getN_price() * pe.getStock_ch()) / pe.getStock();
		}
		return mp;
	}

	/**
	 * 对单根K线的价格做复权处理
	 * @param point 单根K线
	 */
	private void dataEx(KLine point){
		PointEX pe;
		// The first 8 characters of the time are compared as an integer with each record's
		// getTime, so both must use the same digit layout.
		String time = point.getTime().substring(0, 8);
		int time_nid = Integer.parseInt(time);
		float high = point.getHigh(),low = point.getLow(),open = point.getOpenPrice(),close = point.getClosePrice(),lastclose = point.getLastClosePrice();
		for(int i = 0; i < exlist.size(); i++){
			// With exType 2, every record dated after the bar is applied. Otherwise the list is
			// walked from its end and every record dated on or before the bar is applied, so one
			// bar may be adjusted by several records in turn.
			if(exType == 2){
			     pe = (PointEX)exlist.get(i);
			     if(time_nid < pe.getTime()){ // 当前日期小于除权日期
			    	 high = div_stock(high, pe);
			    	 low = div_stock(low, pe);
			    	 open = div_stock(open, pe);
			    	 close = div_stock(close, pe);
					 lastclose = div_stock(lastclose, pe);
			     }
			}else{
				pe = (PointEX)exlist.get(exlist.size()-i-1);
			    if(time_nid >= pe.getTime()){ // 当前日期大于等于除权日期
			    	high = div_stock(high, pe);
			    	low = div_stock(low, pe);
			    	open = div_stock(open, pe);
			    	close = div_stock(close, pe);
					lastclose = div_stock(lastclose, pe);
			    }
			}
		}
		// The int casts truncate the adjusted prices toward zero, and the results are written back
		// into the same KLine, so calling dataEx twice on one bar adjusts it twice.
		point.setHigh((int)high);
		point.setLow((int)low);
		point.setOpenPrice((int)open);
		point.setClosePrice((int)close);
		point.setLastClosePrice((int)lastclose);
	}
}

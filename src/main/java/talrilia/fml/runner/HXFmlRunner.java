/*
 * Wraps a native formula engine whose object is held as a pointer in mNativeRunner. Every public
 * call forwards that pointer to a JNI method. A caller configures the engine with a formula JSON
 * (SetFormula) and a data JSON (SetData), runs Execute or ExecuteEx, and can then read slices
 * through GetResult. Release frees the native object and zeroes the pointer; Initial creates a new
 * one if none is held. The MACD_ and CHHJ_ methods build example formula and K-line JSON, either
 * inline or from files on external storage, and hand it to SetFormula and SetData.
 */
package talrilia.fml.runner;

import java.io.FileInputStream;
import java.util.Date;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HXFmlRunner
{
	// 创建Runner对象(返回对象指针)
	private native long    NativeCreateRunner();
	
	// 释放Runner对象
	private native int     NativeReleaseRunner(long nRunnerPointer);
	
	// 设置公式
	private native int     NativeSetFormula(long nRunnerPointer, String strFormulaJson);
	
	// 设置参数(ParamJson串)
	private native int     NativeSetParam(long nRunnerPointer, String strParamJson);
	
	// 设置数据
	private native int     NativeSetData(long nRunnerPointer, String strDataJson);
	
	// 执行计算公式
	private native String  NativeExecute(long nRunnerPointer);
	private native String  NativeExecuteEx(long nRunnerPointer);
	
	// 取得公式结果
	private native String  NativeGetResult(long nRunnerPointer, int nPos, int nCount);
	
	/**
	 * Zero or negative means no native object is held. Initial and Release rely on this.
	 */
	private long mNativeRunner = 0;	// Native对象指针
	
	/**
	 * Holds the string from the latest Execute call; ExecuteEx does not update it.
	 */
	private String mStrResult;

	public HXFmlRunner()
	{
		mNativeRunner = NativeCreateRunner();
		mStrResult = new String();
	}
	
	// 初始化
	public int Initial()
	{
		int res = 0;
		// Only creates a runner when none is held. It returns 1 on a new successful creation and 0
		// otherwise, including when a runner already existed.
		if (mNativeRunner <= 0)
		{
			mNativeRunner = NativeCreateRunner();
			if (mNativeRunner > 0)  {res = 1;}
		}
		return res;
	}
	
	// 释放
	public void Release()
	{
		NativeReleaseRunner(mNativeRunner);
		// Zeroing the pointer lets a later Initial create a fresh runner.
		mNativeRunner = 0;
	}
	
	// 设置公式
	public int SetFormula(String strJson)
	{
		// Returns the native status code unchanged; the same holds for SetParams and SetData.
		return NativeSetFormula(mNativeRunner, strJson);
	}
	
	// 设置参数
	public int SetParams(String strJson)
	{
		return NativeSetParam(mNativeRunner, strJson);
	}
	
	// 设置数据
	public int SetData(String strJson)
	{
		return NativeSetData(mNativeRunner, strJson);
	}
	
	// 执行公式
	public String Execute()
	{
		mStrResult = NativeExecute(mNativeRunner);
		return mStrResult;
	}
	
	public String ExecuteEx()
	{
		String strValue = new String();
		strValue = NativeExecuteEx(mNativeRunner);
		return strValue;
	}
	
	// 返回公式执行结果
	public String GetResult(int nPos, int nCount)
	{
		String str = new String();
		// Passes the start position and count to the native engine and returns its string as-is.
		str = NativeGetResult(mNativeRunner, nPos, nCount);
		return str;
	}

	// ------------------------------------------------------------------------
	// MACD示例(设置公式)
	// ------------------------------------------------------------------------
	public int MACD_SetFormula()
	{
		String strValue = new String();
		String strFormula = "";
		String strJson = "";
		
		// The three statements are joined into one source string, each separated by a semicolon.
		// The formula refers to the parameter names P, S and M declared in "pi" below.
		strFormula += "DIFF\u548c : EMA(CLOSE,S) - EMA(CLOSE,P); ";
		strFormula += "DEA\u8baf  : EMA(DIFF\u548c,M); ";
		strFormula += "MACD\u98de : 2*(DIFF\u548c-DEA\u8baf), COLORSTICK";
		
		try
		{
			JSONObject jFml = new JSONObject();
			// 设置公式信息 type=0, name="MACD指标", src="...", pn=3
			jFml.put("type", 0);
			jFml.put("name", "MACD指标");
			jFml.put("src", strFormula);
			jFml.put("pn", 3);
			// 设置公式参数 pi=[["P",26,20,100],["S",12,5,40],["M",9,2,60]]
			JSONArray jParList = new JSONArray();
			JSONArray jParItem1 = new JSONArray();		// ["P",26,20,100]
			// Each parameter entry is its name followed by three integers.
			jParItem1.put("P").put(26).put(20).put(100);
			JSONArray jParItem2 = new JSONArray();		// ["S",12,5,40]
			jParItem2.put("S").put(12).put( 5).put( 40);
			JSONArray jParItem3 = new JSONArray();		// ["M",9,2,60]
			jParItem3.put("M").put( 9).put( 2).put( 60);
			jParList.put(jParItem1).put(jParItem2).put(jParItem3);
			jFml.put("pi", jParList);
			
			// 转为Json串
			strJson = jFml.toString();
		}
		catch (JSONException e)
		{
			// A JSON failure becomes an unchecked exception instead of a status code.
			throw new RuntimeException(e);
		}
		return SetFormula(strJson);
	}
	
	// ------------------------------------------------------------------------
	// MACD示例(设置数据)
	// ------------------------------------------------------------------------
	public int MACD_SetData()
	{
		String strValue = new String();
		String strJson = "";
		try
		{
			JSONObject jData = new JSONObject();
			// 设置品种信息
			jData.put("stk_mkt", "SH").put("stk_code", "601985").put("stk_name", "中国核电");
			// Market, code and name identify the instrument, followed by the bar type and
			// multiplier fields the engine expects.
			jData.put("k_type", 8).put("k_multi", 0);
			// 设置K线数据(time, o, h, l, c, ...)
			JSONArray jKLineList = new JSONArray();		// K线数据列表
			JSONArray jKLine1 = new JSONArray();		// [1433865600,"4.07","4.88","4.07","4.88","7411.00","3575896.00"]
			JSONArray jKLine2 = new JSONArray();		// [1433865600,"5.37","5.37","5.37","5.37","3810.00","2045970.00"]
			JSONArray jKLine3 = new JSONArray();		// [1433865600,"5.91","5.91","5.91","5.91","3946.00","2331800.00"]
			JSONArray jKLine4 = new JSONArray();		// [1433865600,"6.50","6.50","6.50","6.50","5895.00","3832000.00"]
			JSONArray jKLine5 = new JSONArray();		// [1433865600,"7.15","7.15","7.15","7.15","7411.00","3575896.00"]
			JSONArray jKLine6 = new JSONArray();		// [1433865600,"7.87","7.87","7.87","7.87","15322.00","12058600.00"]
			JSONArray jKLine7 = new JSONArray();		// [1433865600,"8.66","8.66","8.66","8.66","13324.00","11539000.00"]
			JSONArray jKLine8 = new JSONArray();		// [1433865600,"9.53","9.53","9.53","9.53","76899.00","73284896.00"]
			JSONArray jKLine9 = new JSONArray();		// [1433865600,"10.48","10.48","10.48","10.48","134055.00","140489296.00"]
			JSONArray jKLine10 = new JSONArray();		// [1433865600,"11.53","11.53","11.53","11.53","69192.00","79778824.00"]
			// I. 设置各个K线数据
			jKLine1.put(1433865600).put("4.07").put("4.88").put("4.07").put("4.88").put("7411.00").put("3575896.00");
			jKLine2.put(1433865600).put("5.37").put("5.37").put("5.37").put("5.37").put("3810.00").put("2045970.00");
			jKLine3.put(1433865600).put("5.91").put("5.91").put("5.91").put("5.91").put("3946.00").put("2331800.00");
			jKLine4.put(1433865600).put("6.50").put("6.50").put("6.50").put("6.50").put("5895.00").put("3832000.00");
			jKLine5.put(1433865600).put("7.15").put("7.15").put("7.15").put("7.15").put("7411.00").put("3575896.00");
			jKLine6.put(1433865600).put("7.87").put("7.87").put("7.87").put("7.87").put("15322.00").put("12058600.00");
			jKLine7.put(1433865600).put("8.66").put("8.66").put("8.66").put("8.66").put("13324.00").put("11539000.00");
			jKLine8.put(1433865600).put("9.53").put("9.53").put("9.53").put("9.53").put("76899.00").put("73284896.00");
			jKLine9.put(1433865600).put("10.48").put("10.48").put("10.48").put("10.48").put("134055.00").put("140489296.00");
			jKLine10.put(1433865600).put("11.53").put("11.53").put("11.53").put("11.53").put("69192.00").put("79778824.00");
			// II. 把各个K线数据放入列表
			jKLineList.put(jKLine1).put(jKLine2).put(jKLine3).put(jKLine4).put(jKLine5);
			jKLineList.put(jKLine6).put(jKLine7).put(jKLine8).put(jKLine9).put(jKLine10);
			// III. 设置k_data信息设置为上面的K线数据
			jData.put("k_data", jKLineList);
			// IV. 转为Json串
			strJson = jData.toString();
		}
		catch (JSONException e)
		{
			throw new RuntimeException(e);
		}
		// The return value is the native status of SetData.
		return SetData(strJson);
	}
	
	// ------------------------------------------------------------------------
	// 楚河汉界示例(从文件读取并设置公式)
	// ------------------------------------------------------------------------
	public int CHHJ_SetFormula()
	{
		String strValue = new String();
		int res = 0;
		String fileName = "/storage/sdcard0/xhf/formula.txt";
		try
		{
			FileInputStream fis = new FileInputStream(fileName);
			String strContent;
			try
			{
				// Reads the whole file in one call, sized by available().
				int len = fis.available();
				byte[] buffer = new byte[len];
				fis.read(buffer);
				// 跳过文件开头的3字节
				strContent = new String(buffer, 3, buffer.length - 3, "utf-8");
			}
			finally
			{
				// The stream is closed even when reading or decoding fails.
				fis.close();
			}
			JSONObject jFml = new JSONObject();
			// 设置公式信息 type=0, name="楚河汉界", src=文件内容
			jFml.put("type", 0);
			jFml.put("name", "楚河汉界");
			// Only type, name and source are set here; no "pn" or "pi" entries are added.
			jFml.put("src", strContent);
			res = SetFormula(jFml.toString());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// 999 marks a failure in the file read, JSON building or native call. Otherwise the
			// native status is returned.
			res = 999;
		}
		return res;
	}
	
	// ------------------------------------------------------------------------
	// 楚河汉界示例(从文件读取并设置数据)
	// ------------------------------------------------------------------------
	public int CHHJ_SetData()
	{
		String strValue = new String();
		String strJson = new String();
		int res = 0;
		try
		{
			// I. 从文件读取字符串
			String fileName = "/storage/sdcard0/xhf/SH601985.txt";
			FileInputStream fis = new FileInputStream(fileName);
			int len = fis.available();
			byte[] buffer = new byte[len];
			fis.read(buffer);
			// The file is decoded as GBK, not UTF-8.
			String strContent = EncodingUtils.getString(buffer, "GBK");
			fis.close();
			// II. 根据文件读取的字符串构造Json
			JSONObject jData = new JSONObject();
			// 设置品种信息
			jData.put("stk_mkt", "SH").put("stk_code", "601985").put("stk_name", "中国核电");
			jData.put("k_type", 8).put("k_multi", 0);
			// 设置K线数据(time, o, h, l, c, ...)
			JSONArray jKLineList = new JSONArray();	// K线数据列表
			// Lines split on CRLF and fields on tabs. A line is used only with at least seven
			// fields and a first field of three slash-separated parts, so headers or blank lines
			// are skipped.
			String[] strLineArray = strContent.split("\r\n");
			for (int i = 0; i < strLineArray.length; i++)
			{
				String[] strLine = strLineArray[i].split("\t");
				if (strLine.length < 7) continue;
				String[] strDate = strLine[0].split("/");
				if (strDate.length != 3) continue;
				// A non-numeric date part throws NumberFormatException, which aborts the whole
				// load with 999 instead of skipping the line.
				int nYear = Integer.valueOf(strDate[0]);
				int nMonth = Integer.valueOf(strDate[1]);
				int nDay = Integer.valueOf(strDate[2]);
				// Date的年份从1900起算, 月份从0起算
				Date dat = new Date(nYear - 1900, nMonth - 1, nDay);
				// The deprecated Date constructor uses the device's default time zone. The bar
				// time is midnight local time, in seconds.
				long nTime = dat.getTime() / 1000;
				JSONArray jKLine = new JSONArray();		// [1433865600,"4.07","4.88","4.07","4.88","7411.00","3575896.00"]
				jKLine.put(nTime);
				jKLine.put(strLine[1]);
				jKLine.put(strLine[2]);
				jKLine.put(strLine[3]);
				jKLine.put(strLine[4]);
				jKLine.put(strLine[5]);
				jKLine.put(strLine[6]);
				jKLineList.put(jKLine);
			}
			// III. 设置k_data信息设置为上面的K线数据
			jData.put("k_data", jKLineList);
			// IV. 转为Json串
			strJson = jData.toString();
			res = SetData(strJson);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			res = 999;
		}
		return res;
	}
}

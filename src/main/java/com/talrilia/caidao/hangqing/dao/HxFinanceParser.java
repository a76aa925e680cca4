/*
 * Streams a JSON object with Gson's JsonReader, turning each array element under the "data" key
 * into an HxFinanceInfo and collecting the results in a list field that exists only during one
 * parseToDataBase call. parseToDataBase creates the list, parseTotalData walks the top-level keys
 * and passes each data element to parseFinanceData, which reads the columns by position into
 * setters. When isUpdate is false, the stored rows are deleted and the new list is written with
 * insertOrReplaceInTx; the list is then dropped. Because the list is an instance field, one parser
 * instance must not run two parses at once.
 */
package com.talrilia.caidao.hangqing.dao;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *  财务信息 Gson解析类
 */
public class HxFinanceParser extends GsonParser {
	/**
	 * 财务信息实体集合
	 */
	private List<HxFinanceInfo> financeInfos;


	/**
	 * Passes type straight to GsonParser; this class does no other setup.
	 */
	public HxFinanceParser(Class type) {
		super(type);
	}

	/**
	 *  解析数据并入库
	 * @param reader
	 * @param hxFinanceInfoDao
	 * @param isUpdate  原来是否有相应的数据
	 * @throws InternalException
	 * @throws ParseException
	 * @throws JSONException
	 * @throws IOException
	 * @throws java.text.ParseException
	 */
	public void parseToDataBase(JsonReader reader, HxFinanceInfoDao hxFinanceInfoDao, boolean isUpdate) throws InternalException, ParseException, JSONException, IOException, java.text.ParseException {
		// A new list for each call keeps rows from an earlier parse out of this one.
		// parseFinanceData adds to this field, so it must exist before parseTotalData runs.
		financeInfos = new ArrayList<HxFinanceInfo>();
		parseTotalData(reader);
		// When isUpdate is true, the rows are parsed but nothing is written, and the list is
		// discarded right after.
		if (!isUpdate) {
			// deleteAll runs before the insert so the table holds only this response's rows. If
			// the data array was empty, the table ends up empty.
			hxFinanceInfoDao.deleteAll();
			hxFinanceInfoDao.insertOrReplaceInTx(financeInfos);
		}
		financeInfos = null;
	}

	/**
	 * 解析总数据，包括题目与具体数据
	 *
	 * @param reader
	 * @throws IOException
	 * @throws java.text.ParseException
	 */
	private void parseTotalData(JsonReader reader) throws IOException, java.text.ParseException {
		// Leniency is switched on after the opening brace has been consumed, so it applies to
		// everything that follows inside the object.
		reader.beginObject();
		reader.setLenient(true);
		while (reader.hasNext()) {
			String key = reader.nextName();
			if ("data".equals(key)) { // 解析表格数据
				// Each element of the data array is handed to parseFinanceData, which consumes
				// exactly one value per call; this keeps the hasNext loop advancing.
				reader.beginArray();
				while (reader.hasNext()) {
					parseFinanceData(reader);
				}
				reader.endArray();
			} else if ("title".equals(key)) {
				reader.skipValue(); // 跳过标题
			}
		}
		reader.endObject();

	}


	/**
	 * 解析表格数据
	 *
	 * @param reader
	 * @throws IOException
	 * @throws java.text.ParseException
	 */
	private void parseFinanceData(JsonReader reader) throws IOException, java.text.ParseException {

		// 表格的每一行，是数组的形式
		if (reader.peek() == JsonToken.BEGIN_ARRAY) {
			// Columns are read strictly by position, in the same order as the full HxFinanceInfo
			// constructor. A JSON null in any column makes nextLong, nextString or nextDouble
			// throw, so a row cannot carry missing values even though the fields are nullable.
			HxFinanceInfo hxFinanceInfo = new HxFinanceInfo();
			reader.beginArray();
			// The id column must be a number that fits in a long. Otherwise nextLong throws, and
			// the whole parse stops before anything is written.
			hxFinanceInfo.setId(reader.nextLong());
			hxFinanceInfo.setCode(reader.nextString());
			hxFinanceInfo.setSecuex(reader.nextString());

			hxFinanceInfo.setReleased_Date(reader.nextString());
			hxFinanceInfo.setAccount_Date(reader.nextString());
			hxFinanceInfo.setMain_Income(reader.nextDouble());
			hxFinanceInfo.setMain_Income_Rate(reader.nextDouble());
			hxFinanceInfo.setAsset(reader.nextDouble());
			hxFinanceInfo.setCurrent_Assets(reader.nextDouble());
			hxFinanceInfo.setFixed_Assets(reader.nextDouble());
			hxFinanceInfo.setBodiless_Assets(reader.nextDouble());
			hxFinanceInfo.setDebts_Amount(reader.nextDouble());
			hxFinanceInfo.setCapital_Accumulation(reader.nextDouble());
			hxFinanceInfo.setPer_Share_Capital_Accumulation(reader.nextDouble());
			hxFinanceInfo.setMain_Profit(reader.nextDouble());
			hxFinanceInfo.setBusiness_Profit(reader.nextDouble());
			hxFinanceInfo.setInvest_Interest(reader.nextDouble());
			hxFinanceInfo.setUnBusiness_Income(reader.nextDouble());
			hxFinanceInfo.setProfit(reader.nextDouble());
			hxFinanceInfo.setNet_Profit(reader.nextDouble());
			hxFinanceInfo.setNet_Profit_Rate(reader.nextDouble());
			hxFinanceInfo.setUnDistributive_Profit(reader.nextDouble());
			hxFinanceInfo.setPer_Share_UnDistributive_Profit(reader.nextDouble());
			hxFinanceInfo.setShareHolder_Right(reader.nextDouble());
			hxFinanceInfo.setShareHolder_Right_Rate(reader.nextDouble());
			hxFinanceInfo.setTb_Per_Share_Proceeds(reader.nextDouble());
			hxFinanceInfo.setTb_Per_Share_Proceeds2(reader.nextDouble());
			hxFinanceInfo.setTb_Per_Share_Proceeds_Year(reader.nextDouble());
			hxFinanceInfo.setNet_Asset_Proceeds(reader.nextDouble());
			hxFinanceInfo.setNet_Asset_PerShare(reader.nextDouble());
			hxFinanceInfo.setCapital_Date(reader.nextString());
			hxFinanceInfo.setUncurr_Vol(reader.nextDouble());
			hxFinanceInfo.setAstock_Vol(reader.nextDouble());
			hxFinanceInfo.setBstock_Vol(reader.nextDouble());
			hxFinanceInfo.setHstock_Vol(reader.nextDouble());
			hxFinanceInfo.setOstock_Vol(reader.nextDouble());
			hxFinanceInfo.setNstock_Vol(reader.nextDouble());
			hxFinanceInfo.setSstock_Vol(reader.nextDouble());
			hxFinanceInfo.setLimited_Curr(reader.nextDouble());
			hxFinanceInfo.setCapi_Stock(reader.nextDouble());
			hxFinanceInfo.setCurr_Stock(reader.nextDouble());
			hxFinanceInfo.setOffering_Price(reader.nextDouble());
			hxFinanceInfo.setDebut_Date(reader.nextString());
			hxFinanceInfo.setUpdated_Date(reader.nextString());
			
			// endArray succeeds only when the row has no elements beyond these 44. An extra
			// trailing element makes it throw, and too few make an earlier next call fail.
			reader.endArray();
			// Rows are kept in source order, and the list grows by one for each array-shaped
			// element.
			financeInfos.add(hxFinanceInfo);
		} else {
			// 非数组的元素会跳过
			reader.skipValue();
		}
	}

	/**
	 * 解析表格结构
	 * @param reader
	 * @throws IOException
	 */
	private void parseTableStructure(JsonReader reader) throws IOException {
		// Consumes one array of exactly five string elements and discards them. More or fewer
		// elements make endArray or nextString throw.
		reader.beginArray();
		reader.nextString();
		reader.nextString();
		reader.nextString();
		reader.nextString();
		reader.nextString();
		reader.endArray();
	}

}

/*
 * Reads one stock's quote from a "Data" member made of nested arrays into a StockInfo. Flat values
 * sit three arrays deep, and parseValue maps each one by its position. Positions 21 to 24 are
 * themselves arrays one level deeper, holding the buy and sell ladders, and every element of those
 * arrays is added to the matching list. A single position counter is shared across both depths, so
 * the order of the values in the reply has to match the order of the cases in parseValue.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.caidao.hangqing.bean.StockInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 盯盘中个股信息解析类
 * 
 */
public class StockInfoParser extends StockParser<StockInfo> {
	/** 获取字段集合 */
	private static final String COLUMN_STOCK = "id,name,price,updown,updownrate,open,lastclose,amount,"
			+ "vibrationratio,high,low,volume,closetime,exchangeratio,involume,outvolume,"
			+ "totalprice,pe,circulprice,DateTime,OpenTime,buyprice,buyvolume,sellprice,sellvolume";

	public StockInfoParser(Class type) {
		super(type);
	}

	/**
	 * The field list is in the same order as the cases in parseValue, from id at 0 to sellvolume
	 * at 24.
	 */
	@Override
	public String getColumn() {
		return COLUMN_STOCK;
	}

	@Override
	public StockInfo jsonParse(JsonReader reader) throws MalformedJsonException,
			JSONException, IOException, ParseException, InternalException {
		reader.setLenient(true);
		// Anything before the first object is skipped; this depends on lenient mode.
		while (reader.hasNext() && reader.peek() != JsonToken.BEGIN_OBJECT) {
			reader.skipValue();
		}
		StockInfo stockInfo = new StockInfo();
		reader.beginObject();
		// Only the first member name is checked. If it is not "Data", nothing more is read and an
		// empty StockInfo is returned.
		String name = reader.nextName();
		if ("Data".equals(name)) {
			int arrayFlag = 0;
			int position = 0;
			// wuPosition goes back to 0 whenever a new array is entered, so it counts elements
			// within the current ladder array only.
			int wuPosition = 0;
			while (reader.hasNext()) {
				if (reader.peek() == JsonToken.BEGIN_ARRAY) {
					arrayFlag++;
					wuPosition = 0;
					reader.beginArray();
				}
				// At depth 3, each value moves position forward by one. For example, the second
				// value read goes to case 1, the name.
				if (arrayFlag == 3) { // 解析个股信息
					if (reader.hasNext()) {
						parseValue(position, reader, stockInfo, wuPosition);
						position++;
					}
				} else if (arrayFlag == 4) { // 解析买卖五档
					// At depth 4, every element of one ladder array goes to the same position.
					// position moves forward only once that inner array reaches its end.
					if (reader.hasNext()) {
						parseValue(position, reader, stockInfo, wuPosition);
						wuPosition++;
						if (reader.peek() == JsonToken.END_ARRAY) {
							position++;
						}
					}
				}
				// Closing the inner array brings the depth from 4 back to 3 so the next flat value
				// can be read. When the depth reaches 0, the Data array has been read completely.
				if (reader.peek() == JsonToken.END_ARRAY) {
					arrayFlag--;
					reader.endArray();
					if (arrayFlag == 0) {
						break;
					}
				}
			}
		}
		// The reader is closed before the result is returned.
		reader.close();
		return stockInfo;
	}
	/**
	 * 对获取的字符数组符进行解析
	 * @param position 读取第几个
	 * @param reader JsonReader
	 * @param stockInfo StockInfo
	 * @param wuPosition 买卖五档顺序
	 * @throws java.io.IOException IOException
	 */
	private void parseValue(int position, JsonReader reader,
			StockInfo stockInfo, int wuPosition) throws IOException {
		// Each position has to use the reader call that fits its value type. A nextInt on a value
		// that does not fit an int throws, so fields that can be large are read with nextLong.
		switch (position) {
		case 0:
			stockInfo.setId(reader.nextLong());
			break;
		case 1:
			stockInfo.setName(reader.nextString());
			break;
		case 2:
			stockInfo.setPrice(reader.nextInt());
			break;
		case 3:
			stockInfo.setUpDown(reader.nextInt());
			break;
		case 4:
			stockInfo.setUpDownRate(reader.nextInt());
			break;
		case 5:
			stockInfo.setOpenPrice(reader.nextInt());
			break;
		case 6:
			stockInfo.setLastPrice(reader.nextInt());
			break;
		case 7:
			stockInfo.setAmount(reader.nextLong());
			break;
		case 8:
			stockInfo.setVibrationRatio(reader.nextInt());
			break;
		case 9:
			stockInfo.setHigh(reader.nextInt());
			break;
		case 10:
			stockInfo.setLow(reader.nextInt());
			break;
		case 11:
			stockInfo.setVolume(reader.nextLong());
			break;
		case 12:
			stockInfo.setCloseTime(reader.nextInt());
			break;
		case 13:
			stockInfo.setExchangeRatio(reader.nextInt());
			break;
		case 14:
			stockInfo.setInVolume(reader.nextInt());
			break;
		case 15:
			stockInfo.setOutVolume(reader.nextInt());
			break;
		case 16:
			stockInfo.setTotalPrice(reader.nextLong());
			break;
		case 17:
			stockInfo.setPe(reader.nextInt());
			break;
		case 18:
			stockInfo.setCirculPrice(reader.nextLong());
			break;
		case 19:
			stockInfo.setTime(reader.nextLong());
			break;
		case 20:
			stockInfo.setOpenTime(reader.nextInt());
			break;
		case 21:// 买入价
			// The list is created on first use and then kept on stockInfo, so later ladder
			// elements are appended to it. For example, five buy prices give a list of five.
			List<Integer> list = stockInfo.getBuyPrice();
			if (list == null) {
				list = new ArrayList<Integer>();
				stockInfo.setBuyPrice(list);
			}
			list.add(reader.nextInt());
			break;
		case 22:// 买入量
			List<Integer> buyVolumes = stockInfo.getBuyVolume();
			if (buyVolumes == null) {
				buyVolumes = new ArrayList<Integer>();
				stockInfo.setBuyVolume(buyVolumes);
			}
			buyVolumes.add(reader.nextInt());
			break;
		case 23:// 卖出价
			List<Integer> sellPrices = stockInfo.getSellPrice();
			if (sellPrices == null) {
				sellPrices = new ArrayList<Integer>();
				stockInfo.setSellPrice(sellPrices);
			}
			sellPrices.add(reader.nextInt());
			break;
		case 24:// 卖出量
			List<Integer> sellVolumes = stockInfo.getSellVolume();
			if (sellVolumes == null) {
				sellVolumes = new ArrayList<Integer>();
				stockInfo.setSellVolume(sellVolumes);
			}
			sellVolumes.add(reader.nextInt());
			break;
		default:
			// Unknown positions are skipped so the reader can continue past them.
			reader.skipValue();
		}
	}


}

/*
 * Reads a dividend JSON document as a stream and writes its rows into the dividend table.
 * parseToDataBase fills a list field through parseTotalData. That method hands each element of the
 * "data" array to parseDividendData and the "title" array to parseTableStructure. The list is then
 * stored in one transaction: a full load replaces the table and posts a DaoUpdateEvent, while an
 * update only appends.
 */
package com.talrilia.caidao.hangqing.dao;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HxDividendParser extends GsonParser {

	/**
	 * Non-null only while parseToDataBase runs; parseDividendData adds to it, so that method works
	 * only inside this flow.
	 */
	private List<HxDividendInfo> hxDividendInfos;
	public HxDividendParser(Class classOfT) {
		super(classOfT);
	}
	public void parseToDataBase(JsonReader jr, HxDividendInfoDao hxDividendInfoDao, boolean isUpdate) throws InternalException, ParseException, JSONException, IOException, java.text.ParseException {
		hxDividendInfos = new ArrayList<HxDividendInfo>();
		parseTotalData(jr);
		if (!isUpdate) {
			// Deleting first makes a full load replace every existing row; the update branch keeps
			// old rows, so a row sent again is stored twice.
			hxDividendInfoDao.deleteAll();
			hxDividendInfoDao.insertInTx(hxDividendInfos);
			EventBus.getDefault().post(new DaoUpdateEvent(1, "http://commlist.example/download/a/dividend/sub.txt.gz"));
		} else {
			hxDividendInfoDao.insertInTx(hxDividendInfos);
		}
		hxDividendInfos = null;
	}
	
	private void parseTotalData(JsonReader jr) throws IOException, java.text.ParseException{
		jr.beginObject();
        // Set after beginObject, so lenient reading applies only to tokens after the opening
        // brace.
        jr.setLenient(true);
        while (jr.hasNext()) {
            String jsonTag = jr.nextName();
            if ("data".equals(jsonTag)) {
                jr.beginArray();
                while (jr.hasNext()) {
                    parseDividendData(jr);
                }
                jr.endArray();
            } else if ("title".equals(jsonTag)) {
            	parseTableStructure(jr);
            } else {
                jr.skipValue();
            }
        }
        jr.endObject();
	}
	private void parseDividendData(JsonReader jr) throws IOException {
		// Elements of "data" that are not arrays are skipped rather than failing.
		if (jr.peek() == JsonToken.BEGIN_ARRAY) {
			HxDividendInfo hxDividendInfo = new HxDividendInfo();
			jr.beginArray();
			// Each row must hold exactly nine values in column order. Double.valueOf throws
			// NumberFormatException on a non-numeric value, and endArray fails if extra values
			// follow.
			hxDividendInfo.setStock_code(jr.nextString());
			hxDividendInfo.setMarket_code(jr.nextString());
			hxDividendInfo.setDividends(Double.valueOf(jr.nextString()));
			hxDividendInfo.setTax_dividends(Double.valueOf(jr.nextString()));
			hxDividendInfo.setStock_dividends(Double.valueOf(jr.nextString()));
			hxDividendInfo.setInto_shares(Double.valueOf(jr.nextString()));
			hxDividendInfo.setRationed_shares(Double.valueOf(jr.nextString()));
			hxDividendInfo.setPrice(Double.valueOf(jr.nextString()));
			hxDividendInfo.setDate(jr.nextString());
			jr.endArray();
			hxDividendInfos.add(hxDividendInfo);
		} else {
			jr.skipValue();
		}
	}
	// Skips the nine column titles
	private void parseTableStructure(JsonReader jr) throws IOException {
		jr.beginArray();
		jr.nextString();
		jr.nextString();
		jr.nextString();
		jr.nextString();
		jr.nextString();
		jr.nextString();
		jr.nextString();
		jr.nextString();
		jr.nextString();
		jr.endArray();
	}

}

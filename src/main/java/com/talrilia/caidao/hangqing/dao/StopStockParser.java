/*
 * Parses a suspended-stock JSON object and replaces the whole HxStockSuspensionInfo table with its
 * rows. parseToDataBase creates the shared stopStocks list, and parseTotalData walks the top-level
 * keys. parseStopStock appends one entry per row of "data", then the table is cleared and refilled
 * in one batch. The "title" array is consumed and discarded.
 */
package com.talrilia.caidao.hangqing.dao;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class StopStockParser extends GsonParser {
    List<HxStockSuspensionInfo> stopStocks;
    public StopStockParser(Class mclass) {
        super(mclass);
    }
    public void parseToDataBase(JsonReader reader,HxStockSuspensionInfoDao stopStockDao) throws InternalException, ParseException, JSONException, IOException, java.text.ParseException
    {
        stopStocks = new ArrayList<HxStockSuspensionInfo>();
        parseTotalData(reader);
        // The delete runs only after the whole payload has parsed, so a malformed row or date
        // throws before the existing rows are removed.
        stopStockDao.deleteAll();
        stopStockDao.insertOrReplaceInTx(stopStocks);
        stopStocks = null;
    }
    
    private void parseTotalData(JsonReader jsonReader) throws IOException, java.text.ParseException
    {
        jsonReader.beginObject();
        jsonReader.setLenient(true);
        while(jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            if("data".equals(name))
            {
                jsonReader.beginArray();
                while(jsonReader.hasNext())
                {
                    parseStopStock(jsonReader);
                }
                jsonReader.endArray();
            }
            else if("title".equals(name))
            {
                parseTableStructure(jsonReader);
            }
            else
            {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

    }
    private void parseStopStock(JsonReader jsonReader) throws IOException, java.text.ParseException
    {
        // Each row is five strings in fixed order: id, code, name, market and date. Non-array
        // elements of "data" are skipped.
        if(jsonReader.peek() == JsonToken.BEGIN_ARRAY)
        {
            HxStockSuspensionInfo info = new HxStockSuspensionInfo();
            jsonReader.beginArray();
            info.setId(jsonReader.nextString());
            info.setCode(jsonReader.nextString());
            info.setName(jsonReader.nextString());
            info.setMarket(jsonReader.nextString());
            // The date string must be year, month and day as eight digits. Text that cannot be
            // parsed throws java.text.ParseException, which propagates out of parseToDataBase.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = dateFormat.parse(jsonReader.nextString());
            info.setDate(date);
            jsonReader.endArray();
            stopStocks.add(info);

        }else {
        	jsonReader.skipValue();
        }
    }
    
    private void parseTableStructure(JsonReader jsonReader) throws IOException
    {
        // The title must be exactly five strings, one per row field. A different count or a
        // non-string value makes nextString or endArray throw.
        jsonReader.beginArray();
        jsonReader.nextString();
        jsonReader.nextString();
        jsonReader.nextString();
        jsonReader.nextString();
        jsonReader.nextString();
        jsonReader.endArray();
    }

}

/*
 * Reads a per-minute deal response into a StockMinuteDeal bean with a streaming JsonReader. Under
 * the "Data" key of the top-level object, jsonParse treats plain values as header fields numbered
 * by position and each nested array as a table of deal rows. Header values go through parseValue.
 * Tables go through parseMinuteDealList, which appends one MinuteDeal per inner array to a list
 * that is created on first use and shared by all tables. Keys other than "Data" are skipped whole.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.caidao.hangqing.bean.MinuteDeal;
import com.talrilia.caidao.hangqing.bean.StockMinuteDeal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StockMinuteDealParser extends GsonParser<StockMinuteDeal> {

    public StockMinuteDealParser(Class<StockMinuteDeal> type) {
        super(type);
    }

    @Override
    public StockMinuteDeal jsonParse(JsonReader in) throws MalformedJsonException,
            JSONException, IOException, ParseException, InternalException {
        in.setLenient(true);
        while (in.hasNext() && in.peek() != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
        }
        StockMinuteDeal minute = new StockMinuteDeal();
        in.beginObject();
        // Every key is visited, so "Data" may appear anywhere in the object.
        while (in.hasNext()) {
            if ("Data".equals(in.nextName())) {
                int index = 0;
                in.beginArray();
                while (in.hasNext()) {
                    if (in.peek() == JsonToken.BEGIN_ARRAY) {
                        // The list is reused across arrays, so a second table in Data extends the
                        // same list instead of replacing it.
                        List<MinuteDeal> minuteList = minute.getMinuteDealList();
                        if (minuteList == null) {
                            minuteList = new ArrayList<MinuteDeal>();
                            minute.setMinuteDealList(minuteList);
                        }
                        parseMinuteDealList(in, minuteList);
                    } else {
                        // index counts only plain values, so nested arrays between them do not
                        // shift the header columns.
                        parseValue(index++, in, minute);
                    }
                }
                in.endArray();
            } else {
                in.skipValue();
            }
        }
        return minute;
    }

    /**
     * Expects an array of rows such as [["09:30",1000,...],...]; hIndex is 1 while inside a row,
     * and vIndex is the column within it.
     */
    private void parseMinuteDealList(JsonReader in, List<MinuteDeal> minuteList) throws IOException {
        MinuteDeal deal = null;
        int hIndex = 0;
        int vIndex = 0;
        in.beginArray();
        while (in.hasNext()) {
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                vIndex = 0;
                hIndex++;
            }
            // Each inner array is one deal row; its first value starts a new entry
            if (hIndex == 1) {
                switch (vIndex) {
                case 0:
                    // Column 0 creates the entry and adds it to the list at once, so the later
                    // columns of the row fill that same object.
                    deal = new MinuteDeal();
                    minuteList.add(deal);
                    deal.setTime(in.nextString());
                    break;
                case 1:
                    deal.setPrice(in.nextInt());
                    break;
                case 2:
                    deal.setAmount(in.nextLong());
                    break;
                case 3:
                    deal.setVolume(in.nextLong());
                    break;
                case 4:
                    deal.setType1(in.nextInt());
                    break;
                case 5:
                    deal.setType2(in.nextInt());
                    break;
                case 6:
                    deal.setDealCount(in.nextLong());
                    break;
                case 7:
                    deal.setPositionDiff(in.nextLong());
                    break;
                case 8:
                    deal.setOpenPosition(in.nextLong());
                    break;
                case 9:
                    deal.setClosePosition(in.nextLong());
                    break;
                default:
                    in.skipValue();
                    break;
                }
                // Advanced for skipped columns too, so in a row longer than ten values the extras
                // are dropped by the default case.
                vIndex++;
            }
            // Closing a row returns hIndex to 0; the final END_ARRAY of the table is consumed
            // after the loop.
            if (in.peek() == JsonToken.END_ARRAY) {
                in.endArray();
                hIndex--;
            }
        }
        in.endArray();
    }

    /**
     * Header columns in order: begin time, end time, total, last close price, price weight; any
     * further plain value is skipped.
     */
    private void parseValue(int index, JsonReader in, StockMinuteDeal minute) throws IOException {
        switch (index) {
        case 0:
            minute.setBeginTime(in.nextString());
            break;
        case 1:
            minute.setEndTime(in.nextString());
            break;
        case 2:
            minute.setTotal(in.nextLong());
            break;
        case 3:
            minute.setLastClosePrice(in.nextInt());
            break;
        case 4:
            minute.setPriceWeight(in.nextInt());
            break;
        default:
            in.skipValue();
            break;
        }
    }
}

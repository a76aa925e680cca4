/*
 * Reads a per-minute price response into a StockMinute bean with a streaming JsonReader. Under the
 * "Data" key of the top-level object, plain values are header fields numbered by position and
 * handled by parseValue. Each nested array is a table passed to parseMinuteList. That method
 * appends one Minute per inner array to a list that is created lazily on the bean and kept across
 * tables. Other keys are skipped whole.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.caidao.hangqing.bean.Minute;
import com.talrilia.caidao.hangqing.bean.StockMinute;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StockMinuteParser extends GsonParser<StockMinute> {


    public StockMinuteParser(Class<StockMinute> type) {
        super(type);
    }

    @Override
    public StockMinute jsonParse(JsonReader in) throws MalformedJsonException,
            JSONException, IOException, ParseException,
            InternalException {
        in.setLenient(true);
        while (in.hasNext() && in.peek() != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
        }
        StockMinute minute = new StockMinute();
        in.beginObject();
        while (in.hasNext()) {
            if ("Data".equals(in.nextName())) {
                int index = 0;
                in.beginArray();
                while (in.hasNext()) {
                    if (in.peek() == JsonToken.BEGIN_ARRAY) {
                        // Fetching the existing list first means that several tables in Data all
                        // accumulate into one list.
                        List<Minute> minuteList = minute.getMinuteList();
                        if (minuteList == null) {
                            minuteList = new ArrayList<Minute>();
                            minute.setMinuteList(minuteList);
                        }
                        parseMinuteList(in, minuteList);
                    } else {
                        // Only plain values advance index, so tables placed between header values
                        // leave the numbering intact.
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
     * Takes an array such as [["09:31",1050,...],...]; hIndex marks being inside a row and vIndex
     * the column, which resets on each row.
     */
    private void parseMinuteList(JsonReader in, List<Minute> minuteList)
            throws IOException {
        Minute minute = null;
        int hIndex = 0;
        int vIndex = 0;
        in.beginArray();
        while (in.hasNext()) {
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                vIndex = 0;
                hIndex++;
            }
            // Each inner array is one minute row; its first value starts a new entry
            if (hIndex == 1) {
                switch (vIndex) {
                case 0:
                    // A new Minute is created and added as soon as column 0 is read, so the
                    // remaining columns of the row update that object.
                    minute = new Minute();
                    minuteList.add(minute);
                    minute.setTime(in.nextString());
                    break;
                case 1:
                    minute.setPrice(in.nextInt());
                    break;
                case 2:
                    minute.setAmount(in.nextLong());
                    break;
                case 3:
                    minute.setVolume(in.nextLong());
                    break;
                case 4:
                    minute.setAvePrice(in.nextInt());
                    break;
                case 5:
                    minute.setRg(in.nextInt());
                    break;
                // Columns past index 5 are consumed and ignored, which keeps the reader aligned
                // with the row's END_ARRAY.
                default:
                    in.skipValue();
                    break;
                }
                vIndex++;
            }
            // Each row close drops hIndex back to 0; the table's own END_ARRAY is consumed after
            // the loop.
            if (in.peek() == JsonToken.END_ARRAY) {
                in.endArray();
                hIndex--;
            }
        }
        in.endArray();
    }

    /**
     * Header order: last close, high, low, price weight, open time, close time; the two times are
     * read as long and the prices as int.
     */
    private void parseValue(int index, JsonReader in, StockMinute minute)
            throws IOException {
        switch (index) {
        case 0:
            minute.setLastClosePrice(in.nextInt());
            break;
        case 1:
            minute.setHighPrice(in.nextInt());
            break;
        case 2:
            minute.setLowPrice(in.nextInt());
            break;
        case 3:
            minute.setPriceWeight(in.nextInt());
            break;
        case 4:
            minute.setOpenTime(in.nextLong());
            break;
        case 5:
            minute.setCloseTime(in.nextLong());
            break;
        default:
            in.skipValue();
            break;
        }
    }
}

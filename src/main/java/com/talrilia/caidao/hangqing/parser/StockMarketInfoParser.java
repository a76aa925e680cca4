/*
 * Reads a quote response into one StockInfo bean by streaming through the JSON with Gson's
 * JsonReader. jsonParse skips ahead to the first object and requires its first key to be "Data".
 * It then walks the nested arrays under that key while counting their depth, and hands each plain
 * value at row depth to parseValue with a running column index. parseValue maps that index to a
 * setter in the same order as the names in COLUMN_MARKET, so the two must change together. The
 * reader is closed before the bean is returned.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.caidao.hangqing.bean.StockInfo;

import java.io.IOException;

import org.json.JSONException;

public class StockMarketInfoParser extends StockParser<StockInfo> {
    public StockMarketInfoParser(Class t) {
        super(t);
    }

    /**
     * Seventeen names, matching cases 0 to 16 of parseValue in order; a new column needs a new
     * case at the same position.
     */
    private static final String COLUMN_MARKET = "id,name,price,updown,updownrate,open,lastclose,amount,vibrationratio,high,low,volume,closetime,rise,fall,DateTime,OpenTime";

    public String getColumn() {
        return COLUMN_MARKET;
    }

    @Override
    public StockInfo jsonParse(JsonReader in) throws MalformedJsonException, JSONException, IOException,
            ParseException, InternalException {
        in.setLenient(true);
        // Any values before the first object are discarded so that beginObject below does not
        // throw.
        while (in.hasNext() && in.peek() != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
        }
        StockInfo info = new StockInfo();
        in.beginObject();
        // Only the first key is checked; if it is not "Data", nothing is read and an empty
        // StockInfo is returned.
        if ("Data".equals(in.nextName())) {
            int level = 0;
            int index = 0;
            int vIndex = 0;
            while (in.hasNext()) {
                // Each pass opens at most one array and resets vIndex, so reaching depth 3 for
                // [[[...]]] takes three passes before the first value is read.
                if (in.peek() == JsonToken.BEGIN_ARRAY) {
                    level++;
                    vIndex = 0;
                    in.beginArray();
                }
                // Depth 3 holds one value per field; depth 4 holds a nested array for a single field
                if (level == 3) {
                    if (in.hasNext()) {
                        parseValue(index++, in, info, vIndex);
                    }
                } else if (level == 4) {
                    if (in.hasNext()) {
                        parseValue(index, in, info, vIndex++);
                        // index moves on only once the nested array is exhausted, so every value
                        // inside it goes to the same column.
                        if (in.peek() == JsonToken.END_ARRAY) {
                            index++;
                        }
                    }
                }
                // Closing the outermost array brings level back to 0 and ends the walk; for
                // [[[1,"A"]]] that takes three END_ARRAY passes in a row.
                if (in.peek() == JsonToken.END_ARRAY) {
                    level--;
                    in.endArray();
                    if (level == 0)
                        break;
                }

            }
        }
        in.close();
        return info;
    }

    /**
     * vIndex is not consulted here: the column is chosen by index alone, and unknown indices are
     * skipped so the reader stays in step.
     */
    private void parseValue(int index, JsonReader in, StockInfo info, int vIndex) throws IOException {
        switch (index) {
        case 0:
            info.setId(in.nextLong());
            break;
        case 1:
            info.setName(in.nextString());
            break;
        case 2:
            info.setPrice(in.nextInt());
            break;
        case 3:
            info.setUpDown(in.nextInt());
            break;
        case 4:
            info.setUpDownRate(in.nextInt());
            break;
        case 5:
            info.setOpenPrice(in.nextInt());
            break;
        case 6:
            info.setLastPrice(in.nextInt());
            break;
        case 7:
            info.setAmount(in.nextLong());
            break;
        case 8:
            info.setVibrationRatio(in.nextInt());
            break;
        case 9:
            info.setHigh(in.nextInt());
            break;
        case 10:
            info.setLow(in.nextInt());
            break;
        case 11:
            info.setVolume(in.nextLong());
            break;
        case 12:
            info.setCloseTime(in.nextInt());
            break;
        case 13:
            info.setRiseCount(in.nextInt());
            break;

        case 14:
            info.setFallCount(in.nextInt());
            break;
        case 15:
            info.setTime(in.nextLong());
            break;
        case 16:
            info.setOpenTime(in.nextInt());
            break;
        default:
            in.skipValue();
            break;
        }
    }
}

/*
 * Turns a stock list response into an ArrayList of StockSimpleInfo, one per row. jsonParse finds
 * the "Data" key of the top-level object and walks its nested arrays by depth, handing each array
 * that opens at depth 3 to parseValue. parseValue reads the row's values in the order of
 * COLUMN_STOCK_SIMPLE and scales the numeric ones by 1/100. It leaves the row's END_ARRAY for
 * jsonParse to consume. Other keys are skipped.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class StockSimpleInfoParser extends StockParser<ArrayList<StockSimpleInfo>> {
    public static final String COLUMN_STOCK_SIMPLE = "id,code,name,price,updown,updownrate,exchangeratio,vibrationratio";

    @Override
    public String getColumn() {
        return COLUMN_STOCK_SIMPLE;
    }

    public StockSimpleInfoParser(Class t) {
        super(t);
    }

    @Override
    public ArrayList<StockSimpleInfo> jsonParse(JsonReader in) throws MalformedJsonException,
            JSONException, IOException, ParseException, InternalException {
        in.setLenient(true);
        while (in.hasNext() && in.peek() != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
        }
        ArrayList<StockSimpleInfo> infoList = new ArrayList<StockSimpleInfo>();
        in.beginObject();
        while (in.hasNext()) {
            if ("Data".equals(in.nextName())) {
                int level = 0;
                // Bounded by END_DOCUMENT rather than hasNext, so the walk can climb out of inner
                // arrays; the breaks at level 0 are what return control to the key loop.
                while (in.peek() != JsonToken.END_DOCUMENT) {
                    if (in.peek() == JsonToken.BEGIN_ARRAY) {
                        level++;
                        in.beginArray();
                    }
                    // Each array at depth 3 is one stock row
                    if (level == 3) {
                        infoList.add(parseValue(in));
                    }
                    // After a row, level drops from 3 to 2 here, so the next BEGIN_ARRAY is read
                    // as the next row.
                    if (in.peek() == JsonToken.END_ARRAY) {
                        level--;
                        in.endArray();
                        if (level == 0)
                            break;
                    } else if (level < 3 && in.peek() != JsonToken.BEGIN_ARRAY) {
                        in.skipValue();
                        if (level == 0)
                            break;
                    }
                }
            } else {
                in.skipValue();
            }
        }
        in.close();
        return infoList;
    }

    private StockSimpleInfo parseValue(JsonReader in) throws IOException {
        int index = 0;
        StockSimpleInfo info = new StockSimpleInfo();
        // Defaults to trading; only the zero-rate check below can set it to 0.
        info.setTradeStatus(1);
        while (in.peek() != JsonToken.END_ARRAY) {
            switch (index) {
            case 0:
                info.setId(in.nextLong());
                break;
            case 1:
                info.setStockCode(in.nextString());
                break;
            case 2:
                info.setStockName(in.nextString());
                break;
            case 3:
                // Prices and ratios arrive as integers in hundredths, e.g. 1234 becomes 12.34F.
                info.setPrice(in.nextInt() / 100.0F);
                break;
            case 4:
                info.setUpDown(in.nextInt() / 100.0F);
                break;
            case 5:
                info.setUpDownRate(in.nextInt() / 100.0F);
                // An unchanged rate may mean trading is suspended
                if (info.getUpDownRate() == 0.0F) {
                    // The id read at column 0 is needed here, so id must come before updownrate;
                    // StockManager's isStopStock decides between status 0 and 1.
                    if (StockManager.getInstance().isStopStock(info.getId())) {
                        info.setTradeStatus(0);
                    } else {
                        info.setTradeStatus(1);
                    }
                } else {
                    info.setTradeStatus(1);
                }
                break;
            case 6:
                info.setExchangeRatio(in.nextInt() / 100.0F);
                break;
            case 7:
                info.setVibrationRatio(in.nextInt() / 100.0F);
                break;
            // Extra columns are skipped but still counted, so the loop ends only at the row's
            // END_ARRAY.
            default:
                in.skipValue();
                break;
            }
            index++;
        }
        return info;
    }
}

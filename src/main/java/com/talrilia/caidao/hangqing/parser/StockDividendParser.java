/*
 * Streams a dividend history reply into a list of StockDividend. The reader skips to the first
 * object and looks for its "data" member, which has to be an array. Each inner array, one level
 * deeper, is a row that parseValue maps by position. Other members, and a "data" value that is not
 * an array, are skipped.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.caidao.hangqing.bean.StockDividend;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 股票分红历史解析类
 */
public class StockDividendParser extends StockParser<ArrayList<StockDividend>> {

    public StockDividendParser() {
        // getColumn returns null, so this parser supplies no field list.
        super(null);
    }

    @Override
    public String getColumn() {
        return null;
    }


    @Override
    public ArrayList<StockDividend> jsonParse(JsonReader reader) throws MalformedJsonException,
            JSONException, IOException, ParseException, InternalException {
        reader.setLenient(true);
        // Leading values before the first object are skipped; this needs the lenient mode set just
        // above.
        while (reader.hasNext() && reader.peek() != JsonToken.BEGIN_OBJECT) {
            reader.skipValue();
        }
        ArrayList<StockDividend> list = new ArrayList<StockDividend>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("data".equals(name)) {
                // A "data" value that is not an array, such as null or an object, is skipped, and
                // the remaining members are still read.
                if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                    reader.skipValue();
                    continue;
                }
                int arrayFlag = 0;
                // arrayFlag is the current array depth: 1 is the outer data array and 2 is a
                // single row.
                while (reader.peek() != JsonToken.END_DOCUMENT) {
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        arrayFlag++;
                        reader.beginArray();
                    }
                    if (arrayFlag == 2) {
                        StockDividend stockDividend = parseValue(reader);
                        list.add(stockDividend);
                    }

                    // After a row is parsed, the reader sits at its END_ARRAY, which is closed
                    // here to bring the depth back to 1. When the outer array closes, the depth is
                    // 0 and the loop ends.
                    if (reader.peek() == JsonToken.END_ARRAY) {
                        arrayFlag--;
                        reader.endArray();
                        if (arrayFlag == 0) {
                            break;
                        }
                    } else if (reader.peek() == JsonToken.NULL) {
                        // A null element inside the outer data array is stepped over instead of
                        // being read as a row.
                        reader.skipValue();
                    }
                }
            } else {
                reader.skipValue();
            }
        }
        // The reader is closed before the list is returned.
        reader.close();

        return list;
    }

    /**
     * 对获取的字符数组符进行解析
     *
     * @param reader JsonReader
     * @return StockDividend
     * @throws java.io.IOException
     */
    private StockDividend parseValue(JsonReader reader) throws IOException {
        // Each row is read in order: dividend, taxed dividend, bonus shares, transferred shares,
        // rationed shares, price, and then a date string.
        int position = 0;
        StockDividend stockDividend = new StockDividend();
        while (reader.peek() != JsonToken.END_ARRAY) {
            switch (position) {
                case 0:
                    // Numbers are read as double and narrowed to float, so large or very precise
                    // values lose precision.
                    stockDividend.setDividends((float) reader.nextDouble());
                    break;
                case 1:
                    stockDividend.setTaxDividends((float) reader.nextDouble());
                    break;
                case 2:
                    stockDividend.setStockDividends((float) reader.nextDouble());
                    break;
                case 3:
                    stockDividend.setIntoShares((float) reader.nextDouble());
                    break;
                case 4:
                    stockDividend.setRationedShares((float) reader.nextDouble());
                    break;
                case 5:
                    stockDividend.setPrice((float) reader.nextDouble());
                    break;
                case 6:
                    stockDividend.setDate(reader.nextString());
                    break;
                default:
                    // Columns after the seventh are skipped, so longer rows still parse up to
                    // their END_ARRAY.
                    reader.skipValue();
            }
            position++;
        }
        return stockDividend;
    }
}

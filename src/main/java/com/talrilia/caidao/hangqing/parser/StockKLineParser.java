/*
 * Reads a K-line reply into a StockKLine. The "Data" array mixes plain values, which parseValue
 * maps by their order to the begin time, end time, total and price weight, with nested arrays that
 * parseKLine reads as lists of candle rows. Each candle row becomes a KLine added to the list on
 * stockKLine, which is created on first use.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.caidao.hangqing.bean.KLine;
import com.talrilia.caidao.hangqing.bean.StockKLine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *获取个股K线图
 *
 *
 */
public class StockKLineParser extends GsonParser<StockKLine> {

    public StockKLineParser(Class<StockKLine> type) {
        super(type);
    }

    @Override
    public StockKLine jsonParse(JsonReader reader) throws MalformedJsonException,
            JSONException, IOException, ParseException, InternalException {
        reader.setLenient(true);
        // Leading values are skipped until an object appears; this needs lenient mode.
        while (reader.hasNext() && reader.peek() != JsonToken.BEGIN_OBJECT) {
            reader.skipValue();
        }
        StockKLine stockKLine = new StockKLine();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("Data".equals(name)) {
                int position = 0;
                reader.beginArray();
                // position counts only plain values, so a candle array placed between them does
                // not shift which field a value goes to.
                while (reader.hasNext()) {
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        // The list is kept on stockKLine, so candles from several nested arrays
                        // are collected into one list.
                        List<KLine> kLineList = stockKLine.getkLineList();
                        if (kLineList == null) {
                            kLineList = new ArrayList<KLine>();
                            stockKLine.setkLineList(kLineList);
                        }
                        parseKLine(reader, kLineList);
                    } else {
                        parseValue(position, reader, stockKLine);
                        position++;
                    }
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        // The reader is left open, and any members after "Data" have already been read or skipped.
        return stockKLine;
    }

    private void parseKLine(JsonReader reader, List<KLine> kLineList) throws IOException {
        KLine kLine = null;
        int arrayFlag = 0;
        int position = 0;
        // This opens the list of rows. Each row inside it is a further array of fields.
        reader.beginArray();
        while (reader.hasNext()) {
            // Entering a row sets position back to 0, so each row is mapped from its own first
            // value.
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                position = 0;
                arrayFlag++;
            }
            if (arrayFlag == 1) {
                switch (position) {
                    case 0:
                        // A row's first value creates the KLine that the following cases fill in.
                        // Rows therefore have to start with the time string.
                        kLine = new KLine();
                        kLineList.add(kLine);
                        kLine.setTime(reader.nextString());
                        break;
                    case 1:
                        kLine.setLastClosePrice(reader.nextInt());
                        break;
                    case 2:
                        kLine.setOpenPrice(reader.nextInt());
                        break;
                    case 3:
                        kLine.setClosePrice(reader.nextInt());
                        break;
                    case 4:
                        kLine.setHigh(reader.nextInt());
                        break;
                    case 5:
                        kLine.setLow(reader.nextInt());
                        break;
                    case 6:
                        kLine.setVolume(reader.nextLong());
                        break;
                    case 7:
                        kLine.setAmount(reader.nextLong());//成交额
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
                position++;
            }
            // After a row's last value its END_ARRAY is closed, and the outer hasNext then moves
            // on to the next row or to the end of the list.
            if (reader.peek() == JsonToken.END_ARRAY) {
                reader.endArray();
                arrayFlag--;
            }

        }
        // This closes the list of rows, leaving the reader back in the Data array for the caller.
        reader.endArray();
    }

    /**
     * Fields are mapped by order: begin time, end time, total, price weight. Any further plain
     * values are skipped.
     */
    private void parseValue(int position, JsonReader reader, StockKLine stockKLine) throws IOException {
        switch (position) {
            case 0:
                stockKLine.setBeginTime(reader.nextString());
                break;
            case 1:
                stockKLine.setEndTime(reader.nextString());
                break;
            case 2:
                stockKLine.setTotal(reader.nextInt());
                break;
            case 3:
                stockKLine.setPriceWeight(reader.nextInt());
                break;
            default:
                reader.skipValue();
                break;
        }

    }


}

/*
 * Checks each quote parser against a hand-built answer. The JSON goes through body into the
 * parser's jsonParse, and the resulting bean's getters are compared with the values placed at the
 * matching positions of the rows. The asserted numbers are the integers exactly as written in the
 * JSON, so none of these parsers scales prices.
 */
package com.talrilia.caidao.hangqing.parser;

import static org.junit.Assert.assertEquals;

import com.google.gson.stream.JsonReader;
import com.talrilia.caidao.hangqing.bean.KLine;
import com.talrilia.caidao.hangqing.bean.Quotes;
import com.talrilia.caidao.hangqing.bean.StockInfo;
import com.talrilia.caidao.hangqing.bean.StockKLine;
import com.talrilia.caidao.hangqing.bean.StockMinute;
import com.talrilia.caidao.hangqing.bean.StockMinuteDeal;

import java.io.StringReader;

import org.junit.Test;

/** The quote parsers decode answers of the quote server's shape: positional rows under "Data", prices in hundredths. */
public class QuoteParsersTest {

    /**
     * Each call gives a fresh, unread reader over the literal; a parse consumes it, so a reader
     * must not be shared between two parses.
     */
    private static JsonReader body(String json) {
        return new JsonReader(new StringReader(json));
    }

    @Test
    public void stockParserReadsTheColumnsInOrderAndTheFiveLevels() throws Exception {
        StockParser<StockInfo> parser = new StockInfoParser(StockInfo.class);
        // The answer wraps the JSON in a "cb(" ... ")" callback that the parser must step over.
        // The one row sits three arrays deep: price 1790 is the third column, last price 1765 the
        // seventh, close time 150000 the thirteenth and open time 92500 the twenty-first. Four
        // five-entry arrays follow, buy prices first and sell volumes fourth.
        StockInfo info = (StockInfo) parser.jsonParse(body("cb({\"Data\":[[[3012,\"招远银行\",1790,25,141,1770,1765,123456789,200,"
                + "1800,1760,5000000,150000,45,2500000,2500000,45000000000,850,38000000000,20160715150000,92500,"
                + "[1789,1788,1787,1786,1785],[100,200,300,400,500],[1790,1791,1792,1793,1794],[110,210,310,410,510]]]]})"));
        assertEquals("招远银行", info.getName());
        assertEquals(1790, info.getPrice());
        assertEquals(1765, info.getLastPrice());
        assertEquals(150000, info.getCloseTime());
        assertEquals(92500, info.getOpenTime());
        assertEquals(5, info.getBuyPrice().size());
        assertEquals(1789, (int) info.getBuyPrice().get(0));
        // Index 4 is the last of the five levels, so this also proves the whole fourth array was
        // read.
        assertEquals(510, (int) info.getSellVolume().get(4));
    }

    @Test
    public void kLineParserReadsHeaderAndBars() throws Exception {
        // Header columns are start time, end time, bar count 3 and price weight 100, then the
        // bars. In each bar the open comes from the third field, the close from the fourth and the
        // amount from the last.
        StockKLine kLine = new StockKLineParser(StockKLine.class).jsonParse(body("{\"Data\":[\"20160630000000\",\"20160704000000\",3,100,"
                + "[[\"20160630000000\",1000,1002,1010,1020,990,100000,10100000],[\"20160701000000\",1010,1009,995,1012,990,90000,9000000],"
                + "[\"20160704000000\",995,996,1001,1005,994,80000,8000000]]]}"));
        assertEquals("20160704000000", kLine.getEndTime());
        assertEquals(100, kLine.getPriceWeight());
        assertEquals(3, kLine.getkLineList().size());
        // Index 1 is the middle bar, so a wrong column offset or a row shift would both show here.
        KLine second = kLine.getkLineList().get(1);
        assertEquals(1009, second.getOpenPrice());
        assertEquals(995, second.getClosePrice());
        assertEquals(9000000, second.getAmount());
    }

    @Test
    public void minuteParserReadsHeaderAndPoints() throws Exception {
        // Unlike the stock answer there is no callback prefix. The header gives last close 1765
        // first and price weight 100 fourth. In each point the average price is the fifth field
        // and rg the sixth.
        StockMinute minute = new StockMinuteParser(StockMinute.class).jsonParse(body("{\"Data\":[1765,1800,1760,100,20160715093000,20160715150000,"
                + "[[\"20160715093000\",1770,17700000,1000000,1770,3],[\"20160715093100\",1775,8875000,500000,1772,-1]]]}"));
        assertEquals(1765, minute.getLastClosePrice());
        assertEquals(100, minute.getPriceWeight());
        assertEquals(2, minute.getMinuteList().size());
        assertEquals(1772, minute.getMinuteList().get(1).getAvePrice());
        // A negative rg of -1 must come through with its sign.
        assertEquals(-1, minute.getMinuteList().get(1).getRg());
    }

    @Test
    public void dealParserReadsHeaderAndDeals() throws Exception {
        // Header order here is two times, count 2, last close 1765 and weight 100, then the deals.
        // Each deal has its time first and its volume fourth.
        StockMinuteDeal deal = new StockMinuteDealParser(StockMinuteDeal.class).jsonParse(body("{\"Data\":[\"20160715145900\",\"20160715150000\",2,1765,100,"
                + "[[\"20160715145900\",1790,179000,10000,1,0,3,0,0,0],[\"20160715150000\",1791,358200,20000,2,0,5,0,0,0]]]}"));
        assertEquals(1765, deal.getLastClosePrice());
        assertEquals(100, deal.getPriceWeight());
        assertEquals(2, deal.getMinuteDealList().size());
        assertEquals("20160715150000", deal.getMinuteDealList().get(1).getTime());
        assertEquals(20000, deal.getMinuteDealList().get(1).getVolume());
    }

    @Test
    public void quoteParserSkipsThePrefixAndKeepsTheRows() throws Exception {
        // Rows are kept as nested lists: get(0) is the outer array, get(1) the second row and
        // get(1) that row's name column.
        Quotes quotes = (Quotes) new QuoteParser(Quotes.class).jsonParse(body("cb({\"Data\":[[[3012,\"招远银行\"],[3003,\"华东酿造\"]]]})"));
        assertEquals("华东酿造", quotes.getData().get(0).get(1).get(1));
    }
}

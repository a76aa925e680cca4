/*
 * Streams a quote-list JSON object and turns each row of its "data" array into an HxStockInfo,
 * then stores the batch through HxStockInfoDao. parseToDataBase sets the order: it creates the
 * shared stockDatas list and lets parseTotalData walk the top-level keys. parseProductStructure
 * appends one entry per row, after which parseToDataBase writes the list and drops it. The
 * "name_py" and "title" sections are read and logged only, and other top-level keys are skipped.
 * The parse methods therefore need to run inside parseToDataBase, the only place the list exists.
 */
package com.talrilia.caidao.hangqing.dao;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.base.utils.HLog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StockDataParser extends GsonParser {
    /**
     * Top-level keys parseTotalData recognises: the row array, a name and pinyin section that is
     * only logged, and a column-title section that is only logged.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_NAME = "name_py";
    private static final String KEY_TITLE = "title";
    /**
     * Holds the rows of one parseToDataBase call and is null between calls.
     */
    List<HxStockInfo> stockDatas;
    public StockDataParser(Class mclass) {
        super(mclass);
    }
    
    public void parseToDataBase(JsonReader jsonReader,HxStockInfoDao dao,boolean isUpdate) throws InternalException, ParseException, JSONException, IOException
    {
        stockDatas = new ArrayList<HxStockInfo>();
        parseTotalData(jsonReader);
        // A full load (isUpdate false) empties the table first, so products missing from the new
        // data disappear, and then posts a DaoUpdateEvent. Update mode only merges, replacing rows
        // with the same key and keeping the rest, and posts nothing.
        if(!isUpdate)
        {
            
            dao.deleteAll();
            dao.insertOrReplaceInTx(stockDatas);
            EventBus.getDefault().post(new DaoUpdateEvent(1,DaoManager.SUB_DB_URL));
        }
        else
            dao.insertOrReplaceInTx(stockDatas); 
        // Drops the batch so the parsed rows are not held after they have been written.
        stockDatas = null;
    }
    
    public void parseTotalData(JsonReader jsonReader) throws IOException
    {
        // Lenient mode lets the reader accept input that strict JSON parsing would reject.
        jsonReader.setLenient(true);
        jsonReader.beginObject();
        while(jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            
            // Every element of "data" is itself an array describing one product, read by
            // parseProductStructure.
            if(KEY_DATA.equals(name))
            {
                jsonReader.beginArray();
                while(jsonReader.hasNext())
                {
                    parseProductStructure(jsonReader);
                }
                jsonReader.endArray();
            }
            else if(KEY_NAME.equals(name))
                parseNameSructure(jsonReader);
            else if(KEY_TITLE.equals(name))
                parseTableStructure(jsonReader);
            else
                jsonReader.skipValue();
          
        }
    }
    /**
     * Reads one row array. Scalars are assigned by their position among scalars only, so a nested
     * array does not advance i. The order is status, secuex, secuexid, code, id, type, scale, and
     * anything after the seventh scalar is skipped. A nested array carries name pairs. For
     * example, [1,"SH","01","600000",7,2,100,[["Alpha","ap"]]] gives code "600000", id 7, scale
     * 100, name "Alpha" and keywords "600000|Alpha|ap".
     */
    public void parseProductStructure(JsonReader jsonReader) throws IOException
    {
        jsonReader.beginArray();
        int i = 0;
        String code = null;
        HxStockInfo info = new HxStockInfo();
        while(jsonReader.hasNext())
        {

            if(jsonReader.peek() == JsonToken.BEGIN_ARRAY)
            {
                // nested name pairs: keywords become code|name|pinyin|..., name is the first entry
                jsonReader.beginArray();
                List<String> names = new ArrayList<String>();
                // The code read at position 3 leads the keyword list; if the nested array comes
                // before it, code is still null and StringBuffer writes "null".
                names.add(code);
                while(jsonReader.hasNext())
                {
                    // Only array members of the nested list are read as pairs; any other member is
                    // skipped.
                    if(jsonReader.peek() == JsonToken.BEGIN_ARRAY)
                    {
                        jsonReader.beginArray();
                        // Each pair adds two strings in order, so names.get(1) is the first string
                        // of the first pair, which becomes the display name.
                        names.add(jsonReader.nextString());
                        names.add(jsonReader.nextString());
                        jsonReader.endArray();
                    }
                    else
                        jsonReader.skipValue();
                }
                if(names.size() >0)
                {
                    if(names.size() >1)
                        info.setName(names.get(1));
                    // Joined with "|" and no trailing separator. A nested array with no pairs
                    // leaves names holding only the code, so keywords equal the code and no name
                    // is set.
                    StringBuffer sBuffer = new StringBuffer();
                    for(int j =0;j<names.size();j++)
                    {
                        sBuffer.append(names.get(j));
                        if(j != names.size()-1)
                            sBuffer.append("|");
                    }
                    info.setKeywords(sBuffer.toString());
                }
                jsonReader.endArray();
            }
            else
            {
                switch (i) {
                case 0:
                    info.setStatus(jsonReader.nextInt());
                    break;
                case 1:
                    info.setSecuex(jsonReader.nextString());
                    break;
                case 2:
                    info.setSecuexid(jsonReader.nextString());
                    break;
                case 3:
                     code = jsonReader.nextString();
                     info.setCode(code);
                    break;
                case 4:
                    info.setId(jsonReader.nextLong());
                    break;
                case 5:
                    info.setType(jsonReader.nextInt());
                    break;
                case 6:
                    info.setScale(jsonReader.nextInt());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
                }
                // Advanced only for scalars, keeping the positional mapping independent of where
                // the nested array appears.
                i++;   
            }
            
         }
        // The entry is added even when the row had fewer than seven scalars, leaving the missing
        // fields unset.
        stockDatas.add(info);
        jsonReader.endArray();
    }
    
    /**
     * Walks the "name_py" array of objects and only logs each "name" and "pinyin" value; nothing
     * from it reaches stockDatas. Non-object elements and other keys are skipped.
     */
    public void parseNameSructure(JsonReader jsonReader) throws IOException
    {
        HLog.d(KEY_NAME);
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                jsonReader.beginObject();
               
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    
                    if("name".equals(name))
                    {
                        HLog.d(jsonReader.nextString());
                    }
                    else if("pinyin".equals(name))
                    {
                        HLog.d(jsonReader.nextString());
                    }
                    else
                    {
                        jsonReader.skipValue();
                    }
                    
                }
                jsonReader.endObject();
                
            } else
                jsonReader.skipValue();
        }
        jsonReader.endArray();
    }
    
    /**
     * Walks the "title" array. For each object only the first key is examined: a known key has its
     * value logged through nextString, and an unknown one has its value skipped.
     */
    public void parseTableStructure(JsonReader jsonReader) throws IOException
    {
        HLog.d(KEY_TITLE);
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                jsonReader.beginObject();
               
                if (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    switch (name) {
                    case "status":
                        HLog.d(jsonReader.nextString());
                        break;
                    case "secuex":
                        HLog.d(jsonReader.nextString());
                        break;
                    case "secuexid":
                        HLog.d(jsonReader.nextString());
                        break;
                    case "code":
                        HLog.d(jsonReader.nextString());
                        break;
                    case "id":
                        HLog.d(jsonReader.nextString());
                        break;
                    case "type": 
                        HLog.d(jsonReader.nextString());
                        break;
                    case "scale":
                        HLog.d(jsonReader.nextString());
                        break;
                    case "arr_name_py":
                        HLog.d(jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;

                    }
                }
                // Drains the pairs after the first one, so endObject finds the object fully
                // consumed even when it has several keys.
                while (jsonReader.hasNext()) {
                    jsonReader.nextName();
                    jsonReader.skipValue();
                }
                jsonReader.endObject();
                
            } else
                jsonReader.skipValue();
        }
        jsonReader.endArray();
    }

}

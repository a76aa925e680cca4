/*
 * Builds an entity of the configured class from one JSON object, then fills it with typed children
 * taken from that object by key. jsonParse creates the entity reflectively, hands the whole object
 * to the subclass's parseCommonElement for shared top-level fields, and then walks parserMap. Each
 * mapped key whose value is present is turned by the inherited gson into the mapped class and
 * stored on the entity: an array becomes a list, and any other value becomes a single object. The
 * key-to-class map is filled only by the constructors and is read on every parse.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.base.utils.HLog;
import com.talrilia.caidao.hangqing.bean.BaseEntity;
import com.talrilia.caidao.hangqing.bean.ParserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 这是一个通用的json解析器，他是对 {@link GsonParser} 的再次封装。可根据其提供的方法快速解析多个json字符串。
 * 
 */
public abstract class BaseGsonParser<T extends BaseEntity> extends GsonParser<T>{
	/**
	 * Used as the log tag when a parse failure is reported through HLog.
	 */
	public static final String TAG = BaseGsonParser.class.getSimpleName();
    /**
     * 域对应的Class Map。他主要是根据key值得到该key对应的json数据所能变成的模型类信息。
     * 
     */
    private Map<String,Class> parserMap = new HashMap<String, Class>();
    /**
     * 当前待解析对象类型
     * 
     */
    private Class<T> entityType;
    /**
     * 构造方法
     * 
     * @param entityType 当前待解析的对象类型
     */
    public BaseGsonParser(Class<T> entityType) {
        // The entity class goes to entityType, not up to the parent, because jsonParse here
        // creates the entity itself from that field.
        super(null);
        this.entityType = entityType;
    }
    /**
     * 构造方法
     * 
     * @param entityType 当前待解析的对象类型
     * @param parseEntityType 子对象类型
     * @param key 子对象类型对应的key
     */
    public BaseGsonParser(Class<T> entityType, Class parseEntityType,String key) {
        super(null);
        // HashMap accepts a null key, so a null key is rejected here; otherwise it would look up a
        // JSON member that can never exist.
        if (key == null) {
            throw new NullPointerException();  
        }
        this.entityType = entityType;
        // The result is a one-entry map, so only this key's value is converted into child objects.
        parserMap.put(key, parseEntityType);
    }
    /**
     * 构造方法
     * 
     * @param entityType 当前待解析的对象类型
     * @param parserInfo 多个子对象类型
     */
    public BaseGsonParser(Class<T> entityType, List<ParserInfo> parserInfo) {
        super(null);
        this.entityType = entityType;
        // A null list leaves the map empty, so only parseCommonElement fills the entity. When keys
        // repeat, the later ParserInfo replaces the earlier one.
        if (parserInfo != null) {
            for(ParserInfo info:parserInfo){
                parserMap.put(info.getParserKey(), info.getParseClass()); 
            }    
        }
    }
    /**
     * 进行解析
     * 
     * @param reader json读取器
     */
    @SuppressWarnings("unchecked")
    @Override
    public T jsonParse(JsonReader reader) throws MalformedJsonException, JSONException, IOException,
            ParseException, InternalException {
        T entity = null;
        try {
            // This needs an accessible no-argument constructor. If creation fails, the stack trace
            // is printed, entity stays null, and the method returns null without reading from the
            // reader.
            entity = entityType.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (reader != null && entity != null) {
            try {
                JsonParser parser  = new JsonParser();
                // A top-level value that is not an object makes getAsJsonObject throw. The catch
                // below turns that into a ParseException.
                JsonObject jsonObject=parser.parse(reader).getAsJsonObject();
                parseCommonElement(entity,jsonObject);

                // HashMap gives no fixed order, so each key is handled on its own, and no key's
                // result should depend on another key's.
                for (Map.Entry<String, Class> entry : parserMap.entrySet()) {
                    String key=entry.getKey();
                    Class parseEntityType=entry.getValue();
                    JsonElement element=jsonObject.get(key);
                    // A key that is absent, a JSON null, or a null mapped class is skipped, and
                    // the entity gets no entry for it.
                    if (element!=null&&(!element.isJsonNull())&&parseEntityType!=null) {
                        if (element.isJsonArray()) {
                            JsonArray ja=element.getAsJsonArray();
                            int size=ja.size();
                            // For example, a key mapped to class X whose value is [{...},{...}]
                            // becomes a two-element list of X, stored under X through
                            // addEntityList.
                            List list=new ArrayList();
                            for (int i = 0; i < size; i++) {
                                element = ja.get(i);
                                list.add(gson.fromJson(element, parseEntityType));
                            }
                            entity.addEntityList(parseEntityType, list);
                        }else {
                            // Objects and primitives alike go straight to gson, so the JSON shape
                            // has to fit the mapped class.
                            entity.addEntity(parseEntityType, gson.fromJson(element, parseEntityType));
                        }   
                    }
                }
            } catch (Exception e) {
                // Failures from the JSON tree, from parseCommonElement and from gson conversion
                // are all logged and rethrown wrapped as ParseException.
                HLog.e(TAG, e.toString());
                throw new ParseException(e);
            }
        }
        return entity;
    }
    /**
     * 请求头解析完成
     * 
     * @param headers 请求头
     */
    @Override
    public void onHeaderParsed(Header[] headers) {
        super.onHeaderParsed(headers);
    }
    /**
     * 解析外部通用json字段
     * 
     * @param entity 映射的对象
     * @param jsonObject json对象
     */
    public abstract void parseCommonElement(T entity, JsonObject jsonObject);
}

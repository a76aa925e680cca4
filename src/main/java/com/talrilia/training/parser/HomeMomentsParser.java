/*
 * The BaseGsonParser for HomeMomentsEntity. It reads status, error and serverTime the same way
 * DefaultGsonParser does, and adds the integer fields ishome and newcount. A serverTime also
 * updates the shared StockManager time. Each field is optional.
 */
package com.talrilia.training.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.training.bean.HomeMomentsEntity;

import java.util.List;

public class HomeMomentsParser extends BaseGsonParser<HomeMomentsEntity> {

    public HomeMomentsParser() {
        super(HomeMomentsEntity.class);
    }

    public HomeMomentsParser(Class parseEntityType, String key) {
        super(HomeMomentsEntity.class, parseEntityType, key);
    }

    public HomeMomentsParser(List<ParserInfo> parserInfoList) {
        super(HomeMomentsEntity.class, parserInfoList);
    }

    @Override
    public void parseCommonElement(HomeMomentsEntity t, JsonObject jsonObject) {
        JsonElement ele = jsonObject.get("status");
        if (ele != null && !ele.isJsonNull()) {
            t.setStatus(ele.getAsInt());
        }
        ele = jsonObject.get("error");
        if (ele != null && !ele.isJsonNull()) {
            t.setError(ele.getAsString());
        }
        ele = jsonObject.get("serverTime");
        if (ele != null && !ele.isJsonNull()) {
            t.setServerTime(ele.getAsLong());
            // Like every parser here that reads serverTime, this overwrites the global
            // StockManager time.
            StockManager.setServerTime(t.getServerTime());
        }
        // getAsInt accepts a number or a numeric string such as "1". Any other value throws, and
        // BaseGsonParser turns that into ParseException.
        ele = jsonObject.get("ishome");
        if (ele != null && !ele.isJsonNull()){
            t.setIsHome(ele.getAsInt());
        }
        ele = jsonObject.get("newcount");
        if (ele != null && !ele.isJsonNull()){
            t.setNewCount(ele.getAsInt());
        }

    }

}

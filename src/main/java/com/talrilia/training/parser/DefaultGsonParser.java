/*
 * The BaseGsonParser for ResultEntity. It fills the optional status, error and serverTime fields,
 * and any registered keyed parts come from the inherited loop. Each serverTime it reads also
 * updates the shared time in StockManager.
 */
package com.talrilia.training.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.training.bean.ResultEntity;

import java.util.List;

public class DefaultGsonParser extends BaseGsonParser<ResultEntity> {

    public DefaultGsonParser() {
        super(ResultEntity.class);
    }

    public DefaultGsonParser(Class parseEntityType, String key) {
        super(ResultEntity.class, parseEntityType, key);
    }

    public DefaultGsonParser(List<ParserInfo> parserInfoList) {
        super(ResultEntity.class, parserInfoList);
    }

    @Override
    public void parseCommonElement(ResultEntity t, JsonObject jsonObject) {
        // Each field is optional. A missing or JSON-null field keeps the entity's default value.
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
            // This is a global side effect: every response that carries serverTime overwrites the
            // StockManager time.
            StockManager.setServerTime(t.getServerTime());
        }

    }

}

/*
 * The BaseGsonParser for MsgEntity. It fills an optional integer "status" and string "msg", plus
 * any single keyed part given to the constructor. It reads no serverTime, so it never touches the
 * StockManager time.
 */
package com.talrilia.training.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrilia.training.bean.MsgEntity;

public class ResultMsgParser extends BaseGsonParser<MsgEntity> {

    public ResultMsgParser() {
        super(MsgEntity.class);
    }

    public ResultMsgParser(Class parseEntityType, String key) {
        super(MsgEntity.class, parseEntityType, key);
    }

    @Override
    public void parseCommonElement(MsgEntity t, JsonObject jsonObject) {
        // Both fields are optional. A missing or JSON-null field leaves the entity's default,
        // while a non-numeric status throws and becomes ParseException.
        JsonElement ele = jsonObject.get("status");
        if (ele != null && !ele.isJsonNull()) {
            t.setStatus(ele.getAsInt());
        }
        ele = jsonObject.get("msg");
        if (ele != null && !ele.isJsonNull()) {
            t.setMsg(ele.getAsString());
        }
    }
}

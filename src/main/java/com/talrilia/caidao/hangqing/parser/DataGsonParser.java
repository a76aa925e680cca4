package com.talrilia.caidao.hangqing.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrilia.caidao.hangqing.bean.DataEntity;
import com.talrilia.caidao.hangqing.bean.ParserInfo;

import java.util.List;

/**
 * 这是一个通用解析器，他是对 {@link BaseGsonParser} 的再次封装。可根据其提供的方法快速解析多个json字符串。
 * 
 * 本解析器是基于 {@link DataEntity} 的解析器。
 * 
 */
public class DataGsonParser extends BaseGsonParser<DataEntity> {
	/**
	 * 构造方法
	 * 
	 * @param parseEntityType 子对象的类型
	 */
	public DataGsonParser(Class parseEntityType) {
		// The sub-object is read from the "data" key by default.
		this(parseEntityType, "data");
	}
	/**
	 * 构造方法
	 * 
	 * @param parseEntityType 子对象的类型
	 * @param key 子对象的类型对应的key
	 */
	public DataGsonParser(Class parseEntityType,String key) {
		super(DataEntity.class, parseEntityType,key);
	}
	/**
	 * 构造方法
	 * @param parserInfo 多个子对象的类型
	 */
	public DataGsonParser(List<ParserInfo> parserInfo) {
		super(DataEntity.class, parserInfo);
	}
	/**
	 * 暴露外部需要解析的通用json数据
	 * 
	 * @param entity 映射的对象
	 * @param jsonObject json对象
	 */
	@Override
	public void parseCommonElement(DataEntity entity,JsonObject jsonObject) {
		// "result" and "msg" are optional; a missing or null value leaves the field unchanged. A
		// non-numeric result throws, which jsonParse rethrows as ParseException.
		JsonElement element=jsonObject.get("result");
		if (element!=null&&(!element.isJsonNull())) {
			entity.setResult(element.getAsInt());
		}
		element=jsonObject.get("msg");
		if (element!=null&&(!element.isJsonNull())) {
			entity.setMsg(element.getAsString());
		}
	}
}

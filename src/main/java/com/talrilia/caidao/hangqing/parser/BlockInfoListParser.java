/*
 * Builds a request string that asks for several blocks at once, and parses the streamed reply into
 * a list of BlockInfo. Before getAsk is called, the setters choose the block list, the sort title
 * and the per-block count. jsonParse skips ahead to the first object, finds its "Data" member, and
 * goes down through nested arrays to read each row with parseValue.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.caidao.hangqing.bean.BlockInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 板块信息-列表，盯盘-指数列表解析类
 * 
 */
public class BlockInfoListParser extends StockParser<ArrayList<BlockInfo>> {

	public BlockInfoListParser() {
		super(null);
	}

	/**
	 * 每个板块请求返回的个数
	 */
	private int count = 1;
	/** 排序方式 */
	private String title = "15";

	/**
	 * 设置每个板块请求返回的个数
	 */
	public void setCount(int count) {
		// Written into the num: part of every request segment.
		this.count = count;
	}

	/**
	 * 设置排序方式
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/** 板块列表 */
	private List<BlockInfo> blockInfoList;

	/**
	 * 设置请求的板块列表
	 */
	public void setBlockInfoList(List<BlockInfo> blockInfoList) {
		this.blockInfoList = blockInfoList;
	}
	/** 获取字段集合 */
	private static final String COLUMN = "blockid,name,updownrate";

	@Override
	public String getColumn() {
		// The same field list is put into every segment built by getAsk.
		return COLUMN;
	}

	/**
	 * Builds one request segment per block, joined by ';'. For example, ids 5 and 7 with title
	 * "15" and count 1 give
	 * "block:5|title:15|dir:0|num:1|column:blockid,name,updownrate;block:7|...". The list set by
	 * setBlockInfoList must hold at least one entry, or deleteCharAt(0) throws.
	 */
	public String getAsk() {
		StringBuilder ask = new StringBuilder();
		// blockInfoList has to be set beforehand; if it is null, the loop throws a
		// NullPointerException.
		for (BlockInfo p : blockInfoList) {
			ask.append(";block:").append(p.getId()).append("|")
					.append("title:").append(title).append("|").append("dir:")
					.append(0).append("|").append("num:").append(count)
					.append("|").append("column:").append(COLUMN);
		}
		// Each segment starts with ';', so the first character is dropped to leave separators only
		// between segments.
		ask.deleteCharAt(0);
		return ask.toString();
	}

	@Override
	public ArrayList<BlockInfo> jsonParse(JsonReader reader)
			throws MalformedJsonException, JSONException, IOException, ParseException, InternalException {
		// Lenient mode lets skipValue pass over whatever comes before the first object, including
		// non-standard tokens.
		reader.setLenient(true);
		while (reader.hasNext() && reader.peek() != JsonToken.BEGIN_OBJECT) {
			reader.skipValue();
		}
		ArrayList<BlockInfo> list = new ArrayList<BlockInfo>();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if ("Data".equals(name)) {
				// arrayFlag counts how deep the reader is inside the Data arrays, and rows are
				// read at depth 3.
				int arrayFlag = 0;
				while (reader.hasNext()) {
					if (reader.peek() == JsonToken.BEGIN_ARRAY) {
						arrayFlag++;
						reader.beginArray();
					}
					if (arrayFlag == 3) {
						BlockInfo blockInfo = parseValue(reader);
						list.add(blockInfo);
					}
					// At most one array is closed on each pass. When the depth falls back to 0,
					// the whole Data value has been read, and the outer loop goes on to the next
					// member name.
					if (reader.peek() == JsonToken.END_ARRAY) {
						arrayFlag--;
						reader.endArray();
						if (arrayFlag == 0) {
							break;
						}
					}
				}
			} else {
				reader.skipValue();
			}
		}
		// The reader is closed here, so the caller must not read from it afterwards.
		reader.close();

		return list;
	}

	/**
	 * 对获取的字符数组符进行解析
	 * 
	 * @param reader
	 *            JsonReader
	 * @return BlockInfo
	 * @throws IOException
	 */
	private BlockInfo parseValue(JsonReader reader) throws IOException {
		// Values are assigned by their position inside the row: code, name, rate and id.
		int position = 0;
		BlockInfo blockInfo = new BlockInfo();
		while (reader.peek() != JsonToken.END_ARRAY) {
			switch (position) {
			case 0:
				blockInfo.setCode(reader.nextString());
				break;
			case 1:
				blockInfo.setName(reader.nextString());
				break;
			case 2:
				int hundredths = reader.nextInt();
				// The rate arrives as an integer in hundredths; for example, 235 becomes 2.35f.
				float upDownRate = (float) hundredths / 100;
				blockInfo.setUpDownRate(upDownRate);
				break;
			case 3:
				blockInfo.setId(reader.nextInt());
				break;
			default:
				// Extra columns are skipped so the loop can reach END_ARRAY. The caller then
				// closes the row array.
				reader.skipValue();
				break;
			}
			position++;
		}
		return blockInfo;
	}
}

package com.talrilia.training.hangqing.listener;

/**
 * @description 排序Listener
 */
public interface SortListener {
	/**
	 * 对该项进行排序
	 * @param key
	 * @param index
	 */
	void sort(String key, String index);
}

/*
 * Stores entities in one map keyed by class, holding either a single object or a list for each
 * class. Adding a list for a class therefore replaces a single entity of that class, and the
 * reverse. Null keys or values are not stored.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：所有 entity 的基类
 */
public class BaseEntity implements Serializable {

	private Map<Class, Object> entityMap = new HashMap<Class, Object>();

	/**
	 * 添加实体对象.
	 */
	public <T> void addEntity(Class<T> key, T entity) {
		if (key != null && entity != null) {
			entityMap.put(key, entity);
		}
	}

	public <T> void addEntityList(Class<T> key, List<T> entityList) {
		if (key != null && entityList != null) {
			entityMap.put(key, entityList);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getEntity(Class<T> key) {
		Object entity = entityMap.get(key);
		// Returns null when nothing is stored or when a list was stored under this key. A null key
		// throws NullPointerException here.
		if (!key.isInstance(entity)) {
			entity = null;
		}
		return (T) entity;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getEntityList(Class<T> key) {
		Object obj = entityMap.get(key);
		List<T> entityList = null;
		if (obj instanceof List<?>) {
			entityList = (List<T>) obj;
		}
		return entityList;

	}
}

/*
 * Stores objects keyed by their Class so one serializable container can carry results of several
 * types. Null keys or values are skipped on add.
 */
package com.talrilia.caidao.hangqing.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseEntity implements Serializable {
    private Map<Class, Object> entityMap = new HashMap<>();

    public <T> void addEntity(Class<T> key, T value) {
        if (key != null && value != null) {
            entityMap.put(key, value);
        }
    }

    public <T> void addEntityList(Class<T> key, List<T> value) {
        if (key != null && value != null) {
            entityMap.put(key, value);
        }
    }

    public <T> T getEntity(Class<T> key) {
        Object obj = entityMap.get(key);
        // isInstance is false for null, so a missing key gives null. A list stored under the same
        // key also gives null here.
        if (key.isInstance(obj)) {
            return key.cast(obj);
        }
        return null;
    }

    public <T> List<T> getEntityList(Class<T> key) {
        Object obj = entityMap.get(key);
        if (obj instanceof List) {
            return (List<T>) obj;
        }
        return null;
    }
}

/*
 * Labels an object with a string type in beanType. The four constants name expected values, but
 * setBeanType stores any string, null included, without checking it against them.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

public class TypeBean implements Serializable{

    public static final String TYPE_HOT_TEACHER = "type_hot_adviser";
    public static final String TYPE_NEW_TEACHER = "type_new_adviser";
    public static final String TYPE_POPULAR_TEACHER = "type_popular_adviser";
    public static final String TYPE_STOCK_KING = "type_stock_king";

    private String beanType;

    public String getBeanType() {
        return beanType;
    }

    public void setBeanType(String type) {
        this.beanType = type;
    }
}

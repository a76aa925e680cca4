/*
 * Extends BaseBean with one list, filled by Gson from the JSON key "a_plans"; the list stays null
 * when that key is absent.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyRadarList extends BaseBean implements Serializable {
    @SerializedName("a_plans")
    private List<MyRadarListItem> myRadars;

    public List<MyRadarListItem> getMyRadars() {
        return myRadars;
    }

    public void setMyRadars(List<MyRadarListItem> myRadars) {
        this.myRadars = myRadars;
    }
}

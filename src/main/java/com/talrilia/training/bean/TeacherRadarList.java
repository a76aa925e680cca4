/*
 * Holds a plan list response read with Gson: a list of TeacherRadarListItem entries and four
 * summary values, each a String, bound to JSON keys by @SerializedName so the Java names can
 * change without changing the keys. The accessors read and write the fields directly.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherRadarList extends BaseBean implements Serializable{

    /**
     * a_plans
     */
    @SerializedName("a_plans")
    private List<TeacherRadarListItem> radars;

    public String getYearRate() {
        return yearRate;
    }

    public void setYearRate(String yearRate) {
        this.yearRate = yearRate;
    }

    /**
     * year_avg_data
     */
    @SerializedName("year_avg_data")
    private String yearRate;

    /**
     * no_close_data
     */
    @SerializedName("no_close_data")
    private String running;

    /**
     * closee_data
     */
    @SerializedName("closee_data")
    private String closed;

    /**
     * his_success_data
     */
    @SerializedName("his_success_data")
    private String successRate;

    public String getRunning() {
        return running;
    }

    public void setRunning(String running) {
        this.running = running;
    }

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(String successRate) {
        this.successRate = successRate;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when the a_plans key was absent,
     * since the field has no initial value.
     */
    public List<TeacherRadarListItem> getRadars() {
        return radars;
    }

    public void setRadars(List<TeacherRadarListItem> radars) {
        this.radars = radars;
    }

}

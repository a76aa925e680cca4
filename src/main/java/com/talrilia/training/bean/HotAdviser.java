/*
 * Carries one teacher entry for a hot list, read from the teacher_ keys and fans_count, with the
 * constructor tagging each instance with a fixed bean type.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 热点大v
 * 
 */
public class HotAdviser extends TypeBean {

    @SerializedName("teacher_id")
    private long teacherId;
    @SerializedName("teacher_head_image_path")
    private String portraitUrl;
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("teacher_company")
    private String teacherCompany;
    @SerializedName("fans_count")
    private long newFansNum;
    /**
     * is_focus_on maps to a primitive boolean, so a missing key reads as false.
     */
    @SerializedName("is_focus_on")
    private boolean isFocusOn;
    private boolean isConcerning;

    /**
     * Gson builds instances through this no-argument constructor, so parsed objects also start
     * with the type_hot_adviser tag before their fields are set.
     */
    public HotAdviser() {
        setBeanType("type_hot_adviser");
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherCompany() {
        return teacherCompany;
    }

    public void setTeacherCompany(String teacherCompany) {
        this.teacherCompany = teacherCompany;
    }

    public long getNewFansNum() {
        return newFansNum;
    }

    public void setNewFansNum(long newFansNum) {
        this.newFansNum = newFansNum;
    }

    public boolean isFocusOn() {
        return isFocusOn;
    }

    public void setFocusOn(boolean focusOn) {
        isFocusOn = focusOn;
    }

    public boolean isConcerning() {
        return isConcerning;
    }

    public void setConcerning(boolean concerning) {
        isConcerning = concerning;
    }

}

/*
 * Holds one teacher entry read by Gson, with explicit keys for the id, chief flag, name, portrait,
 * company, fan count and intro. The accessors do nothing but read or write fields.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Teacher implements Serializable {
    /**
     * The key is the all-lowercase "resultid", so without this annotation the capitalised field
     * name would not match it.
     */
    @SerializedName("resultid")
    private long resultId;
    /**
     * Read from "isFirst" into an int called type, so getType and setType carry the flag.
     */
    @SerializedName("isFirst")
    private int type; // 0:非首席讲师 1:首席讲师
    @SerializedName("teacherId")
    private String teacherId;
    @SerializedName("teacherName")
    private String teacherName;
    @SerializedName("teacher_head_image_path")
    private String teacherPortrait;//head image path
    @SerializedName("teacher_company")
    private String teacherCompany;

    /**
     * An int here, while Profile keeps fansCount as a String, so the same figure needs a
     * conversion when copied between them.
     */
    @SerializedName("fansCount")
    private int fansCount;

    @SerializedName("teacherIntro")
    private String teacherIntro;

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPortrait() {
        return teacherPortrait;
    }

    public void setTeacherPortrait(String teacherPortrait) {
        this.teacherPortrait = teacherPortrait;
    }

    public String getTeacherCompany() {
        return teacherCompany;
    }

    public void setTeacherCompany(String teacherCompany) {
        this.teacherCompany = teacherCompany;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }
}

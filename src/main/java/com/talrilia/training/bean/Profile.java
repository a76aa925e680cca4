/*
 * Carries one teacher's profile as Gson reads it: identity, role flags, activity counts, follow
 * state and live rooms. Several fields take a different JSON key through @SerializedName, so those
 * wire keys change only by editing the annotation. Accessors just read or write their field, with
 * no checks or conversion.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Profile implements Serializable {

    /**
     * Flag kept as an int, not a boolean. Because of the implicit no-argument constructor, Gson
     * leaves primitive fields at 0 (or false) when their key is absent, so 0 also stands for a
     * missing value.
     */
    private int isTraining;
    private int isAdviser;
    /**
     * Read from the "isMaster" key; getChief and setChief expose it under this field's name.
     */
    @SerializedName("isMaster")
    private int chief;

    /**
     * The JSON "_id" is held as text here, while SystemMessage reads its own "_id" as a long.
     */
    @SerializedName("_id")
    private String teacherId;

    private String teacherName;
    private String course;


    /**
     * Counts such as this one are Strings. Gson turns a JSON number like 12 into the text "12",
     * and a missing key leaves null, so arithmetic needs a parse and a null check first.
     */
    private String viewCount;

    /**
     * 上过现场课
     */
    private int openClassCount;

    /**
     * 上过网络课程
     */
    private String classCount;

    /**
     * 发表的文章
     */
    private String articleCount;

    /**
     * 文章阅读量
     */
    private String privateViewCount;

    /**
     * 首席老师数量
     */
    @SerializedName("firstTeacherCount")
    private String chiefTeacherCount;

    /**
     * 最近更新
     */
    private long lastUpdateTime;

    /**
     * 获取的的关注
     */
    private String attentionCount;

    /**
     * teacher_head_image_path
     */
    @SerializedName("teacher_head_image_path")
    private String portraitUrl;

    /**
     * 粉丝数量
     */
    private String fansCount;
    /**
     * List of picture strings taken as given; a missing key leaves it null rather than empty.
     */
    private List<String> lastPic;
    private String teacherIntro;
    /**
     * Filled from "is_focus_on". As a primitive boolean it reads false both when the key says
     * false and when the key is absent, and isFollow returns it.
     */
    @SerializedName("is_focus_on")
    private boolean follow;
    private String teacherCompany;

    /**
     * The JSON keys "aplanCount" and "realaplanCount" land in radarCount and planCount
     * respectively, so the Java names differ from the wire names.
     */
    @SerializedName("aplanCount")
    private String radarCount;

    @SerializedName("realaplanCount")
    private String planCount;

    /**
     * Live rooms come from the "chatInfo" array. Because the class is Serializable, Java
     * serialization of a Profile also writes these Room objects, which then have to be
     * Serializable too or the write throws NotSerializableException.
     */
    @SerializedName("chatInfo")
    private List<Room> liveRooms;

    /**
     * Returns the stored list itself, so changes made through it show up in this profile.
     */
    public List<Room> getLiveRooms() {
        return liveRooms;
    }

    public void setLiveRooms(List<Room> liveRooms) {
        this.liveRooms = liveRooms;
    }

    public int getChief() {
        return chief;
    }

    public void setChief(int chief) {
        this.chief = chief;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getRadarCount() {
        return radarCount;
    }

    public void setRadarCount(String radarCount) {
        this.radarCount = radarCount;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherCompany() {
        return teacherCompany;
    }

    public void setTeacherCompany(String teacherCompany) {
        this.teacherCompany = teacherCompany;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getPlanCount() {
        return planCount;
    }

    public void setPlanCount(String planCount) {
        this.planCount = planCount;
    }

    public String getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(String articleCount) {
        this.articleCount = articleCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getClassCount() {
        return classCount;
    }

    public void setClassCount(String classCount) {
        this.classCount = classCount;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getChiefTeacherCount() {
        return chiefTeacherCount;
    }

    public void setChiefTeacherCount(String chiefTeacherCount) {
        this.chiefTeacherCount = chiefTeacherCount;
    }

    public int getIsAdviser() {
        return isAdviser;
    }

    public void setIsAdviser(int isAdviser) {
        this.isAdviser = isAdviser;
    }

    public int getIsTraining() {
        return isTraining;
    }

    public void setIsTraining(int isTraining) {
        this.isTraining = isTraining;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getOpenClassCount() {
        return openClassCount;
    }

    public void setOpenClassCount(int openClassCount) {
        this.openClassCount = openClassCount;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public String getPrivateViewCount() {
        return privateViewCount;
    }

    public void setPrivateViewCount(String privateViewCount) {
        this.privateViewCount = privateViewCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public List<String> getLastPic() {
        return lastPic;
    }

    public void setLastPic(List<String> lastPic) {
        this.lastPic = lastPic;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}

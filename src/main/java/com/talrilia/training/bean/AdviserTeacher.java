/*
 * Carries an adviser teacher's profile as plain text fields, with getters only, so the values come
 * from deserialization. areaExpertise is kept as one undivided string.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 投顾老师的扩展资料，"userinfo"。areaExpertise 为 "A|B|C"。
 */
public class AdviserTeacher implements Serializable {

    private String teacherCompany;
    private String address;
    private String jobCode;
    private String areaExpertise;
    private String teacherIntro;

    public String getTeacherCompany() {
        return teacherCompany;
    }

    public String getAddress() {
        return address;
    }

    public String getJobCode() {
        return jobCode;
    }

    public String getAreaExpertise() {
        return areaExpertise;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }
}

/*
 * Exposes a teacher's course results as public fields: error text, status, paging values and four
 * lists.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherCourse extends BaseBean implements Serializable {

    public String error = "";

    public int status = 0;

    public int moreDemand = 0;

    public String startIndex;

    /**
     * Lists start empty, so missing keys leave them empty; a JSON null still replaces them with
     * null.
     */
    public ArrayList<TeacherCourseSaleItemData> salelist = new ArrayList<TeacherCourseSaleItemData>();

    public ArrayList<TeacherCourseItemData> openlist = new ArrayList<TeacherCourseItemData>();

    public ArrayList<TeacherCourseItemData> webcastlist = new ArrayList<TeacherCourseItemData>();

    public ArrayList<TeacherCourseItemData> demandlist = new ArrayList<TeacherCourseItemData>();

}

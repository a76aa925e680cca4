/*
 * Pairs a list of course items with a GroupInfo; both stay null until assigned.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherCourseSaleItemData extends BaseBean implements Serializable {
	public ArrayList<TeacherCourseItemData> classInfoList;
	public GroupInfo groupinfo;
}

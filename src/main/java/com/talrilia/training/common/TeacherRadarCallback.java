/*
 * Fixes the shared result callback type to teacher radar lists.
 */
package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.TeacherRadarList;

public interface TeacherRadarCallback extends ResultCallback<TeacherRadarList> {
}

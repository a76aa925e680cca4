package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.MyRadarList;

/**
 * Callback for requests whose result parses into a MyRadarList.
 */
public interface MyRadarCallback extends ResultCallback<MyRadarList> {
}

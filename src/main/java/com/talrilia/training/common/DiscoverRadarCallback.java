/*
 * Result callback type for requests that return a DiscoverRadarList.
 */
package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.DiscoverRadarList;

public interface DiscoverRadarCallback extends ResultCallback<DiscoverRadarList> {
}

/*
 * Result callback type for requests that return a LiveListBean.
 */
package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.LiveListBean;

public interface DiscoverLiveCallback extends ResultCallback<LiveListBean> {
}

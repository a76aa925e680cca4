/*
 * Result callback for requests whose result is the generic ResultEntity, used by the upgrade and
 * comment-count requests.
 */
package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.ResultEntity;

public interface DefaultResultCallback extends ResultCallback<ResultEntity> {
}

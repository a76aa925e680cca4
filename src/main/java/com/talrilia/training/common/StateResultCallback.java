/*
 * Fixes the shared result callback type to state result entities.
 */
package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.StateResultEntity;

public interface StateResultCallback extends ResultCallback<StateResultEntity> {

}

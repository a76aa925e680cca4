package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.LiveMessageEntity;

/**
 * Callback for requests whose result is parsed into LiveMessageEntity.
 */
public interface LiveMessageCallback extends ResultCallback<LiveMessageEntity> {
}

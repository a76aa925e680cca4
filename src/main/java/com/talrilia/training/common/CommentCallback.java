/*
 * Result callback type for requests that return a CommentsEntity.
 */
package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.CommentsEntity;

public interface CommentCallback extends ResultCallback<CommentsEntity> {
}

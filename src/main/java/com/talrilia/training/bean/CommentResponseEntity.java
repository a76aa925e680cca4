/*
 * RevData carries the new comment and its message text. Both are read-only and stay null when not
 * filled.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 发表评论的应答，"revdata" 为 {data: 新评论, msg: 提示}。
 */
public class CommentResponseEntity implements Serializable {

    public static class RevData implements Serializable {
        private Comment data;
        private String msg;

        public Comment getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }
    }
}

/*
 * Pairs the comment server's status code with a RevData that holds the comment list and a total
 * count. The outer fields have setters, so a hand-written parser can fill them. The nested RevData
 * has getters only.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.List;

/**
 * CommentParser 的结果：评论服务器的 "status"(1 为成功) 和 "revdata"。
 */
public class CommentsEntity implements Serializable {

    private int status;
    private RevData revdata;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RevData getRevdata() {
        return revdata;
    }

    public void setRevdata(RevData revdata) {
        this.revdata = revdata;
    }

    public static class RevData implements Serializable {
        private List<Comment> articledata;
        /**
         * Nothing here ties this total to the size of articledata.
         */
        private int commentcount;

        public List<Comment> getArticledata() {
            return articledata;
        }

        public int getCommentcount() {
            return commentcount;
        }
    }
}

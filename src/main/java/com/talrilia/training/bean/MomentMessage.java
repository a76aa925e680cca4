package com.talrilia.training.bean;

/**
 * Groups two Comments (mycomment and atcomment) and an ArticleInfo. Each stays null until its
 * setter is called, so check for null before reading through it.
 */
public class MomentMessage extends TrainingMessage {

    /**
     * The lower-case names mycomment, articleinfo and atcomment are the names any reflective JSON
     * mapping will match.
     */
    private Comment mycomment;
    private ArticleInfo articleinfo;
    private Comment atcomment;

    public ArticleInfo getArticleinfo() {
        return articleinfo;
    }

    public void setArticleinfo(ArticleInfo articleinfo) {
        this.articleinfo = articleinfo;
    }

    public Comment getAtcomment() {
        return atcomment;
    }

    public void setAtcomment(Comment atcomment) {
        this.atcomment = atcomment;
    }

    public Comment getMycomment() {
        return mycomment;
    }

    public void setMycomment(Comment mycomment) {
        this.mycomment = mycomment;
    }

    /**
     * Also an inner class, so each instance is tied to an enclosing MomentMessage. The ids are
     * longs and read 0 when unset.
     */
    public class ArticleInfo {
        private long articleid;
        private String articletitle;
        private long articleuserid;
        private String photo;

        public long getArticleid() {
            return articleid;
        }

        public void setArticleid(long articleid) {
            this.articleid = articleid;
        }

        public String getArticletitle() {
            return articletitle;
        }

        public void setArticletitle(String articletitle) {
            this.articletitle = articletitle;
        }

        public long getArticleuserid() {
            return articleuserid;
        }

        public void setArticleuserid(long articleuserid) {
            this.articleuserid = articleuserid;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}

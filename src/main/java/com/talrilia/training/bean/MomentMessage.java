package com.talrilia.training.bean;

/**
 * Groups a MyComment, an AtComment and an ArticleInfo. Each stays null until its setter is called,
 * so check for null before reading through it.
 */
public class MomentMessage extends TrainingMessage {

    /**
     * The lower-case names mycomment, articleinfo and atcomment are the names any reflective JSON
     * mapping will match.
     */
    private MyComment mycomment;
    private ArticleInfo articleinfo;
    private AtComment atcomment;

    public ArticleInfo getArticleinfo() {
        return articleinfo;
    }

    public void setArticleinfo(ArticleInfo articleinfo) {
        this.articleinfo = articleinfo;
    }

    public AtComment getAtcomment() {
        return atcomment;
    }

    public void setAtcomment(AtComment atcomment) {
        this.atcomment = atcomment;
    }

    public MyComment getMycomment() {
        return mycomment;
    }

    public void setMycomment(MyComment mycomment) {
        this.mycomment = mycomment;
    }

    /**
     * This is a non-static inner class, so every instance holds a hidden reference to an enclosing
     * MomentMessage. Outside the outer class it can only be created as outer.new MyComment().
     */
    public class MyComment {
        private String content;
        private long id;
        private int ispraise;
        private String logo;
        /**
         * parentCid and parentid are separate ids, and both read 0 when unset.
         */
        private long parentCid;
        private long parentid;
        private String parentusername;
        private String postip;
        private long posttime;
        private int praisecount;
        private long userid;
        private String username;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * There is no get prefix, so JavaBeans introspection finds only the setter for ispraise,
         * not a readable property. It returns the stored int as is, not a boolean test.
         */
        public int ispraise() {
            return ispraise;
        }

        public void setIspraise(int ispraise) {
            this.ispraise = ispraise;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public long getParentCid() {
            return parentCid;
        }

        public void setParentCid(long parentCid) {
            this.parentCid = parentCid;
        }

        public long getParentid() {
            return parentid;
        }

        public void setParentid(long parentid) {
            this.parentid = parentid;
        }

        public String getParentusername() {
            return parentusername;
        }

        public void setParentusername(String parentusername) {
            this.parentusername = parentusername;
        }

        public String getPostip() {
            return postip;
        }

        public void setPostip(String postip) {
            this.postip = postip;
        }

        public long getPosttime() {
            return posttime;
        }

        public void setPosttime(long posttime) {
            this.posttime = posttime;
        }

        public int getPraisecount() {
            return praisecount;
        }

        public void setPraisecount(int praisecount) {
            this.praisecount = praisecount;
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Has the same fields and accessors as MyComment but is a separate type. A change to one is
     * not carried to the other, and values move between them only by copying each field.
     */
    public class AtComment {
        private String content;
        private long id;
        private int ispraise;
        private String logo;
        private long parentCid;
        private long parentid;
        private String parentusername;
        private String postip;
        private long posttime;
        private int praisecount;
        private long userid;
        private String username;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * As in MyComment, there is no get prefix here, so introspection sees this as a plain
         * method, not a getter.
         */
        public int ispraise() {
            return ispraise;
        }

        public void setIspraise(int ispraise) {
            this.ispraise = ispraise;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public long getParentCid() {
            return parentCid;
        }

        public void setParentCid(long parentCid) {
            this.parentCid = parentCid;
        }

        public long getParentid() {
            return parentid;
        }

        public void setParentid(long parentid) {
            this.parentid = parentid;
        }

        public String getParentusername() {
            return parentusername;
        }

        public void setParentusername(String parentusername) {
            this.parentusername = parentusername;
        }

        public String getPostip() {
            return postip;
        }

        public void setPostip(String postip) {
            this.postip = postip;
        }

        public long getPosttime() {
            return posttime;
        }

        public void setPosttime(long posttime) {
            this.posttime = posttime;
        }

        public int getPraisecount() {
            return praisecount;
        }

        public void setPraisecount(int praisecount) {
            this.praisecount = praisecount;
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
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

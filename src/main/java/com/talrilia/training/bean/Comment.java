/*
 * Holds one comment and its reply target: the parent comment ids, plus the replied-to user's name
 * and id. It also carries the author, content, post time, praise state and praise count. Most
 * fields have setters, so a Comment can be built or edited in code as well as read from a
 * response.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 评论服务器的一条评论：文章评论列表、发表评论的应答，以及"@我的"消息里的 mycomment 和 atcomment。
 */
public class Comment implements Serializable {
    private String content;
    private long id;
    /**
     * Kept as an int, not a boolean.
     */
    private int ispraise;
    private String logo;
    /**
     * parentCid and parentid are separate ids, and both read 0 when unset.
     */
    private long parentCid;
    private long parentid;
    /**
     * Name of the user being replied to; parentuserid holds that user's id.
     */
    private String parentusername;
    private long parentuserid;
    /**
     * Stored as given; nothing here checks its format.
     */
    private String postip;
    /**
     * A long with no unit conversion applied here.
     */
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

    public void setParentuserid(long parentuserid) {
        this.parentuserid = parentuserid;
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

    /**
     * The count and ispraise are independent fields; changing one leaves the other as it was.
     */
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

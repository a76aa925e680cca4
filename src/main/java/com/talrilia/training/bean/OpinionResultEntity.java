/*
 * Extends ResultEntity with the fields of one item, all Strings except post_time. No field is
 * annotated, so any mapping by field name uses the snake_case names exactly as spelled,
 * underscores included.
 */
package com.talrilia.training.bean;

public class OpinionResultEntity extends ResultEntity{
    private String id;
    private String consultant_name;
    private String title;
    /**
     * This is a boxed Double and is null when absent.
     */
    private Double post_time;
    private String consultant_id;
    /**
     * is_private is read and written by two accessor pairs, Is_private and Is_public_or_private.
     * Both touch this one field, so setIs_public_or_private("1") makes getIs_private() return "1".
     */
    private String is_private;
    /**
     * read_count is a String, so the count arrives as text and must be parsed before any
     * arithmetic.
     */
    private String read_count;
    private String consultant_head_image_url;
    private String type_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsultant_name() {
        return consultant_name;
    }

    public void setConsultant_name(String consultant_name) {
        this.consultant_name = consultant_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getPost_time() {
        return post_time;
    }

    public void setPost_time(Double post_time) {
        this.post_time = post_time;
    }

    public String getConsultant_id() {
        return consultant_id;
    }

    public void setConsultant_id(String consultant_id) {
        this.consultant_id = consultant_id;
    }

    public String getIs_private() {
        return is_private;
    }

    public void setIs_private(String is_private) {
        this.is_private = is_private;
    }

    public String getRead_count() {
        return read_count;
    }

    /**
     * The parameter is named read_times, but the value is stored in read_count.
     */
    public void setRead_count(String read_times) {
        this.read_count = read_times;
    }

    public String getConsultant_head_image_url() {
        return consultant_head_image_url;
    }

    public void setConsultant_head_image_url(String consultant_head_image_url) {
        this.consultant_head_image_url = consultant_head_image_url;
    }

    public String getIs_public_or_private() {
        return is_private;
    }

    public void setIs_public_or_private(String is_public_or_private) {
        this.is_private = is_public_or_private;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * Declared after the methods; its position in the class has no effect, and content stays null
     * until set.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Carries the fields of one opinion entry, extending BaseBean, with plain getters and setters and
 * a toString that prints every field. Two accessor pairs alias other fields. getConsultant_id
 * reads the consultant field written by setConsultant. getIs_public_or_private and its setter read
 * and write the same is_private value as getIs_private and setIs_private, so a write through
 * either pair shows up in both.
 */
package com.talrilia.training.bean;

/**
 * 观点的bean
 */
public class AdviserOpinionBean extends BaseBean {

	private String id;
	private String consultant_name;
	private String title;
	/**
	 * Boxed Double, so it is null until set, and unboxing a null throws NullPointerException.
	 */
	private Double post_time;
	private String read_count;
	private String consultant_head_image_url;
	private String consultant;
	/**
	 * Held as a String; which text values mark a private entry is not decided in this class.
	 */
	private String is_private;
	private String type_id;
	private String content;
	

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
		return consultant;
	}

	public void setConsultant(String consultant) {
		this.consultant = consultant;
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
	 * The read_times parameter is stored in read_count.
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
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Null fields print as the text null, for example title='null'; post_time is printed without
	 * quotes.
	 */
	@Override
	public String toString() {
		return "AdviserOpinionBean{" +
				"id='" + id + '\'' +
				", consultant_name='" + consultant_name + '\'' +
				", title='" + title + '\'' +
				", post_time=" + post_time +
				", read_count='" + read_count + '\'' +
				", consultant_head_image_url='" + consultant_head_image_url + '\'' +
				", consultant='" + consultant + '\'' +
				", is_private='" + is_private + '\'' +
				", type_id='" + type_id + '\'' +
				", content='" + content + '\'' +
				'}';
	}
}

/*
 * Serializable holder for an opinion's consultant details. Its public fields can be read directly
 * or through the matching getters and setters, which touch the same fields.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

public class AdviserOpinionData implements Serializable {
	/**
	 * Each new instance starts with this title; setTitle or a direct write replaces it.
	 */
	public String title = "观点详情";
	public String consultant_id;
	public String consultant_head_image_url;
	/**
	 * Kept as a String, not a boolean, so callers compare its text.
	 */
	public String is_consultant_followed;
	public String consultant_name;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getConsultant_id() {
		return consultant_id;
	}

	public void setConsultant_id(String consultant_id) {
		this.consultant_id = consultant_id;
	}

	public String getConsultant_head_image_url() {
		return consultant_head_image_url;
	}

	public void setConsultant_head_image_url(String consultant_head_image_url) {
		this.consultant_head_image_url = consultant_head_image_url;
	}

	public String getIs_consultant_followed() {
		return is_consultant_followed;
	}

	public void setIs_consultant_followed(String is_consultant_followed) {
		this.is_consultant_followed = is_consultant_followed;
	}

	public String getConsultant_name() {
		return consultant_name;
	}

	public void setConsultant_name(String consultant_name) {
		this.consultant_name = consultant_name;
	}
}

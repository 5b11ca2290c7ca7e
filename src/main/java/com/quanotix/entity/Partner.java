/*
 * Holds one partner entry for display: a name, a description, an image file name and a link url,
 * all strings set and read through plain accessors.
 */
package com.quanotix.entity;

/**
 * 合作伙伴
 */
public class Partner {
	private String pa_name;
	private String pa_description;
	/**
	 * No defaults are assigned here, so every field is null until its setter runs.
	 */
	private String pa_image_filename;
	private String url;

	public String getPa_name() {
		return pa_name;
	}

	public void setPa_name(String pa_name) {
		this.pa_name = pa_name;
	}

	public String getPa_description() {
		return pa_description;
	}

	public void setPa_description(String pa_description) {
		this.pa_description = pa_description;
	}

	public String getPa_image_filename() {
		return pa_image_filename;
	}

	public void setPa_image_filename(String pa_image_filename) {
		this.pa_image_filename = pa_image_filename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

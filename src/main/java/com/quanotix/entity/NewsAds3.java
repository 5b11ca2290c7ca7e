/*
 * Holds one homepage ad with a link url, a title and an image file name. It has the same shape as
 * NewsAds plus the title field.
 */
package com.quanotix.entity;

/**
 * 首页广告
 */
public class NewsAds3 {
	private String url;
	private String title;
	private String image_filename;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}
}

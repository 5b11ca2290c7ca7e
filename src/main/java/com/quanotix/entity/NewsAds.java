/*
 * Holds one homepage ad as a link url and an image file name, set and read through plain
 * accessors.
 */
package com.quanotix.entity;

/**
 * 首页广告
 */
public class NewsAds {
	private String url;
	private String image_filename;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}
}

/*
 * Holds only the image file name for a credit level, as text.
 */
package com.quanotix.entity;

/**
 * 信用等级
 */
public class CreditLevel {
	private String imageFilename;

	public String getImageFilename() {
		return imageFilename;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}
}

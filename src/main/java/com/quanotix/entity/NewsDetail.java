/*
 * Carries one news article: id, title, author, body content, image file name, a long time value
 * and a read count, each set and read through plain accessors with no checks.
 */
package com.quanotix.entity;

/**
 * 新闻
 */
public class NewsDetail {
	private long id;
	private String title;
	private String author;
	private String content;
	private String image_filename;
	/**
	 * Stored as a raw long rather than an OptTime wrapper, so it has no null case and is 0 until
	 * set.
	 */
	private long millTime;
	/**
	 * Kept as a String, so any arithmetic on it needs parsing by the caller.
	 */
	private String read_count;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}

	public long getMillTime() {
		return millTime;
	}

	public void setMillTime(long millTime) {
		this.millTime = millTime;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}
}

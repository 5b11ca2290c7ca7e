/*
 * Holds one followed user: a long id, plus the user's name and photo reference as text.
 */
package com.quanotix.entity;

/**
 * 关注的用户
 */
public class Myfocused {
	private long id;
	private String attention_user_name;
	/**
	 * Kept as text exactly as set; nothing here checks it.
	 */
	private String attention_user_photo;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAttention_user_name() {
		return attention_user_name;
	}

	public void setAttention_user_name(String attention_user_name) {
		this.attention_user_name = attention_user_name;
	}

	public String getAttention_user_photo() {
		return attention_user_photo;
	}

	public void setAttention_user_photo(String attention_user_photo) {
		this.attention_user_photo = attention_user_photo;
	}
}

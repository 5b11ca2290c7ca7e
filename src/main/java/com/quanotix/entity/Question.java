/*
 * Pairs a security question's integer id with its display name through plain accessors.
 */
package com.quanotix.entity;

/**
 * 安全问题
 */
public class Question {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

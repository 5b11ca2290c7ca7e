/*
 * Holds one help category: id, name, an article count and subId, all set through setters with no
 * checks; unset ints read 0.
 */
package com.quanotix.entity;

/**
 * 帮助分类
 */
public class Help {
	private int id;
	private String name;
	private int counts;
	private int subId;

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

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public int getSubId() {
		return subId;
	}

	public void setSubId(int subId) {
		this.subId = subId;
	}
}

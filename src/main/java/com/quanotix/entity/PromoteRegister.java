/*
 * Holds one invite-to-register reward entry with the same two string fields as PromoteOpen: a name
 * and the summed award.
 */
package com.quanotix.entity;

/**
 * 邀请注册奖励
 */
public class PromoteRegister {
	private String name;
	private String sumAward;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSumAward() {
		return sumAward;
	}

	public void setSumAward(String sumAward) {
		this.sumAward = sumAward;
	}
}

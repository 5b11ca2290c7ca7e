/*
 * Pairs when a login happened, as an OptTime reference, with the address as text; both are null
 * until set.
 */
package com.quanotix.entity;

/**
 * 登录日志
 */
public class ConLogData {
	private OptTime login_time;
	private String login_address;

	public OptTime getLogin_time() {
		return login_time;
	}

	public void setLogin_time(OptTime login_time) {
		this.login_time = login_time;
	}

	public String getLogin_address() {
		return login_address;
	}

	public void setLogin_address(String login_address) {
		this.login_address = login_address;
	}
}

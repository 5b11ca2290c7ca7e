package com.quanotix.entity;

/**
 * 时间，服务端以 {"time": 毫秒} 给出
 */
public class OptTime {
	long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}

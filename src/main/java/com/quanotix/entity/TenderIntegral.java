/*
 * Holds one bid points record: the bid title, the bid number, an integer score and the invest time
 * as text.
 */
package com.quanotix.entity;

/**
 * 投标积分
 */
public class TenderIntegral {
	private String title;
	private String bid_no;
	/**
	 * Only the score is numeric, and it defaults to 0 until set.
	 */
	private int score;
	private String invest_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBid_no() {
		return bid_no;
	}

	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(String invest_time) {
		this.invest_time = invest_time;
	}
}

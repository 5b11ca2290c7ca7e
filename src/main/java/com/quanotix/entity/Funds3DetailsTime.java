/*
 * Groups the receipt, repayment and operation times for one funds record detail. Each time is an
 * OptTime reference, copied in and out unchanged by its getter and setter, and unset times read as
 * null. OptTime resolves without an import, so it is a type in this package.
 */
package com.quanotix.entity;

/**
 * 三方资金记录详情的各种时间
 *
 */
public class Funds3DetailsTime {
	private OptTime real_receive_time; // 实际收款时间
	private OptTime receive_time;// 应收款时间
	private OptTime repaymentTime;// 实际还款时间
	/**
	 * repaymentTime and real_repayment_time are separate fields with separate accessors, so
	 * setting one leaves the other unchanged.
	 */
	private OptTime real_repayment_time;
	private OptTime repayment_time;// 应还款时间
	private OptTime time; // 预操作时间

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	public OptTime getReal_receive_time() {
		return real_receive_time;
	}

	public void setReal_receive_time(OptTime realReceiveTime) {
		real_receive_time = realReceiveTime;
	}

	public OptTime getReceive_time() {
		return receive_time;
	}

	public void setReceive_time(OptTime receiveTime) {
		receive_time = receiveTime;
	}

	public OptTime getRepaymentTime() {
		return repaymentTime;
	}

	public void setRepaymentTime(OptTime repaymentTime) {
		this.repaymentTime = repaymentTime;
	}

	public OptTime getReal_repayment_time() {
		return real_repayment_time;
	}

	public void setReal_repayment_time(OptTime realRepaymentTime) {
		real_repayment_time = realRepaymentTime;
	}

	public OptTime getRepayment_time() {
		return repayment_time;
	}

	public void setRepayment_time(OptTime repaymentTime) {
		repayment_time = repaymentTime;
	}

}

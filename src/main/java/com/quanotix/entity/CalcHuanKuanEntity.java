/*
 * Wraps a nested bean for repayment results; the outer class keeps no state, and each
 * ChildHuanKuan instance holds two doubles.
 */
package com.quanotix.entity;

/**
 * 还款计算结果
 */
public class CalcHuanKuanEntity {

	/**
	 * 每期：月还款额、剩余应还
	 */
	public static class ChildHuanKuan {
		private double monPay;
		private double stillPay;

		public double getMonPay() {
			return monPay;
		}

		public void setMonPay(double monPay) {
			this.monPay = monPay;
		}

		public double getStillPay() {
			return stillPay;
		}

		public void setStillPay(double stillPay) {
			this.stillPay = stillPay;
		}
	}
}

package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 付款方式(字典payment_mode)
 */
public class PaymentModeInfo implements Serializable {
	/** 委托方现付 **/
	public static final String principal_cash_payment = "102100";

	private String paymentMode;	// 付款方式代码
	private String paymentModeDesc;	// 付款方式

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getPaymentModeDesc() {
		return paymentModeDesc;
	}

	public void setPaymentModeDesc(String paymentModeDesc) {
		this.paymentModeDesc = paymentModeDesc;
	}
}

/*
 * Carries the data for one Alipay payment: the merchant order number, the amount and the result
 * notification address. It has only getters, so its fields are filled only by means that bypass
 * setters, such as deserialization or reflection-based parsing.
 */
package com.rensalor.agricultureconsulting.model;

import java.io.Serializable;

public class AlipayEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String outTradeNo = "";// 商户订单号
	/**
	 * The amount is a double, so callers formatting it for payment choose their own rounding.
	 */
	private double totalFee;// 付款金额
	private String notifyUrl = "";// 支付结果通知地址

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

}

/*
 * Stand-in for the channel's login and payment SDK (a sign-in and billing service, not rebuilt here).
 */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class PayResult {
	private final String outTradeNo;

	public PayResult(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}
}

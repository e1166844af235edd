/*
 * Holds a verification-code reply status, where "0" means success and "1" means failure.
 */
package com.rensalor.agricultureconsulting.model;

public class PhoneCodeEntity {

	private String status = "";// 0：成功; 1：失败

	/**
	 * The status is a string, so compare it with "0" using equals, not as an int.
	 */
	public String getStatus() {
		return status;
	}

}

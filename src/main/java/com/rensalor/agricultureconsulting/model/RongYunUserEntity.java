/*
 * Holds the RongYun chat credentials for one user: app key, account id, nickname, avatar address
 * and token. Every field can be read and set, and each starts as an empty string.
 */
package com.rensalor.agricultureconsulting.model;

public class RongYunUserEntity {

	private String appKey = "";
	private String account = "";// 融云用户id
	private String nickName = "";// 昵称
	private String userPic = "";// 头像地址
	/**
	 * The token is stored as a plain string, with no check or expiry handling here.
	 */
	private String token = "";

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}

/*
 * Holds the logged-in user: id, login key, username, full name, phone, email, avatar address, and
 * the province and city as id plus name. Strings start empty rather than null. Ints start at 0
 * until set.
 */
package com.rensalor.agricultureconsulting.model;

public class LoginUserEntity {

	private int id;// 用户id
	/**
	 * This is the key returned at login. It is kept as a string, with no format check here.
	 */
	private String key = "";// 登录key
	private String username = "";// 用户名
	/**
	 * There is no setter for this field, so it is filled only by code that bypasses setters, such
	 * as reflection-based JSON parsing.
	 */
	private String fullName = "";// 姓名
	private String phone = "";// 手机号码
	private String email = "";
	private String userPic = "";// 头像地址
	/**
	 * Province and city are each held as both a number and a name. The setters update only one
	 * side, so callers must set both to keep them matching.
	 */
	private int atfProvinceId;// 省份编号
	private String atfProvinceName = "";// 省份名称
	private int atfCityId;// 城市编号
	private String atfCityName = "";// 城市名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFullName() {
		return fullName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public int getAtfProvinceId() {
		return atfProvinceId;
	}

	public void setAtfProvinceId(int atfProvinceId) {
		this.atfProvinceId = atfProvinceId;
	}

	public String getAtfProvinceName() {
		return atfProvinceName;
	}

	public void setAtfProvinceName(String atfProvinceName) {
		this.atfProvinceName = atfProvinceName;
	}

	public int getAtfCityId() {
		return atfCityId;
	}

	public void setAtfCityId(int atfCityId) {
		this.atfCityId = atfCityId;
	}

	public String getAtfCityName() {
		return atfCityName;
	}

	public void setAtfCityName(String atfCityName) {
		this.atfCityName = atfCityName;
	}

}

/*
 * Models one shipping address: recipient, phone, street and detailed address, the province, city
 * and district each as an id plus a name, a default-address flag, and the owning user id. Every
 * field has a getter and a setter. String fields start as empty strings, so reads give "" rather
 * than null until a setter stores null.
 */
package com.rensalor.agricultureconsulting.model;

import java.io.Serializable;

/**
 * Implements Serializable, so the whole address, with all its fields, can be written and read back
 * through Java serialization.
 */
public class AdressEnity implements Serializable {

	/**
	 * The UID is fixed at 1 so that data serialized earlier still loads after compatible changes
	 * to the class. Changing this number makes older serialized copies fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int defaults to 0, so an address that was never saved or loaded has id 0.
	 */
	private int id;// 地址id
	private String fullName = "";// 收货人
	private String phone = "";// 联系电话
	private String address = "";// 街道地址
	private String detailedAddress = "";// 详细地址
	/**
	 * Each region level is stored twice, as a number and as a display name. The setters do not
	 * keep the two in step, so anyone changing a region must set both.
	 */
	private int atfProvinceId;// 省份编号
	private String atfProvinceName = "";// 省份名称
	private int atfCityId;// 城市编号
	private String atfCityName = "";// 城市名称
	private int atfDistrictId;// 区县编号
	private String atfDistrictName = "";// 区县名称
	/**
	 * The field starts at 0, so a newly built address counts as not default until setIsDefault(1)
	 * is called.
	 */
	private int isDefault;// 是否默认地址 1：是; 0：否
	private int status;
	/**
	 * Ties the address to its owning user; it is 0 until set.
	 */
	private int atfUserId;// 用户id
	private String creater = "";
	private String modifier = "";
	private String future = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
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

	public int getAtfDistrictId() {
		return atfDistrictId;
	}

	public void setAtfDistrictId(int atfDistrictId) {
		this.atfDistrictId = atfDistrictId;
	}

	public String getAtfDistrictName() {
		return atfDistrictName;
	}

	public void setAtfDistrictName(String atfDistrictName) {
		this.atfDistrictName = atfDistrictName;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAtfUserId() {
		return atfUserId;
	}

	public void setAtfUserId(int atfUserId) {
		this.atfUserId = atfUserId;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getFuture() {
		return future;
	}

	public void setFuture(String future) {
		this.future = future;
	}

}

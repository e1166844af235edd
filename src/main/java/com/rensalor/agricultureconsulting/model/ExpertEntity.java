/*
 * Serializable record for one expert, filled through setters and read through getters with no
 * other logic. String fields start as empty strings and numbers at zero, so no getter returns null
 * unless a setter stores null. ExpertOrderAdapter reads its picture, price, service time, major,
 * name and title, and ConsultEntity and SearchInfoEntity hold lists of it.
 */
package com.rensalor.agricultureconsulting.model;

import java.io.Serializable;

public class ExpertEntity implements Serializable {

	/**
	 * Java serialization checks this value per class, so it must match between the writing and
	 * reading side. Sharing the number with OrderEntity and OrderPicsEntity has no effect.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	private String userPic = "";// 头像
	private String ename = "";// 专家姓名
	/**
	 * A plain int with no range check; any value passed to the setter is kept.
	 */
	private int isCharge;// 是否收费 1：收费专家; 0：免费专家(关注为喜欢)
	/**
	 * A String, unlike the int isCharge; its content is not checked here.
	 */
	private String isReservation = "";
	/**
	 * Stored as text; nothing in this class parses it as a number.
	 */
	private String reservationCount = "";// 预约数目
	private String major = "";// 专业
	private String ptitle = "";// 职务
	private String workUnit = "";// 工作单位
	private String expertise = "";// 擅长领域
	private String introduce = "";// 信息介绍
	private String isPayServer = "";// 是否付费服务(有偿服务啊)
	private String expertStatus = "";// 专家状态(空闲，忙碌)

	private String serviceTime = "";// 服务时间
	private String account = "";
	private String payServerName = "";// 有偿服务的名称
	/**
	 * Separate from userPic; ExpertOrderAdapter loads the image from userPic, not from this field.
	 */
	private String userPicUrl = "";// 头像路径

	/**
	 * ExpertOrderAdapter shows it with two decimals, so 30.0 appears as "30.00".
	 */
	private double promPrice;// 价钱 咨询价格

	/**
	 * The int ids start at 0, so an unset id reads the same as a stored 0.
	 */
	private int atfExpertId;// 專家id
	private int atfUserId;// 用戶id
	private int atfProvinceId;// 省份
	private int isHot;// 热销

	public int getAtfExpertId() {
		return atfExpertId;
	}

	public void setAtfExpertId(int atfExpertId) {
		this.atfExpertId = atfExpertId;
	}

	public int getAtfUserId() {
		return atfUserId;
	}

	public void setAtfUserId(int atfUserId) {
		this.atfUserId = atfUserId;
	}

	public int getAtfProvinceId() {
		return atfProvinceId;
	}

	public void setAtfProvinceId(int atfProvinceId) {
		this.atfProvinceId = atfProvinceId;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public int getIsCharge() {
		return isCharge;
	}

	public void setIsCharge(int isCharge) {
		this.isCharge = isCharge;
	}

	public String getIsReservation() {
		return isReservation;
	}

	public void setIsReservation(String isReservation) {
		this.isReservation = isReservation;
	}

	public String getReservationCount() {
		return reservationCount;
	}

	public void setReservationCount(String reservationCount) {
		this.reservationCount = reservationCount;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getPtitle() {
		return ptitle;
	}

	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}

	public String getExpertise() {
		return expertise;
	}

	public void setExpertise(String expertise) {
		this.expertise = expertise;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIsPayServer() {
		return isPayServer;
	}

	public void setIsPayServer(String isPayServer) {
		this.isPayServer = isPayServer;
	}

	public String getExpertStatus() {
		return expertStatus;
	}

	public void setExpertStatus(String expertStatus) {
		this.expertStatus = expertStatus;
	}

	public double getPromPrice() {
		return promPrice;
	}

	public void setPromPrice(double promPrice) {
		this.promPrice = promPrice;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPayServerName() {
		return payServerName;
	}

	public void setPayServerName(String payServerName) {
		this.payServerName = payServerName;
	}

	public String getUserPicUrl() {
		return userPicUrl;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}

	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

}

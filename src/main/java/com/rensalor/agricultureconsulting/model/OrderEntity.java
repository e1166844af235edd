/*
 * Serializable order record holding a code, buyer and delivery fields, amounts, a status string, a
 * creation time and a list of OrderItemEntity lines, all moved through getters and setters.
 * Strings start empty, numbers at zero and the line list empty, so an unset field never reads as
 * null. No method derives one field from another. Total, discount and freight are stored as given,
 * so any relation among them is up to the code that sets them.
 */
package com.rensalor.agricultureconsulting.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderEntity implements Serializable {

	/**
	 * 订单
	 */
	private static final long serialVersionUID = -7060210544600464481L;

	private int id;
	private String ocode = "";// 订单编号
	private int atfUserId;// 用户ID
	private String userPhone = "";// 预约电话
	/**
	 * Stored apart from the line list; adding lines to atfOrderDetailDTOs does not change gcount.
	 */
	private int gcount;// 购买商品数目
	private double totalPrice;// 付款金额
	private double disTotalPrice;// 优惠券减免额度
	private String disInstruction = "";// 优惠券減免原因 一般為空

	/**
	 * An int starting at 0, so an unset value reads the same as a stored 0.
	 */
	private int vantages;// 优惠券ID
	/**
	 * Held as a String, so a status from the listed codes is the text "3", not the int 3; nothing
	 * limits it to those codes.
	 */
	private String ostatus = "";// 订单状态1:已提交2:已预约3:已付款4:已完成5:已取消6:已退款7:付款未成功
	private String fullName = ""; // 收货人
	private int atfProvinceId;// 省份编号
	private String atfProvinceName = ""; // 省份名称
	private int atfCityId; // 城市编号
	private String atfCityName = ""; // 城市名称
	private String detailedAddress = ""; // 详细地址
	private double freight; // 运费
	private String remark = ""; // 买家留言
	/**
	 * A long with no unit fixed in this class; 0 until set.
	 */
	private long createTime;

	/**
	 * The getter returns this list itself, so adding to it changes the order; the setter can
	 * replace it, including with null.
	 */
	private ArrayList<OrderItemEntity> atfOrderDetailDTOs = new ArrayList<OrderItemEntity>();// 订单商品明细

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOcode() {
		return ocode;
	}

	public void setOcode(String ocode) {
		this.ocode = ocode;
	}

	public int getAtfUserId() {
		return atfUserId;
	}

	public void setAtfUserId(int atfUserId) {
		this.atfUserId = atfUserId;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public int getGcount() {
		return gcount;
	}

	public void setGcount(int gcount) {
		this.gcount = gcount;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getDisTotalPrice() {
		return disTotalPrice;
	}

	public void setDisTotalPrice(double disTotalPrice) {
		this.disTotalPrice = disTotalPrice;
	}

	public String getDisInstruction() {
		return disInstruction;
	}

	public void setDisInstruction(String disInstruction) {
		this.disInstruction = disInstruction;
	}

	public int getVantages() {
		return vantages;
	}

	public void setVantages(int vantages) {
		this.vantages = vantages;
	}

	public String getOstatus() {
		return ostatus;
	}

	public void setOstatus(String ostatus) {
		this.ostatus = ostatus;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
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

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public double getFreight() {
		return freight;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ArrayList<OrderItemEntity> getAtfOrderDetailDTOs() {
		return atfOrderDetailDTOs;
	}

	public void setAtfOrderDetailDTOs(ArrayList<OrderItemEntity> atfOrderDetailDTOs) {
		this.atfOrderDetailDTOs = atfOrderDetailDTOs;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}

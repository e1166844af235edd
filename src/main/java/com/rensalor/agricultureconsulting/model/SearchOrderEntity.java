package com.rensalor.agricultureconsulting.model;

/**
 * Holds one consultation search hit, with the same four read-only fields as FindMorderEntity:
 * creation time, question description, avatar address and expert user id.
 */
public class SearchOrderEntity {

	private long createTime;// 创建时间
	private String orderDesc = "";// 咨询问题描述
	private String userPicUrl = "";// 头像地址
	private String atfUserId1 = "";// 专家用户id

	public long getCreateTime() {
		return createTime;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public String getUserPicUrl() {
		return userPicUrl;
	}

	public String getAtfUserId1() {
		return atfUserId1;
	}

}

/*
 * Groups four result lists of ConsultItemEntity, ExpertEntity, SearchOrderEntity and
 * GoodsItemEntity records. Each list starts empty and has its own getter and setter.
 */
package com.rensalor.agricultureconsulting.model;

import java.util.ArrayList;

public class SearchInfoEntity {

	/**
	 * Getters return the stored lists themselves, so changes made through them change this object.
	 * A setter given null makes the matching getter return null.
	 */
	private ArrayList<ConsultItemEntity> newsList = new ArrayList<ConsultItemEntity>();// 热门咨询
	private ArrayList<ExpertEntity> expertList = new ArrayList<ExpertEntity>();// 热門温情专家
	private ArrayList<SearchOrderEntity> myOrderList = new ArrayList<SearchOrderEntity>();// 订单
	private ArrayList<GoodsItemEntity> goodsList = new ArrayList<GoodsItemEntity>();// 商品

	public ArrayList<ConsultItemEntity> getNewsList() {
		return newsList;
	}

	public void setNewsList(ArrayList<ConsultItemEntity> newsList) {
		this.newsList = newsList;
	}

	public ArrayList<ExpertEntity> getExpertList() {
		return expertList;
	}

	public void setExpertList(ArrayList<ExpertEntity> expertList) {
		this.expertList = expertList;
	}

	public ArrayList<SearchOrderEntity> getMyOrderList() {
		return myOrderList;
	}

	public void setMyOrderList(ArrayList<SearchOrderEntity> myOrderList) {
		this.myOrderList = myOrderList;
	}

	public ArrayList<GoodsItemEntity> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(ArrayList<GoodsItemEntity> goodsList) {
		this.goodsList = goodsList;
	}

}

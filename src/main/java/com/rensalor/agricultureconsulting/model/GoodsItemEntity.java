/*
 * Plain record of a product: ids, code, name, two prices, sale and stock counts, a description,
 * one picture address plus a list of them, and a sale area name and code, accessed only through
 * getters and setters. Unlike ExpertEntity and OrderEntity it is not Serializable. ProductAdapter
 * shows gname, promPrice, counterPrice struck through, saleCount and the picture from goodsPic.
 */
package com.rensalor.agricultureconsulting.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息
 */
public class GoodsItemEntity {

	/**
	 * id and the two category ids start at 0, so an unset id reads the same as a stored 0.
	 */
	private int id;
	private int atfCategoryId;
	private String gcode = "";// 商品编码
	private int atfGoodsCategoryId;// 商品品类
	private String gname = "";// 商品名称
	/**
	 * ProductAdapter shows this next to promPrice with a strike-through; nothing here requires it
	 * to be at least promPrice.
	 */
	private double counterPrice;// 价钱 原价
	private double promPrice;// 价钱 优惠价格
	/**
	 * Printed by ProductAdapter as is, so a count of 0 still shows.
	 */
	private int saleCount;// 销售的数目
	private int initCount;// 库存数目
	private String gdesc = "";// 商品描述
	/**
	 * The single address ProductAdapter loads; goodsPicList is stored separately and this class
	 * does not keep the two in step.
	 */
	private String goodsPic = "";// 图片地址
	private List<String> goodsPicList = new ArrayList<String>();// 图片地址

	private String saleAreaName = "";// 销售区域名称
	private String saleAreaCode = "";// 销售区域Code

	public String getGcode() {
		return gcode;
	}

	public int getAtfCategoryId() {
		return atfCategoryId;
	}

	public int getAtfGoodsCategoryId() {
		return atfGoodsCategoryId;
	}

	public String getGname() {
		return gname;
	}

	public double getCounterPrice() {
		return counterPrice;
	}

	public double getPromPrice() {
		return promPrice;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public int getInitCount() {
		return initCount;
	}

	public String getGdesc() {
		return gdesc;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public List<String> getGoodsPicList() {
		return goodsPicList;
	}

	public void setGcode(String gcode) {
		this.gcode = gcode;
	}

	public void setAtfCategoryId(int atfCategoryId) {
		this.atfCategoryId = atfCategoryId;
	}

	public void setAtfGoodsCategoryId(int atfGoodsCategoryId) {
		this.atfGoodsCategoryId = atfGoodsCategoryId;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public void setCounterPrice(double counterPrice) {
		this.counterPrice = counterPrice;
	}

	public void setPromPrice(double promPrice) {
		this.promPrice = promPrice;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	public void setInitCount(int initCount) {
		this.initCount = initCount;
	}

	public void setGdesc(String gdesc) {
		this.gdesc = gdesc;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public void setGoodsPicList(List<String> goodsPicList) {
		this.goodsPicList = goodsPicList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSaleAreaName() {
		return saleAreaName;
	}

	public void setSaleAreaName(String saleAreaName) {
		this.saleAreaName = saleAreaName;
	}

	public String getSaleAreaCode() {
		return saleAreaCode;
	}

	public void setSaleAreaCode(String saleAreaCode) {
		this.saleAreaCode = saleAreaCode;
	}
}

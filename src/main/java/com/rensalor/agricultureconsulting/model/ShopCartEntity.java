/*
 * Holds one shopping-cart entry: entry id, goods id and code, name, picture, count, sale area and
 * unit price. It also has a client-side selection flag. It is Serializable so it can travel in
 * serialized form. CommitShopAdapter builds a row subtotal from promPrice × count.
 */
package com.rensalor.agricultureconsulting.model;

import java.io.Serializable;

public class ShopCartEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The entry id is a string, unlike the int ids in other models. It has a getter but no setter
	 * here.
	 */
	private String id = "";// 购物车条目id
	/**
	 * The goods id has only a setter here.
	 */
	private String atfGoodsId = "";// 商品id
	/**
	 * The count starts at 0. A count of 0 gives a subtotal of 0 wherever price × count is
	 * computed.
	 */
	private int count;// 数目
	private String gcode = "";// 商品编码
	private String gname = "";// 商品名称
	private String goodsPic = "";// 商品图片
	/**
	 * The area code is compared as a string, and "0" stands for nationwide sales.
	 */
	private String saleAreaCode = "";// 销售区域编码, "0"为全国
	private String saleAreaName = "";// 销售区域名称
	/**
	 * This is the unit price, not the line total. Line totals are derived by multiplying by count.
	 */
	private double promPrice;// 单价
	/**
	 * The selection flag is kept only on the client side and starts false. It can be flipped with
	 * setIsSelete.
	 */
	private boolean isSelete;// 是否选中(仅客户端使用)

	public String getId() {
		return id;
	}

	public void setAtfGoodsId(String atfGoodsId) {
		this.atfGoodsId = atfGoodsId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getGcode() {
		return gcode;
	}

	public void setGcode(String gcode) {
		this.gcode = gcode;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public String getSaleAreaCode() {
		return saleAreaCode;
	}

	public void setSaleAreaCode(String saleAreaCode) {
		this.saleAreaCode = saleAreaCode;
	}

	public String getSaleAreaName() {
		return saleAreaName;
	}

	public void setSaleAreaName(String saleAreaName) {
		this.saleAreaName = saleAreaName;
	}

	public double getPromPrice() {
		return promPrice;
	}

	public void setPromPrice(double promPrice) {
		this.promPrice = promPrice;
	}

	public boolean isSelete() {
		return isSelete;
	}

	public void setIsSelete(boolean isSelete) {
		this.isSelete = isSelete;
	}

}

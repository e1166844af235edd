/*
 * Holds one item of an existing order: goods code, name, picture, quantity and total amount. It is
 * Serializable so it can travel in serialized form, and it has no setters.
 */
package com.rensalor.agricultureconsulting.model;

import java.io.Serializable;

public class OrderItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gcode = "";// 商品编码
	private String goodsName = "";// 商品名称
	private String goodsPic = "";// 商品图片
	/**
	 * The quantity is shown after an "X" by CommitOrderAdapter.
	 */
	private int gcount;// 购买数目
	/**
	 * This is the item's total, already computed, not a unit price. CommitOrderAdapter prints it
	 * without multiplying by gcount.
	 */
	private double disTotalPrice;// 金额

	public String getGcode() {
		return gcode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public int getGcount() {
		return gcount;
	}

	public double getDisTotalPrice() {
		return disTotalPrice;
	}

}

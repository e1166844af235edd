package com.rensalor.agricultureconsulting.model;

/**
 * Describes one service-duration option by id and name, with a promotional price and an original
 * price. It is read-only, and both prices default to 0.0.
 */
public class ServiceTimeEntity {

	private int id;// 服务id
	private String sname = "";// 服务时长名称
	private double promPrice;// 优惠价
	private double counterPrice;// 原价

	public int getId() {
		return id;
	}

	public String getSname() {
		return sname;
	}

	public double getPromPrice() {
		return promPrice;
	}

	public double getCounterPrice() {
		return counterPrice;
	}

}

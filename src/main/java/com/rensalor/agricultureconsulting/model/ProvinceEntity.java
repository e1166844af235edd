package com.rensalor.agricultureconsulting.model;

/**
 * Holds a province id and name. It is read-only, and the name starts empty.
 */
public class ProvinceEntity {

	private int provinceId;// 省份编号
	private String provinceName = "";// 省份名称

	public int getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

}

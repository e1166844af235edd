/*
 * Describes one advertisement by its id and banner image address. The banner starts empty and can
 * be replaced through setBanner.
 */
package com.rensalor.agricultureconsulting.model;

public class AdertiseEntity {

	private int id;// 广告id
	private String banner = "";// 广告图片地址

	public int getId() {
		return id;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

}

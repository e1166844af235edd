/*
 * Describes one product category by its id, display name and icon address. Every field can be read
 * and set, and the strings start empty.
 */
package com.rensalor.agricultureconsulting.model;

public class CategoryItemEntity {

	private int id;// 分类id
	private String cname = "";// 分类名称
	private String lurl = "";// 分类图标地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getLurl() {
		return lurl;
	}

	public void setLurl(String lurl) {
		this.lurl = lurl;
	}

}

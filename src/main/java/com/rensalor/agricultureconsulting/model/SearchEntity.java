/*
 * Describes one group of search results. The type code is "0" for news, "1" for experts, "2" for
 * goods and "3" for consultations. It also holds the result list name and a group title.
 */
package com.rensalor.agricultureconsulting.model;

public class SearchEntity {

	/**
	 * The type is a string, so match it with equals against "0" to "3" rather than parsing it.
	 */
	private String type = "";// 0：资讯; 1：专家; 2：商品; 3：咨询
	private String tag = "";// 对应的结果列表名
	private String name = "";// 分组标题

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The tag has a setter but no getter here.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

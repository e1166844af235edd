/*
 * Holds one city row for the letter-grouped city list. SortAdapter groups rows by sortLetters, and
 * "*" marks the hot-city group.
 */
package com.rensalor.agricultureconsulting.model;

public class CargoEntity {

	private String name = "";// 城市名称
	private String zipcode = "";// 热门城市时为省份名称
	/**
	 * This must be non-empty, because SortAdapter reads its first character for grouping. The
	 * value decides which group header the row falls under.
	 */
	private String sortLetters = "";// 拼音首字母, 热门城市为"*", 其他为"#"

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}

/*
 * Holds one suggested search keyword, which starts empty.
 */
package com.rensalor.agricultureconsulting.model;

public class SearchNotifyEntity {

	private String dname = "";// 搜索关键字

	public String getDname() {
		return dname;
	}

}

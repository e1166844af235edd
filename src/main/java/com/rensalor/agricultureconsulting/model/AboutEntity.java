/*
 * Holds the About Us content as an HTML string, which is empty until filled.
 */
package com.rensalor.agricultureconsulting.model;

public class AboutEntity {

	private String dname = "";// 关于我们内容(HTML)

	public String getDname() {
		return dname;
	}

}

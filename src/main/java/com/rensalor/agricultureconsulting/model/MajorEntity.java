/*
 * Holds a specialty as a code and a name. It is read-only, and both values start empty.
 */
package com.rensalor.agricultureconsulting.model;

public class MajorEntity {

	private String dcode = "";// 专业编码
	private String dname = "";// 专业名称

	public String getDcode() {
		return dcode;
	}

	public String getDname() {
		return dname;
	}

}

/*
 * Holds a city name, which is empty until set.
 */
package com.rensalor.agricultureconsulting.model;

public class CityModel {

	private String name = "";// 城市名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

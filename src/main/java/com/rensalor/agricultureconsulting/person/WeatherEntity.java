/*
 * Immutable holder for one day's forecast: the constructor sets the four strings once and the
 * getters only read them back, with no parsing or checks, so the temperatures keep whatever text
 * format the caller passed in.
 */
package com.rensalor.agricultureconsulting.person;

/**
 * 一天的天气
 */
public class WeatherEntity {

	private String lowTemperature;// 最低温度
	private String highTemperature;// 最高温度
	private String weather;// 天气
	private String date;// 日期

	public WeatherEntity(String lowTemperature, String highTemperature,
			String weather, String date) {
		this.lowTemperature = lowTemperature;
		this.highTemperature = highTemperature;
		this.weather = weather;
		this.date = date;
	}

	public String getLowTemperature() {
		return lowTemperature;
	}

	public String getHighTemperature() {
		return highTemperature;
	}

	public String getWeather() {
		return weather;
	}

	public String getDate() {
		return date;
	}

}

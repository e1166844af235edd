/*
 * Deserializes a JSON string into IllnessImageBean with a new default Gson instance, matching JSON
 * keys to field names.
 */
package com.rensalor.agricultureconsulting.util;

import com.google.gson.Gson;
import com.rensalor.agricultureconsulting.index.module.IllnessImageBean;

/**
 * JSON 字符串转实体（IllnessImageBean 的 @JsonProperty 未改名，字段名即 JSON 名）
 */
public class String2Model {

	public static IllnessImageBean string2IllnessImageBean(String json) {
		return new Gson().fromJson(json, IllnessImageBean.class);
	}
}

/*
 * Compares rank strings instead of the raw keys: "*" becomes "0", a letter such as "B" becomes
 * "1B", and "#" becomes "2", which sorts *, A–Z, #.
 */
package com.rensalor.agricultureconsulting.util;

import com.rensalor.agricultureconsulting.model.CargoEntity;

import java.util.Comparator;

/**
 * 按首字母排序："*"（热门城市）在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<CargoEntity> {

	@Override
	public int compare(CargoEntity o1, CargoEntity o2) {
		return rank(o1.getSortLetters()).compareTo(rank(o2.getSortLetters()));
	}

	private String rank(String letters) {
		if ("*".equals(letters)) {
			return "0";
		} else if ("#".equals(letters)) {
			return "2";
		}
		return "1" + letters;
	}
}

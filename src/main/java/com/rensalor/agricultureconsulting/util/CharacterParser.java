/*
 * Converts Chinese text to lowercase pinyin without tones, using one shared instance. That
 * instance holds the pinyin4j output format and a small override table, and the table is checked
 * before pinyin4j for each character.
 */
package com.rensalor.agricultureconsulting.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音（pinyin4j），多音字取第一个读音，城市名中常见的几个多音字按地名读音
 */
public class CharacterParser {

	private static CharacterParser instance = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	// 地名读音（长沙、长春、厦门、重庆）
	private Map<Character, String> placeNames = new HashMap<Character, String>();

	private CharacterParser() {
		// The overrides apply to these characters anywhere in the string, not only inside place
		// names.
		placeNames.put('长', "chang");
		placeNames.put('厦', "xia");
		placeNames.put('重', "chong");
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, e.g. 绿 gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 汉字转为拼音（无声调、小写），其他字符原样保留，如 "北京市" → "beijingshi"
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (char c : chs.toCharArray()) {
			if (placeNames.containsKey(c)) {
				buffer.append(placeNames.get(c));
				continue;
			}
			String[] pinyins = null;
			try {
				// pinyin4j returns null for characters that are not Chinese, and these are then
				// appended unchanged.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// For a character with several readings that is not in the override table, only
				// the first reading is used.
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}

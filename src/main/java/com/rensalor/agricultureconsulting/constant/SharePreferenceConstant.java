/*
 * Collects the key strings under which the app stores values in shared preferences, covering the
 * login token and sk, user profile fields, saved address fields, and cached lists. Keys are
 * case-sensitive, so "CategoryList" and "getCategoryList" name separate entries.
 */
package com.rensalor.agricultureconsulting.constant;

public class SharePreferenceConstant {

	public static final String PROVINCE = "province";
	public static final String USER_NAME = "username";
	public static final String KEY = "key";
	public static final String RONGYUN_TOKEN = "rongyun_token";
	public static final String MALL_CATEGORYLIST = "CategoryList";
	public static final String ADRRESS_FUTURE = "address_future";
	/**
	 * The ADDRESS_ keys carry an address_ prefix and are separate from the unprefixed ATF_ keys
	 * further down, so the two sets are stored independently.
	 */
	public static final String ADDRESS_PROVINCE = "address_atfProvinceName";
	public static final String ADDRESS_PROVINCE_ID = "address_atfProvinceId";
	public static final String ADDRESS_CITYNAME = "address_atfCityName";
	public static final String ADDRESS_DISTRICT_NAME = "address_atfDistrictName";
	public static final String ADDRESS_CITY_ID = "address_atfCityId";
	public static final String ADDRESS_DISTICT_ID = "address_atfDistrictId";
	public static final String ADDRESS_ADRRESS = "address_address";
	public static final String SQL_DB_SAVE = "issaved";
	public static final String ISEXIT = "isexit";
	public static final String REFALSH_TYPE = "reflash_type";
	public static final String REFLASH_INEDX = "relash_index";
	public static final String RONGYUN_NICKNAME = "rongyun_nickname";
	public static final String RONGYUN_APPKEY = "rongyun_appkey";
	public static final String RONGYUN_ID = "rongyun_id";
	public static final String RONGYUN_PIC = "rongyun_userpic";
	/**
	 * These values match the final path segments of the endpoints of the same name in Constant,
	 * for example getCategoryList.
	 */
	public static final String CATEGORYLIST = "getCategoryList";
	public static final String INDEXT_ADVERTLIST = "getAdvertList";
	public static final String queryNewsList = "queryNewsList";
	public static final String expertConsultList = "expertConsultList";
	public static final String expertSubServiceList = "expertSubServiceList";
	public static final String queryGoodsList = "queryGoodsList";
	public static final String CITY_WEATHER = "weather_city";
	/**
	 * Constant reads TOKEN and SK once, when it is initialized.
	 */
	public static final String TOKEN = "token";
	public static final String SK = "sk";
	public static final String MAJOR_EXPERT = "major_expert";
	public static final String ISLOGIN = "islogin";
	public static final String MALL_GOODS_NUMBER = "goodsNumber";
	public static final String ADDRESS_STATUS = "address_status";
	public static final String ADDRESS_FULLNAME = "address_fullName";
	public static final String ADDRESS_PHONE = "address_phone";
	public static final String FULL_NAME = "fullName";
	public static final String USER_PIC = "userPic";
	public static final String PHONE = "phone";
	public static final String EMAIL = "email";
	public static final String ID = "id";
	public static final String ADRRESS_ID = "address_id"; 
	public static final String ADDRESS_ISDEFAULT = "address_isDefault";
	public static final String ADDRESS_DETAIL = "address_detailedAddress";
	/**
	 * Unlike the other ADDRESS_ keys, creater and modifier have no address_ prefix.
	 */
	public static final String ADDRESS_CREATER = "creater";
	public static final String ADDRESS_MODIFYER = "modifier";
	public static final String ATF_CITY_ID = "atfCityId";
	public static final String ATF_CITY_NAME = "atfCityName";
	public static final String ATF_PROVINCE_NAME = "atfProvinceName";
	public static final String ATF_PROVINCE_ID = "atfProvinceId";
	public static final String ADDRESS_ATFUSERID = "atfUserId";
	public static final String CURRENT_VERSION = "current_version";
	
}

/*
 * Holds app-wide settings: the app id and key, server result codes, paging and countdown sizes,
 * and the server endpoint addresses. Most endpoints append a path to one base URL. A few mutable
 * static flags and two values read from shared preferences are shared by the whole process. Since
 * the final string and int fields are compile-time constants, they are inlined into the code that
 * uses them.
 */
package com.rensalor.agricultureconsulting.constant;

import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;

/**
 * 常量类
 * 
 */

public class Constant {
	
	/**
	 * Because this is a static final String literal, its value is copied into each caller at
	 * compile time.
	 */
	public static final String APPID = "YOUR_APP_ID";
	//APP密钥
	public static final String SECRETKEY = "YOUR_SECRET_KEY";
	public static final String KINTERFACE = "Kinterface";
	// 网络返回码（成功）
	public static final String OK = "0";
	// 未登录
	public static final String UNLOGIN = "-99";
	// 网络返回码（失败）
	public static final String FAIRULE = "1";
	// 默认每页条数
	public static final int PAGE_SIZE = 10;
	// 验证码倒计时
	public static final int CODETIME = 60;
	//图片上传最大数量
	public static int PIC_MAX_NUM =3;
	
	/**
	 * Each endpoint built as URL plus a path is a compile-time constant, so changing this base
	 * moves all of them together.
	 */
	public static final String URL = "https://api.consulting.example/farm-webapi/web/api/";
	public static final String LOGIN_URL = URL + "sys/login.do";
	public static final String getRegisterSmsCode = URL + "sys/getRegisterSmsCode.do";
	public static final String register = URL + "sys/register.do";
	
	public static final String getLoginSmsCode = URL + "sys/getLoginSmsCode.do";
	public static final String updateInfo = URL + "im/updateInfo.do";
	 public static final String CLOSE_ORDER =
	 URL + "myOrder/closeOrder.do";//已支付(待确认、邀请中)订单关闭接口
	 public static final String HAS_VALIDITY_ORDER =
	 URL + "myOrder/findActiveOrder.do";//是否有效订单
	public static final String MyReservation =
			 URL + "my/expert/myReservation.do";//我预约的专家
	public static final String getToken = URL + "im/getToken.do";
	public static final String getHistory = URL + "im/getHistory.do";
	public static final String RONG_YUN_IMAGE_MESSAGE_IS_REMOTE_URL = "remote_url";
	public static final String RONG_YUN_IMAGE_MESSAGE = "image_message";
	public static final String getCategoryList = URL+"category/getCategoryList.do";
	public static final String expertServerList = URL+"expertServer/expertServerList.do";
	public static final String expertConsultList=URL + "expert/expertConsultList.do";
	public static final String expertSubServiceList=URL+ "expert/expertSubServiceList.do";
	public static final String findMajorList=URL + "dict/findMajorList.do";
	public static final String findById = URL + "expert/findById.do";
	/**
	 * Resolves to the same path as findById.
	 */
	public static final String findByIdExpert=URL + "expert/findById.do";
	public static final String manage = URL + "expert/expertInfo.do";
	public static final String myExpert = URL + "my/expert/myExpert.do";
	//免费专家
	public static final String ADD_FREE_EXPERT = URL + "my/expert/addMyConsult.do";
	public static final String ADD_MY_CONSULT = URL+ "addMyConsult.do";
	/**
	 * The advert id is fixed in the query string here, while advertDetails has no query, so
	 * callers must supply one.
	 */
	public static final String USER_AGREEMENT = URL + "advert/advertDetails.do?id=17";
	public static final String aboutMe = URL + "dict/aboutMe.do";
	public static final String myAddress = URL + "my/address/queryMyAddress.do";//我的收获地址列表
	public static final String myAddressDelete = URL + "my/address/delMyAddress.do";//删除收货地址列表
	public static final String myAddressDefault = URL + "my/address/defMyAddress.do";//设置默认收货地址
	public static final String myConsult = URL + "my/expert/myConsult.do";//咨询记录
	public static final String myAddressAdd = URL + "my/address/addMyAddress.do";//新增地址
	public static final String myAddressUpdate = URL + "my/address/updMyAddress.do";//修改地址
	public static final String myAddressQuery = URL + "my/address/findById.do";//查询某个地址

	
	
	public static final String CHANGE_USER_HEAD_IMAGE = URL + "sys/changeUserPic.do";//修改用户头像
	public static final String findCity = URL + "area/findCity.do";//查询城市
	/**
	 * Unlike the other endpoints, this address is not built from URL, and it ends with "day=" so
	 * that callers append the day value.
	 */
	public static final String GET_WEATHER = "http://php.weather.sina.com.cn/iframe/index/w_cl.php?code=js&day=";
	public static final String findKeyWordList = URL + "dict/findKeyWordList.do";
	public static final String findDistrict = URL + "area/findDistrict.do";//查询区县
	public static final String findProvince = URL + "area/findProvince.do";//查询所有省
	public static final String search = URL + "common/search.do";
	public static final String queryGoodsList = URL + "/goods/queryGoodsList.do";
	//商城
	public static final String getAdvertList = URL + "advert/getAdvertList.do";
	public static final String getNewCategoryList = URL + "newcategory/getCategoryList.do";
	public static final String getGoodsList = URL + "goods/getGoodsList.do";
	public static final String updateCity = URL + "my/local/update.do";//设置默认城市
	public static final String goodsDetails = URL + "goods/goodsDetails.do";//商品详情
	public static final String cancelOrder = URL + "order/cancelOrder.do";//取消订单
	public static final String confirmOrder = URL + "order/confirmOrder.do";//确认收货
	public static final String rePayOrder = URL + "order/rePayOrder.do";//再付一次款
	public static final String getShoppingCartCount = URL + "shoppingcart/getShoppingCartCount.do";//购物车数量
	public static final String getShoppingCartList = URL + "shoppingcart/getShoppingCartList.do";//购物车列表
	public static final String create = URL + "myOrder/create.do";
	public static final String addShoppingCart = URL + "shoppingcart/addShoppingCart.do";//添加到购物车
	public static final String delShoppingCart = URL + "/shoppingcart/delShoppingCart.do";//从购物车删除
	public static final String buyNow = URL + "order/buyNow.do";//立即购买
	public static final String createOrder = URL + "order/createOrder.do";//提交购物车订单
	public static final String createOrderVirtual = URL + "order/createOrderVirtual.do";//提交附近虚拟商品订单
	public static final String queryOrderList = URL + "order/queryOrderList.do";//查详单列表
	//资讯
	public static final String queryNewsList = URL + "news/queryNewsList.do";
	public static final String newsDetails = URL + "news/newsDetails.do";
	public static final String advertDetails = URL + "advert/advertDetails.do";
	public static final String upload = URL + "common/upload.do";
	public static final String findMoreOrder = URL + "myOrder/findMoreOrder.do";//查看订单详情接口
	public static final int ADD_ADDRESS = 100;
	/**
	 * Request method selectors: POST is 1 and GET is 0.
	 */
	public static final int POST = 1;
	public static final int GET = 0;
	/**
	 * These are zero-based: INDEX_1 is 0 and INDEX_5 is 4.
	 */
	public static final int INDEX_1 = 0;
	public static final int INDEX_2 = 1;
	public static final int INDEX_3 = 2;
	public static final int INDEX_4 = 3;
	public static final int INDEX_5 = 4;
	/**
	 * SystemPrint methods return immediately while this is false.
	 */
	public static final boolean isTest = false;
	
	

	/**
	 * These three flags are mutable and static, so each is one value shared across the whole
	 * process.
	 */
	public static boolean ISLOCAL_INDEX_EXPERTLIST = false;
	public static boolean ISLOCAL_CONSULTING_EXPERTLIST = false;
	public static boolean ISLOCAL_MALLLIST = false;
	/**
	 * The five consecutive values from 995 to 999 are distinct, so they can act as selectors.
	 */
	public static final int RIGHT_ENTER=995;
	public static final int RIGHT_QUITE=996;
	public static final int DOWN_ENTER=997;
	public static final int DOWN_QUITE=998;
	public static final int NO_ANIMATION=999;
	
	
	//支付宝支付
	//商品描述
	public static final String ALIPAY_PAYDESC = "问农农业咨询服务";
	public static final String ALIPAY_SHORT_PAYDESC = "问农农业咨询服务";
	public static final String CURRENT_CITY_NAME = "current_city_name";
	/**
	 * TOKEN and SK are read from shared preferences only once, when Constant is first initialized,
	 * which needs MyApplication.getIntence() to already return the application. Reading an inlined
	 * constant does not trigger that initialization. Because these fields are not final, they keep
	 * their startup values until code reassigns them.
	 */
	public static String TOKEN = SharePreferenceUtil.getInstance(MyApplication.getIntence().getApplicationContext()).getString(SharePreferenceConstant.TOKEN, "");
	public static String SK = SharePreferenceUtil.getInstance(MyApplication.getIntence().getApplicationContext()).getString(SharePreferenceConstant.SK, "");

	public static final String LastVersionKey = "last_version";
}

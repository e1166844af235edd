/*
 * Stores and reads the logged-in user's profile, default address, Rong IM credentials and login
 * and exit flags as separate keys in SharePreferenceUtil. Each save method writes one key per
 * field, and its matching get method builds a new entity from the same keys, with "" or 0 for any
 * key not yet written. Flags are kept as the strings "true" and "false". The context parameters
 * are not used.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.Context;

import com.rensalor.agricultureconsulting.model.AdressEnity;
import com.rensalor.agricultureconsulting.model.LoginUserEntity;
import com.rensalor.agricultureconsulting.model.RongYunUserEntity;
import com.rensalor.base.utils.StringUtils;

public class UserInfoUtil {
	
	public static boolean isLogin(Context context){
		// Only the exact string "true" counts; a missing key reads as "" and gives false, as does
		// the "false" written by quiteAccount.
		if(SharePreferenceUtil.getInstance( ).getString("islogin","").equals("true")){
			return true;
		}
		return false;
	}
	
	/**
	 * 获取用户信息
	 * @param context
	 * @return
	 */
	public static LoginUserEntity getUserInfo(Context context){
		// A new entity is built on every call; changing it does not change the stored values until
		// saveLoginUserInfo is called.
		LoginUserEntity userEntity = new LoginUserEntity();
		userEntity.setKey(SharePreferenceUtil.getInstance().getString("key", ""));
		// Province and city ids read as 0 when they were never saved.
		userEntity.setAtfProvinceId( SharePreferenceUtil.getInstance().getInt("atfProvinceId", 0));
		userEntity.setAtfProvinceName( SharePreferenceUtil.getInstance().getString("atfProvinceName", ""));
		userEntity.setAtfCityId( SharePreferenceUtil.getInstance().getInt("atfCityId", 0));
		userEntity.setAtfCityName( SharePreferenceUtil.getInstance().getString("atfCityName", ""));
		userEntity.setUserPic( SharePreferenceUtil.getInstance().getString("userPic", ""));
		userEntity.setPhone( SharePreferenceUtil.getInstance().getString("phone", ""));
		userEntity.setUsername( SharePreferenceUtil.getInstance().getString("username", ""));
		userEntity.setEmail( SharePreferenceUtil.getInstance().getString("email", ""));
		// A failure reading id is printed and leaves the entity's id at the value LoginUserEntity
		// starts with.
		try {
			userEntity.setId(SharePreferenceUtil.getInstance().getInt("id", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userEntity;
	}
	/**
	 * 保存用户信息
	 * @param context
	 * @param userInfoEntity
	 */
	public static void saveLoginUserInfo(Context context,LoginUserEntity userInfoEntity){
		// fullName is saved here, but getUserInfo does not read it back.
		SharePreferenceUtil.getInstance().setString("atfCityName", userInfoEntity.getAtfCityName());
		SharePreferenceUtil.getInstance().setInt("atfCityId",userInfoEntity.getAtfCityId());
		SharePreferenceUtil.getInstance().setString("atfProvinceName",userInfoEntity.getAtfProvinceName());
		SharePreferenceUtil.getInstance().setInt("atfProvinceId",userInfoEntity.getAtfProvinceId());
		SharePreferenceUtil.getInstance().setString("email", userInfoEntity.getEmail());
		SharePreferenceUtil.getInstance().setString("fullName",userInfoEntity.getFullName());
		SharePreferenceUtil.getInstance().setString("key",userInfoEntity.getKey());
		SharePreferenceUtil.getInstance().setString("phone",userInfoEntity.getPhone());
		SharePreferenceUtil.getInstance().setString("username",userInfoEntity.getUsername());
		SharePreferenceUtil.getInstance().setString("userPic",userInfoEntity.getUserPic());
		// If the id's string form fails StringUtils.isNumeric, 0 is stored instead, the same value
		// getUserInfo returns for a missing id.
		if (StringUtils.isNumeric(userInfoEntity.getId()+"")) {
			SharePreferenceUtil.getInstance().setInt("id",userInfoEntity.getId());
		}else {
			SharePreferenceUtil.getInstance().setInt("id",0);
		}		
	}
	
	/**
	 * 设置用户地址默认信息
	 * @param context
	 * @param addressInfo
	 */
	public static void setUserDefaultAddress(Context context,AdressEnity addressInfo){
		// The address keys carry no user id, so only one default address is stored at a time,
		// whichever user saved it.
		String uid=String.valueOf(SharePreferenceUtil.getInstance( ).getInt("id",0)); 
		SharePreferenceUtil spu=SharePreferenceUtil.getInstance( ); 
		// Most keys carry the address_ prefix to keep them apart from profile keys; creater,
		// modifier and atfUserId do not, and getDefaultAddress reads the same unprefixed names.
		spu.setInt("address_id",addressInfo.getId());
		spu.setString("address_atfProvinceName",addressInfo.getAtfProvinceName());
		spu.setInt("address_atfCityId",addressInfo.getAtfCityId());
		spu.setString("address_atfCityName",addressInfo.getAtfCityName());
		spu.setString("creater",addressInfo.getCreater());
		spu.setInt("address_isDefault",addressInfo.getIsDefault());
		spu.setString("address_address",addressInfo.getAddress());
		spu.setString("address_detailedAddress",addressInfo.getDetailedAddress());
		spu.setInt("atfUserId",addressInfo.getAtfUserId());
		spu.setInt("address_atfDistrictId",addressInfo.getAtfDistrictId());
		spu.setString("address_atfDistrictName",addressInfo.getAtfDistrictName());
		spu.setString("address_fullName",addressInfo.getFullName());
		spu.setString("modifier",addressInfo.getModifier());
		spu.setString("address_phone",addressInfo.getPhone());
		spu.setInt("address_status",addressInfo.getStatus());
		spu.setInt("address_atfProvinceId",addressInfo.getAtfProvinceId());
		spu.setString("address_future",addressInfo.getFuture()); 
	}
	
	
	/**
	 * 获取用户地址默认信息
	 * @param context
	 * @return
	 */
	public static AdressEnity getDefaultAddress(Context context){
		// Before any setUserDefaultAddress call, every field reads as "" or 0.
		AdressEnity address=new AdressEnity();
		String uid=String.valueOf(SharePreferenceUtil.getInstance( ).getInt("id",0)); 
		 SharePreferenceUtil  spu=SharePreferenceUtil.getInstance( ); 
		address.setAtfProvinceId(spu.getInt("address_atfProvinceId",0));
		address.setIsDefault(spu.getInt("address_isDefault",0));
		address.setAtfDistrictId(spu.getInt("address_atfDistrictId",0));
		address.setAtfCityId(spu.getInt("address_atfCityId",0));
		address.setAddress(spu.getString("address_address",""));
		address.setFullName(spu.getString("address_fullName",""));
		address.setAtfCityName(spu.getString("address_atfCityName",""));
		address.setAtfProvinceName(spu.getString("address_atfProvinceName",""));
		address.setAtfDistrictName(spu.getString("address_atfDistrictName",""));
		address.setAtfUserId(spu.getInt("atfUserId",0));
		address.setCreater(spu.getString("creater",""));
		address.setDetailedAddress(spu.getString("address_detailedAddress",""));
		address.setModifier(spu.getString("modifier",""));
		address.setPhone(spu.getString("address_phone",""));
		address.setFuture(spu.getString("address_future",""));
		address.setStatus(spu.getInt("address_status",0));
		address.setId(spu.getInt("address_id",0));
		return address;
	}
	
	/**
	 * 设置融云用户信息
	 * @param context
	 * @param rongYunUserEntity
	 */
	public static void setRongYunUserInfo(Context context,RongYunUserEntity rongYunUserEntity){
		SharePreferenceUtil spu=SharePreferenceUtil.getInstance( ); 
		// The token and account saved here are what quiteAccount later clears; app key, nickname
		// and picture remain.
		spu.setString("rongyun_appkey", rongYunUserEntity.getAppKey());
		// The account is stored under rongyun_id, which getRongYunUserInfo reads back into
		// setAccount.
		spu.setString("rongyun_id", rongYunUserEntity.getAccount());
		spu.setString("rongyun_nickname", rongYunUserEntity.getNickName());
		spu.setString("rongyun_userpic", rongYunUserEntity.getUserPic());
		spu.setString("rongyun_token", rongYunUserEntity.getToken());
	}
	
	/**
	 * 获取融云用户信息
	 * @param context
	 */
	public static RongYunUserEntity getRongYunUserInfo(Context context){
		// Returns a new entity each time, with "" for any key never saved or cleared by
		// quiteAccount.
		RongYunUserEntity rongYunUserEntity=new RongYunUserEntity();
		SharePreferenceUtil spu=SharePreferenceUtil.getInstance( ); 
		rongYunUserEntity.setAccount( spu.getString("rongyun_id",""));
		rongYunUserEntity.setAppKey(spu.getString("rongyun_appkey","")); 
		rongYunUserEntity.setNickName(spu.getString("rongyun_nickname","")); 
		rongYunUserEntity.setToken(spu.getString("rongyun_token",""));
		rongYunUserEntity.setUserPic(spu.getString("rongyun_userpic",""));
		return rongYunUserEntity;
	}
	
	/**
	 * 记录登录成功状态
	 * @param context
	 */
	public static void loginSuccess(Context context){
		// Writes only the flag; the profile has to be saved separately with saveLoginUserInfo.
		SharePreferenceUtil.getInstance( ).setString("islogin","true");
	}
	
	/**
	 * 清除用户信息记录
	 * @param context
	 */
	public static void quiteAccount(Context context){
		// Only these five keys are reset: isLogin turns false and getUserInfo then gives an empty
		// key and id 0, while the other profile fields, the default address and the remaining Rong
		// keys stay stored.
		SharePreferenceUtil.getInstance( ).setString("islogin","false");
		SharePreferenceUtil.getInstance( ).setString("key","");
		SharePreferenceUtil.getInstance( ).setString("rongyun_id","");
		SharePreferenceUtil.getInstance( ).setString("rongyun_token","");
		SharePreferenceUtil.getInstance( ).setInt("id",0);
	}
	
	
	/**
	 * 获取退出状态
	 * @param context
	 */
	public static boolean getExitState(Context context){
		// Same rule as isLogin: only the stored string "true" gives true, and a missing key gives
		// false.
		if(SharePreferenceUtil.getInstance( ).getString("isexit","").equals("true")){
			return true;
		}
		return false;
	}
	
	/**
	 * 设置退出状态
	 * @param context
	 */
	public static void setExitAccount(Context context,boolean isExit){
		// The flag is written as a string so that getExitState can compare it with "true".
		if (isExit) {
			SharePreferenceUtil.getInstance( ).setString("isexit","true");
		}else {
			SharePreferenceUtil.getInstance( ).setString("isexit","false");
		}
	}
}

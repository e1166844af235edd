package com.rensalor.agricultureconsulting.util;

import com.rensalor.agricultureconsulting.model.OrderPicsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传图片的共享列表
 */
public class Bimp {
	/** 已选图片 */
	public static List<OrderPicsEntity> drr = new ArrayList<OrderPicsEntity>();
	/** 已选图片数量 */
	public static int max = 0;
}

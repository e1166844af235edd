/*
 * Starts an Alipay payment from an order entity and reports back through a Handler the caller
 * supplies. aliPay checks the entity and builds the quoted key=value order string on the calling
 * thread. It then runs the blocking PayTask.pay on ThreadPool and posts the result; a missing
 * entity is reported at once with what=2 instead.
 */
package com.rensalor.agricultureconsulting.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.model.AlipayEntity;

import java.util.Locale;

/**
 * 支付宝支付：组装订单信息，在后台线程调用 PayTask.pay，结果以 what=1、obj=结果字符串 发给 handler
 */
public class AliPayUtil {

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	public static void aliPay(final Activity activity, AlipayEntity payInfo, final Handler handler) {
		if (payInfo == null) {
			// Sent on the caller's thread before any order string is built, with a fixed text in
			// obj.
			Message msg = handler.obtainMessage(SDK_CHECK_FLAG, "没有订单信息");
			handler.sendMessage(msg);
			return;
		}
		final String orderInfo = getOrderInfo(payInfo);
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// 调用支付接口，获取支付结果
				String result = new PayTask(activity).pay(orderInfo);
				// The handler gets the raw result string; reading its status is left to the
				// handler.
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 订单信息
	 */
	private static String getOrderInfo(AlipayEntity payInfo) {
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("out_trade_no=\"").append(payInfo.getOutTradeNo()).append("\"");
		orderInfo.append("&subject=\"").append(Constant.ALIPAY_SHORT_PAYDESC).append("\"");
		orderInfo.append("&body=\"").append(Constant.ALIPAY_PAYDESC).append("\"");
		// Locale.US forces a dot separator and two decimals whatever the device locale, e.g. 12.5
		// becomes "12.50".
		orderInfo.append("&total_fee=\"").append(String.format(Locale.US, "%.2f", payInfo.getTotalFee())).append("\"");
		orderInfo.append("&notify_url=\"").append(payInfo.getNotifyUrl()).append("\"");
		orderInfo.append("&service=\"mobile.securitypay.pay\"");
		orderInfo.append("&payment_type=\"1\"");
		orderInfo.append("&_input_charset=\"utf-8\"");
		return orderInfo.toString();
	}
}

/*
 * Static payment entry points, so callers go through one class instead of reaching a payment SDK
 * class directly.
 */
package com.zx.zixun.android.views.pay;

import android.app.Activity;

/** 支付api 
 * 如果要添加新的支付sdk 在这个类里面添加对于方法就好 */
public class SdkApi {

	/** 支付宝支付入口 */
	public static void aliPay(Activity activity, String szName,
			String szDescript, String szPrice, String szTradeNumber,
			String NOTIFY_URL, SdkApiResult objResult) {
		// Passes every argument through unchanged and in the same order, including objResult for
		// the outcome.
		Alipay.pay(activity, szName, szDescript, szPrice, szTradeNumber,
				NOTIFY_URL, objResult);
	}

	/** 微信入口 */
	public static void wechatPay(Activity activity, String szTradeNumber) {

	}

}

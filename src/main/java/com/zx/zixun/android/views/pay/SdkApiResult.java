/*
 * Callback through which a payment reports success, or failure with a message.
 */
package com.zx.zixun.android.views.pay;

public interface SdkApiResult {

	// 同一到这个类里面操作 返回给主页面

	void onSuccess();

	void onFailure(String msg);

}

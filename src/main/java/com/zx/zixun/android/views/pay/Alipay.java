/*
 * Builds the order string from the given fields, then runs the pay call on a new thread so it can
 * block, and reads resultStatus and memo out of the text it returns. Only the status "9000" counts
 * as success. Anything else reports failure, with the memo appended when it has one. The callback
 * always runs on the UI thread.
 */
package com.zx.zixun.android.views.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/** 支付宝支付: 拼订单串, 在子线程调用 PayTask.pay, 在UI线程回调结果 */
public class Alipay {

    public static void pay(final Activity activity, String name, String desc, String price,
            String tradeNumber, String notifyUrl, final SdkApiResult result) {
        final String order = "subject=\"" + name + "\"&body=\"" + desc + "\"&total_fee=\"" + price
                + "\"&out_trade_no=\"" + tradeNumber + "\"&notify_url=\"" + notifyUrl + "\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = new PayTask(activity).pay(order, true);
                final String status = part(res, "resultStatus");
                final String memo = part(res, "memo");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            result.onSuccess();
                        } else {
                            result.onFailure(memo.isEmpty() ? "支付未完成" : "支付未完成: " + memo);
                        }
                    }
                });
            }
        }).start();
    }

    /** 取结果串中 key={value} 的 value */
    private static String part(String res, String key) {
        // A missing key or a null result gives "", so status and memo are never null.
        int i = res == null ? -1 : res.indexOf(key + "={");
        if (i < 0) {
            return "";
        }
        // Skips past the key and "={". For example, with res "memo={done}" and key "memo", i moves
        // from 0 to 6, the closing brace is at 10, and the result is "done".
        i += key.length() + 2;
        int j = res.indexOf('}', i);
        return j < 0 ? "" : res.substring(i, j);
    }
}

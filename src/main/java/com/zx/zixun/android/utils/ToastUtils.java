/*
 * Shows the given text as a short toast in the given context.
 */
package com.zx.zixun.android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void ToastMakeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

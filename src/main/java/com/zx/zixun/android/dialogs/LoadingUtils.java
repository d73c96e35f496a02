/*
 * Shows a title-less dialog holding a padded text view; show and dismiss check isShowing first, so
 * repeated calls never stack a second window or dismiss twice.
 */
package com.zx.zixun.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingUtils {
    private final Dialog dialog;

    public LoadingUtils(Context context, boolean isTouchDismiss) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView textView = new TextView(context);
        // Padding values are pixels, so the box looks smaller on denser screens.
        textView.setPadding(48, 32, 48, 32);
        textView.setText("加载中...");
        dialog.setContentView(textView);
        // This only governs outside taps; setCancelable is left at its default, so the back key
        // can still cancel.
        dialog.setCanceledOnTouchOutside(isTouchDismiss);
    }

    public void showLoading() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

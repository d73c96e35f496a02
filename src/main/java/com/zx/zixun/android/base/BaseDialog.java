/*
 * Wraps a title-less Dialog around an inflated layout and passes the layout's root view to the
 * callback inside the constructor, so widgets can be bound before show applies cancelability and
 * displays it.
 */
package com.zx.zixun.android.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 把布局放进对话框，并把布局的根视图交给调用者设置
 */
public class BaseDialog {
    private final Dialog dialog;

    public interface OnReturnView {
        void returnView(View view);
    }

    public BaseDialog(Context context, int layoutId, OnReturnView onReturnView) {
        dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(view);
        onReturnView.returnView(view);
    }

    public void show(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

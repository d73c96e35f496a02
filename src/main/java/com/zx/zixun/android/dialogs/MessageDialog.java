/*
 * Wraps an AlertDialog: callers set the title, message and cancelability, attach left and right
 * buttons with their own listener type, then call show. Each button listener receives this
 * wrapper, so the callback can call dismiss or show on it.
 */
package com.zx.zixun.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容、左右两个按钮；按钮没有监听时只关闭对话框
 */
public class MessageDialog {
    private final AlertDialog dialog;

    public interface MessageDialogClickListener {
        void onclick(MessageDialog dialog);
    }

    public MessageDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnLeftClickListener(String text, MessageDialogClickListener listener) {
        // Left maps to BUTTON_NEGATIVE and right to BUTTON_POSITIVE; calling a setter again
        // replaces that button's text and listener.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, wrap(listener));
    }

    public void setOnRightClickListener(String text, MessageDialogClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, wrap(listener));
    }

    private DialogInterface.OnClickListener wrap(final MessageDialogClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // AlertDialog closes itself after a button click either way, so the listener need
                // not call dismiss.
                if (listener != null) {
                    listener.onclick(MessageDialog.this);
                }
            }
        };
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

/*
 * ListDialog calls only onListItemClick and onCancel of these callbacks.
 */
package com.zx.zixun.android.dialogs;

public interface ListDialogListener {
    void onRightBtnClick();

    void onListItemLongClick(int position, String string);

    void onListItemClick(int position, String string);

    void onLeftBtnClick();

    void onCancel();
}

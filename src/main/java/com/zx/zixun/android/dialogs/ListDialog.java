/*
 * Builds an AlertDialog over a string ArrayAdapter; initListViewData fills the rows with type
 * titles, tapping a row reports its index and text to the listener, and cancelling reports
 * onCancel. Of the listener's callbacks, only these two are called here.
 */
package com.zx.zixun.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.zx.zixun.android.model.response.TypeListRes;

import java.util.List;

/**
 * 带标题的列表对话框：点一项回调onListItemClick并关闭
 */
public class ListDialog {
    private final AlertDialog dialog;
    private final ArrayAdapter<String> adapter;

    public ListDialog(Context context, String title, final ListDialogListener listener) {
        // The adapter starts empty so the dialog can be built before the data arrives.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        dialog = new AlertDialog.Builder(context).setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position, so adapter.getItem(which) is the title shown
                        // in that row.
                        listener.onListItemClick(which, adapter.getItem(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                }).create();
    }

    public void initListViewData(List<TypeListRes.Type> list) {
        // Clearing first makes each call replace the rows rather than append; an empty list leaves
        // the dialog with no rows.
        adapter.clear();
        for (TypeListRes.Type type : list) {
            adapter.add(type.getTitle());
        }
    }

    public void show() {
        dialog.show();
    }
}

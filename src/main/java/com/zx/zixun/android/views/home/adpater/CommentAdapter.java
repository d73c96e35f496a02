/*
 * Fills each adapter_comment row from one CommentListRes.Comment: the commenter's avatar, drawn
 * round, plus nickname, start time and note text; CommAdapter supplies the ViewHolder and calls
 * convert once per item.
 */
package com.zx.zixun.android.views.home.adpater;

import android.content.Context;

import com.zx.zixun.android.R;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.response.CommentListRes;
import com.zx.zixun.android.views.other.adpater.CommAdapter;
import com.zx.zixun.android.views.other.adpater.ViewHolder;

import java.util.List;

public class CommentAdapter extends CommAdapter<CommentListRes.Comment> {
    public CommentAdapter(Context context, List<CommentListRes.Comment> datas) {
        super(context, datas, R.layout.adapter_comment);
    }

    @Override
    public void convert(ViewHolder holder, CommentListRes.Comment data) {
        // Head URLs are relative to the server, so the OkHttpUtils server base is put in front to
        // form the full image address.
        holder.setImageRound(R.id.imageView_headimg, OkHttpUtils.getServer() + data.getHeadUrl());
        holder.setText(R.id.textView_usename, data.getNickname());
        holder.setText(R.id.textView_committime, data.getStartTime());
        holder.setText(R.id.textView_content, data.getNote());
    }
}

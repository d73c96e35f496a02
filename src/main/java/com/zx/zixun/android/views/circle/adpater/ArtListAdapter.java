/*
 * Binds each article to an adapter_artlist row, showing its image, title and note text.
 */
package com.zx.zixun.android.views.circle.adpater;

import android.content.Context;

import com.zx.zixun.android.R;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.response.ArtListRes;
import com.zx.zixun.android.views.other.adpater.CommAdapter;
import com.zx.zixun.android.views.other.adpater.ViewHolder;

import java.util.List;

public class ArtListAdapter extends CommAdapter<ArtListRes.Art> {

    public ArtListAdapter(Context context, List<ArtListRes.Art> lists) {
        super(context, lists, R.layout.adapter_artlist);
    }

    @Override
    public void convert(ViewHolder holder, ArtListRes.Art data) {
        // The article carries a path relative to the server, so the server base URL is prefixed to
        // build the full image address.
        holder.setImage(R.id.imageView_img, OkHttpUtils.getServer() + data.getAffixUrl());
        holder.setText(R.id.textView_title,data.getTitle());
        holder.setText(R.id.textView_content,data.getNote());

    }
}

/*
 * Base list adapter where subclasses give a row layout id and a convert method that fills one row.
 * getView gets a ViewHolder for the position and hands it with the item to convert, so subclasses
 * only bind data. Two image display options are built on first request and then reused by that
 * adapter.
 */
package com.zx.zixun.android.views.other.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zx.zixun.android.R;
import com.zx.zixun.android.utils.ImageLoaderUtils;

import java.util.List;

public abstract class CommAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> mDatas;

    protected LayoutInflater Inflater;
    private int layoutid;
    private DisplayImageOptions options;
    private DisplayImageOptions optionsRound;

    public CommAdapter(Context context, List<T> mDatas, int layoutid) {
        this.context = context;
        this.mDatas = mDatas;
        this.layoutid = layoutid;
        Inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; both non-null branches return size().
        return mDatas == null ? 0 : mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built from the recycled convertView and the row layout; the view it
        // returns is what the list displays.
        ViewHolder holder = ViewHolder.get(context, convertView, position,
                layoutid, parent);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    public String getString(int resId){
        return context.getString(resId);
    }

    /**
     * Built on the first call and cached, so every row shares one options object.
     */
    public DisplayImageOptions getOption(){
        if(options == null)
            options = ImageLoaderUtils.getDisplayImageOptionLoadImg();

        return options;
    }

    public DisplayImageOptions getOptionRound(){
        if(optionsRound == null){
            optionsRound = ImageLoaderUtils.getDisplayImageOptionRound(R.drawable.ic_default_head, 1000);
        }
        return optionsRound;
    }
}

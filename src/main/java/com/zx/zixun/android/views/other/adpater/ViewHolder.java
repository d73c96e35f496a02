/*
 * Holds an inflated list row and caches its child views by id. The holder is stored as the row's
 * tag, so get either inflates a new row or recovers the holder of a recycled one. The set methods
 * find the child through that cache and return the holder so calls can be chained.
 */
package com.zx.zixun.android.views.other.adpater;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zx.zixun.android.R;
import com.zx.zixun.android.utils.ImageLoaderUtils;

/**
 * 列表项的视图缓存，随convertView复用
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, int layoutId, ViewGroup parent) {
        // Passing false keeps the row from being attached to parent; the list attaches it itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what get reads back when the row is recycled.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, int position, int layoutId, ViewGroup parent) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId, parent);
        }
        // A recycled view must come from this class; otherwise its tag is not a ViewHolder and the
        // cast fails.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing id caches null here, so it is looked up again on the next call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: the type the caller expects must match the actual view, or a
        // ClassCastException is thrown where the result is used.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImage(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(url, view, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        return this;
    }

    public ViewHolder setImageRound(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(url, view,
                ImageLoaderUtils.getDisplayImageOptionRound(R.drawable.ic_default_head, 1000));
        return this;
    }

    public ViewHolder setCheck(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
        return this;
    }
}

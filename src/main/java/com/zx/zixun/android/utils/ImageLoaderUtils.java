/*
 * Sets up the Universal Image Loader singleton and builds display option sets: the default caches
 * in memory and on disk, one adds placeholders and rounded corners, one turns off both caches, and
 * one decodes as RGB_565. initImageLoader has to run once before any image is displayed.
 */
package com.zx.zixun.android.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtils {

    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(getDisplayImageOptionLoadImg()).build());
    }

    public static DisplayImageOptions getDisplayImageOptionLoadImg() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static DisplayImageOptions getDisplayImageOptionRound(int defaultImage, int radius) {
        // The same image serves as the loading, empty-URI and failure placeholder; radius is the
        // corner radius in pixels passed to RoundedBitmapDisplayer.
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    public static DisplayImageOptions getDisplayImageNomemory() {
        return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
    }

    public static DisplayImageOptions getDisplayImageOption565Df() {
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
        // alpha.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}

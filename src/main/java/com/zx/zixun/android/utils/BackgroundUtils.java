/*
 * Loads a drawable through ContextCompat, which handles differences between API levels, and
 * applies it with setBackgroundDrawable.
 */
package com.zx.zixun.android.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class BackgroundUtils {
    public static void setBackground(Context context, View view, int drawableRes) {
        view.setBackgroundDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}

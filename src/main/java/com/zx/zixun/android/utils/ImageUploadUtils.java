/*
 * Encodes a bitmap as PNG bytes for upload; PNG is lossless, so the quality value of 100 has no
 * effect.
 */
package com.zx.zixun.android.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUploadUtils {
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

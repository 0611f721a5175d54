package com.galbefen.vozee.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideUtil {

    public static void setImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /** With circle true the image is cropped to a circle. */
    public static void setImage(Context context, ImageView imageView, String url, boolean circle) {
        Glide.with(context).load(url).apply(circle ? RequestOptions.circleCropTransform() : new RequestOptions()).into(imageView);
    }

    public static void setImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** Shows placeholderId while the image loads and where it fails. */
    public static void setImageDefault(Context context, ImageView imageView, String url, int placeholderId) {
        Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId).into(imageView);
    }
}

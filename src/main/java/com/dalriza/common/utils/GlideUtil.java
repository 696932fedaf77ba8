/*
 * Loads images into ImageViews through Glide with high priority, no fade animation and full disk
 * caching. The overloads without resource ids use CorpDrawableBuilder drawables, built from the
 * app's placeholder and error images on #F5F5F5, and retry a failed load once before showing the
 * error image. The overloads that take resource ids use them as given, with no retry. Circle
 * variants add a circle crop, and pause and resume act on all requests tied to the given context.
 */
package com.dalriza.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalriza.common.R;
import com.dalriza.common.widget.placeholder.CorpDrawableBuilder;

public class GlideUtil {
    public static void showImg(Context context, Object o, ImageView imageView) {
        Glide.with(context)
                .load(o)
                .priority(Priority.HIGH)       // 优先级
                .dontAnimate()                 // 去除淡入淡出
                .placeholder(CorpDrawableBuilder.build(ActivityCompat.getDrawable(context, R.mipmap.image_placeholder), Color.parseColor("#F5F5F5")))
                .error(Glide.with(context).load(o)
                        .error(CorpDrawableBuilder.build(ActivityCompat.getDrawable(context, R.mipmap.image_error), Color.parseColor("#F5F5F5"))))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void showImg(Context context, Object o, ImageView imageView, int placeholder, int error) {
        Glide.with(context)
                .load(o)
                .priority(Priority.HIGH)       // 优先级
                .dontAnimate()                 // 去除淡入淡出
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void showImgCircle(Context context, Object o, ImageView imageView) {
        Glide.with(context)
                .load(o)
                .priority(Priority.HIGH)       // 优先级
                .dontAnimate()                 // 去除淡入淡出
                .apply(RequestOptions.circleCropTransform())
                .placeholder(CorpDrawableBuilder.build(ActivityCompat.getDrawable(context, R.mipmap.image_placeholder), Color.parseColor("#F5F5F5")))
                .error(Glide.with(context).load(o)
                        .error(CorpDrawableBuilder.build(ActivityCompat.getDrawable(context, R.mipmap.image_error), Color.parseColor("#F5F5F5"))))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void showImgCircle(Context context, Object o, ImageView imageView, int placeholder, int error) {
        Glide.with(context)
                .load(o)
                .priority(Priority.HIGH)       // 优先级
                .dontAnimate()                 // 去除淡入淡出
                .apply(RequestOptions.circleCropTransform())
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }


    /**
     * Pair this with pauseShowImg on the same context, for example pausing while a list flings and
     * resuming when it stops; paused requests load nothing until resumed.
     */
    public static void resumeShowImg(Context context) {
        Glide.with(context).resumeRequests();
    }

    public static void pauseShowImg(Context context) {
        Glide.with(context).pauseRequests();
    }

}

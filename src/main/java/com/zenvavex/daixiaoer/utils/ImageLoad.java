/*
 * Loads images with Glide in two ways: straight into an ImageView for a Context, or as a Bitmap
 * handed to a DownloadCallback for a Fragment. Glide.with binds each request to the lifecycle of
 * what it is given, so a Fragment's loads stop when that Fragment is destroyed.
 */
package com.zenvavex.daixiaoer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片加载(Glide)
 */
public class ImageLoad {

    public interface DownloadCallback {
        void getBitmap(Bitmap bitmap, Transition<? super Bitmap> transition);
    }

    public static void ImageDownload(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 下载图片，随Fragment的生命周期取消
     */
    public static void ImageDownload(Fragment fragment, String url, final DownloadCallback callback) {
        // Only onResourceReady is overridden, so the callback runs only after a successful load; a
        // failed load never calls it.
        Glide.with(fragment).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.getBitmap(resource, transition);
            }
        });
    }
}

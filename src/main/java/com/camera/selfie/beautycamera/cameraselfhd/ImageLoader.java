package com.camera.selfie.beautycamera.cameraselfhd;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows images in views. Saved photos load through Glide; drawables packed in the app and bitmaps
 * already in memory are shown at once.
 */
public class ImageLoader {

    public static void loadImage(int drawableRes, ImageView imageView) {
        imageView.setImageResource(drawableRes);
    }

    /**
     * The source is whatever Glide accepts for a saved photo: a content Uri, or its string.
     */
    public static void loadPhoto(Object source, ImageView imageView) {
        Glide.with(imageView.getContext()).load(source).into(imageView);
    }

    public static void loadResource(Context context, int drawableRes, ImageView imageView) {
        imageView.setImageDrawable(context.getDrawable(drawableRes));
    }

    public static void loadBitmapImage(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}

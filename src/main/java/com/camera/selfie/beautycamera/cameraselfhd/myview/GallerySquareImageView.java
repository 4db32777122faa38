/*
 * ImageView that always measures square. After the normal measure pass, its height is set equal to
 * its measured width, so the width chosen by the layout drives the height.
 */
package com.camera.selfie.beautycamera.cameraselfhd.myview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GallerySquareImageView extends ImageView {
    public GallerySquareImageView(Context context) {
        super(context);
    }

    public GallerySquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GallerySquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor relies on the four-argument ImageView constructor added in API 21.
     */
    @TargetApi(21)
    public GallerySquareImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * super.onMeasure must run first because getMeasuredWidth is only valid afterwards. For
     * example, a measured width of 360 px yields 360 x 360, whatever the height spec asked for.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}

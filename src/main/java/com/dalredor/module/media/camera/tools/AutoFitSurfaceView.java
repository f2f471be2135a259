/*
 * Surface view that keeps a set width-to-height ratio by growing one side past the space it is
 * given, so the content is cropped around the centre rather than squeezed. setAspectRatio stores
 * the ratio and requests a new layout, and onMeasure reads it; while the ratio is zero the view
 * takes the spec sizes unchanged.
 */
package com.dalredor.module.media.camera.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.math.MathKt;

/**
 * SurfaceView that measures itself to keep an aspect ratio.
 */
public final class AutoFitSurfaceView extends SurfaceView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (aspectRatio == 0f) {
            this.setMeasuredDimension(width, height);
        } else {
            // Performs center-crop transformation of the camera frames
            //宽高比例
            int newWidth;
            int newHeight;
            //屏幕方向
            float actualRatio = (width > height) ? aspectRatio : 1f / aspectRatio;

            //判断当前宽高数量，那个多就用那个，即已其中一边为准
            if (width < height * actualRatio) {
                newHeight = height;
                newWidth = MathKt.roundToInt(height * actualRatio);
            } else {
                newWidth = width;
                newHeight = MathKt.roundToInt(width / actualRatio);
            }

            Log.d(TAG, "Measured dimensions set: " + newWidth + " x " + newHeight);
            this.setMeasuredDimension(newWidth, newHeight);
        }
    }

    /**
     *构造
     *
     * @param ctx     上下文
     * @param attrs   属性
     * @param defStyleAttr 属性id
     */
    public AutoFitSurfaceView(@NotNull Context ctx, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
    }

    private static final String TAG;

    static {
        String simpleName = AutoFitSurfaceView.class.getSimpleName();
        TAG = simpleName;
    }

    private float aspectRatio;

    /**
     * Sets the frame's width to height ratio that the view keeps.
     */
    public final void setAspectRatio(int width, int height) {
        // Float division keeps 4 and 3 as 1.333 instead of 1; a zero height gives infinity, or NaN
        // for 0 x 0.
        aspectRatio = (float) width / height;
        requestLayout();
    }

    public AutoFitSurfaceView(@NotNull Context context) {

        this(context, null, 0);

    }

    public AutoFitSurfaceView(@NotNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }

}

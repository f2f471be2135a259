/*
 * Glide target that sets a loaded bitmap as a View's background rather than as image content;
 * clearing and failure leave the current background untouched.
 */
package com.dalredor.module.media.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 使用glide为View设置背景图
 */
public final class ViewBackgroundTarget extends CustomViewTarget<View, Bitmap> {
  public ViewBackgroundTarget(View view) {
    super(view);
  }

  /**
   * Nothing is reset when Glide clears the request, so the last background stays on the view.
   */
  @Override
  protected void onResourceCleared(Drawable placeholder) {

  }

  @Override
  public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
    // Passing null Resources means the drawable is not set up from the app's resources.
    view.setBackground(new BitmapDrawable(null, resource));
  }

  @Override
  public void onLoadFailed(Drawable placeholder) {
  }
}

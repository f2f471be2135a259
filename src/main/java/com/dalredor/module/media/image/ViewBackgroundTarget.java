package com.dalredor.module.media.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.p.j.d_2;
import com.bumptech.glide.request.transition.Transition;

/**
 * 使用glide为View设置背景图
 */
public final class ViewBackgroundTarget extends d_2<View, Bitmap> {
  public ViewBackgroundTarget(View view) {
    super(view);
  }

  /**
   * Left empty, so the current background stays while the load runs.
   */
  @Override
  protected void m(Drawable placeholder) {

  }

  @Override
  public void b(Bitmap resource, Transition<? super Bitmap> transition) {
    // A null Resources is passed, so the drawable gets no density from the view's resources.
    e.setBackground(new BitmapDrawable(null, resource));
  }

  /**
   * Left empty, so a cleared load keeps the last background set.
   */
  @Override
  public void c(Drawable placeholder) {
  }
}

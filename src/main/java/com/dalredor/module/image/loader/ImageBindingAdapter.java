package com.dalredor.module.image.loader;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dalredor.module.views.widget.ShakeAnimator;

/** Static setters the binding classes call for images and for views that depend on a text. */
public final class ImageBindingAdapter {

  private ImageBindingAdapter() {
  }

  /** Loads url into the view, centre-cropped, with no other shaping. */
  public static void setImageUrl(ImageView view, @Nullable String url) {
    Glide.with(view).load(url).centerCrop().into(view);
  }

  /** Hidden (GONE) when text is null or empty, shown otherwise. */
  public static void setVisibilityEmptyGone(View view, @Nullable String text) {
    view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  /** Shown when text is null or empty, hidden (GONE) otherwise: the stand-in for a missing value. */
  public static void setVisibilityEmptyShow(View view, @Nullable String text) {
    view.setVisibility(TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
  }

  /** Tints the view's image with the colour. */
  public static void setDrawableColor(ImageView view, @ColorInt int color) {
    ShakeAnimator.INSTANCE.tint(view.getDrawable(), color);
  }
}

/*
 * Glide transformation that center-crops the image to the requested size and then returns a
 * blurred copy of that cropped bitmap.
 */
package com.dalredor.module.media.image;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class BlurTransformation extends CenterCrop {

  // 先执行父类的变换，再缩小并模糊
  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // The library call takes a scale of 0.1 and a blur radius of 25.
    Bitmap bitmap = ImageUtils.fastBlur(super.transform(pool, toTransform, outWidth, outHeight), .1f, 25f);
    return bitmap;
  }
}

package com.dalredor.module.media.image;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.q.d.i_2;

public final class BlurTransformation extends i_2 {

  // 先执行父类的变换，再缩小并模糊
  @Override
  protected Bitmap c(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // The parent transform runs first, then the result is blurred with scale 0.1 and radius 25, so
    // a 400x400 crop blurs at about 40x40.
    Bitmap bitmap = ImageUtils.fastBlur(super.c(pool, toTransform, outWidth, outHeight), .1f, 25f);
    return bitmap;
  }
}

/*
 * Glide transformation that center-crops the image to the target size, then rounds its corners or
 * cuts it to a circle, with an optional colored border. The disk cache key, equals and hashCode
 * all depend on radius, border width and color, so Glide treats requests with different shapes as
 * different entries.
 */
package com.dalredor.module.media.image;

import android.graphics.Bitmap;

import androidx.annotation.ColorInt;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 以一个 BitmapPool 和一个 Bitmap 参数传递给 transform，
 * 你将返回一个 Bitmap，并且你可以选择是否从 BitmapPool 获取和释放 Bitmap。这是应添加自己的变换的地方
 */
public final class RoundTransformation extends CenterCrop {
  /**
   * Fixed identifier that goes into the disk cache key and the hash code.
   */
  private static final String ID = "com.dalredor.module.media.image.RoundTransformation";
  /**
   * Corner radius in dp; zero selects a full circle instead of rounded corners.
   */
  private final float radius;
  private final int borderWidth;
  private final int colorInt;

  /**
   * @param radius      圆角半径，为0时裁剪为圆形
   * @param borderWidth 描边宽度
   * @param colorInt    描边颜色
   */
  public RoundTransformation(float radius, int borderWidth, @ColorInt int colorInt) {
    this.radius = radius;
    this.borderWidth = borderWidth;
    this.colorInt = colorInt;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
    // The border is dropped when either its width or its color is 0, so a fully transparent color
    // also gives no border; new RoundTransformation(8, 2, 0) gives 8dp corners with no border.
    if (borderWidth == 0 || colorInt == 0) {
      if (radius != 0) {
        bitmap = ImageUtils.toRoundCorner(bitmap, SizeUtils.dp2px(radius));
      } else {
        bitmap = ImageUtils.toRound(bitmap);
      }

    } else {
      // Sizes are stored in dp and converted to pixels on each transform; 2dp at density 2 becomes
      // a 4px border.
      int tmpBorder = SizeUtils.dp2px(borderWidth);
      if (radius != 0) {
        bitmap = ImageUtils.toRoundCorner(bitmap, SizeUtils.dp2px(radius), tmpBorder,colorInt);
      } else {
        bitmap = ImageUtils.toRound(bitmap,tmpBorder,colorInt);
      }
    }
    return bitmap;
  }

  /** Each shape is its own cache key, so one image in two shapes is not taken from the other's cache entry. */
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    // Twelve bytes hold the 4-byte float radius followed by the two 4-byte ints in a fixed order.
    messageDigest.update(ByteBuffer.allocate(12).putFloat(radius).putInt(borderWidth).putInt(colorInt).array());
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RoundTransformation)) {
      return false;
    }
    RoundTransformation other = (RoundTransformation) o;
    return other.radius == radius && other.borderWidth == borderWidth && other.colorInt == colorInt;
  }

  @Override
  public int hashCode() {
    // Each field is weighted by a power of 31, so swapping border width and color usually changes
    // the hash.
    return ID.hashCode() + 31 * (Float.floatToIntBits(radius) + 31 * (borderWidth + 31 * colorInt));
  }
}

package com.dalredor.module.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The app's one image loader, over Glide. Images are centre-cropped and then cut round: a radius
 * of 0 gives a circle, a larger radius rounded corners (in dp); a border of borderWidth dp in
 * borderColor is drawn when both are non-zero.
 */
public final class ImageLoader {

  private ImageLoader() {
  }

  /**
   * Loads url (a web address or a file path) into view.
   *
   * @param radius      corner radius in dp; 0 crops to a circle
   * @param borderWidth border width in dp; 0 draws no border
   * @param borderColor border colour; 0 draws no border
   * @param skipCache   true for an image whose content changes under the same address (the
   *                    user's own avatar): it is fetched again instead of taken from the caches
   */
  public static void load(@NonNull ImageView view, @Nullable String url, float radius, int borderWidth,
                          @ColorInt int borderColor, boolean skipCache) {
    RequestBuilder<Bitmap> request = Glide.with(view)
        .asBitmap()
        .load(url)
        .transform(new ShapeTransformation(radius, borderWidth, borderColor));
    if (skipCache) {
      request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }
    request.into(view);
  }

  /** Loads url into view as a circle, with the border as in load; radius is not used. */
  public static void loadCircleImage(@NonNull ImageView view, @Nullable String url, float radius,
                                     int borderWidth, @ColorInt int borderColor, boolean skipCache) {
    load(view, url, 0f, borderWidth, borderColor, skipCache);
  }

  /** Centre crop, then the circle or rounded corners and the border. */
  private static final class ShapeTransformation extends BitmapTransformation {
    private static final String ID = "com.dalredor.module.image.loader.ImageLoader.ShapeTransformation";

    private final float radius;
    private final int borderWidth;
    private final int borderColor;

    ShapeTransformation(float radius, int borderWidth, int borderColor) {
      this.radius = radius;
      this.borderWidth = borderWidth;
      this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                               int outHeight) {
      Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
      if (borderWidth == 0 || borderColor == 0) {
        return radius != 0
            ? ImageUtils.toRoundCorner(cropped, SizeUtils.dp2px(radius))
            : ImageUtils.toRound(cropped);
      }
      int border = SizeUtils.dp2px(borderWidth);
      return radius != 0
          ? ImageUtils.toRoundCorner(cropped, SizeUtils.dp2px(radius), border, borderColor)
          : ImageUtils.toRound(cropped, border, borderColor);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
      messageDigest.update(ByteBuffer.allocate(12).putFloat(radius).putInt(borderWidth).putInt(borderColor).array());
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof ShapeTransformation)) {
        return false;
      }
      ShapeTransformation other = (ShapeTransformation) o;
      return other.radius == radius && other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
      return ID.hashCode() + 31 * (Float.floatToIntBits(radius) + 31 * (borderWidth + 31 * borderColor));
    }
  }
}

package com.dalredor.module.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalredor.module.media.image.RoundTransformation;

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
        .transform(new RoundTransformation(radius, borderWidth, borderColor));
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
}

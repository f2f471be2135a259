// Stand-in for the unserved androidx data-binding runtime (databinding-adapters); written for this project only.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Static setter the bindings use for an image drawable. */
public final class ImageViewBindingAdapter {
    private ImageViewBindingAdapter() {
    }

    /** Shows the drawable; null clears the image. */
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}

// Stand-in for the unserved androidx data-binding runtime (databinding-adapters); written for this project only.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Static setter the bindings use for a background. */
public final class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /** Sets the background drawable; null removes it. */
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}

// Stand-in for the unserved androidx data-binding runtime (databinding-adapters); written for this project only.
package androidx.databinding.adapters;

import android.widget.TextView;

/** Static setter the bindings use for text. */
public final class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    /** Sets the text; null shows as empty. */
    public static void setText(TextView view, CharSequence text) {
        // Always sets the text, while the library skips unchanged text.
        view.setText(text);
    }
}

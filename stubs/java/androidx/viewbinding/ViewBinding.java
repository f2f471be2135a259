// Stand-in for the unserved androidx data-binding runtime (viewbinding); written for this project only.
package androidx.viewbinding;

import android.view.View;

/** A holder of views from one layout; all it promises is the layout's top view. */
public interface ViewBinding {
    View getRoot();
}

/*
 * Exposes a LinearLayout as the root through the ViewBinding contract; getRoot returns the
 * rootLayout field as it is.
 */
package com.dalredor.pedigree.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VPmdHeaderBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootLayout;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}

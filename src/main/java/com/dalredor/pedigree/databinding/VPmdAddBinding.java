/*
 * Exposes a RelativeLayout as the root through the ViewBinding contract; getRoot returns the
 * rootLayout field as it is.
 */
package com.dalredor.pedigree.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VPmdAddBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootLayout;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}

/*
 * Keeps a ConstraintLayout as the root view of its layout and returns it from getRoot, as
 * ViewBinding requires.
 */
package com.dalredor.pedigree.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 评论
 */
public final class VCommentBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

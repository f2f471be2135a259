/*
 * Keeps a CoordinatorLayout as the root view of its layout and returns it from getRoot, as
 * ViewBinding requires.
 */
package com.dalredor.pedigree.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 成员详情
 */
public final class PMemberDetailBinding implements ViewBinding {

  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}

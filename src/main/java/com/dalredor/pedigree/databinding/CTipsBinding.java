/*
 * Keeps a ConstraintLayout as the root view of its layout and returns it from getRoot, as
 * ViewBinding requires.
 */
package com.dalredor.pedigree.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 提示信息
 */
public final class CTipsBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }


}

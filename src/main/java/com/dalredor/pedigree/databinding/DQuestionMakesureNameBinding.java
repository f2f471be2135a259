/*
 * Keeps a LinearLayout as the root view and hands it out through getRoot, the method ViewBinding
 * requires.
 */
package com.dalredor.pedigree.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 确认姓名询问框
 */
public final class DQuestionMakesureNameBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

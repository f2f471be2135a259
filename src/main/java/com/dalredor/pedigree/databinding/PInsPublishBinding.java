/*
 * Keeps a RelativeLayout as the root view and hands it out through getRoot, the method ViewBinding
 * requires.
 */
package com.dalredor.pedigree.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 文章发布
 */
public final class PInsPublishBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}

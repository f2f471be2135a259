/*
 * Stores the RelativeLayout root of its layout and returns it from getRoot to satisfy the
 * ViewBinding interface.
 */
package com.dalredor.pedigree.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 启动页
 */
public final class PLaunchBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}

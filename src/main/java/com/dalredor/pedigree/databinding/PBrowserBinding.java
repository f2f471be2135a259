/*
 * Holds a SmartRefreshLayout from the com.scwang refresh library as the root view and returns it
 * from getRoot.
 */
package com.dalredor.pedigree.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PBrowserBinding implements ViewBinding {
  @NonNull
  private SmartRefreshLayout rootView;

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

}

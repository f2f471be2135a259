/*
 * Abstract ViewDataBinding base that keeps a bindable UserCenterVM and a public NestedScrollView,
 * taken from the constructor's last argument.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredor.pedigree.viewModel.UserCenterVM;

/**
 * 用户中心
 */
public abstract class PUserCenterBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel; it stays null until that runs.
   */
  @Bindable
  protected UserCenterVM viewModel;

  @NonNull
  public final NestedScrollView nestedScrollView;

  protected PUserCenterBinding(Object _bindingComponent, View _root,
                               int _localFieldCount, RecyclerView nestedScrollView,
                               NestedScrollView nestedScrollView1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nestedScrollView = nestedScrollView1;
  }
}

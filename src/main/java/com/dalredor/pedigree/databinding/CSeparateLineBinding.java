/*
 * Abstract ViewDataBinding base that declares no variables or view fields and only forwards its
 * constructor arguments to the superclass.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 分割线
 */
public abstract class CSeparateLineBinding extends ViewDataBinding {

  protected CSeparateLineBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

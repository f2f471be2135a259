/*
 * Holds the bindable feed entity for a feed row and exposes no views. The subclass owns every view
 * and applies the entity to them when setEntity is called.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.entity.FeedItemEntity;

public abstract class VFeedItemBinding extends ViewDataBinding {
  @Bindable
  protected FeedItemEntity entity;

  protected VFeedItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setEntity(@Nullable FeedItemEntity entity);
}

/*
 * Stores the CommentItemView passed to its constructor in a public final field. It declares no
 * bindable variables.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.views.ins.CommentItemView;

public abstract class VInsCommentItemBinding extends ViewDataBinding {
  @NonNull
  public final CommentItemView commentItemView;

  protected VInsCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommentItemView commentItemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentItemView = commentItemView;
  }
}

/*
 * Stores the CommentReplyItemView passed to its constructor in a public final field and declares
 * no bindable variables, so it carries no data of its own.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.views.ins.CommentReplyItemView;

public abstract class VInsCommentReplyItemBinding extends ViewDataBinding {
  @NonNull
  public final CommentReplyItemView commentReplyItemView;

  protected VInsCommentReplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommentReplyItemView commentReplyItemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentReplyItemView = commentReplyItemView;
  }
}

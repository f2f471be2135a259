/*
 * Declares the avatar, comment text and more-button views plus a bindable comment entity for a
 * reply row. A subclass supplies setEntity and the view updates. Unlike the comment row, this
 * class holds no split line.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.nightonke.boommenu.BoomMenuButton;
import com.dalredor.pedigree.entity.InsCommentBaseItemEntity;

public abstract class VCommentReplyItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final BoomMenuButton moreButton;

  @Bindable
  protected InsCommentBaseItemEntity entity;

  /**
   * The view arguments arrive as avatar, reply button, comment text, more button, so the third
   * one, not the second, becomes commentText.
   */
  protected VCommentReplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView replyButton, TextView commentText, BoomMenuButton moreButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.commentText = commentText;
    this.moreButton = moreButton;
  }

  public abstract void setEntity(@Nullable InsCommentBaseItemEntity entity);
}

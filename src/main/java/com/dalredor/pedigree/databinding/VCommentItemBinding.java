/*
 * Declares the views and the bindable comment entity for a comment row, and leaves the work of
 * copying the entity into those views to a subclass. The constructor keeps the avatar, comment
 * text, more button and split line as public final fields. The entity field changes only through
 * setEntity, which the subclass implements.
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

public abstract class VCommentItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final BoomMenuButton moreButton;

  @NonNull
  public final View splitLine;

  @Bindable
  protected InsCommentBaseItemEntity entity;

  /**
   * The view arguments come in the order avatar, reply button, split line, comment text, more
   * button, so the third view argument becomes splitLine and the fourth becomes commentText.
   */
  protected VCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView commentReplyButton, View commentSplitLine, TextView commentText,
      BoomMenuButton moreButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.splitLine = commentSplitLine;
    this.commentText = commentText;
    this.moreButton = moreButton;
  }

  public abstract void setEntity(@Nullable InsCommentBaseItemEntity entity);
}

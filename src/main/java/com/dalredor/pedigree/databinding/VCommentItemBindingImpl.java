/*
 * Binds a comment entity's avatar, nickname and dateline into a comment row, and tracks pending
 * work in a dirty-flag word. setEntity and invalidateAll each set a bit and ask for a rebind.
 * executeBindings later copies and clears the flags under the lock, reads the entity once and
 * pushes the values into the avatar, name and dateline views. The views found by id (slots 4 to 7)
 * are handed to the base class. The tagged root, name and dateline views (slots 0 to 3) are kept
 * in private fields here.
 */
package com.dalredor.pedigree.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalredor.module.image.loader.ImageBindingAdapter;
import com.dalredor.module.image.loader.ImageLoader;
import com.dalredor.pedigree.BR;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.InsCommentBaseItemEntity;
import com.dalredor.pedigree.navigation.ViewBindingAdapters;

public class VCommentItemBindingImpl extends VCommentItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps layout ids to slots in the bindings array. The more button, comment text, reply button
    // and split line land in slots 4 to 7, after the tagged slots 0 to 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ici_moreBtn, 4);
    sViewsWithIds.put(R.id.ici_comment_tv, 5);
    sViewsWithIds.put(R.id.ici_comment_reply_btn, 6);
    sViewsWithIds.put(R.id.ici_comment_split_line, 7);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final TextView nameText;

  @NonNull
  private final TextView datelineText;

  /**
   * Bit 0x1 means the entity changed and bit 0x2 means a full rebind was asked for; zero means the
   * views are up to date. Every read and write happens inside synchronized(this).
   */
  private long mDirtyFlags;

  public VCommentItemBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Eight slots cover the four tagged views plus the four views mapped by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private VCommentItemBindingImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Slots 6, 7 and 5 feed the reply button, split line and comment text parameters in that
    // order, matching the id map above.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (com.nightonke.boommenu.BoomMenuButton) bindings[4]
        );
    // Starts with every bit set; invalidateAll below narrows the flags to 0x2, which still makes
    // the first pass bind everything.
    this.mDirtyFlags = -1L;
    this.avatar.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText = (TextView) bindings[2];
    this.nameText.setTag(null);
    this.datelineText = (TextView) bindings[3];
    this.datelineText.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the entity variable is accepted. Any other id returns false, so the caller can tell the
    // value was not applied.
    if (BR.entity == variableId) {
      setEntity((InsCommentBaseItemEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEntity(@Nullable InsCommentBaseItemEntity entity) {
    this.entity = entity;
    synchronized(this) {
      // Worked case: on a new binding the flags are 0x2, so setting an entity makes them 0x3.
      // executeBindings then sees 0x3 & 0x3 != 0 and binds every view.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.entity);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setEntity that arrives during binding sets a
      // fresh bit for the next pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    InsCommentBaseItemEntity entity = this.entity;
    java.lang.String entityUserNickname = null;
    java.lang.String entityUserAvatar = null;
    long entityDateline = 0;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null entity the strings stay null and the dateline stays 0. Those defaults are
        // still pushed to the views below, which clears the row.
        if (entity != null) {
            // read entity.userNickname
            entityUserNickname = entity.getUserNickname();
            // read entity.dateline
            entityDateline = entity.getDateline();
            // read entity.userAvatar
            entityUserAvatar = entity.getUserAvatar();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        ImageBindingAdapter.setImageUrl(this.avatar, entityUserAvatar);
        ImageLoader.load(this.avatar, entityUserAvatar, 0.0f, 0, 0, false);
        // setPmdName is given the avatar URL as well as the nickname.
        ViewBindingAdapters.setPmdName(this.nameText, entityUserAvatar, entityUserNickname);
        ViewBindingAdapters.setDatelineText(this.datelineText, entityDateline);
    }
  }
}

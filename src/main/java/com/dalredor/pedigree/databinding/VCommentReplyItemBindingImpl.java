/*
 * Binds a reply entity's avatar, nickname and dateline into the reply row, using the same
 * dirty-flag scheme as the comment row binding. setEntity and invalidateAll set bits and ask for a
 * rebind. executeBindings clears the flags under the lock, then reads the entity and updates the
 * views. Compared with the comment row, it has no split line, uses seven binding slots and loads
 * the avatar through ImageLoader alone.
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

import com.dalredor.module.image.loader.ImageLoader;
import com.dalredor.pedigree.BR;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.InsCommentBaseItemEntity;
import com.dalredor.pedigree.navigation.ViewBindingAdapters;

public class VCommentReplyItemBindingImpl extends VCommentReplyItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The ids for the more button, comment text and reply button fill slots 4 to 6; slots 0 to 3
    // come from tagged views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ici_moreBtn, 4);
    sViewsWithIds.put(R.id.ici_comment_tv, 5);
    sViewsWithIds.put(R.id.ici_comment_reply_btn, 6);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final TextView nameText;

  @NonNull
  private final TextView datelineText;

  /**
   * 0x1 marks a new entity and 0x2 a full rebind; binding runs while either bit is set.
   */
  private long mDirtyFlags;

  public VCommentReplyItemBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Seven slots: four tagged views and three views looked up by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private VCommentReplyItemBindingImpl(final DataBindingComponent bindingComponent,
      final View root, final Object[] bindings) {
    // bindings[5] is the comment text and bindings[6] is the reply button; swapping them would put
    // the reply button into commentText.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (com.nightonke.boommenu.BoomMenuButton) bindings[4]
        );
    this.mDirtyFlags = -1L;
    this.avatar.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText = (TextView) bindings[2];
    this.nameText.setTag(null);
    this.datelineText = (TextView) bindings[3];
    this.datelineText.setTag(null);
    setRootTag(root);
    // Schedules the first bind, so a newly inflated row shows its default values even before an
    // entity is set.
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
    // Any other id returns false, so a generic caller can tell the variable was not used.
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
      // Because the bit is OR-ed in, several setEntity calls made before the pass runs collapse
      // into one executeBindings that reads the latest entity.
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
      // Takes a snapshot of the flags and resets them under the lock; any bit set after this point
      // belongs to the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    InsCommentBaseItemEntity entity = this.entity;
    java.lang.String entityUserNickname = null;
    java.lang.String entityUserAvatar = null;
    long entityDateline = 0;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null entity leaves the nickname and avatar null and the dateline 0, and those values
        // are still applied below.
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

        ImageLoader.load(this.avatar, entityUserAvatar, 0.0f, 0, 0, false);
        // setPmdName is given the avatar URL along with the nickname.
        ViewBindingAdapters.setPmdName(this.nameText, entityUserAvatar, entityUserNickname);
        ViewBindingAdapters.setDatelineText(this.datelineText, entityDateline);
    }
  }
}

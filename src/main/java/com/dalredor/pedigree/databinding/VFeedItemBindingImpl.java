/*
 * Binds a feed entity to a timeline row. The item status sets the visibility of the top and bottom
 * lines. The type string sets colours on the lines, the card and the time text. The avatar, name,
 * content and time fill the remaining views. All eight views are found by tag, so no id map is
 * needed, and each one is kept in a private field. setEntity and invalidateAll set dirty bits and
 * ask for a rebind; executeBindings takes a snapshot of the bits, reads the entity once and
 * applies every value.
 */
package com.dalredor.pedigree.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalredor.module.image.loader.ImageLoader;
import com.dalredor.pedigree.BR;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.FeedItemEntity;
import com.dalredor.pedigree.navigation.ViewBindingAdapters;

public class VFeedItemBindingImpl extends VFeedItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No views are looked up by id; every slot in the bindings array comes from a tagged view.
    sViewsWithIds = null;
  }

  @NonNull
  private final ImageView avatarImage;

  @NonNull
  private final TextView nameText;

  @NonNull
  private final TextView contentText;

  @NonNull
  private final View topLine;

  @NonNull
  private final View bottomLine;

  @NonNull
  private final LinearLayout cardLayout;

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final TextView timeText;

  /**
   * 0x1 means the entity was set and 0x2 means a full rebind was asked for; either bit makes
   * executeBindings update all eight views.
   */
  private long mDirtyFlags;

  public VFeedItemBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Eight slots, 0 to 7, one for each tagged view, in the order the constructor reads them.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private VFeedItemBindingImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // Each view is cast from its fixed slot and its layout tag is cleared. Pairing a field with a
    // different slot would put the wrong view in that field.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.topLine = (View) bindings[1];
    this.topLine.setTag(null);
    this.cardLayout = (LinearLayout) bindings[2];
    this.cardLayout.setTag(null);
    this.timeText = (TextView) bindings[3];
    this.timeText.setTag(null);
    this.bottomLine = (View) bindings[4];
    this.bottomLine.setTag(null);
    this.avatarImage = (ImageView) bindings[5];
    this.avatarImage.setTag(null);
    this.nameText = (TextView) bindings[6];
    this.nameText.setTag(null);
    this.contentText = (TextView) bindings[7];
    this.contentText.setTag(null);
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
    // Any id other than entity returns false and leaves the state untouched.
    if (BR.entity == variableId) {
      setEntity((FeedItemEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEntity(@Nullable FeedItemEntity entity) {
    this.entity = entity;
    synchronized(this) {
      // OR-ing keeps a pending 0x2 from invalidateAll, so a setEntity made right after creation
      // yields 0x3 and still gets a full bind.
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
      dirtyFlags = mDirtyFlags;
      // Resetting inside the lock means a setEntity made during this pass schedules another pass
      // instead of being dropped.
      mDirtyFlags = 0;
    }
    FeedItemEntity entity = this.entity;
    java.lang.String entityAvatar = null;
    java.lang.String entityType = null;
    java.lang.String entityName = null;
    int entityItemStatus = 0;
    java.lang.String entityContent = null;
    java.lang.String entityTimeStr = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // When the entity is null, every string stays null and itemStatus stays 0. The lines then
        // get status 0, the colour calls get a null type and the text views receive null.
        if (entity != null) {
            // read entity.avatar
            entityAvatar = entity.getAvatar();
            // read entity.type
            entityType = entity.getType();
            // read entity.name
            entityName = entity.getName();
            // read entity.itemStatus
            entityItemStatus = entity.getItemStatus();
            // read entity.content
            entityContent = entity.getContent();
            // read entity.timeStr
            entityTimeStr = entity.getTimeStr();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        ViewBindingAdapters.setTlineVisibility(this.topLine, entityItemStatus);
        // The third argument names which property takes the type colour: backgroundColor for the
        // two lines, background for the card and textColor for the time text.
        ViewBindingAdapters.setQpColor(this.topLine, entityType, "backgroundColor");
        ViewBindingAdapters.setQpColor(this.cardLayout, entityType, "background");
        TextViewBindingAdapter.setText(this.timeText, entityTimeStr);
        ViewBindingAdapters.setQpColor(this.timeText, entityType, "textColor");
        ViewBindingAdapters.setBlineVisibility(this.bottomLine, entityItemStatus);
        ViewBindingAdapters.setQpColor(this.bottomLine, entityType, "backgroundColor");
        // Unlike the comment rows, this load passes 1 and a colour resolved from
        // R.color.qp_app_border_avatar to ImageLoader.
        ImageLoader.load(this.avatarImage, entityAvatar, 0.0f, 1, getColorFromResource(this.avatarImage, R.color.qp_app_border_avatar), false);
        // setPmdName is given the avatar URL along with the name.
        ViewBindingAdapters.setPmdName(this.nameText, entityAvatar, entityName);
        TextViewBindingAdapter.setText(this.contentText, entityContent);
    }
  }
}

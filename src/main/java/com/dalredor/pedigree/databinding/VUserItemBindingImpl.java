/*
 * Concrete binding for the user item layout: it takes the root LinearLayout, an ImageView and a
 * TextView out of the inflated view tree, then copies the bound user's avatar and name into them.
 * Setters and invalidateAll set bits in mDirtyFlags and request a rebind. Later, executeBindings
 * takes and clears those bits under the object lock and refreshes both views when either bit is
 * set.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalredor.module.image.loader.ImageLoader;
import com.dalredor.pedigree.BR;
import com.dalredor.pedigree.entity.show.UserItemShowEntity;

public class VUserItemBindingImpl extends VUserItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // dirty flags: 0x1L userItem changed, 0x2L invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public VUserItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 3 views; indexes 0, 1 and 2 become
        // rootLayout, mboundView1 and mboundView2 below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VUserItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues a first binding pass, so the views are filled even if setUserItem is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any earlier bits, which loses nothing because 0x2 alone
                // makes executeBindings refresh everything.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.userItem returns false, telling the caller the variable is not part
        // of this layout; a value that is not a UserItemShowEntity throws ClassCastException from
        // the cast.
        if (BR.userItem == variableId) {
            setUserItem((UserItemShowEntity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserItem(@Nullable UserItemShowEntity UserItem) {

        this.mUserItem = UserItem;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full invalidate queued earlier is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userItem);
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
            mDirtyFlags = 0;
        }
        // Read the flags into localized variables
        final long flagsCopy = dirtyFlags;
        // Mask 0x3 covers both bits: with flags 0x1 or 0x2 the getters run, and a null mUserItem
        // yields null for both avatar and name.
        final java.lang.String userItemAvatar = 0 != (flagsCopy & 0x3L) ?
                (mUserItem != null ? mUserItem.getAvatar() : null) :
                null;
        final java.lang.String userItemName = 0 != (flagsCopy & 0x3L) ?
                (mUserItem != null ? mUserItem.getName() : null) :
                null;

        // Process flag groups:
        if (0 != (flagsCopy & 0x3L)) {
            // Runs on every set or invalidate, even when the same user is set again.
            ImageLoader.load(this.mboundView1,userItemAvatar,6f,0 ,0 ,false);
            TextViewBindingAdapter.setText(this.mboundView2, userItemName);
        }
    }
}

/*
 * Fills a settings row from an AssistInfo. The constructor maps the two tagged views, clears their
 * tags and invalidates everything. Each later setItem or setVariable sets a dirty bit and requests
 * a rebind, and executeBindings then writes the title. The dirty flags are read and written only
 * inside synchronized blocks, and the only accepted variable id is BR.info.
 */
package com.dalredor.pedigree.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalredor.pedigree.feature.assist.AssistInfo;

/**
 * Binds an AssistInfo's title. Both views are found by their tags, so no id map is needed.
 */
public class VSettingItemT1BindingImpl extends VSettingItemT1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleView;

    // state
    private long mDirtyFlags = -1L;

    public VSettingItemT1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the slot count: slot 0 for the root, slot 1 for the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private VSettingItemT1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit, so the title is written on the first binding even if setItem is
        // never called.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable field inside the item is tracked.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller the variable is not in this layout.
        if (com.dalredor.pedigree.BR.info == variableId) {
            setItem((AssistInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable AssistInfo Item) {
        this.item = Item;
        synchronized (this) {
            // Or-ing keeps a pending invalidate bit; after this the flags are 0x1 or 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalredor.pedigree.BR.info);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a setItem during binding leaves
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AssistInfo item = this.item;
        String itemTitle = null;

        // 0x3 means the item changed or everything was invalidated; a null item clears the title.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.title
                itemTitle = item.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ors; both bits lie in the 0x3 mask, so the outcome matches.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}

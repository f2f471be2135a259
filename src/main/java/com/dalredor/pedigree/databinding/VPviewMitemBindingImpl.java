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

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.MainPageMemberItemEntity;

/**
 * Binds a MainPageMemberItemEntity: the generation ("一代", "二代", ...) in the tag and the name.
 */
public class VPviewMitemBindingImpl extends VPviewMitemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The tag frame is id-only, at slot 3. With slots 0–2 for the root and bound views, that
        // makes 4 slots.
        sViewsWithIds.put(R.id.tagView, 3);
    }
    // views
    @NonNull
    private final TextView nameView;

    // state
    private long mDirtyFlags = -1L;

    public VPviewMitemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers slot 3, the highest index used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private VPviewMitemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root (slot 0) is the row body, plmi_body.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1], (LinearLayout) bindings[3]
        );

        // The name view is kept here because the base type has no field for it.
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        // The root is cleared through plmiBody, because both are slot 0.
        this.plmiBody.setTag(null);
        this.tagText.setTag(null);
        setRootTag(root);
        // This schedules the first bind, so the row shows no name until a member is set.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched. A changed member shows only after setMemberItem is
        // called again.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.info is accepted, and other ids return false.
        if (com.dalredor.pedigree.BR.info == variableId) {
            setMemberItem((MainPageMemberItemEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMemberItem(@Nullable MainPageMemberItemEntity MemberItem) {
        this.memberItem = MemberItem;
        synchronized (this) {
            // The flags change under this lock because executeBindings takes and clears them under
            // it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalredor.pedigree.BR.info);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared before binding, so a set during this pass schedules another
            // one.
            mDirtyFlags = 0;
        }
        MainPageMemberItemEntity memberItem = this.memberItem;
        String memberItemName = null;
        int memberItemTreeLevel = 0;

        // 0x3 means the member changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null member the name is cleared and the level stays 0, shown as "0代".
            if (memberItem != null) {
                // read memberItem.name
                memberItemName = memberItem.getName();
                // read memberItem.tree_level
                memberItemTreeLevel = memberItem.getTree_level();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The level is an int, so setTreeLevelText turns it into the tag's text.
            com.dalredor.pedigree.navigation.ViewBindingAdapters.setTreeLevelText(this.tagText, memberItemTreeLevel);
            TextViewBindingAdapter.setText(this.nameView, memberItemName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2, which is inside the 0x3 mask, so the member is read again.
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
        flag 0 (0x1L): memberItem
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}

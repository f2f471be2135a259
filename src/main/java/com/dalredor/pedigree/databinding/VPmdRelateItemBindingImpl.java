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
import com.dalredor.pedigree.entity.MemeberRelateEntity;

/**
 * Binds a MemeberRelateEntity: the role tag text, the name, and the move-up button, shown only when
 * canUp is "1".
 */
public class VPmdRelateItemBindingImpl extends VPmdRelateItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The tag frame is id-only, at slot 4. With slots 0–3 for the root and bound views, that
        // makes 5 slots.
        sViewsWithIds.put(R.id.tagView, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    // state
    private long mDirtyFlags = -1L;

    public VPmdRelateItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 must cover the highest slot index, 4, for mapBindings to fill every slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private VPmdRelateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the base parameters in its order: 3 up button, 2 name, 1 tag text, 4 tag
        // frame.
        super(bindingComponent, root, 0, (View) bindings[3], (TextView) bindings[2], (TextView) bindings[1], (LinearLayout) bindings[4]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        // Only views reached through binding tags are cleared here. tagView, found by id, is left
        // as it is.
        this.rootLayout.setTag(null);
        this.tagText.setTag(null);
        this.pmdriNameTv.setTag(null);
        this.pmdUpMember.setTag(null);
        setRootTag(root);
        // This schedules the first bind, so a row shows empty text and a hidden button until a
        // relative is set.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change inside an entity shows only after the
        // entity is set again.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.info is accepted. Any other id, viewModel included, returns false and binds
        // nothing.
        if (com.dalredor.pedigree.BR.info == variableId) {
            setRelateEntity((MemeberRelateEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRelateEntity(@Nullable MemeberRelateEntity RelateEntity) {
        this.relateEntity = RelateEntity;
        // The flags change under this lock because executeBindings reads and clears them under the
        // same lock.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalredor.pedigree.BR.info);
        // The rebind is deferred, so several sets before the next pass bind only once.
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
        MemeberRelateEntity relateEntity = this.relateEntity;
        String relateEntityTag = null;
        String relateEntityName = null;
        int pmdUpMemberVisibility = 0;

        // 0x3 means the relative changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            String relateEntityCanUp = null;

            // With a null relative, tag and name are cleared and the move-up button is hidden.
            if (relateEntity != null) {
                // read relateEntity.tag
                relateEntityTag = relateEntity.getTag();
                // read relateEntity.name
                relateEntityName = relateEntity.getName();
                // read relateEntity.canUp
                relateEntityCanUp = relateEntity.getCanUp();
            }

            // read ("1").equals(relateEntity.canUp)
            pmdUpMemberVisibility = "1".equals(relateEntityCanUp) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tagText, relateEntityTag);
            TextViewBindingAdapter.setText(this.pmdriNameTv, relateEntityName);
            // Any canUp other than exactly "1", null included, hides the button.
            this.pmdUpMember.setVisibility(pmdUpMemberVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2, which is inside the 0x3 mask, so the relative is read again.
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
        flag 0 (0x1L): relateEntity
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}

/*
 * Binds a layout whose root is a SquareRelativeLayout holding the ins_square_cover image, with no
 * variables and no expressions. mapBindings fills two slots: the root in slot 0 and the image in
 * slot 1, which goes to the base constructor. The flags only track whether invalidateAll has run.
 * The constructor replaces the initial -1 with 0x1, executeBindings clears it, and
 * hasPendingBindings reports true until that pass has happened.
 */
package com.dalredor.pedigree.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.R;

public class VInsItemSquareImageBindingImpl extends VInsItemSquareImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ins_square_cover, 1);
    }
    // views
    @NonNull
    private final com.dalredor.module.views.widget.SquareRelativeLayout squareLayout;
    // state
    private long mDirtyFlags = -1L;

    public VInsItemSquareImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private VInsItemSquareImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]
        );

        // Slot 0 is the root view, and clearing its tag removes the binding marker left by the
        // layout.
        this.squareLayout = (com.dalredor.module.views.widget.SquareRelativeLayout) bindings[0];
        this.squareLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reports success for any id and stores nothing, since no code in this binding reads a
     * variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * A pass only resets the flags, because no view here depends on bound data.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}

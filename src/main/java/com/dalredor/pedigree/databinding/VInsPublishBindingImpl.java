/*
 * Binds a layout whose LinearLayout root holds two ImageViews, a SpinKitView and a TextView, none
 * of them driven by binding expressions. mapBindings fills five slots, with the root in slot 0.
 * The four id-mapped views go to the base constructor in its parameter order rather than slot
 * order. The only state is the invalidate bit: the constructor sets it, executeBindings clears it,
 * and hasPendingBindings reads it.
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

import com.dalredor.pedigree.R;

public class VInsPublishBindingImpl extends VInsPublishBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.il_publish_item, 1);
        sViewsWithIds.put(R.id.spin_kit, 2);
        sViewsWithIds.put(R.id.finish_icon, 3);
        sViewsWithIds.put(R.id.ins_content, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // state
    private long mDirtyFlags = -1L;

    public VInsPublishBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private VInsPublishBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base signature: finishIcon is slot 3, ilPublishItem slot 1,
        // insContent slot 4 and spinKit slot 2. A new view needs a matching entry in sViewsWithIds
        // and here.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[1], (TextView) bindings[4], (com.github.ybq.android.spinkit.SpinKitView) bindings[2]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns true for any id without storing the value, since nothing here reads a variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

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

/*
 * Abstract base for the pedigree card binding. It holds the bindable pedigreeItem, which
 * subclasses fill in setPedigreeItem. The four views given to the constructor are not stored; only
 * the component, root and field count reach ViewDataBinding.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredor.pedigree.entity.PedigreeItemEntity;

public abstract class VPlistItemV2Binding extends ViewDataBinding {

    @Bindable
    protected PedigreeItemEntity pedigreeItem;

    protected VPlistItemV2Binding(Object bindingComponent,
                                  View root,
                                  int localFieldCount,
                                  TextView createDate,
                                  RecyclerView pliRv,
                                  FrameLayout vpiBtnGoMemberlist,
                                  FrameLayout vpiBtnGoTree
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The implementation stores the value in pedigreeItem, sets a dirty bit and requests a rebind,
     * and it accepts null.
     */
    public abstract void setPedigreeItem(@Nullable PedigreeItemEntity entity);
}

/*
 * Declares the views and the bindable relative that the implementation fills. The constructor
 * takes the four views already found in the inflated layout and keeps them in final fields.
 * Subclasses render relateEntity when setRelateEntity is called.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.entity.MemeberRelateEntity;

/**
 * Base type for a relative's row on the member detail page: role tag, name and the move-up button.
 */
public abstract class VPmdRelateItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout tagView;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final TextView pmdriNameTv;
    @NonNull
    public final View pmdUpMember;
    @Bindable
    protected MemeberRelateEntity relateEntity;

    protected VPmdRelateItemBinding(Object bindingComponent,
                                    View root,
                                    int localFieldCount,
                                    View pmdUpMember,
                                    TextView pmdriNameTv,
                                    TextView tagText,
                                    LinearLayout tagView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.pmdUpMember = pmdUpMember;
        this.pmdriNameTv = pmdriNameTv;
        this.tagText = tagText;
        this.tagView = tagView;
    }

    /**
     * Implementations store the entity, mark it dirty and request a rebind; null is accepted and
     * clears the row.
     */
    public abstract void setRelateEntity(@Nullable MemeberRelateEntity entity);
}

/*
 * Holds the row body, the tag frame and the tag's text view, handed in by the implementation's
 * constructor, plus the bindable member item that setMemberItem fills. The name view is kept only
 * by the implementation.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.entity.MainPageMemberItemEntity;

/**
 * Base type for a member row of a pedigree card: generation tag and name.
 */
public abstract class VPviewMitemBinding extends ViewDataBinding {

    /**
     * Also the root view of the row.
     */
    @NonNull
    public final LinearLayout plmiBody;
    @NonNull
    public final LinearLayout tagView;
    @NonNull
    public final TextView tagText;
    @Bindable
    protected MainPageMemberItemEntity memberItem;

    protected VPviewMitemBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 LinearLayout plmiBody,
                                 TextView tagText,
                                 LinearLayout tagView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.plmiBody = plmiBody;
        this.tagText = tagText;
        this.tagView = tagView;
    }

    /**
     * Implementations accept null, which clears the name and binds level 0 to the tag.
     */
    public abstract void setMemberItem(@Nullable MainPageMemberItemEntity entity);
}

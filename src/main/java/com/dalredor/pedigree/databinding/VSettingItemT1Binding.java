package com.dalredor.pedigree.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.feature.assist.AssistInfo;

/**
 * Base type for a settings button row, which shows the item's title.
 */
public abstract class VSettingItemT1Binding extends ViewDataBinding {

    /**
     * Change it through setItem, which also marks the binding dirty and requests a rebind; a
     * direct assignment does neither.
     */
    @Bindable
    protected AssistInfo item;

    protected VSettingItemT1Binding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItem(@Nullable AssistInfo item);
}

package com.dalredor.pedigree.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.feature.assist.AssistInfo;

/**
 * Base type for the version row of the settings list: title and version text.
 */
public abstract class VSettingVersionBinding extends ViewDataBinding {

    /**
     * Change it through setItem, which marks the binding dirty and requests a rebind; a direct
     * assignment does neither.
     */
    @Bindable
    protected AssistInfo item;

    protected VSettingVersionBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItem(@Nullable AssistInfo item);
}

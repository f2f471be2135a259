/*
 * Abstract data-binding base for a user list item: it holds the root LinearLayout and a bindable
 * UserItemShowEntity, which the concrete subclass pushes into its child views after setUserItem.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.entity.show.UserItemShowEntity;

public abstract class VUserItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Read by the subclass's executeBindings; null is allowed and clears both the avatar and the
     * name.
     */
    @Bindable
    protected UserItemShowEntity mUserItem;

    protected VUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout _rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = _rootLayout;
    }


    public abstract void setUserItem(@Nullable UserItemShowEntity userItem);

}

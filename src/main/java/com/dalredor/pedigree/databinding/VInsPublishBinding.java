/*
 * Abstract base for the publish binding. Its constructor receives the four id-mapped views but
 * hands only the component, root and local field count to ViewDataBinding, so it keeps no view
 * fields.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;

public abstract class VInsPublishBinding extends ViewDataBinding {

    protected VInsPublishBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 ImageView finishIcon,
                                 ImageView ilPublishItem,
                                 TextView insContent,
                                 SpinKitView spinKit
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}

/*
 * Abstract base for the square image binding. Its constructor takes the cover ImageView but passes
 * only the component, root and field count on to ViewDataBinding.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class VInsItemSquareImageBinding extends ViewDataBinding {

    protected VInsItemSquareImageBinding(Object bindingComponent,
                                         View root,
                                         int localFieldCount,
                                         ImageView insSquareCover
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}

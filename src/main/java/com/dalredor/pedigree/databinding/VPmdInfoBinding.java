/*
 * Abstract base for the member info binding. It keeps six of the constructor's views as public
 * final fields for callers, and it holds the bindable member that subclasses set through
 * setMember. The pmdEditInfo layout reaches the constructor but is not kept, and only the
 * component, root and field count go on to ViewDataBinding.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.entity.MemberEntity;

public abstract class VPmdInfoBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView phoneView;
    @NonNull
    public final ImageView genderIcon;
    @NonNull
    public final TextView introView;
    @NonNull
    public final LinearLayout infoLayout;
    @Bindable
    protected MemberEntity member;
    @NonNull
    public final TextView nameView;

    protected VPmdInfoBinding(Object bindingComponent,
                              View root,
                              int localFieldCount,
                              ImageView avatarView,
                              LinearLayout pmdEditInfo,
                              TextView phoneView,
                              LinearLayout infoLayout,
                              TextView introView,
                              ImageView genderImage,
                              TextView nameView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.phoneView = phoneView;
        this.infoLayout = infoLayout;
        this.introView = introView;
        // The genderImage parameter becomes the public genderIcon field. The subclass keeps a
        // different private view that is also named genderImage.
        this.genderIcon = genderImage;
        this.nameView = nameView;
    }

    /**
     * The implementation stores the member, sets a dirty bit and requests a rebind, and it accepts
     * null.
     */
    public abstract void setMember(@Nullable MemberEntity entity);
}

package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.entity.db.UserInfoDBEntity;

/**
 * Base type for the user card at the top of the user center: avatar, name and the three counts
 * (posts, media, relatives), each count in its own tappable frame.
 */
public abstract class VUserInfoCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView uicMyAvatar;
    @NonNull
    public final LinearLayout uicFeeds;
    @NonNull
    public final LinearLayout uicMedias;
    @NonNull
    public final LinearLayout uicFriends;
    /**
     * Change it through setUserInfo, which marks the binding dirty and requests a rebind.
     */
    @Bindable
    protected UserInfoDBEntity userInfo;

    /**
     * The parameter order is feeds, friends, medias, avatar, which differs from the field order.
     * The subclass passes slots 6, 8, 7 and 5 in that order.
     */
    protected VUserInfoCardBinding(Object bindingComponent,
                                   View root,
                                   int localFieldCount,
                                   LinearLayout uicFeeds,
                                   LinearLayout uicFriends,
                                   LinearLayout uicMedias,
                                   ImageView uicMyAvatar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.uicFeeds = uicFeeds;
        this.uicFriends = uicFriends;
        this.uicMedias = uicMedias;
        this.uicMyAvatar = uicMyAvatar;
    }

    public abstract void setUserInfo(@Nullable UserInfoDBEntity userInfo);
}

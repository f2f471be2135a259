package com.dalredor.pedigree.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.db.UserInfoDBEntity;

/**
 * Binds a UserInfoDBEntity's name and counts. The avatar and the three count frames are found by
 * id only: UserCenterFg loads the avatar and handles the taps itself.
 */
public class VUserInfoCardBindingImpl extends VUserInfoCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views use slots 5–8. Slots 1–4 are the bound text views and 0 is the root, 9
        // slots in all.
        sViewsWithIds.put(R.id.uic_my_avatar, 5);
        sViewsWithIds.put(R.id.uic_feeds, 6);
        sViewsWithIds.put(R.id.uic_medias, 7);
        sViewsWithIds.put(R.id.uic_friends, 8);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView numTwitterView;
    @NonNull
    private final TextView numMediaView;
    @NonNull
    private final TextView numRelativeView;

    // state
    private long mDirtyFlags = -1L;

    public VUserInfoCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // This must stay 9 because slot 8, uicFriends, is the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private VUserInfoCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6, 8, 7 and 5 follow the base constructor's order (feeds, friends, medias,
        // avatar). The frames are all LinearLayout, so swapping two would pass the casts and bind
        // the wrong frame.
        super(bindingComponent, root, 0, (LinearLayout) bindings[6], (LinearLayout) bindings[8], (LinearLayout) bindings[7], (ImageView) bindings[5]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        // Each tag is cleared once its view is found; setRootTag then links the root view to this
        // binding.
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.numTwitterView = (TextView) bindings[2];
        this.numTwitterView.setTag(null);
        this.numMediaView = (TextView) bindings[3];
        this.numMediaView.setTag(null);
        this.numRelativeView = (TextView) bindings[4];
        this.numRelativeView.setTag(null);
        setRootTag(root);
        // The first pass runs with no user info yet and sets all four texts to null.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The id is BR.info, the same one the settings rows use; a value that is not a
        // UserInfoDBEntity throws ClassCastException.
        if (com.dalredor.pedigree.BR.info == variableId) {
            setUserInfo((UserInfoDBEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable UserInfoDBEntity UserInfo) {
        this.userInfo = UserInfo;
        synchronized (this) {
            // ORed in, so a pending 0x2 from invalidateAll survives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalredor.pedigree.BR.info);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and clear under the same lock as setUserInfo, so a bit set during this pass
            // waits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserInfoDBEntity userInfo = this.userInfo;
        String userInfoName = null;
        String userInfoNumTwitter = null;
        String userInfoNumMedia = null;
        String userInfoNumRelative = null;

        // 0x3 means the user info changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null user info clears all four texts; a null count stays null instead of becoming
            // the text "null".
            if (userInfo != null) {
                // read userInfo.name
                userInfoName = userInfo.getName();
                // read userInfo.numTwitter
                userInfoNumTwitter = userInfo.getNumTwitter() != null ? userInfo.getNumTwitter().toString() : null;
                // read userInfo.numMedia
                userInfoNumMedia = userInfo.getNumMedia() != null ? userInfo.getNumMedia().toString() : null;
                // read userInfo.numRelative
                userInfoNumRelative = userInfo.getNumRelative() != null ? userInfo.getNumRelative().toString() : null;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText skips a view whose text has not changed, so writing
            // all four on each pass stays cheap.
            TextViewBindingAdapter.setText(this.nameView, userInfoName);
            TextViewBindingAdapter.setText(this.numTwitterView, userInfoNumTwitter);
            TextViewBindingAdapter.setText(this.numMediaView, userInfoNumMedia);
            TextViewBindingAdapter.setText(this.numRelativeView, userInfoNumRelative);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2, which is inside the 0x3 mask, so the user info is read again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is due; the initial -1 counts until the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}

/*
 * Binds a UserCenterVM to a layout rooted in a NestedScrollView that includes a user-info card
 * binding. mapBindings fills four slots: 0 the NestedScrollView root, 1 the LinearLayout holding
 * the include, 2 the included VUserInfoCardBinding and 3 the RecyclerView with id qp_user_my.
 * setViewModel marks bit 0x1 dirty and requests a rebind. executeBindings then reads getUserInfo
 * from the model, pushes it into the card and runs the card's own bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each also reach into the card, so the two bindings stay
 * in step.
 */
package com.dalredor.pedigree.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.BR;
import com.dalredor.pedigree.entity.db.UserInfoDBEntity;
import com.dalredor.pedigree.viewModel.UserCenterVM;

/**
 * 用户中心
 */
public class PUserCenterBindingImpl extends PUserCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 4 matches the slot count passed to mapBindings, since both describe the same
        // bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"v_user_info_card"},
            new int[] {2},
            new int[] {R.layout.v_user_info_card});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.qp_user_my, 3);
    }
    @NonNull
    private final LinearLayout linearLayout;
    @Nullable
    private final VUserInfoCardBinding userInfoCard;

    /**
     * Bit 0x1 is set by setViewModel and bit 0x2 by invalidateAll; executeBindings refreshes the
     * card when either is set (mask 0x3).
     */
    private long mDirtyFlags = -1L;

    public PUserCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PUserCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(RecyclerView) bindings[3]
            ,(NestedScrollView) bindings[0]
            );
        this.linearLayout = (LinearLayout) bindings[1];
        this.linearLayout.setTag(null);
        this.userInfoCard = (VUserInfoCardBinding) bindings[2];
        setContainedBinding(this.userInfoCard);

        this.nestedScrollView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 2 drops a pending 0x1, but nothing is lost, because executeBindings
                // refreshes the card for either bit.
                mDirtyFlags = 2L;
        }
        userInfoCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the card counts as pending here too, even when this binding's own
        // flags are clear.
        if (userInfoCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false and leaves the state
        // unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((UserCenterVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UserCenterVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setViewModel arriving during the
            // pass sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserCenterVM viewModel = this.viewModel;
        UserInfoDBEntity viewModelUserInfo = null;

        // With no model the card still gets null: after invalidateAll alone, the flags are 0x2,
        // viewModelUserInfo stays null and setUserInfo(null) runs.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            viewModelUserInfo = viewModel.getUserInfo();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.userInfoCard.setUserInfo(viewModelUserInfo);
        }
        // Runs the card's pending bindings inside this pass, so it shows the user info just set.
        executeBindingsOn(userInfoCard);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included card uses the same lifecycle owner as this binding.
        userInfoCard.setLifecycleOwner(lifecycleOwner);
    }
}

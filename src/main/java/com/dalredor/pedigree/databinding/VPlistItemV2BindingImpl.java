/*
 * Fills a pedigree card from a PedigreeItemEntity: the title, member count and creator name go
 * into three TextViews. The RecyclerView, the date text and two FrameLayout buttons are only
 * located by id and passed to the base class. setPedigreeItem stores the item, sets bit 0x1 and
 * requests a rebind. executeBindings snapshots and clears the flags, reads the item once and
 * writes the texts. VInsItemBindingImpl includes this layout, calls setPedigreeItem during its own
 * pass, and then runs it with executeBindingsOn.
 */
package com.dalredor.pedigree.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.PedigreeItemEntity;
import com.dalredor.pedigree.entity.PeidgreeCreateUserEntity;

public class VPlistItemV2BindingImpl extends VPlistItemV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pli_rv, 4);
        sViewsWithIds.put(R.id.create_date, 5);
        sViewsWithIds.put(R.id.vpi_btn_go_tree, 6);
        sViewsWithIds.put(R.id.vpi_btn_go_memberlist, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView memberNumView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView createUserView;

    // state
    private long mDirtyFlags = -1L;

    public VPlistItemV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private VPlistItemV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base signature, not slot order: create_date is slot 5, pli_rv slot
        // 4, the member list button slot 7 and the tree button slot 6.
        super(bindingComponent, root, 0, (TextView) bindings[5], (RecyclerView) bindings[4], (FrameLayout) bindings[7], (FrameLayout) bindings[6]
        );

        // Slots 0 to 3 are the tagged views that carry expressions: the root, title, member count
        // and creator name. Each has its layout tag cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.memberNumView = (TextView) bindings[2];
        this.memberNumView.setTag(null);
        this.createUserView = (TextView) bindings[3];
        this.createUserView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.info is the only accepted id, the same one the item and member bindings use, so the
        // parent can also set the item through setVariable.
        if (com.dalredor.pedigree.BR.info == variableId) {
            setPedigreeItem((PedigreeItemEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPedigreeItem(@Nullable PedigreeItemEntity PedigreeItem) {
        this.pedigreeItem = PedigreeItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalredor.pedigree.BR.info);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so a setPedigreeItem that arrives
        // during the pass leaves a fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PedigreeItemEntity PedigreeItem = pedigreeItem;
        String titleViewAndroidStringOtherNumberUnit = null;
        String createUserViewTrueName = null;
        String memberNumViewJavaLangObjectNull = null;
        PeidgreeCreateUserEntity CreateUser = null;
        String memberNumViewJavaLangObjectNullMemberNumInt = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null item leaves all three strings null, and those nulls are what the text views
            // receive.
            if (PedigreeItem != null) {
                // read pedigreeItem.title
                titleViewAndroidStringOtherNumberUnit = PedigreeItem.getTitle();
                // read pedigreeItem.create_user
                CreateUser = PedigreeItem.getCreate_user();
                // read pedigreeItem.member_num
                memberNumViewJavaLangObjectNullMemberNumInt = PedigreeItem.getMember_num();
            }


            // The creator is read only when present. A missing create_user gives createUserView
            // null text, while the title and member count still bind.
            if (CreateUser != null) {
                // read pedigreeItem.create_user.true_name
                createUserViewTrueName = CreateUser.getTrue_name();
            }
            // read (pedigreeItem.member_num) != null
            memberNumViewJavaLangObjectNull = (memberNumViewJavaLangObjectNullMemberNumInt) != null ? memberNumViewJavaLangObjectNullMemberNumInt.toString() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleViewAndroidStringOtherNumberUnit);
            TextViewBindingAdapter.setText(this.memberNumView, memberNumViewJavaLangObjectNull);
            TextViewBindingAdapter.setText(this.createUserView, createUserViewTrueName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x2, which passes the 0x3 mask, so the next pass rewrites
            // all three texts from the current item.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Unlike the item binding, this one has no child binding, so only its own flags count.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): pedigreeItem
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}

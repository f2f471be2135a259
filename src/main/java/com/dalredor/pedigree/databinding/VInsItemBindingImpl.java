/*
 * Binds one list entry from an InsServerEntity. The user avatar, nickname and dateline go into
 * views of this layout, and the entity's pedigree info goes to an included VPlistItemV2Binding.
 * setEntity and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock, reads the entity once and pushes the values
 * into the views. The included binding is run at the end of every pass and counts toward
 * hasPendingBindings, so the two stay in step.
 */
package com.dalredor.pedigree.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.InsServerEntity;
import com.dalredor.pedigree.entity.PedigreeItemEntity;

public class VInsItemBindingImpl extends VInsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout yields 23 binding slots, and this table must use the same count as the
        // mapBindings call in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // The view in slot 5 holds one include of v_plist_item_v2, and its binding lands in slot
        // 7. The private constructor casts slot 7 to VPlistItemV2Binding and registers it as a
        // contained binding.
        sIncludes.setIncludes(5,
                new String[]{"v_plist_item_v2"},
                new int[]{7},
                new int[]{R.layout.v_plist_item_v2});
        // Views that have an id but no binding expression get the fixed slots 8 to 22. The private
        // constructor hands them to the base class in its own argument order, not in slot order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ii_avatar_body, 8);
        sViewsWithIds.put(R.id.moreBtn, 9);
        sViewsWithIds.put(R.id.ii_media_body, 10);
        sViewsWithIds.put(R.id.ii_media_vp, 11);
        sViewsWithIds.put(R.id.ii_dig_btn, 12);
        sViewsWithIds.put(R.id.ii_dig_shine_btn, 13);
        sViewsWithIds.put(R.id.ii_digged_btn, 14);
        sViewsWithIds.put(R.id.ii_comment_btn, 15);
        sViewsWithIds.put(R.id.ii_indicator, 16);
        sViewsWithIds.put(R.id.ii_times_tv, 17);
        sViewsWithIds.put(R.id.ii_comment_go_detail, 18);
        sViewsWithIds.put(R.id.ii_root_comment_body, 19);
        sViewsWithIds.put(R.id.ii_comment_body, 20);
        sViewsWithIds.put(R.id.ii_comment_desc, 21);
        sViewsWithIds.put(R.id.ii_comment_list, 22);
    }
    // views
    @NonNull
    private final ConstraintLayout contentLayout;
    @NonNull
    private final LinearLayout rootLayout2;
    @NonNull
    private final TextView datelineView;
    @Nullable
    private final com.dalredor.pedigree.databinding.VPlistItemV2Binding pItem;
    @NonNull
    private final TextView nicknameView;
    @NonNull
    private final TextView userNameView;
    @NonNull
    private final ImageView avatarView;
    // state
    private long mDirtyFlags = -1L;

    public VInsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 23-entry array. Slots 0 to 6 come
        // from tagged views, 7 is the included binding, and 8 to 22 are the id-only views listed
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private VInsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.ImageButton) bindings[15]
                , (android.widget.TextView) bindings[21]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.RelativeLayout) bindings[12]
                , (com.dalredor.module.widget.shinebuttonlib.ShineButton) bindings[13]
                , (android.widget.ImageButton) bindings[14]
                , (me.relex.circleindicator.CircleIndicator) bindings[16]
                , (android.widget.RelativeLayout) bindings[10]
                , (androidx.viewpager.widget.ViewPager) bindings[11]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.TextView) bindings[17]
                , (com.nightonke.boommenu.BoomMenuButton) bindings[9]

        );
        this.rootLayout.setTag(null);
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.avatarView = (ImageView) bindings[1];
        this.avatarView.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.nicknameView = (TextView) bindings[3];
        this.nicknameView.setTag(null);
        this.userNameView = (TextView) bindings[4];
        this.userNameView.setTag(null);
        this.pItem = (com.dalredor.pedigree.databinding.VPlistItemV2Binding) bindings[7];
        // Rebind requests from the included binding now go through this binding, so its work is
        // driven from this binding's pass.
        setContainedBinding(this.pItem);
        this.datelineView = (TextView) bindings[6];
        this.datelineView.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with only the invalidate bit 0x2. That bit still
        // passes the 0x3 checks in executeBindings, so the first pass binds every view even before
        // an entity is set.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores the entity, sets bit 0x1 and schedules a rebind, so the views change only when
     * executeBindings runs. For example, right after construction the flags are 0x2, and this call
     * leaves them at 0x3.
     */
    @Override
    public void setEntity(@Nullable InsServerEntity entity) {
        this.entity = entity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The change is announced under BR.info, the same id that setVariable accepts.
        notifyPropertyChanged(com.dalredor.pedigree.BR.info);
        super.requestRebind();
    }

    /**
     * Returns true only for BR.info and routes that value through setEntity; any other id is
     * reported as not set. A value that is not an InsServerEntity fails the cast with a
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (com.dalredor.pedigree.BR.info == variableId) {
            setEntity((InsServerEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        pItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A setEntity that arrives during the pass
        // sets a fresh bit and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InsServerEntity entity = this.entity;
        String nickname = null;
        PedigreeItemEntity plItem = null;
        // With a null entity these defaults are what reach the views: null strings, a null item
        // and a dateline of 0.
        long dateline = 0;
        String userAvatar = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if (entity != null) {
                // read entity.userNickname
                nickname = entity.getUserNickname();
                // read entity.pedigreeInfo
                plItem = entity.getPedigreeInfo();
                // read entity.dateline
                dateline = entity.getDateline();
                // read entity.userAvatar
                userAvatar = entity.getUserAvatar();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // One avatar string feeds the visibility adapters for avatarView and contentLayout and
            // also the circle loader, so all three follow the same value.
            com.dalredor.module.image.loader.ImageBindingAdapter.setVisibilityEmptyGone(this.avatarView, userAvatar);
            com.dalredor.module.image.loader.ImageLoader.loadCircleImage(this.avatarView, userAvatar, 0f, 0, 0, false);
            com.dalredor.module.image.loader.ImageBindingAdapter.setVisibilityEmptyShow(this.contentLayout, userAvatar);
            // The nickname feeds two views: nicknameView through setNameInitial, and userNameView
            // as plain text.
            com.dalredor.pedigree.navigation.ViewBindingAdapters.setNameInitial(this.nicknameView, nickname);
            TextViewBindingAdapter.setText(this.userNameView, nickname);
            this.pItem.setPedigreeItem(plItem);
            com.dalredor.pedigree.navigation.ViewBindingAdapters.setDatelineText(this.datelineView, dateline);
        }
        // Runs the included binding's pending work on every pass, even when this binding had no
        // dirty bits, because pItem keeps its own flags.
        executeBindingsOn(pItem);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped. The 0x2 bit alone passes
            // every 0x3 check, so no view is skipped.
            mDirtyFlags = 0x2L;
        }
        // Also invalidates the included binding, so a full rebind covers the nested card.
        pItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (pItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): entity
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}

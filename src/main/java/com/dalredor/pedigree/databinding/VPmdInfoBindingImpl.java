/*
 * Fills a member card from a MemberEntity: name, intro, avatar, a gender drawable, a border
 * background and the phone view's visibility. setMember stores the member and sets bit 0x1, while
 * invalidateAll sets bit 0x2. Both request a rebind. executeBindings takes and clears the flags
 * under the lock, derives every value from one read of the member and then writes them to the
 * views. The white tint on genderIcon is applied only when bit 0x2 is set.
 */
package com.dalredor.pedigree.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.MemberEntity;

public class VPmdInfoBindingImpl extends VPmdInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pmd_edit_info, 8);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView genderImage;

    // state
    private long mDirtyFlags = -1L;

    public VPmdInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private VPmdInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to the base parameters as follows: infoLayout 0, genderIcon 1, avatarView 2,
        // nameView 3, phoneView 6, introView 7 and pmd_edit_info 8. Slots 4 and 5 stay private to
        // this class.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[8], (TextView) bindings[6], (LinearLayout) bindings[0], (TextView) bindings[7], (ImageView) bindings[1], (TextView) bindings[3]
        );

        // The private rootLayout is slot 4, a different view from infoLayout in slot 0, and it is
        // the view that gets the border background.
        this.rootLayout = (LinearLayout) bindings[4];
        this.rootLayout.setTag(null);
        this.genderImage = (ImageView) bindings[5];
        this.genderImage.setTag(null);
        // Views held by the base class have their layout tags cleared here, since the base
        // constructor does not touch tags.
        this.avatarView.setTag(null);
        this.phoneView.setTag(null);
        this.infoLayout.setTag(null);
        this.introView.setTag(null);
        this.genderIcon.setTag(null);
        this.nameView.setTag(null);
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
        // Only BR.info is accepted, and it is routed through setMember; a value that is not a
        // MemberEntity fails the cast.
        if (com.dalredor.pedigree.BR.info == variableId) {
            setMember((MemberEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMember(@Nullable MemberEntity Member) {
        this.member = Member;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalredor.pedigree.BR.info);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MemberEntity member = this.member;
        String memberIntro = null;
        String memberName = null;
        String memberAvatar = null;
        Drawable rootLayoutBackground = null;
        Drawable genderImageDrawable = null;
        int phoneViewVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            int memberGender = 0;
            int memberHavePhone = 0;

            // With a null member, gender and have_phone stay 0. That gives the man drawable, the
            // gray border and a visible phone view, along with null name, intro and avatar.
            if (member != null) {
                // read member.intro
                memberIntro = member.getIntro();
                // read member.gender
                memberGender = member.getGender();
                // read member.avatar
                memberAvatar = member.getAvatar();
                // read member.name
                memberName = member.getName();
                // read member.have_phone
                memberHavePhone = member.getHave_phone();
            }

            // read (member.gender) == (1)
            boolean memberIsWoman = memberGender == 1;
            // read (member.have_phone) == (1)
            boolean memberHasPhone = memberHavePhone == 1;
            if ((dirtyFlags & 0x3L) != 0) {
                if (memberIsWoman) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (memberHasPhone) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // Only gender 1 selects the woman drawable and bg_border_danger; any other value, such
            // as 0 or 2, gets the man drawable and bg_border_gray. Each drawable is resolved
            // against its target view's context.
            genderImageDrawable = AppCompatResources.getDrawable(genderImage.getContext(), memberIsWoman ? R.drawable.woman : R.drawable.man);
            rootLayoutBackground = AppCompatResources.getDrawable(rootLayout.getContext(), memberIsWoman ? R.drawable.bg_border_danger : R.drawable.bg_border_gray);
            // hidden when the member has a phone
            phoneViewVisibility = memberHasPhone ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, rootLayoutBackground);
            ImageViewBindingAdapter.setImageDrawable(this.genderImage, genderImageDrawable);
            // The avatar string may be null when no member is set. The white color is read from
            // resources on each pass and passed along with the other fixed arguments.
            com.dalredor.module.image.loader.ImageLoader.loadCircleImage(this.avatarView, memberAvatar, 0f, 1, getColorFromResource(avatarView, R.color.white), false);
            this.phoneView.setVisibility(phoneViewVisibility);
            TextViewBindingAdapter.setText(this.introView, memberIntro);
            // introView gets its text and then the visibility adapter with the same string, so
            // both follow one intro value.
            com.dalredor.module.image.loader.ImageBindingAdapter.setVisibilityEmptyGone(this.introView, memberIntro);
            TextViewBindingAdapter.setText(this.nameView, memberName);
        }
        // The tint color is constant, so it is applied only when 0x2 is set. After construction or
        // invalidateAll the flags are 0x2 and the tint is applied; a later setMember alone gives
        // 0x1 and skips it.
        if ((dirtyFlags & 0x2L) != 0) {
            com.dalredor.module.image.loader.ImageBindingAdapter.setDrawableColor(this.genderIcon, getColorFromResource(genderIcon, R.color.white));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. The 0x2 bit passes both the 0x3 checks and the 0x2 tint
            // check, so the next pass redoes every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
        flag 0 (0x1L): member
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}

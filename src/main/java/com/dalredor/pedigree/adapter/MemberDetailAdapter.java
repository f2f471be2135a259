/*
 * Builds the member detail list from five registered cell types: the member's info row, relative
 * rows, separator lines, section headers and an add button. convert dispatches on the entity's
 * runtime class. Info and relative rows first push their entity through data binding and then
 * receive code-driven styling, while section headers only receive their title. The info row's
 * background is a blurred image, taken from the member's avatar or from a bundled texture, and the
 * adapter-wide textureLoaded flag keeps the texture from being requested on every bind. Separator
 * and add-button rows get no per-item binding.
 */
package com.dalredor.pedigree.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalredor.module.media.image.BlurTransformation;
import com.dalredor.module.media.image.ViewBackgroundTarget;
import com.dalredor.module.views.widget.ShakeAnimator;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.databinding.VPmdInfoBinding;
import com.dalredor.pedigree.databinding.VPmdRelateItemBinding;
import com.dalredor.pedigree.entity.MemberDetailBaseEntity;
import com.dalredor.pedigree.entity.MemberEntity;
import com.dalredor.pedigree.entity.MemeberRelateEntity;
import com.dalredor.pedigree.entity.PMDHeaderLine;
import com.dalredor.pedigree.entity.QPCellType;

import java.util.List;

/**
 * 成员详情页面的adapter
 */
public final class MemberDetailAdapter extends BaseMultiItemQuickAdapter<MemberDetailBaseEntity, BaseViewHolder> {

    public MemberDetailAdapter(List<MemberDetailBaseEntity> data) {
        super(data);
        addItemType(QPCellType.MD_INFO.ordinal(), R.layout.v_pmd_info);
        addItemType(QPCellType.MD_RELATE.ordinal(), R.layout.v_pmd_relate_item);
        addItemType(QPCellType.MD_SEPARATE_LINE.ordinal(), R.layout.v_pmd_separate_line);
        addItemType(QPCellType.MD_HEADER.ordinal(), R.layout.v_pmd_header);
        addItemType(QPCellType.MD_ADD_BTN.ordinal(), R.layout.v_pmd_add);
    }

    /**
     * Colors the relative's tag by role, and for siblings and children also by gender, then hides
     * the name view when there is no name. A role or gender outside the handled values leaves the
     * tag colors untouched, so a recycled row keeps the colors of the item it showed before.
     */
    private void bindRelateTag(final BaseViewHolder helper, final MemeberRelateEntity item) {
        LinearLayout tagViewLayout =  helper.getView(R.id.tagView);
        TextView tagText =  helper.getView(R.id.tagText);
        //角色：0：父，1：母，2：配偶，3：兄弟姐妹，4：子女
        if (item.getRoleInt() == 0) {//父亲角色
            ShakeAnimator.INSTANCE.tint(tagViewLayout.getBackground(), ColorUtils.getColor(R.color.jp_tag_father_bg));
            tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_father_txt));
        } else if (item.getRoleInt() == 1) {//母亲角色
            ShakeAnimator.INSTANCE.tint(tagViewLayout.getBackground(), ColorUtils.getColor(R.color.jp_tag_mother_bg));
            tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_mother_txt));
        } else if (item.getRoleInt() == 2) {//配偶角色
            ShakeAnimator.INSTANCE.tint(tagViewLayout.getBackground(), ColorUtils.getColor(R.color.jp_tag_spouse_bg));
            tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_spouse_txt));
        } else if (item.getRoleInt() == 4) {//子女角色
            // Gender 0 picks the son colors and gender 1 the daughter colors; the sibling branch
            // below makes the same split.
            if (item.getGender() == 0) {//儿子
                ShakeAnimator.INSTANCE.tint(tagViewLayout.getBackground(), ColorUtils.getColor(R.color.jp_tag_son_bg));
                tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_son_txt));
            } else if (item.getGender() == 1) {//女儿
                ShakeAnimator.INSTANCE.tint(tagViewLayout.getBackground(), ColorUtils.getColor(R.color.jp_tag_daughter_bg));
                tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_daughter_txt));
            }
        } else if (item.getRoleInt() == 3) {//兄弟姐妹角色
            if (item.getGender() == 0) {//兄弟
                ShakeAnimator.INSTANCE.tint(tagViewLayout.getBackground(), ColorUtils.getColor(R.color.jp_tag_brother_bg));
                tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_brother_txt));
            } else if (item.getGender() == 1) {//姐妹
                ShakeAnimator.INSTANCE.tint(tagViewLayout.getBackground(), ColorUtils.getColor(R.color.jp_tag_sister_bg));
                tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_sister_txt));
            }
        }

        TextView nameText = (TextView) helper.getView(R.id.pmdri_nameTv);

        // Null and empty names are treated alike. Any other name makes the view visible again,
        // because a recycled row may have been hidden.
        if (item.getName() == null || item.getName().length() == 0) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set after the texture load so the blurred texture is requested only once while the member has
     * no avatar; an avatar bind clears it, as the avatar then replaces the background.
     */
    private boolean textureLoaded = false;

    /**
     * Styles the info row by choosing the blurred background source and the back button's tint,
     * then draws attention to the phone view when it is shown.
     */
    private void bindMemberInfo(BaseViewHolder helper, MemberEntity item) {
        ImageView backButton = (ImageView) helper.getView(R.id.pmdi_back_btn);
        LinearLayout pmdiBody = (LinearLayout) helper.getView(R.id.pmd_info_body);

        // Without an avatar, the name and back icon take the charade color and the blurred bundled
        // texture becomes the body's background.
        if (item.getAvatar() == null || item.getAvatar().length() == 0) {//没有头像
            TextView name = (TextView) helper.getView(R.id.pmdi_name);
            name.setTextColor(ColorUtils.getColor(R.color.jp_charade));
            ShakeAnimator.INSTANCE.tint(backButton.getDrawable(), ColorUtils.getColor(R.color.jp_charade));
            // The flag belongs to the adapter, not the row, so the texture is requested only on
            // the first avatar-less bind after construction or after an avatar bind.
            if (!textureLoaded) {
                textureLoaded = true;
                Glide.with(getContext())
                        .asBitmap()
                        .centerCrop()
                        .apply(new RequestOptions().transform(new BlurTransformation()))
                        .load(R.drawable.texture1)
                        .into(new ViewBackgroundTarget(pmdiBody));
            }
        } else {
            // Clearing the flag lets a later avatar-less bind load the texture again over the
            // avatar background.
            textureLoaded = false;
            ShakeAnimator.INSTANCE.tint(backButton.getDrawable(), ColorUtils.getColor(R.color.white));
            RequestBuilder requestBuilder = Glide.with(getContext()).asBitmap()
                    .centerCrop()
                    .apply(
                            new RequestOptions()
                                    .transform(new BlurTransformation())
                    )
                    .load(item.getAvatar());

            ViewBackgroundTarget target = new ViewBackgroundTarget(pmdiBody);
            requestBuilder.into(target);
        }

        final TextView phoneView = (TextView) helper.getView(R.id.pmd_edit_phone);
        // Each bind that finds the phone view visible posts one more shake, run on the UI thread
        // 600 ms later rather than at once.
        if (phoneView.getVisibility() == View.VISIBLE) {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public final void run() {
                    ShakeAnimator.INSTANCE.shake(phoneView, 3);
                }
            }, 600);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberDetailBaseEntity item) {
        if (item instanceof MemberEntity) {
            // executePendingBindings applies the member immediately, so the views already show
            // this member when bindMemberInfo reads the phone view's visibility.
            VPmdInfoBinding binding = (VPmdInfoBinding) helper.getBinding();
            if (binding != null) {
                binding.setMember((MemberEntity) item);
                binding.executePendingBindings();
            }
            bindMemberInfo(helper, (MemberEntity) item);
        } else if (item instanceof MemeberRelateEntity) {
            VPmdRelateItemBinding binding = (VPmdRelateItemBinding) helper.getBinding();
            if (binding != null) {
                binding.setRelateEntity((MemeberRelateEntity) item);
                binding.executePendingBindings();
            }
            bindRelateTag(helper, (MemeberRelateEntity) item);
        } else if (item instanceof PMDHeaderLine) {
            // Header rows have no binding and take their title directly.
            helper.setText(R.id.header, ((PMDHeaderLine) item).getTitle());
        }

    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);

        // Only the info and relative layouts are bound here, so other row types have no binding.
        // convert asks for a binding only for those two entity classes.
        if (viewType == QPCellType.MD_INFO.ordinal() || viewType == QPCellType.MD_RELATE.ordinal()) {
            DataBindingUtil.bind(viewHolder.itemView);
        }
    }

}

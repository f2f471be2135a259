/*
 * Shows a pedigree's members as rows, each bound through data binding to a
 * MainPageMemberItemEntity and given a relation tag whose colours depend on the row's place in the
 * list. The constructor registers the single member layout, and onItemViewHolderCreated attaches a
 * binding to every new row view. Then convert fills that binding, tints the tag and, when shown
 * inside MemberListAt, widens the side padding.
 */
package com.dalredor.pedigree.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalredor.module.views.widget.ShakeAnimator;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.databinding.VPviewMitemBinding;
import com.dalredor.pedigree.entity.MainPageMemberItemEntity;
import com.dalredor.pedigree.entity.QPCellType;
import com.dalredor.pedigree.page.pedigree.MemberListAt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 首页谱成员界面对象
 *
 */
public final class PedigreeItemMemberAdapter extends BaseMultiItemQuickAdapter<MainPageMemberItemEntity, BaseViewHolder> {

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull MainPageMemberItemEntity item) {
        VPviewMitemBinding bindingMe = (VPviewMitemBinding) helper.getBinding();
        if (bindingMe != null) {
            bindingMe.setMemberItem(item);
            bindingMe.executePendingBindings();
        }


        LinearLayout tagView = (LinearLayout) helper.getView(R.id.tagView);
        TextView tagText = (TextView) helper.getView(R.id.tagText);
        // The tag colour comes from the adapter position, not from item data. Row 0 gets the
        // father colours, row 1 the mother colours, row 2 the spouse colours, and rows 3 and above
        // the son colours, so reordering the list changes the tags.
        int position = helper.getAdapterPosition();
        if (position == 0) {
            ShakeAnimator.INSTANCE.tint(tagView.getBackground(),ColorUtils.getColor(R.color.jp_tag_father_bg));
            tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_father_txt));
        } else if (position == 1) {
            ShakeAnimator.INSTANCE.tint(tagView.getBackground(),ColorUtils.getColor(R.color.jp_tag_mother_bg));
            tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_mother_txt));
        } else if (position == 2) {
            ShakeAnimator.INSTANCE.tint(tagView.getBackground(),ColorUtils.getColor(R.color.jp_tag_spouse_bg));
            tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_spouse_txt));
        } else {
            ShakeAnimator.INSTANCE.tint(tagView.getBackground(),ColorUtils.getColor(R.color.jp_tag_son_bg));
            tagText.setTextColor(ColorUtils.getColor(R.color.jp_tag_son_txt));
        }

        // Left and right padding of 34dp is added only when the adapter's context is a
        // MemberListAt screen; elsewhere the layout's own padding is kept.
        if (getContext() instanceof MemberListAt) {
            View body = helper.getView(R.id.plmi_body);
            int l_ponit = SizeUtils.dp2px(34f);
            body.setPadding(l_ponit, 0, l_ponit, 0);
        }
    }

    @Override
    protected void onItemViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
        // Creates the data binding for the new row view, so that convert's getBinding call can
        // find it and fill in the member.
        DataBindingUtil.bind(viewHolder.itemView);
    }

    public PedigreeItemMemberAdapter(@NotNull List<MainPageMemberItemEntity> data) {
        super(data);
        addItemType(QPCellType.MEMBER_ITEM.ordinal(), R.layout.v_pview_mitem);
    }
}

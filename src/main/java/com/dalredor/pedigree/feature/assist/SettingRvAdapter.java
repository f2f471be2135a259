/*
 * Renders the settings list from AssistInfo rows, picking a layout for each row by its item type.
 * The constructor maps the version, button and exit types to three layouts. When a holder is
 * created, version and button rows get a data binding attached; convert later fetches that
 * binding, sets the row on it and flushes it. Exit rows have no binding and only get their button
 * background tinted.
 */
package com.dalredor.pedigree.feature.assist;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalredor.module.views.widget.ShakeAnimator;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.databinding.VSettingItemT1Binding;
import com.dalredor.pedigree.databinding.VSettingVersionBinding;
import com.dalredor.pedigree.entity.QPCellType;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 设置页列表 Rv 适配器
 */
public final class SettingRvAdapter
        extends BaseMultiItemQuickAdapter<AssistInfo, BaseViewHolder> {

    public SettingRvAdapter(List<AssistInfo> data) {
        super(data);

        Intrinsics.checkNotNullParameter(data, "data");

        // An item type with no mapping here has no layout, so every row must carry one of these
        // three ordinals.
        addItemType(QPCellType.SETTING_VERSION.ordinal(),
                R.layout.v_setting_version);
        addItemType(QPCellType.SETTING_BTN.ordinal(),
                R.layout.v_setting_item_t1);
        addItemType(QPCellType.SETTING_EXIT.ordinal(),
                R.layout.c_btn_exit);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssistInfo item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        // Exit rows only tint the existing background light grey; the row data itself is not
        // shown.
        if (item.getItemType() == QPCellType.SETTING_EXIT.ordinal()) {
            View exitBtn = helper.getView(R.id.btn_exit);
            ShakeAnimator.INSTANCE.tint(
                    exitBtn.getBackground(), ColorUtils.getColor(R.color.light_grey));
        } else if (item.getItemType() == QPCellType.SETTING_BTN.ordinal()) {
            // 数据绑定
            VSettingItemT1Binding itemBinding =
                    (VSettingItemT1Binding) helper.getBinding();
            // The null check skips binding when none was attached, leaving the row's layout as
            // inflated.
            if (itemBinding != null) {
                itemBinding.setItem(item);
                // Flushing at once applies the new item within this bind pass, so a recycled row
                // doesn't briefly show its previous item.
                itemBinding.executePendingBindings();
            }
        } else if (item.getItemType() == QPCellType.SETTING_VERSION.ordinal()) {
            // 数据绑定
            VSettingVersionBinding versionBinding =
                    (VSettingVersionBinding) helper.getBinding();
            if (versionBinding != null) {
                versionBinding.setItem(item);
                versionBinding.executePendingBindings();
            }
        }
    }

    @Override
    protected void onItemViewHolderCreated(
            final BaseViewHolder viewHolder, int viewType) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        super.onItemViewHolderCreated(viewHolder, viewType);
        // Only these two view types get a binding, which is what lets convert read one back for
        // them; the exit layout is left unbound.
        if (viewType == QPCellType.SETTING_VERSION.ordinal()) {
            DataBindingUtil.bind(viewHolder.itemView);
        } else if (viewType == QPCellType.SETTING_BTN.ordinal()) {
            DataBindingUtil.bind(viewHolder.itemView);
        }
    }
}

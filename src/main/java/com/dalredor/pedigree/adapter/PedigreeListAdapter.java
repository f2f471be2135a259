/*
 * Lists the user's pedigrees, each row bound to a PedigreeItemEntity and showing its creation date
 * and an embedded list of its members; bare member rows are also supported. The constructor
 * registers one layout per QPCellType, onItemViewHolderCreated binds each new row view, and
 * convert dispatches on the item's runtime type. The nested Actions object, reached through the
 * static actions field, handles navigation for the two row buttons and registers them as child
 * click targets. It also offers a pedigree row binding that takes its context from the caller.
 */
package com.dalredor.pedigree.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalredor.module.tools.utils.TimeUtils;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.databinding.VPlistItemV2Binding;
import com.dalredor.pedigree.databinding.VPviewMitemBinding;
import com.dalredor.pedigree.entity.MainPageMemberItemEntity;
import com.dalredor.pedigree.entity.PedigreeItemEntity;
import com.dalredor.pedigree.entity.QPCellType;
import com.dalredor.pedigree.entity.DALREDORBaseEntity;

import org.jetbrains.annotations.NotNull;

import java.util.Date;
import java.util.List;

/**
 * desc: 我的家谱列表页面单独使用的Adapter
 */
public final class PedigreeListAdapter extends QPRecycleAdapter {

    /**
     * Layouts are keyed by QPCellType ordinal, so each entity's item type has to match one of
     * these two ordinals.
     */
    public PedigreeListAdapter(@NotNull List<DALREDORBaseEntity> data) {
        super(data);
        addItemType(QPCellType.PEDIGREE_ITEM.ordinal(), R.layout.v_plist_item_v2);
        addItemType(QPCellType.MEMBER_ITEM.ordinal(), R.layout.v_pview_mitem);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull DALREDORBaseEntity item) {

        if (item instanceof PedigreeItemEntity) {
            VPlistItemV2Binding bindingMe = (VPlistItemV2Binding) helper.getBinding();
            if (bindingMe != null) {
                bindingMe.setPedigreeItem((PedigreeItemEntity) item);
                bindingMe.executePendingBindings();
            }
            // When a pedigree has members, a fresh LinearLayoutManager and
            // PedigreeItemMemberAdapter are created on every bind, and taps go to
            // MemberItemClickListener; a null member list hides the nested list instead.
            RecyclerView rv = (RecyclerView) helper.getView(R.id.pli_rv);
            if (((PedigreeItemEntity) item).getMembers() != null) {
                Context context = getContext();
                rv.setLayoutManager(new LinearLayoutManager(context));

                List<MainPageMemberItemEntity> mData = ((PedigreeItemEntity) item).getMembers();
                if (mData == null) {
                    throw new NullPointerException();
                }
                PedigreeItemMemberAdapter itemAdapter = new PedigreeItemMemberAdapter(mData);
                itemAdapter.setOnItemClickListener(MemberItemClickListener.instance);
                rv.setAdapter(itemAdapter);
                rv.setVisibility(View.VISIBLE);
            } else {
                rv.setVisibility(View.GONE);
            }

            // The shown date falls back to the current time when create_time is null. Otherwise
            // the string is parsed by TimeUtils.parseDateTime, and the resulting millisecond value
            // is formatted as yyyy-MM-dd.
            long time = new Date().getTime();
            if (((PedigreeItemEntity) item).getCreate_time() != null) {
                TimeUtils timeUtils = TimeUtils.INSTANCE;
                String create_time = ((PedigreeItemEntity) item).getCreate_time();
                if (create_time == null) {
                    throw new NullPointerException();
                }
                time = timeUtils.parseDateTime(create_time);
            }

            String date = TimeUtils.INSTANCE.formatTime("yyyy-MM-dd", time);
            helper.setText(R.id.create_date, date);
        } else if (item instanceof MainPageMemberItemEntity) {

            // Member rows only fill their binding; no tag colouring, padding or click handling is
            // set for them here.
            VPviewMitemBinding bindingMe = (VPviewMitemBinding) helper.getBinding();
            if (bindingMe != null) {
                bindingMe.setMemberItem((MainPageMemberItemEntity) item);
                bindingMe.executePendingBindings();
            }

        }


    }

    @Override
    protected void onItemViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
        // Attaches a data binding to each new row, for either layout, so that getBinding in
        // convert can return it.
        DataBindingUtil.bind(viewHolder.itemView);
    }

    /**
     * Stateless helper reached through the static actions field; the private constructor keeps
     * that field the only instance.
     */
    public static final class Actions {
        private Actions() {
        }

        /**
         * Opens the tree page or the member list page through ARouter, passing the pedigree's id
         * as the pedigree_id extra; any other view id does nothing.
         */
        public final void onChildClick(@NotNull PedigreeItemEntity itemData, @IdRes int viewId) {
            if (viewId == R.id.vpi_btn_go_tree) {
                ARouter.getInstance()
                        .build("/pedigree/tree")
                        .withInt("pedigree_id", itemData.getId())
                        .navigation();
            } else if (viewId == R.id.vpi_btn_go_memberlist) {
                ARouter.getInstance()
                        .build("/pedigree/member_list")
                        .withInt("pedigree_id", itemData.getId())
                        .navigation();
            }
        }

        /**
         * Registers the two buttons as child click targets of the given adapter; clicks on them
         * reach its child click listener only after this call.
         */
        public final void registerChildClicks(@NotNull QPRecycleAdapter adapter) {

            adapter.addChildClickViewIds(
                    R.id.vpi_btn_go_tree,
                    R.id.vpi_btn_go_memberlist);
        }

        /**
         * Binds the nested member list and the date the same way as convert's pedigree branch,
         * except that the context is passed in and member taps go to MemberClickListener. Unlike
         * convert, it does not fill the row's data binding.
         */
        public final void bindPedigreeItem(@NotNull BaseViewHolder helper, @NotNull PedigreeItemEntity item, @NotNull Context context) {
            RecyclerView rv = (RecyclerView) helper.getView(R.id.pli_rv);
            if (item.getMembers() != null) {
                rv.setLayoutManager(new LinearLayoutManager(context));

                List<MainPageMemberItemEntity> mData = item.getMembers();
                if (mData == null) {
                    throw new NullPointerException();
                }
                PedigreeItemMemberAdapter itemAdapter = new PedigreeItemMemberAdapter(mData);
                itemAdapter.setOnItemClickListener(MemberClickListener.instance);
                rv.setAdapter(itemAdapter);
                rv.setVisibility(View.VISIBLE);
            } else {
                rv.setVisibility(View.GONE);
            }

            long time = new Date().getTime();
            if (item.getCreate_time() != null) {
                TimeUtils timeUtils = TimeUtils.INSTANCE;
                String create_time = item.getCreate_time();
                if (create_time == null) {
                    throw new NullPointerException();
                }
                time = timeUtils.parseDateTime(create_time);
            }

            String date = TimeUtils.INSTANCE.formatTime("yyyy-MM-dd", time);
            helper.setText(R.id.create_date, date);
        }

    }

    public static final Actions actions = new Actions();
}

/*
 * Shows feed items of one cell type, with each row filled entirely through data binding. A binding
 * is attached when a holder of that type is created, and convert sets the item on it and flushes
 * it at once. A holder of any other type gets no binding, and convert skips it.
 */
package com.dalredor.pedigree.adapter;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.databinding.VFeedItemBinding;
import com.dalredor.pedigree.entity.FeedItemEntity;
import com.dalredor.pedigree.entity.QPCellType;

import java.util.List;

public final class PedigreeFeedAdapter extends BaseMultiItemQuickAdapter<FeedItemEntity, BaseViewHolder> {
    public PedigreeFeedAdapter(List<FeedItemEntity> data) {
        super(data);
        addItemType(QPCellType.USER_ACTION_CT.ordinal(), R.layout.v_feed_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedItemEntity item) {
        VFeedItemBinding binding = (VFeedItemBinding) helper.getBinding();
        if (binding != null) {
            binding.setEntity(item);
            // Flushing now applies the item immediately rather than on the next frame, so a
            // rebound recycled row does not briefly show the previous item's values.
            binding.executePendingBindings();
        }
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
        if (viewType == QPCellType.USER_ACTION_CT.ordinal()) {
            DataBindingUtil.bind(viewHolder.itemView);
        }
    }
}

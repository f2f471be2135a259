/*
 * Displays a list of user rows of one cell type, each filled through data binding. A binding is
 * attached to each row view when its holder is created, and convert then fetches it, sets the
 * entity and flushes it. Items that are not user entities are left unbound.
 */
package com.dalredor.pedigree.adapter;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.databinding.VUserItemBinding;
import com.dalredor.pedigree.entity.QPCellType;
import com.dalredor.pedigree.entity.DALREDORBaseEntity;
import com.dalredor.pedigree.entity.show.UserItemShowEntity;

import java.util.List;

public final class FriendListAdapter extends QPRecycleAdapter {

    public FriendListAdapter(List<DALREDORBaseEntity> data) {
        super(data);
        addItemType(QPCellType.USER_FRIEND_ITEM.ordinal(), R.layout.v_user_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DALREDORBaseEntity item) {
        if (item instanceof UserItemShowEntity) {
            VUserItemBinding binding = (VUserItemBinding) helper.getBinding();
            if (binding != null) {
                binding.setUserItem((UserItemShowEntity) item);
                binding.executePendingBindings();
            }
        }
    }


    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
        // Attaching the binding here, once per holder, is what lets getBinding in convert return
        // it instead of null.
        DataBindingUtil.bind(viewHolder.itemView);
    }

}

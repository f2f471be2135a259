/*
 * Shows the user's media covers in a list whose single registered layout holds one image; convert
 * loads each item's server media into that image through InsCacheHelper.
 */
package com.dalredor.pedigree.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.QPCellType;
import com.dalredor.pedigree.entity.DALREDORBaseEntity;
import com.dalredor.pedigree.navigation.InsCacheHelper;
import com.dalredor.pedigree.page.account.UserCenterFg;
import com.dalredor.pedigree.viewModel.InsDataVM;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * desc:  朋友圈的Adapter
 */
public final class UserCenterRvAdapter extends QPRecycleAdapter {


    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull DALREDORBaseEntity item) {
        // Every item is cast to InsDataVM.UCMediaItem, so any other DALREDORBaseEntity in the data
        // list throws ClassCastException here.
        InsDataVM.UCMediaItem mData = (InsDataVM.UCMediaItem) item;

        ImageView imageView = (ImageView) helper.getView(R.id.ins_square_cover);
        InsCacheHelper.INSTANCE.loadMedia(getContext(), imageView, mData.getMediaServerEntity());
    }


    /**
     * Only the MEDIA_UCENTER_CT type is registered, so all items must report that type to find a
     * layout.
     */
    public UserCenterRvAdapter(List<DALREDORBaseEntity> data, @NotNull UserCenterFg fragment) {
        super(data);
        addItemType(QPCellType.MEDIA_UCENTER_CT.ordinal(), R.layout.v_ins_item_square_image);

    }


}

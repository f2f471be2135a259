package com.dalredor.pedigree.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalredor.pedigree.entity.DALREDORBaseEntity;

import java.util.List;

/**
 * desc: 抽象RV的Adapter
 */
public abstract class QPRecycleAdapter extends BaseMultiItemQuickAdapter<DALREDORBaseEntity, BaseViewHolder> {
    /**
     * Base for multi-type adapters whose items are all DALREDORBaseEntity; subclasses register their
     * layouts by QPCellType ordinal.
     */
    public QPRecycleAdapter(List<DALREDORBaseEntity> data) {
        super(data);
    }
}

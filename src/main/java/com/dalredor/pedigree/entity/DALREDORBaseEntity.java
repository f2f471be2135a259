/*
 * Multi-item list row contract whose view type can be reassigned after construction.
 */
package com.dalredor.pedigree.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface DALREDORBaseEntity extends MultiItemEntity {
    @Override
    int getItemType();

    void setItemType(int itemType);
}

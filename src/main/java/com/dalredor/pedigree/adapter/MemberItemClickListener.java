/*
 * Handles taps on member rows: it reads the tapped item from the adapter's data list and navigates
 * to that member's detail page by id, but only when the item is a MainPageMemberItemEntity.
 */
package com.dalredor.pedigree.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalredor.pedigree.entity.MainPageMemberItemEntity;
import com.dalredor.pedigree.navigation.RouteNavigator;

final class MemberItemClickListener implements OnItemClickListener {
    /**
     * Single shared instance, attached by PedigreeListAdapter.convert to each nested member list
     * it creates.
     */
    static final MemberItemClickListener instance = new MemberItemClickListener();

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object dat = adapter.getData().get(position);
        if (dat instanceof MainPageMemberItemEntity) {
            RouteNavigator.INSTANCE.navigateToMemberDetail(((MainPageMemberItemEntity) dat).getId());
        }
    }

    private MemberItemClickListener() {
    }

}

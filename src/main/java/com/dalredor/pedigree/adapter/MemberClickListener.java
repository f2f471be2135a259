/*
 * Opens the member detail screen when a row of a quick adapter is tapped, by passing the tapped
 * member's id to RouteNavigator; rows holding any other data type are ignored.
 */
package com.dalredor.pedigree.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalredor.pedigree.entity.MainPageMemberItemEntity;
import com.dalredor.pedigree.navigation.RouteNavigator;

final class MemberClickListener implements OnItemClickListener {

    /**
     * Shared stateless instance; the private constructor keeps it the only one, and
     * PedigreeListAdapter.Actions attaches it to nested member lists.
     */
    static final MemberClickListener instance = new MemberClickListener();

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object dat = adapter.getData().get(position);

        if (dat instanceof MainPageMemberItemEntity) {
            RouteNavigator.INSTANCE.navigateToMemberDetail(((MainPageMemberItemEntity) dat).getId());
        }
    }

    private MemberClickListener() {
    }
}

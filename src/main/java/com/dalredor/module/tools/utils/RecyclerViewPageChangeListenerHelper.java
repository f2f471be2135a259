/*
 * Turns RecyclerView scroll events into page-change callbacks for a snapping list. Every state
 * change goes to scrollStateListener and every scroll delta to scrollListener. snapListener gets
 * the position of the view the SnapHelper would snap to, but only when scrolling comes to rest on
 * a position other than the last one reported. That last position is the only state kept between
 * calls.
 */
package com.dalredor.module.tools.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    /**
     * Last position passed to snapListener. It starts at 0, so settling first on position 0
     * reports nothing.
     */
    private int snapPosition;

    private SnapHelper snapHelper;
    private Function1<? super Integer, Unit> snapListener;
    private Function2<? super RecyclerView, ? super Integer, Unit> scrollStateListener;
    private Function3<? super RecyclerView, ? super Integer, ? super Integer, Unit> scrollListener;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, Function1<? super Integer, Unit> snapListener,
                                                Function2<? super RecyclerView, ? super Integer, Unit> scrollStateListener,
                                                Function3<? super RecyclerView, ? super Integer, ? super Integer, Unit> scrollListener) {
        this.snapHelper = snapHelper;
        this.snapListener = snapListener;
        this.scrollStateListener = scrollStateListener;
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = snapHelper.findSnapView(layoutManager);
        int snapPosition;
        // A missing layout manager or a missing snap view counts as position 0.
        if (snapView == null || layoutManager == null) {
            snapPosition = 0;
        } else {
            snapPosition = layoutManager.getPosition(snapView);
        }
        scrollStateListener.invoke(recyclerView,newState);
        // Fires only on IDLE. A fling from page 0 to page 3 passes through DRAGGING and SETTLING
        // silently; then IDLE finds 3 != 0, stores 3 and calls snapListener(3).
        if (newState == RecyclerView.SCROLL_STATE_IDLE && this.snapPosition != snapPosition) {
            this.snapPosition = snapPosition;
            snapListener.invoke(snapPosition);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView,dx,dy);
        scrollListener.invoke(recyclerView,dx,dy);
    }
}

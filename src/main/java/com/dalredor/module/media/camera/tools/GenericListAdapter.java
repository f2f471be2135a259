/*
 * RecyclerView adapter that shows a list of any item type by passing each row's view, item and
 * position to a caller-supplied bind function. Row views come from the view factory when one is
 * given, otherwise from inflating the layout id. The list is held by reference, so its size at
 * each call sets the item count.
 */
package com.dalredor.module.media.camera.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import java.util.List;

/** Adapter for RecyclerView */
public final class GenericListAdapter<T> extends RecyclerView.Adapter<GenericListAdapter.GenericListViewHolder> {

    public final static class GenericListViewHolder extends RecyclerView.ViewHolder{
        private final View view;

        public GenericListViewHolder(View view) {
            super(view);
            this.view = view;
        }

        public final View getView() {
            return view;
        }
    }

    private Function3<View, T, Integer, Unit> bindItem;
    private List<T> items;
    private Integer layoutId;
    private Function0<View> viewFactory;

    public GenericListAdapter(List<T> items, Integer layoutId, Function3<View, T, Integer, Unit> bindItem, Function0<View> viewFactory){

        this.items=items;
        this.bindItem=bindItem;
        this.layoutId=layoutId;
        this.viewFactory=viewFactory;


    }

    @Override
    public void onBindViewHolder(@NonNull GenericListViewHolder holder, int position) {
        // Negative positions are skipped without binding.
        if (position  >= 0&&position <= items.size()) {
            bindItem.invoke(holder.getView(), items.get(position), position);
        }
    }

    @Override
    public GenericListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Function0<View> factory = viewFactory;
        View view;
        // The factory takes priority over the layout id; with neither set, creating a row throws
        // IllegalStateException.
        if (factory != null) {
            view = factory.invoke();
        } else if (layoutId != null) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } else {
            throw new IllegalStateException("Either the layout ID or the view factory need to be non-null");
        }
        return new GenericListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



}

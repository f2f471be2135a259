/*
 * Backs a single-choice list of reasons in a report dialog: each ReportEntity becomes a row
 * showing its report type, and the row at selectedPosition is highlighted. The caller moves the
 * highlight with setSelectedPosition, then reads the chosen text through getSelectedReportType.
 */
package com.dalredor.pedigree.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.ReportEntity;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 举报对话框的多选开关单选适配器
 *
 */
public final class ReportAdapter extends BaseAdapter {

    /**
     * Index of the highlighted row; -1, set by the constructor, means no row is highlighted.
     */
    private int selectedPosition;
    private final List<ReportEntity> reports;

    @Override
    public ReportEntity getItem(int position) {
        return reports.get(position);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }


    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Requires a selection: at the initial -1, the list lookup throws IndexOutOfBoundsException.
     */
    @NotNull
    public final String getSelectedReportType() {
        return reports.get(selectedPosition).getReportType();
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NotNull
    @Override
    public View getView(int position, @SuppressLint("RecyclerView") View convertView, @NotNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. The selected row gets
        // the jp_carnation colour in bold, and all other rows get jp_charade at normal weight.
        View viewOne = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_ins_report_item, null);
        TextView textView = viewOne.findViewById(R.id.type_text);
        textView.setText(reports.get(position).getReportType());
        if (position == selectedPosition) {
            textView.setTextColor(ColorUtils.getColor(R.color.jp_carnation));
            textView.setTypeface(Typeface.create("@font/pingfang_medium", Typeface.BOLD));
        }
        else {
            textView.setTextColor(ColorUtils.getColor(R.color.jp_charade));
            textView.setTypeface(Typeface.create("@font/pingfang_regular", Typeface.NORMAL));
        }
        return viewOne;
    }

    public ReportAdapter(@NotNull Context context, @NotNull List<ReportEntity> data) {
        reports = data;
        selectedPosition = -1;
    }
}

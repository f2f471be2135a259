/*
 * List row for one report option, holding a report type string fixed at construction. The
 * constructor rejects a null type and sets the view type to the TOOLS_REPORT_CT ordinal, 23, which
 * setItemType may later replace.
 */
package com.dalredor.pedigree.entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReportEntity implements DALREDORBaseEntity {
    private final String reportType;

    @NotNull
    public final String getReportType() {
        return this.reportType;
    }

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ReportEntity(@NotNull String reportType) {
        Intrinsics.checkParameterIsNotNull(reportType, "reportType");
        this.reportType = reportType;
        this.itemType = QPCellType.TOOLS_REPORT_CT.ordinal();
    }

}

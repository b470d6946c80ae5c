/*
 * Holds a schedule table as a column list plus rows, with each row its own list of items; nothing
 * here checks that a row's length matches the column count.
 */
package com.rentedex.cpm.lib_cardbag.bean;

import java.util.List;

public class ScheduleData {
    // 列
    private List<ScheduleItemData> columns;
    // 行
    private List<List<ScheduleItemData>> rows;

    public List<ScheduleItemData> getColumns() {
        return columns;
    }

    public void setColumns(List<ScheduleItemData> columns) {
        this.columns = columns;
    }

    public List<List<ScheduleItemData>> getRows() {
        return rows;
    }

    public void setRows(List<List<ScheduleItemData>> rows) {
        this.rows = rows;
    }
}

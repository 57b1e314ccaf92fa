/*
 * Wraps one page of rows with the counters a data-table view reads, as a plain bean that, unlike
 * Page, is not Serializable.
 */
package com.telnedex.common;

import java.util.List;

/**
 * A page of rows in the form the back office's data tables read (draw, totals, data).
 */
public class DataTableModel {

    /**
     * The int counters default to 0 and data to null until set.
     */
    private int draw;
    private int recordsTotal;
    /**
     * recordsFiltered is set apart from recordsTotal; with no filter, a caller sets both to the
     * same count.
     */
    private int recordsFiltered;
    private List<?> data;

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}

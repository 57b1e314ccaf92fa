/*
 * Describes one page of a list of T as a serializable bean; it stores the page numbers and rows a
 * caller supplies and computes nothing itself.
 */
package com.telnedex.common;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: where it starts, how many rows, the total and the rows.
 */
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The defaults give page 1 of 10 rows, so an unset request reads the first ten; pageNo counts
     * from 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * A long row count for the whole list, while rows holds only this page's part.
     */
    private long total;
    private List<T> rows;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}

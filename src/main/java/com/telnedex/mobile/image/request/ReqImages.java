/*
 * Carries the two keys that together pick out one batch: quotaNo for the quotation and batchNo
 * within it.
 */
package com.telnedex.mobile.image.request;

import java.io.Serializable;

/**
 * The insurer's request for the image addresses of a quotation's batch.
 */
public class ReqImages implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until set, and nothing here checks either value.
     */
    private String quotaNo;
    private String batchNo;

    public String getQuotaNo() {
        return quotaNo;
    }

    public void setQuotaNo(String quotaNo) {
        this.quotaNo = quotaNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }
}

package com.telnedex.image.api;

import com.telnedex.common.ApiException;

import java.util.Date;
import java.util.List;

/**
 * The image service: images of a quotation or order (relevance number) recorded in numbered batches.
 */
public interface ImageMgrApi {

    /** The highest batch number recorded for the relevance number, null when it has none. */
    public Long getMaxBatchNo(String relevanceNo) throws ApiException;

    public void uploadImage(String relevanceNo, String imageNo, Long batchNo, ImageType type, Date imageTime)
            throws ApiException;

    /** The images of one batch of the quotation or order (all its batches when batchNo is empty). */
    public List<ImageRelevanceInfo> imageRelevanceInfos(String relevanceNo, String batchNo) throws ApiException;
}

/*
 * Stand-in for the image service (ImageMgrApi; Dubbo in production), in memory: the images recorded for
 * each quotation or order, in numbered batches.
 */
package com.telnedex.stubs.image;

import com.telnedex.common.ApiException;
import com.telnedex.common.Util;
import com.telnedex.image.api.ImageMgrApi;
import com.telnedex.image.api.ImageRelevanceInfo;
import com.telnedex.image.api.ImageType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Keeps image records in one in-memory list under the instance lock; lookups match the relevance
 * number exactly and return copies, with an empty batch filter matching every batch.
 */
@Service
public class ImageMgrStandIn implements ImageMgrApi {

    private final List<ImageRelevanceInfo> images = new ArrayList<ImageRelevanceInfo>();

    @Override
    public synchronized Long getMaxBatchNo(String relevanceNo) throws ApiException {
        Long max = null;
        for (ImageRelevanceInfo info : images) {
            if (info.getRelevance_no().equals(relevanceNo) && (max == null || info.getBatch_no() > max)) {
                max = info.getBatch_no();
            }
        }
        return max;
    }

    @Override
    public synchronized void uploadImage(String relevanceNo, String imageNo, Long batchNo, ImageType type,
            Date imageTime) throws ApiException {
        if (Util.isEmpty(relevanceNo) || Util.isEmpty(imageNo) || batchNo == null) {
            ApiException e = new ApiException("1801");
            e.setDescription("影像信息不全");
            throw e;
        }
        ImageRelevanceInfo info = new ImageRelevanceInfo();
        info.setRelevance_no(relevanceNo);
        info.setImage_no(imageNo);
        info.setBatch_no(batchNo);
        info.setType(type);
        info.setImage_time(imageTime);
        images.add(info);
    }

    @Override
    public synchronized List<ImageRelevanceInfo> imageRelevanceInfos(String relevanceNo, String batchNo)
            throws ApiException {
        List<ImageRelevanceInfo> list = new ArrayList<ImageRelevanceInfo>();
        for (ImageRelevanceInfo info : images) {
            if (info.getRelevance_no().equals(relevanceNo)
                    && (Util.isEmpty(batchNo) || String.valueOf(info.getBatch_no()).equals(batchNo.trim()))) {
                ImageRelevanceInfo one = new ImageRelevanceInfo();
                BeanUtils.copyProperties(info, one);
                list.add(one);
            }
        }
        return list;
    }
}

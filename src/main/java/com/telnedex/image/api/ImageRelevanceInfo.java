/*
 * Serializable bean for one image record: the quotation or order number it belongs to, the image
 * number, the batch number, the image type and the image time, each with a plain getter and
 * setter.
 */
package com.telnedex.image.api;

import java.io.Serializable;
import java.util.Date;

/**
 * One image recorded for a quotation or order (relevance_no) in a numbered upload batch.
 */
public class ImageRelevanceInfo implements Serializable {

    /**
     * Declared explicitly so the serialized form does not rely on a computed default.
     */
    private static final long serialVersionUID = 1L;

    private String relevance_no;
    private String image_no;
    /**
     * Boxed, so null stands for a record without a batch number.
     */
    private Long batch_no;
    private ImageType type;
    private Date image_time;

    public String getRelevance_no() {
        return relevance_no;
    }

    public void setRelevance_no(String relevance_no) {
        this.relevance_no = relevance_no;
    }

    public String getImage_no() {
        return image_no;
    }

    public void setImage_no(String image_no) {
        this.image_no = image_no;
    }

    public Long getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(Long batch_no) {
        this.batch_no = batch_no;
    }

    public ImageType getType() {
        return type;
    }

    public void setType(ImageType type) {
        this.type = type;
    }

    public Date getImage_time() {
        return image_time;
    }

    public void setImage_time(Date image_time) {
        this.image_time = image_time;
    }
}

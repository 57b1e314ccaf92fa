/*
 * Request body that extends the gateway Parameter type with three strings: a phone number, the
 * text and an image number.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * PostOption: an opinion with a contact phone and an image number.
 */
public class ReqOption extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No format or length check is made here.
     */
    private String cellphone;
    private String contents;
    /**
     * Holds a single number, unlike the comma list in ReqAddFeedback's image_no.
     */
    private String imgNo;

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getImgNo() {
        return imgNo;
    }

    public void setImgNo(String imgNo) {
        this.imgNo = imgNo;
    }
}

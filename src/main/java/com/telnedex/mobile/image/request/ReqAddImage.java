package com.telnedex.mobile.image.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;
import java.util.List;

/**
 * AddImage: images uploaded for a quotation or order (relevance_no); flag is the business type sent on to
 * the insurer ("CAR").
 */
public class ReqAddImage extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String relevance_no;
    private String flag;
    private List<ImageModel> image;

    public String getRelevance_no() {
        return relevance_no;
    }

    public void setRelevance_no(String relevance_no) {
        this.relevance_no = relevance_no;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ImageModel> getImage() {
        return image;
    }

    public void setImage(List<ImageModel> image) {
        this.image = image;
    }
}

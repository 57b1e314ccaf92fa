/*
 * Wraps a list of Images, each a type and url pair; ResImages nests one of these as resultInfo.
 */
package com.telnedex.mobile.image.response;

import java.io.Serializable;
import java.util.List;

/**
 * The addresses of a batch's images.
 */
public class ResImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Images> imgurl;

    public List<Images> getImgurl() {
        return imgurl;
    }

    public void setImgurl(List<Images> imgurl) {
        this.imgurl = imgurl;
    }
}

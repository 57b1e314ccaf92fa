/*
 * A plain holder that pairs a type string with a url string; ResImage keeps a list of these.
 */
package com.telnedex.mobile.image.response;

import java.io.Serializable;

/**
 * One image's type and download address.
 */
public class Images implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Free text, with no set of allowed values checked here.
     */
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

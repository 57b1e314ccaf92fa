/*
 * Request body that extends the gateway Parameter type with four strings tied to one device:
 * dev_udid, push_udid, type and bundle_id.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * RegisterDevice: the device and its push id.
 */
public class ReqRegisterDevice extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each field is set on its own; nothing here requires both ids, or the type and bundle_id, to
     * be present together.
     */
    private String dev_udid;
    private String push_udid;
    private String type;
    private String bundle_id;

    public String getDev_udid() {
        return dev_udid;
    }

    public void setDev_udid(String dev_udid) {
        this.dev_udid = dev_udid;
    }

    public String getPush_udid() {
        return push_udid;
    }

    public void setPush_udid(String push_udid) {
        this.push_udid = push_udid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }
}

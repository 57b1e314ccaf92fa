/*
 * Request body that extends the gateway Parameter type with one field, appname, naming the push
 * app.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * DeleteApp: the push app to remove.
 */
public class ReqDeleteApp extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appname;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
}

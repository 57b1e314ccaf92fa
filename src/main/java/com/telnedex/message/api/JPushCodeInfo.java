/*
 * Holds the credentials of one push application, keyed by appname, in the form MessageMgrApi
 * lists, updates and deletes them.
 */
package com.telnedex.message.api;

import java.io.Serializable;

/**
 * A push application: its name (insbuy, insbuy-dbb, insbuy-thb) and its push service keys.
 */
public class JPushCodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appname;
    private String appkey;
    /**
     * Paired with appkey; as a plain field it is included whenever the object is serialized.
     */
    private String master_secret;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getMaster_secret() {
        return master_secret;
    }

    public void setMaster_secret(String master_secret) {
        this.master_secret = master_secret;
    }
}

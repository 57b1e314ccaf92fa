/*
 * Request body that extends the gateway Parameter type and wraps one JPushCodeInfo; the getter
 * hands back the same object that was set.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import com.telnedex.message.api.JPushCodeInfo;
import java.io.Serializable;

/**
 * UpdateApp: a push app to add or change.
 */
public class ReqUpdateApp extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private JPushCodeInfo info;

    public JPushCodeInfo getInfo() {
        return info;
    }

    public void setInfo(JPushCodeInfo info) {
        this.info = info;
    }
}

/*
 * Wraps a list of JPushCodeInfo, the type that ReqUpdateApp sends one of; the list is stored as
 * given.
 */
package com.telnedex.mobile.message.response;

import com.telnedex.message.api.JPushCodeInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListApps' answer.
 */
public class ResListApps implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<JPushCodeInfo> infos;

    public List<JPushCodeInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<JPushCodeInfo> infos) {
        this.infos = infos;
    }
}
